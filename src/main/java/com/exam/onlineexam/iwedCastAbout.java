package com.exam.onlineexam;

/** The question as showingquestion builds it, one per entry of the api's JSON array. */
public class iwedCastAbout extends TakeExam_CD {
}
