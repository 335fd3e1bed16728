/*
 * Test support shared by the activity tests. It launches the exam server from
 * stubs/ExamServer.java once per JVM and stores its address under "exam_api" in the MYSP
 * preferences. It also drives StartActivity to build an exam intent, and pumps the Robolectric
 * main looper until an asynchronous reply arrives.
 */
package com.exam.onlineexam;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the exam server stand-in, and the start screen as a student fills it in. */
final class ExamFlow {
  private static String api;

  /** Starts stubs/ExamServer.java as the README does and points the "exam_api" setting at it. */
  static String startExamServer() throws IOException {
    // The address is cached in a static field, so later calls reuse the running server and only
    // write the preference again.
    if (api == null) {
      Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
          "stubs/ExamServer.java", "0").redirectErrorStream(true).start();
      Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
      // The first line the server prints is taken as the api address, so this call blocks until
      // the server writes it.
      api = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }
    setExamApi(api);
    return api;
  }

  static void setExamApi(String address) {
    RuntimeEnvironment.getApplication().getSharedPreferences("MYSP", Context.MODE_PRIVATE)
        .edit().putString("exam_api", address).commit();
  }

  /** Fills the start screen with the values in its field order, taps the button, returns what it started. */
  static Intent startFrom(int button, String... values) {
    StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
    int[] fields = {R.id.et_start_name, R.id.et_start_mobile, R.id.et_start_examcode,
        R.id.et_start_examname, R.id.et_start_set, R.id.et_start_marks, R.id.et_start_duration};
    // Only as many fields as values given are filled. Any field left empty makes StartActivity
    // start nothing, and getNextStartedActivity then returns null.
    for (int i = 0; i < values.length; i++) {
      ((EditText) start.findViewById(fields[i])).setText(values[i]);
    }
    start.findViewById(button).performClick();
    return shadowOf(start).getNextStartedActivity();
  }

  /** Runs the main looper until the condition holds (Volley answers on it), ten seconds at most. */
  static void idleUntil(BooleanSupplier done) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10_000;
    // Sleeping between idles gives the network threads time to post their replies. The last idle
    // runs anything posted after the final check.
    while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
      shadowOf(getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(getMainLooper()).idle();
  }
}
