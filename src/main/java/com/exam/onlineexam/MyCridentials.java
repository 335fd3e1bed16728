/*
 * Holds one public boolean, false until some caller sets it.
 */
package com.exam.onlineexam;

/** Set by showingquestion once the exam screen is restarted after leaving it. */
public class MyCridentials {
  public boolean flag;
}
