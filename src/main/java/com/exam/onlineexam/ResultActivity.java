/*
 * Reads the student name, the answer text and an optional score from the launching intent's extras
 * and shows them.
 */
package com.exam.onlineexam;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows what an exam screen hands on: the student, the score where it is given, the answers. */
public class ResultActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_result);

    Bundle data = getIntent().getExtras();
    ((TextView) findViewById(R.id.tv_result_name)).setText(data.getString("stuname"));
    ((TextView) findViewById(R.id.tv_result_answers)).setText(data.getString("answerList"));

    // only showingquestion counts the correct answers
    TextView tvScore = findViewById(R.id.tv_result_score);
    // When correctcount is absent, the score line is hidden. When it is present, the line reads
    // correct over total: 2 and 3 give "2 / 3".
    String correctcount = data.getString("correctcount");
    if (correctcount != null) {
      tvScore.setText(correctcount + " / " + data.getString("questionlength"));
    } else {
      tvScore.setVisibility(View.GONE);
    }
  }
}
