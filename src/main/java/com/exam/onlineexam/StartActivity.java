/*
 * Collects seven text fields. Either button copies their trimmed values into a new intent for the
 * chosen exam screen, MainActivity or showingquestion. FIELDS and EXTRAS are parallel arrays, so
 * the i-th field's text travels under the i-th extra name.
 */
package com.exam.onlineexam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen. It takes the student's and the exam's details and starts either exam screen
 * with the extras that screen reads.
 */
public class StartActivity extends AppCompatActivity {
  // each field and the extra that carries its text
  private static final int[] FIELDS = {R.id.et_start_name, R.id.et_start_mobile,
      R.id.et_start_examcode, R.id.et_start_examname, R.id.et_start_set, R.id.et_start_marks,
      R.id.et_start_duration};
  /**
   * Must keep the same length and order as FIELDS, because the loop in startExam indexes both
   * arrays with one counter.
   */
  private static final String[] EXTRAS = {"stuname", "stumobile", "examcode", "value1", "value2",
      "value3", "value4"};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start);

    findViewById(R.id.btn_start_tabbed).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startExam(MainActivity.class);
      }
    });
    findViewById(R.id.btn_start_single).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startExam(showingquestion.class);
      }
    });
  }

  private void startExam(Class<?> examScreen) {
    Intent intent = new Intent(this, examScreen);
    for (int i = 0; i < FIELDS.length; i++) {
      String value = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
      // Stops at the first empty or whitespace-only field and starts nothing, so a screen is only
      // ever launched with all seven extras set.
      if (value.isEmpty()) {
        Toast.makeText(this, "Please fill in every field", Toast.LENGTH_SHORT).show();
        return;
      }
      intent.putExtra(EXTRAS[i], value);
    }
    startActivity(intent);
  }
}
