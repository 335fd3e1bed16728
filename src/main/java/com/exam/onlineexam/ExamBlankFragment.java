/*
 * Builds a fill-in-the-blanks page from the TakeExam_CD in the "question" argument, with one
 * EditText per blank. Every edit is reported to the hosting MainActivity as the full, ordered list
 * of trimmed blank texts under the question's id. The activity is then asked to mark the tab if
 * any blank holds text, or to unmark it otherwise. The host must be MainActivity, or the cast
 * fails.
 */
package com.exam.onlineexam;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** A fill-in-the-blanks question: one field per run of underscores, and at least one field. */
public class ExamBlankFragment extends Fragment implements TextWatcher {
  TakeExam_CD question;
  List<EditText> fields = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_exam_blank, container, false);
    question = (TakeExam_CD) getArguments().getSerializable("question");
    ((TextView) view.findViewById(R.id.tv_exam_question)).setText(question.getQuestion());

    LinearLayout llBlanks = view.findViewById(R.id.ll_exam_blanks);
    // Splitting on runs of underscores with limit -1 keeps trailing empty pieces, so the piece
    // count minus one equals the number of runs. For example, "a __ b _" gives three pieces and so
    // two fields. A question with no underscores gives one piece, which is zero blanks, raised to
    // one.
    int blanks = Math.max(1, question.getQuestion().split("_+", -1).length - 1);
    for (int i = 0; i < blanks; i++) {
      EditText field = new EditText(getContext());
      field.setHint("Blank " + (i + 1));
      field.addTextChangedListener(this);
      fields.add(field);
      llBlanks.addView(field);
    }
    return view;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  // every change sends all the blanks' texts, in order
  @Override
  public void afterTextChanged(Editable s) {
    List<String> blankList = new ArrayList<>();
    boolean answered = false;
    for (EditText field : fields) {
      String text = field.getText().toString().trim();
      blankList.add(text);
      answered = answered || !text.isEmpty();
    }
    MainActivity activity = (MainActivity) getActivity();
    activity.addBlankAns(question.getId(), blankList);
    activity.changeTabTextColor(answered ? "add" : "remove");
  }
}
