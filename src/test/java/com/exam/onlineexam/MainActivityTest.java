/*
 * Robolectric tests of the tabbed exam screen. Each test fills StartActivity through ExamFlow with
 * a one-minute duration, builds MainActivity from the resulting intent and waits until the
 * server's three questions appear as three tabs. The tests then check paging, answer reporting
 * from the three fragment kinds, submission through the bottom sheet, the timer's alert and the
 * back key.
 */
package com.exam.onlineexam;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  MainActivity activity;
  TabLayout tabs;
  View previous, next;

  @Before
  public void startExam() throws Exception {
    ExamFlow.startExamServer();
    Intent intent = ExamFlow.startFrom(R.id.btn_start_tabbed,
        "Asha", "5550100", "GK101", "General", "Set A", "30", "1");
    activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    tabs = activity.findViewById(R.id.tabs);
    previous = activity.findViewById(R.id.ll_take_exam_previous);
    next = activity.findViewById(R.id.ll_take_exam_next);
    // Questions arrive asynchronously from the server, so the looper is idled until the tab count
    // reaches three.
    ExamFlow.idleUntil(() -> tabs.getTabCount() == 3);
  }

  @Test
  public void loadsOneTabAndPagePerQuestionAndCountsDown() {
    // The header joins the exam name, set and marks extras.
    assertEquals("General, Set A, M: 30", ((TextView) activity.findViewById(R.id.tv_take_exam_name)).getText());
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    // Five seconds into a one-minute countdown, the label shows 55 or 54 seconds, depending on
    // where the tick falls relative to the boundary.
    assertTrue(((TextView) activity.findViewById(R.id.tv_take_exam_timer_new)).getText().toString().matches("00:00:5[45]"));
    assertEquals(Arrays.asList("1", "2", "3"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
        tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
    // Two children means the fill-in question has two underscore runs, given the split in
    // ExamBlankFragment.
    assertEquals(2, ((ViewGroup) page(ExamBlankFragment.class).findViewById(R.id.ll_exam_blanks)).getChildCount());
    assertEquals("Mars", ((TextView) page(ExamRadioBoxFragment.class).findViewById(R.id.rb_exam_option_b)).getText());
    assertEquals("Describe the water cycle in a few lines.",
        ((TextView) page(ExamParagraphFragment.class).findViewById(R.id.tv_exam_question)).getText());
  }

  @Test
  public void anyOtherQuestionTypeGetsTheRadioPage() {
    TakeExam_CD question = new Gson().fromJson("{\"id\":\"9\",\"question_type\":\"Objective\"}", TakeExam_CD.class);
    // A question type that matches none of the handled kinds still gets ExamRadioBoxFragment from
    // MyAdapter.getItem.
    Fragment page = new MainActivity.MyAdapter(activity.getSupportFragmentManager(), List.of(question)).getItem(0);
    assertTrue(page instanceof ExamRadioBoxFragment);
  }

  @Test
  public void nextAndPreviousFollowTheTabs() {
    // On the first tab previous is hidden, on the last tab next is hidden, and both show in
    // between.
    assertEquals(View.GONE, previous.getVisibility());
    next.performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals(1, tabs.getSelectedTabPosition());
    assertEquals(View.VISIBLE, previous.getVisibility());
    assertEquals(View.VISIBLE, next.getVisibility());
    next.performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals(2, tabs.getSelectedTabPosition());
    assertEquals(View.GONE, next.getVisibility());
    previous.performClick();
    // Both clicks are made before idling, and together they still return from tab 2 to tab 0.
    previous.performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals(0, tabs.getSelectedTabPosition());
    assertEquals(View.GONE, previous.getVisibility());
    assertEquals(View.VISIBLE, next.getVisibility());
  }

  @Test
  public void answersMarkTheirTabsAndReachTheResultAsJson() {
    ViewGroup blanks = page(ExamBlankFragment.class).findViewById(R.id.ll_exam_blanks);
    ((EditText) blanks.getChildAt(0)).setText("100");
    ((EditText) blanks.getChildAt(1)).setText("0");
    // A white label marks an answered tab once the blanks get text.
    assertEquals(activity.getColor(R.color.white_color), tabText(0).getCurrentTextColor());
    next.performClick();
    ((RadioButton) page(ExamRadioBoxFragment.class).findViewById(R.id.rb_exam_option_b)).setChecked(true);
    next.performClick();
    EditText paragraph = page(ExamParagraphFragment.class).findViewById(R.id.et_exam_paragraph);
    paragraph.setText("Rain");
    // Clearing the paragraph turns its tab back to grey, the unanswered colour.
    paragraph.setText("");
    assertEquals(activity.getColor(R.color.grey_color), tabText(2).getCurrentTextColor());
    paragraph.setText("Evaporation");

    activity.findViewById(R.id.tv_take_exam_submit).performClick();
    BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
    // Cancel closes the sheet without starting any activity.
    sheet.findViewById(R.id.tv_end_test_cancel).performClick();
    assertFalse(sheet.isShowing());
    assertNull(shadowOf(activity).getNextStartedActivity());

    activity.findViewById(R.id.tv_take_exam_submit).performClick();
    sheet.findViewById(R.id.tv_end_test_submit).performClick();
    Intent result = shadowOf(activity).getNextStartedActivity();
    assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
    // Submit starts ResultActivity and finishes the exam screen. Idling past the minute then shows
    // that the timer opens no further dialog.
    assertTrue(activity.isFinishing());
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
    assertSame(sheet, ShadowDialog.getLatestDialog());
    // answerList is JSON mapping each question id to a list of strings: the blanks in order, the
    // radio letter, or the paragraph text.
    Map<?, ?> answers = new Gson().fromJson(result.getStringExtra("answerList"), Map.class);
    assertEquals(Map.of("12", List.of("100", "0"), "13", List.of("B"), "14", List.of("Evaporation")), answers);

    ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
    assertEquals("Asha", ((TextView) shown.findViewById(R.id.tv_result_name)).getText().toString());
    assertEquals(result.getStringExtra("answerList"),
        ((TextView) shown.findViewById(R.id.tv_result_answers)).getText().toString());
    // MainActivity sends no correctcount, so ResultActivity hides the score.
    assertEquals(View.GONE, shown.findViewById(R.id.tv_result_score).getVisibility());
  }

  @Test
  public void timesUpAlertSubmits() {
    // Running past the one-minute duration shows the time's-up label and an alert whose negative
    // button submits.
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
    assertEquals("TIME'S UP!!", ((TextView) activity.findViewById(R.id.tv_take_exam_timer_new)).getText());
    AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
    alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals(ResultActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void backKeyOnlyToasts() {
    // The back key shows a toast and leaves the activity running.
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(activity.getString(R.string.back_press_disabled), ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
  }

  /**
   * Finds the view of the first fragment of the given class in the fragment manager, and fails the
   * test if none is attached.
   */
  private View page(Class<? extends Fragment> type) {
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(fragment)) {
        return fragment.getView();
      }
    }
    throw new AssertionError("no page " + type.getSimpleName());
  }

  // the label of a tab, as a student sees it
  private TextView tabText(int position) {
    // Scans the tab's view for its first TextView child, whose current text colour the tests
    // compare.
    ViewGroup tabView = tabs.getTabAt(position).view;
    for (int i = 0; i < tabView.getChildCount(); i++) {
      if (tabView.getChildAt(i) instanceof TextView) {
        return (TextView) tabView.getChildAt(i);
      }
    }
    throw new AssertionError("no label");
  }
}
