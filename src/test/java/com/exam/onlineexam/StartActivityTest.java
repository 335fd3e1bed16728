/*
 * Robolectric tests of ExamFlow.startFrom, which takes a start button id and the form values and
 * returns the Intent to launch. The tabbed button must target MainActivity and the single button
 * showingquestion, each carrying the values as string extras, while too few values must give null
 * and a toast.
 */
package com.exam.onlineexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

  @Test
  public void filledFormStartsEachExamWithTheExtrasItReads() {
    String[] values = {"Asha", "5550100", "GK101", "General", "Set A", "30", "45"};
    // Paired by index: extras[i] is the key whose extra must equal values[i].
    String[] extras = {"stuname", "stumobile", "examcode", "value1", "value2", "value3", "value4"};

    Intent tabbed = ExamFlow.startFrom(R.id.btn_start_tabbed, values);
    assertEquals(MainActivity.class.getName(), tabbed.getComponent().getClassName());
    for (int i = 0; i < extras.length; i++) {
      assertEquals(values[i], tabbed.getStringExtra(extras[i]));
    }
    Intent single = ExamFlow.startFrom(R.id.btn_start_single, values);
    assertEquals(showingquestion.class.getName(), single.getComponent().getClassName());
    assertEquals("45", single.getStringExtra("value4"));
  }

  @Test
  public void emptyFieldStartsNothing() {
    // Passes six values, one short of the seven above, so no Intent is expected.
    assertNull(ExamFlow.startFrom(R.id.btn_start_tabbed, "Asha", "5550100", "GK101", "General", "Set A", "30"));
    assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
  }
}
