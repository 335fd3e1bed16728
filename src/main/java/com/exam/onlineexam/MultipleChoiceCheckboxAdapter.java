/*
 * Shows each group of option strings as one RecyclerView row of five checkboxes.
 * onCreateViewHolder inflates a row and its ViewHolder finds the boxes once, onBindViewHolder
 * writes one group's labels into them, and getItemCount makes one row per group.
 */
package com.exam.onlineexam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultipleChoiceCheckboxAdapter extends RecyclerView.Adapter<MultipleChoiceCheckboxAdapter.ViewHolder> {
  Context context;
  List<ArrayList<String>> optionsList;

  int languageSelected=0;
  String questionID;

  /**
   * The list is kept by reference, so later changes show only when rows are bound again.
   */
  public MultipleChoiceCheckboxAdapter(Context context, List<ArrayList<String>> optionsList, String questionID){
    this.context = context;
    this.optionsList = optionsList;
    this.questionID = questionID;
  }

  @Override
  public MultipleChoiceCheckboxAdapter.ViewHolder onCreateViewHolder(ViewGroup
      parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row to its parent itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multiple_choice_checkbox,
        parent, false);
    return new MultipleChoiceCheckboxAdapter.ViewHolder(view);

  }

  @Override
  public void onBindViewHolder(MultipleChoiceCheckboxAdapter.ViewHolder holder, int
      position) {
    // this row's own options as written, one a checkbox; a short group leaves the rest blank
    Iterator<String> options = optionsList.get(position).iterator();
    // Example: the group ["A","B"] labels the first two boxes A and B and gives the third and
    // fourth empty text, while a group of six shows only its first four.
    holder.checkBox.setText(options.hasNext() ? options.next() : "");
    holder.checkBox1.setText(options.hasNext() ? options.next() : "");
    holder.checkBox2.setText(options.hasNext() ? options.next() : "");
    holder.checkBox3.setText(options.hasNext() ? options.next() : "");
    // The fifth box never gets an option, so a row shows at most four.
    holder.checkBox4.setText("");
    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
      }
    });
  }

  @Override
  public int getItemCount() {
    // An empty list gives no rows.
    return optionsList.size();
  }

  // create a viewholder class to initialize its views
  public class ViewHolder extends RecyclerView.ViewHolder{
    public CheckBox checkBox,checkBox1,checkBox2,checkBox3,checkBox4;

    public ViewHolder(View itemView) {
      super(itemView);
      // These lookups run once per inflated row, and every bind of that row reuses them.
      checkBox = itemView.findViewById(R.id.cb_row_multiple_choice_cb);
      checkBox1 = itemView.findViewById(R.id.cb_row_multiple_choice_cb1);
      checkBox2 = itemView.findViewById(R.id.cb_row_multiple_choice_cb2);
      checkBox3 = itemView.findViewById(R.id.cb_row_multiple_choice_cb3);
      checkBox4 = itemView.findViewById(R.id.cb_row_multiple_choice_cb4);
    }
  }
}
