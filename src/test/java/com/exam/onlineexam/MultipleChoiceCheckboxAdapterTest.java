/*
 * Robolectric test of MultipleChoiceCheckboxAdapter. It lays out a RecyclerView at 480 by 1600
 * pixels so that both rows bind, then reads each row's checkbox labels.
 */
package com.exam.onlineexam;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultipleChoiceCheckboxAdapterTest {

  @Test
  public void eachRowShowsItsOwnOptionsAsWritten() {
    List<ArrayList<String>> options = Arrays.asList(
        new ArrayList<>(Arrays.asList("Red", "Green", "Blue", "Black")),
        new ArrayList<>(Arrays.asList("Mr. Sun", "1,5", "2.5")));
    RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
    list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
    list.setAdapter(new MultipleChoiceCheckboxAdapter(RuntimeEnvironment.getApplication(), options, "31"));
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 1600);

    assertEquals(2, list.getChildCount());
    // Each row holds five checkboxes. Options fill them in order and unused ones stay empty, so
    // four options leave one blank label and three options leave two.
    assertEquals(Arrays.asList("Red", "Green", "Blue", "Black", ""), texts(list.getChildAt(0)));
    // Texts with commas, dots or spaces come through unchanged.
    assertEquals(Arrays.asList("Mr. Sun", "1,5", "2.5", "", ""), texts(list.getChildAt(1)));
  }

  private List<String> texts(View row) {
    // Treats the row itself as the container of checkboxes and assumes every child is a CheckBox.
    ViewGroup checkboxes = (ViewGroup) row;
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < checkboxes.getChildCount(); i++) {
      texts.add(((CheckBox) checkboxes.getChildAt(i)).getText().toString());
    }
    return texts;
  }
}
