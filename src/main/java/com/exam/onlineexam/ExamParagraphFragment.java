/*
 * Shows a subjective question from the "question" argument with one text field. On every edit it
 * hands the whole untrimmed text to MainActivity under the question's id. The tab stays marked
 * while the trimmed text is non-empty and is unmarked once only whitespace remains.
 */
package com.exam.onlineexam;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** A subjective question, answered in one multi-line field. */
public class ExamParagraphFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_exam_paragraph, container, false);
    final TakeExam_CD question = (TakeExam_CD) getArguments().getSerializable("question");
    ((TextView) view.findViewById(R.id.tv_exam_question)).setText(question.getQuestion());

    EditText etParagraph = view.findViewById(R.id.et_exam_paragraph);
    etParagraph.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        MainActivity activity = (MainActivity) getActivity();
        activity.addParagraphAns(question.getId(), s.toString());
        // Text of only whitespace counts as unanswered, although addParagraphAns still receives it
        // untrimmed, spaces included.
        activity.changeTabTextColor(s.toString().trim().isEmpty() ? "remove" : "add");
      }
    });
    return view;
  }
}
