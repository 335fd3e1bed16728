/*
 * Serializable holder for one question's strings, passed to the question fragments through their
 * "question" argument. Every field is a String, including the id and the serial number.
 */
package com.exam.onlineexam;

import java.io.Serializable;

/**
 * One exam question as the exam api sends it. Gson fills it by field name in MainActivity;
 * showingquestion fills it through the setters.
 */
public class TakeExam_CD implements Serializable {
  /**
   * Renaming any of these fields breaks the match with the JSON keys, and the renamed field is
   * then left null.
   */
  private String id, s_no, question, question_type, optiona, optionb, optionc, optiond, answer,
      question_image;

  /**
   * id has only a getter, so a question built through the setters keeps a null id.
   */
  public String getId() { return id; }
  public String getS_no() { return s_no; }
  public void setS_no(String s_no) { this.s_no = s_no; }
  public String getQuestion() { return question; }
  public void setQuestion(String question) { this.question = question; }
  public String getQuestion_type() { return question_type; }
  public void setQuestion_type(String question_type) { this.question_type = question_type; }
  public String getOptiona() { return optiona; }
  public void setOptiona(String optiona) { this.optiona = optiona; }
  public String getOptionb() { return optionb; }
  public void setOptionb(String optionb) { this.optionb = optionb; }
  public String getOptionc() { return optionc; }
  public void setOptionc(String optionc) { this.optionc = optionc; }
  public String getOptiond() { return optiond; }
  public void setOptiond(String optiond) { this.optiond = optiond; }
  public String getAnswer() { return answer; }
  public void setAnswer(String answer) { this.answer = answer; }
  public String getQuestion_image() { return question_image; }
  public void setQuestion_image(String question_image) { this.question_image = question_image; }
}
