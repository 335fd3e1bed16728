/*
 * Lazily creates a single shared instance on the first getInstance call, so every caller reads and
 * writes the same question list.
 */
package com.exam.onlineexam;

import java.util.ArrayList;

/** Holds the questions of the exam being taken, shared by MainActivity and its pages. */
public class GlobalVariable {
  private static GlobalVariable instance;
  public ArrayList<TakeExam_CD> examArrayList = new ArrayList<>();

  public static GlobalVariable getInstance() {
    if (instance == null) {
      instance = new GlobalVariable();
    }
    return instance;
  }
}
