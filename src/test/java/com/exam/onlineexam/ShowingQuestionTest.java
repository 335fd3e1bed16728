/*
 * Robolectric tests of the single-question exam screen, showingquestion. Each run starts it from
 * StartActivity through ExamFlow with a one-minute duration and waits until the question counter
 * gets text. The tests walk through the three questions and check that an answer is needed to move
 * on and that correct answers are counted into the result. They also check the handling of empty,
 * unreadable and unreachable replies, and that running out of time submits.
 */
package com.exam.onlineexam;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowingQuestionTest {
  showingquestion activity;
  TextView questioncount;
  View next;

  @Before
  public void startExam() throws Exception {
    ExamFlow.startExamServer();
    Intent intent = ExamFlow.startFrom(R.id.btn_start_single,
        "Ravi", "5550101", "QZ202", "Quiz", "Set B", "20", "1");
    activity = Robolectric.buildActivity(showingquestion.class, intent).setup().get();
    questioncount = activity.findViewById(R.id.questioncount);
    next = activity.findViewById(R.id.click);
    // The counter stays empty until the reply is shown, so its text marks the end of loading.
    ExamFlow.idleUntil(() -> questioncount.getText().length() > 0);
  }

  @Test
  public void showsTheFirstQuestionAndNeedsAnAnswerToMoveOn() {
    assertEquals("Quiz, Set B, M: 20", ((TextView) activity.findViewById(R.id.tv_take_exam_name)).getText());
    // The counter reads the total, then the current position counting from one.
    assertEquals("Total Ques 3, Current Ques 1", questioncount.getText());
    assertEquals("2 + 2 = ?", ((TextView) activity.findViewById(R.id.question)).getText());
    assertEquals("4", ((TextView) activity.findViewById(R.id.radiobutton2)).getText());
    assertEquals(View.GONE, activity.findViewById(R.id.edittextparagraph).getVisibility());
    // Next with no option chosen only toasts and keeps the current question.
    next.performClick();
    assertEquals("Select Answer to show next Question", ShadowToast.getTextOfLatestToast());
    assertEquals("Total Ques 3, Current Ques 1", questioncount.getText());

    ((RadioButton) activity.findViewById(R.id.radiobutton2)).setChecked(true);
    next.performClick();
    assertEquals("Total Ques 3, Current Ques 2", questioncount.getText());
    // The second question takes a text answer, so the toast asks to enter one rather than to
    // select one.
    next.performClick();
    assertEquals("Please enter Answer to show next Question", ShadowToast.getTextOfLatestToast());
    assertEquals("Total Ques 3, Current Ques 2", questioncount.getText());
  }

  @Test
  public void countsCorrectAnswersAndSubmitsThem() {
    ((RadioButton) activity.findViewById(R.id.radiobutton2)).setChecked(true);
    next.performClick();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.edittextparagraph).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.radiobutton).getVisibility());
    ((EditText) activity.findViewById(R.id.edittextparagraph)).setText("pacific");
    next.performClick();
    assertEquals("Which shape is shown?", ((TextView) activity.findViewById(R.id.question)).getText());
    // The third question makes the hint image visible.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.img_take_exam_hint).getVisibility());
    next.performClick();
    assertEquals("Select Answer to show next Question", ShadowToast.getTextOfLatestToast());
    ((RadioButton) activity.findViewById(R.id.radiobutton)).setChecked(true);
    next.performClick();
    // On the last question next is hidden, leaving only submit.
    assertEquals(View.GONE, next.getVisibility());

    activity.findViewById(R.id.tv_take_exam_submit).performClick();
    ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_end_test_submit).performClick();
    Intent result = shadowOf(activity).getNextStartedActivity();
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
    // After submitting, the timer running out starts nothing further.
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals("2", result.getStringExtra("correctcount"));
    assertEquals("3", result.getStringExtra("questionlength"));
    assertEquals("20", result.getStringExtra("exammarks"));
    String sheet = result.getStringExtra("answerList");
    // Each answer sheet entry holds the serial number and question, my answer, the correct answer,
    // and a blank line.
    assertTrue(sheet, sheet.startsWith("1. 2 + 2 = ?\nMy Answer - 4\nCorrect Answer - 4\n\n"
        + "2. Name the largest ocean.\nMy Answer - pacific\nCorrect Answer - Pacific\n\n"));
    assertTrue(sheet, sheet.endsWith("3. Which shape is shown?\nMy Answer - Circle\nCorrect Answer - Square\n\n"));

    ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
    assertEquals("Ravi", ((TextView) shown.findViewById(R.id.tv_result_name)).getText().toString());
    assertEquals("2 / 3", ((TextView) shown.findViewById(R.id.tv_result_score)).getText().toString());
    assertEquals(sheet, ((TextView) shown.findViewById(R.id.tv_result_answers)).getText().toString());
  }

  @Test
  public void anEmptyOrUnreadableQuestionListLeavesAnExamToSubmit() throws Exception {
    Intent intent = activity.getIntent();
    // The first pass uses an exam code for which the server returns no questions. The second
    // points the api at the tabbed exam's query, so the reply is an object instead of an array.
    for (String reply : new String[] {"no questions", "an object"}) {
      if (reply.equals("an object")) {
        // the tabbed exam's reply, {"user": [...]}, in place of an array
        ExamFlow.setExamApi(ExamFlow.startExamServer() + "?taskv=startexamnow&x=");
      }
      showingquestion empty = Robolectric.buildActivity(showingquestion.class,
          new Intent(intent).putExtra("examcode", reply.equals("no questions") ? "NONE" : "QZ202")).setup().get();
      TextView count = empty.findViewById(R.id.questioncount);
      ExamFlow.idleUntil(() -> count.getText().length() > 0);
      // Both cases end with a zero total and a current position of one, and submitting still
      // works, with questionlength "0".
      assertEquals(reply, "Total Ques 0, Current Ques 1", count.getText());
      empty.findViewById(R.id.click).performClick();
      empty.findViewById(R.id.tv_take_exam_submit).performClick();
      ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_end_test_submit).performClick();
      assertEquals(reply, "0", shadowOf(empty).getNextStartedActivity().getStringExtra("questionlength"));
    }
    // The unreadable reply ends in a toast starting with "Error - ", the prefix that
    // BaseActivity's error listener uses.
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error - "));
  }

  @Test
  public void aFailedFetchIsRetriedThreeTimes() throws Exception {
    // Opening and closing a socket gives a local port with nothing listening, so every request is
    // refused.
    ServerSocket closed = new ServerSocket(0);
    closed.close();
    ExamFlow.setExamApi("http://127.0.0.1:" + closed.getLocalPort() + "/");
    Robolectric.buildActivity(showingquestion.class, activity.getIntent()).setup();
    // Four toasts are the first try plus three retries, each failing with a toast. The extra wait
    // and idle confirm that no fifth attempt follows.
    ExamFlow.idleUntil(() -> ShadowToast.shownToastCount() == 4);
    Thread.sleep(500);
    shadowOf(getMainLooper()).idle();
    assertEquals(4, ShadowToast.shownToastCount());
  }

  @Test
  public void timesUpSubmitsAndBackKeyOnlyToasts() {
    // Back only toasts. Running past the minute then submits on its own with zero correct answers,
    // since none were given.
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(activity.getString(R.string.back_press_disabled), ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());

    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
    Intent result = shadowOf(activity).getNextStartedActivity();
    assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
    assertEquals("0", result.getStringExtra("correctcount"));
    assertTrue(activity.isFinishing());
  }
}
