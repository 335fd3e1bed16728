/*
 * Shows a four-option question from the "question" argument and fills the A to D radio buttons
 * from the TakeExam_CD options. A selection reaches the hosting MainActivity as a single letter
 * under the question's id. Any selection marks the tab, and no path here unmarks it afterwards.
 */
package com.exam.onlineexam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** A question with options A to D; the chosen option's letter is the answer. */
public class ExamRadioBoxFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_exam_radio, container, false);
    final TakeExam_CD question = (TakeExam_CD) getArguments().getSerializable("question");
    ((TextView) view.findViewById(R.id.tv_exam_question)).setText(question.getQuestion());
    ((RadioButton) view.findViewById(R.id.rb_exam_option_a)).setText(question.getOptiona());
    ((RadioButton) view.findViewById(R.id.rb_exam_option_b)).setText(question.getOptionb());
    ((RadioButton) view.findViewById(R.id.rb_exam_option_c)).setText(question.getOptionc());
    ((RadioButton) view.findViewById(R.id.rb_exam_option_d)).setText(question.getOptiond());

    RadioGroup rgOptions = view.findViewById(R.id.rg_exam_options);
    rgOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // the options stand in the group in the order A, B, C, D
        int index = group.indexOfChild(group.findViewById(checkedId));
        MainActivity activity = (MainActivity) getActivity();
        // The child index becomes a letter by its offset from 'A': index 0 gives "A", index 1
        // gives "B" and index 3 gives "D".
        activity.addRadioAns(question.getId(), String.valueOf((char) ('A' + index)));
        activity.changeTabTextColor("add");
      }
    });
    return view;
  }
}
