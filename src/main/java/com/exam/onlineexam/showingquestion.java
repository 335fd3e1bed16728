/*
 * Runs a timed exam screen: it reads the exam details from the launching intent, starts a
 * countdown, downloads the question list with Volley and shows the first question. Each tap on the
 * main button grades the question on screen, appends it to a running text log and the correct
 * count, then moves the shared index i forward. For each question the screen shows either four
 * radio options or a free-text field, depending on its type. After the last question the button
 * hides, and the submit sheet or the timer's end calls getExamResult, which passes the log, score
 * and exam details to ResultActivity and closes this screen.
 */
package com.exam.onlineexam;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one question is on screen at a time; the fields below hold the grading state that the
 * button handler, the network callback and the result step share.
 */
public class showingquestion extends AppCompatActivity {
    private static final String TAG = showingquestion.class.getSimpleName();
    TextView question, questioncount,tvSubmitTest,tv_take_exam_name;
    RadioButton radioButton, radioButton2, radioButton3, radioButton4, selectedRadioButton;
    EditText edittextparagraph;
    Button click;
    private RadioGroup radioGroup;
    String randomvalue;
    /**
     * Grows by one block per graded question, shaped "n. question, My Answer - x, Correct Answer -
     * y" on separate lines with a blank line after; it is sent to ResultActivity as "answerList".
     */
    String myanswer = "";
    /**
     * Holds the answer read from the radio group or the text field just before the widgets are
     * reset for the next question.
     */
    String selectedAnswer = "";
    String examcode, examName;
    String stuname;
    String stumobile;
    /**
     * Set from the length of the downloaded JSON array, so it also counts entries that failed to
     * parse and were left out of questionList.
     */
    int questionlength = 0;
    /**
     * Zero-based index of the question currently on screen; it only moves forward, one step per
     * accepted answer.
     */
    int i = 0;
    /**
     * Counts answers that equal the stored correct answer, ignoring case.
     */
    int correctcount = 0;
    String value1, value2, value3, value4, value5;
    /**
     * Index of the question being graded in the objective branch, captured before i is
     * incremented.
     */
    int j = 0;
    String examtype, setpassword;
    private ProgressDialog pDialog;
    /**
     * Filled once per fetch in server order; every later lookup indexes into it with i or j.
     */
    private List<TakeExam_CD> questionList = new ArrayList<>();
    TextView tvtimer;
    MyCridentials cridentials;
    SharedPreferences sharedPreferences;
    BottomSheetDialog mBottomSheetDialog;
    TextView tvSubmit, tvCancel;
    ImageView img_take_exam_hint;
    Handler handler;
    CountDownTimer timer;
    /**
     * Created on first fetch and reused, so retries share one queue instead of making a new one
     * each time.
     */
    RequestQueue requestQueue;
    /**
     * Counts failed fetches; the error handler stops refetching once it passes three.
     */
    int retries = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showingquestion);

        question = findViewById(R.id.question);
        radioButton = findViewById(R.id.radiobutton);
        radioButton2 = findViewById(R.id.radiobutton2);
        radioButton3 = findViewById(R.id.radiobutton3);
        img_take_exam_hint = findViewById(R.id.img_take_exam_hint);
        radioButton4 = findViewById(R.id.radiobutton4);
        radioGroup = findViewById(R.id.radio);
        questioncount = findViewById(R.id.questioncount);
        click = findViewById(R.id.click);
        edittextparagraph = findViewById(R.id.edittextparagraph);
        tvtimer = findViewById(R.id.tvtimer);
        tv_take_exam_name = findViewById(R.id.tv_take_exam_name);
        tvSubmitTest = findViewById(R.id.tv_take_exam_submit);
        cridentials = new MyCridentials();

        // Read later by fetchQuestions for the "exam_api" base address.
        sharedPreferences = getSharedPreferences("MYSP", MODE_PRIVATE);

        //To turn off screen shots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Fullscreen hides the status bar while the exam runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The extras are read without a null check, so this screen depends on being started with
        // them.
        Bundle bundle = getIntent().getExtras();
        value1 = bundle.getString("value1");
        value2 = bundle.getString("value2");
        value3 = bundle.getString("value3");
        value4 = bundle.getString("value4");
        value5 = bundle.getString("value5");
        examtype = bundle.getString("examtype");
        stuname = bundle.getString("stuname");
        stumobile = bundle.getString("stumobile");
        examcode = bundle.getString("examcode");
        setpassword = bundle.getString("setpassword");
        randomvalue = bundle.getString("randomvalue");

        // The end-test sheet is built once and reused; with cancelable off, only its submit and
        // cancel buttons close it.
        mBottomSheetDialog = new BottomSheetDialog(this);
        View mView = this.getLayoutInflater().inflate(R.layout.end_test, null);
        mBottomSheetDialog.setContentView(mView);
        mBottomSheetDialog.setCancelable(false);
        tvSubmit = mView.findViewById(R.id.tv_end_test_submit);
        tvCancel = mView.findViewById(R.id.tv_end_test_cancel);

        handler = new Handler();
        // For example, value1 "A", value2 "B" and value3 "50" give the heading "A, B, M: 50".
        examName = value1 + ", " + value2 + ", M: " + value3;
        tv_take_exam_name.setText(examName);
        // value4 is a whole number of minutes; multiplying by 60000 gives milliseconds, so "30"
        // gives 1,800,000. A non-numeric value throws NumberFormatException here.
        startTimer(Integer.parseInt(value4) * 60000);

        //---------------------------------fetching questions from server-----------------------------
        fetchQuestions();
        //---------------------------------------------------------------------------------

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000);


        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // no questions loaded: nothing to answer
                if (questionList.isEmpty()) {
                    return;
                }
                // This branch covers any question but the last; the last one is handled in the
                // final else, which grades without moving i.
                if (i < questionlength - 1) {
                    if (click.getText().toString().equalsIgnoreCase("End")) {
                        j = i - 1;

                        questionList.get(j).getAnswer();
                        fetchQuestions();
                    } else {
                        // The question on screen is objective, so a radio selection is required
                        // before moving on.
                        if (questionList.get(i).getQuestion_type().equalsIgnoreCase("Objective")) {
                            int selectedId = radioGroup.getCheckedRadioButtonId(); //getting id of selected radio button
                            edittextparagraph.setVisibility(View.GONE);
                            radioButton.setVisibility(View.VISIBLE);
                            radioButton2.setVisibility(View.VISIBLE);
                            radioButton3.setVisibility(View.VISIBLE);
                            radioButton4.setVisibility(View.VISIBLE);

                            j = i;
                            // With nothing checked, only a toast is shown and i stays put, so the
                            // same question remains on screen.
                            if (selectedId == View.NO_ID) {
                                Toast.makeText(showingquestion.this, "Select Answer to show next Question", Toast.LENGTH_LONG).show();
                            } else {
                                // Moving i first means every lookup below with i refers to the
                                // next question, while j still points at the one being graded.
                                i++;
                                // An image is shown only when the field is neither empty nor "NA",
                                // compared ignoring case; otherwise any earlier image is hidden.
                                if (!questionList.get(i).getQuestion_image().equalsIgnoreCase("") && !questionList.get(i).getQuestion_image().equalsIgnoreCase("NA")) {
                                    img_take_exam_hint.setVisibility(View.VISIBLE);
                                    edittextparagraph.setVisibility(View.VISIBLE);
                                    Glide.with(getApplicationContext()).load(questionList.get(i).getQuestion_image()).into(img_take_exam_hint);
                                } else {
                                    img_take_exam_hint.setVisibility(View.GONE);
                                }

                                if (i < questionlength) {
                                    // The correct answer comes from j, the question just answered,
                                    // not from the question about to be shown.
                                    String answer = questionList.get(j).getAnswer();
                                    questioncount.setText("Total Ques " + questionlength + ", Current Ques " + "" + (i+1));
                                    question.setText("" + questionList.get(i).getQuestion());

                                    if (questionList.get(i).getQuestion_type().equalsIgnoreCase("Objective")) {
                                        // The checked button is read here, before clearCheck
                                        // below; reversing the order would lose the student's
                                        // choice.
                                        int selectedId2 = radioGroup.getCheckedRadioButtonId(); //getting id of selected radio button
                                        selectedRadioButton = findViewById(selectedId2);
                                        selectedAnswer = selectedRadioButton.getText().toString();

                                        question.setText("" + questionList.get(i).getQuestion());
                                        radioButton.setText("" + questionList.get(i).getOptiona());
                                        radioButton2.setText("" + questionList.get(i).getOptionb());
                                        radioButton3.setText("" + questionList.get(i).getOptionc());
                                        radioButton4.setText("" + questionList.get(i).getOptiond());

                                        edittextparagraph.setVisibility(View.GONE);
                                        radioButton.setVisibility(View.VISIBLE);
                                        radioButton2.setVisibility(View.VISIBLE);
                                        radioButton3.setVisibility(View.VISIBLE);
                                        radioButton4.setVisibility(View.VISIBLE);
                                        // Clearing the selection makes the next question start
                                        // with nothing checked, so the no-selection check applies
                                        // to it again.
                                        radioGroup.clearCheck();

                                    } else {

                                        // The answer is still read from the radio group here,
                                        // because the question just graded was objective, even
                                        // though a text question comes next.
                                        int selectedId2 = radioGroup.getCheckedRadioButtonId(); //getting id of selected radio button
                                        selectedRadioButton = findViewById(selectedId2);
                                        selectedAnswer = selectedRadioButton.getText().toString();

                                        radioButton.setVisibility(View.GONE);
                                        radioButton2.setVisibility(View.GONE);
                                        radioButton3.setVisibility(View.GONE);
                                        radioButton4.setVisibility(View.GONE);
                                        radioGroup.clearCheck();
                                        edittextparagraph.setVisibility(View.VISIBLE);
                                    }

                                    // The log number is i after the increment, which equals j + 1;
                                    // grading question 0 writes "1.".
                                    myanswer = myanswer + i + ". " + questionList.get(j).getQuestion() + "\n" + "My Answer - " + selectedAnswer + "\n" + "Correct Answer - " + answer + "\n\n";
                                    // Grading is a plain case-insensitive string comparison, so
                                    // "paris" matches "Paris" but extra spaces do not.
                                    if (answer.equalsIgnoreCase(selectedAnswer)) {
                                        correctcount++;
                                    }
                                } else {
                                    int selectedId2 = radioGroup.getCheckedRadioButtonId(); //getting id of selected radio button
                                    selectedRadioButton = findViewById(selectedId2);
                                    selectedAnswer = selectedRadioButton.getText().toString();
                                    String answer = questionList.get(j).getAnswer();
                                    myanswer = myanswer + i + ". " + questionList.get(j).getQuestion() + "\n" + "My Answer - " + selectedAnswer + "\n" + "Correct Answer - " + answer + "\n\n";
                                    if (answer.equalsIgnoreCase(selectedAnswer)) {
                                        correctcount++;
                                    }
                                    click.setText("End");
                                    click.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            // The question on screen is subjective, so the widgets are set for
                            // text entry before the answer is checked.
                            edittextparagraph.setVisibility(View.VISIBLE);
                            radioButton.setVisibility(View.GONE);
                            radioButton2.setVisibility(View.GONE);
                            radioButton3.setVisibility(View.GONE);
                            radioButton4.setVisibility(View.GONE);
                            radioGroup.clearCheck();

                            // Saved before the increment so the subjective answer is graded
                            // against the question that was actually on screen.
                            int previousIndex = i;
                            // A blank or whitespace-only answer is refused with a toast, and i
                            // does not change.
                            if (edittextparagraph.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(showingquestion.this, "Please enter Answer to show next Question", Toast.LENGTH_LONG).show();
                            } else {
                                i++;
                                if (!questionList.get(i).getQuestion_image().equalsIgnoreCase("") && !questionList.get(i).getQuestion_image().equalsIgnoreCase("NA")) {
                                    img_take_exam_hint.setVisibility(View.VISIBLE);
                                    edittextparagraph.setVisibility(View.VISIBLE);
                                    Glide.with(getApplicationContext()).load(questionList.get(i).getQuestion_image()).into(img_take_exam_hint);
                                } else {
                                    img_take_exam_hint.setVisibility(View.GONE);
                                }

                                if (i < questionlength) {
                                    String answer = questionList.get(previousIndex).getAnswer();
                                    questioncount.setText("Total Ques " + questionlength + ", Current Ques " + "" + (i+1));

                                    if (questionList.get(i).getQuestion_type().equalsIgnoreCase("Subjective")) {
                                        question.setText("" + questionList.get(i).getQuestion());

                                        edittextparagraph.setVisibility(View.VISIBLE);
                                        radioButton.setVisibility(View.GONE);
                                        radioButton2.setVisibility(View.GONE);
                                        radioButton3.setVisibility(View.GONE);
                                        radioButton4.setVisibility(View.GONE);
                                        // The typed text is read before the field is cleared for
                                        // the next question; clearing first would record an empty
                                        // answer.
                                        selectedAnswer = edittextparagraph.getText().toString().trim();
                                        edittextparagraph.setText("");

                                    } else {
                                        // The text field is read and emptied here as well, even
                                        // though the next question uses radio options, so no typed
                                        // text carries over.
                                        selectedAnswer = edittextparagraph.getText().toString().trim();
                                        edittextparagraph.setText("");
                                        question.setText("" + questionList.get(i).getQuestion());
                                        radioButton.setText("" + questionList.get(i).getOptiona());
                                        radioButton2.setText("" + questionList.get(i).getOptionb());
                                        radioButton3.setText("" + questionList.get(i).getOptionc());
                                        radioButton4.setText("" + questionList.get(i).getOptiond());

                                        edittextparagraph.setVisibility(View.GONE);
                                        radioButton.setVisibility(View.VISIBLE);
                                        radioButton2.setVisibility(View.VISIBLE);
                                        radioButton3.setVisibility(View.VISIBLE);
                                        radioButton4.setVisibility(View.VISIBLE);
                                        radioGroup.clearCheck();
                                    }

                                    // As in the objective branch, the entry number is the
                                    // incremented i, that is previousIndex + 1.
                                    myanswer = myanswer + i + ". " + questionList.get(previousIndex).getQuestion() + "\n" + "My Answer - " + selectedAnswer + "\n" + "Correct Answer - " + answer + "\n\n";
                                    if (answer.equalsIgnoreCase(selectedAnswer)) {
                                        correctcount++;
                                    }
                                } else {
                                    selectedAnswer = edittextparagraph.getText().toString().trim();
                                    String answer = questionList.get(previousIndex).getAnswer();
                                    myanswer = myanswer + i + ". " + questionList.get(previousIndex).getQuestion() + "\n" + "My Answer - " + selectedAnswer + "\n" + "Correct Answer - " + answer + "\n\n";
                                    if (answer.equalsIgnoreCase(selectedAnswer)) {
                                        correctcount++;
                                    }
                                    click.setText("End");
                                    click.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } else {
                    // Reached when i is the last index: the last answer is graded without moving
                    // i, and the button is then retired.
                    if (questionList.get(i).getQuestion_type().equalsIgnoreCase("Subjective")) {
                        selectedAnswer = edittextparagraph.getText().toString().trim();
                    } else {
                        int selectedId2 = radioGroup.getCheckedRadioButtonId(); //getting id of selected radio button
                        // An unanswered last objective question returns early, so the button stays
                        // visible and can be tapped again.
                        if (selectedId2 == View.NO_ID) {
                            Toast.makeText(showingquestion.this, "Select Answer to show next Question", Toast.LENGTH_LONG).show();
                            return;
                        }
                        selectedRadioButton = findViewById(selectedId2);
                        selectedAnswer = selectedRadioButton.getText().toString();
                    }

                    String answer = questionList.get(i).getAnswer();
                    // Here i was not incremented, so the number is i + 1; with 10 questions the
                    // last entry is numbered "10.".
                    myanswer = myanswer + (i+1) + ". " + questionList.get(i).getQuestion() + "\n" + "My Answer - " + selectedAnswer + "\n" + "Correct Answer - " + answer + "\n\n";
                    if (answer.equalsIgnoreCase(selectedAnswer)) {
                        correctcount++;
                    }
                    // Hiding the button means the last answer is added to the log and the count
                    // only once; the exam then ends through the submit sheet or the timer.
                    click.setText("End");
                    click.setVisibility(View.GONE);
                }
            }
        });

        // Confirming in the sheet closes it first and then submits; getExamResult finishes the
        // activity.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                getExamResult();
            }
        });

        // Cancel only closes the sheet, and the exam goes on with the timer still running.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        // The top submit label never submits directly; it always asks for confirmation through the
        // sheet.
        tvSubmitTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.show();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sets the shared credentials flag each time the activity comes back after being stopped.
        cridentials.flag = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is never called, so the default handling for every key, back included, is skipped;
        // back only shows a toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, getResources().getString(R.string.back_press_disabled), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Builds the question address from the saved "exam_api" base, or a built-in default if none is
     * saved, plus the task name and this exam's code.
     */
    private void fetchQuestions() {
        String url = sharedPreferences.getString("exam_api", "http://www.examsite.example/online-test/exam-api/")
                + "?taskv=startexamnowvolley&examcodeonline=" +examcode;
        StringRequest questionsRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // response is a string containing JSON text
                        hidePDialog();

                        // Starts as an empty array so that a response that is not valid JSON ends
                        // with zero questions instead of an exception.
                        JSONArray jsonResponse = new JSONArray();
                        try {
                            jsonResponse = new JSONArray(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(showingquestion.this, "Error - " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        Log.d(TAG, jsonResponse.toString());

                        // questionlength is taken from the raw array before parsing, so it may be
                        // larger than questionList if some entries fail.
                        questionlength = jsonResponse.length();
                        for (int i = 0; i < jsonResponse.length(); i++) {
                            try {
                                // Each object must have all nine keys; getString throws on a
                                // missing key, and that entry alone is skipped.
                                JSONObject dataobj = jsonResponse.getJSONObject(i);
                                TakeExam_CD examQuestion = new TakeExam_CD();
                                examQuestion.setQuestion(dataobj.getString("question"));
                                examQuestion.setOptiona(dataobj.getString("optiona"));
                                examQuestion.setOptionb(dataobj.getString("optionb"));
                                examQuestion.setOptionc(dataobj.getString("optionc"));
                                examQuestion.setOptiond(dataobj.getString("optiond"));
                                examQuestion.setAnswer(dataobj.getString("answer"));
                                examQuestion.setS_no(dataobj.getString("s_no"));
                                examQuestion.setQuestion_type(dataobj.getString("question_type"));
                                examQuestion.setQuestion_image(dataobj.getString("question_image"));
                                questionList.add(examQuestion);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The counter label is set even when nothing parsed, so an empty exam
                        // shows "Total Ques 0".
                        questioncount.setText("Total Ques " + questionlength + ", Current Ques 1");
                        // With no questions, the default layout stays on screen and the click
                        // handler's own empty check makes the button do nothing.
                        if (questionList.isEmpty()) {
                            return;
                        }

                        //----------------now loading and showing first question-----------------------------
                        if (questionList.get(0).getQuestion_type().equalsIgnoreCase("Objective")) {
                            question.setText("" + questionList.get(0).getQuestion());
                            radioButton.setText("" + questionList.get(0).getOptiona());
                            radioButton2.setText("" + questionList.get(0).getOptionb());
                            radioButton3.setText("" + questionList.get(0).getOptionc());
                            radioButton4.setText("" + questionList.get(0).getOptiond());

                            edittextparagraph.setVisibility(View.GONE);

                        } else if (questionList.get(0).getQuestion_type().equalsIgnoreCase("Subjective")) {
                            question.setText("" + questionList.get(0).getQuestion());
                            radioButton.setText("" + questionList.get(0).getOptiona());
                            radioButton2.setText("" + questionList.get(0).getOptionb());
                            radioButton3.setText("" + questionList.get(0).getOptionc());
                            radioButton4.setText("" + questionList.get(0).getOptiond());

                            // Subjective questions still get their option texts set, but the radio
                            // buttons are hidden, so only the text field is visible.
                            edittextparagraph.setVisibility(View.VISIBLE);

                            radioButton.setVisibility(View.GONE);
                            radioButton2.setVisibility(View.GONE);
                            radioButton3.setVisibility(View.GONE);
                            radioButton4.setVisibility(View.GONE);
                        }

                        // The same empty-or-"NA" test as in the click handler decides whether the
                        // first question gets an image.
                        if (!questionList.get(0).getQuestion_image().equalsIgnoreCase("") && !questionList.get(0).getQuestion_image().equalsIgnoreCase("NA")) {
                            img_take_exam_hint.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext()).load(questionList.get(0).getQuestion_image()).into(img_take_exam_hint);
                        } else {
                            img_take_exam_hint.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // retry fetching the questions, three times at most
                if (retries++ < 3) {
                    fetchQuestions();
                }
                Toast.makeText(showingquestion.this, "Error - " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Each request waits up to 30 seconds and also gets Volley's default retries and backoff,
        // on top of the three refetches above.
        questionsRequest.setRetryPolicy(new DefaultRetryPolicy(
                30 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        if (requestQueue == null) {
            // The queue is built against this activity's context on first use and then kept.
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(questionsRequest);
    }

    /**
     * Dismisses the progress dialog if there is one and clears the field, so a second call does
     * nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * The position argument is ignored; the result is always the last index, so 10 questions give
     * 9.
     */
    public int questionno(int position) {
        return (questionlength - 1);
    }

    /**
     * Counts down in one-second ticks from examTime milliseconds, updating the timer label; at
     * zero it submits whatever has been graded so far.
     */
    private void startTimer(long examTime) {
        timer = new CountDownTimer(examTime, 1000) {
            @Override
            public void onTick(long millis) {
                // Each unit subtracts the larger units already counted; for example 3,725,000 ms
                // gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, shown as
                // "01:02:05".
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                        TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                tvtimer.setText(hms);
            }

            @Override
            public void onFinish() {
                tvtimer.setText("TIME'S UP!!");
                // Submitting on expiry uses the same path as the sheet, so questions not yet
                // graded are left out of the log and the count.
                getExamResult();
            }
        }.start();
    }

    /**
     * Shows a non-cancelable time-up message whose Ok button triggers the sheet's submit button,
     * so it submits through the same dismiss-and-submit path.
     */
    public void showAlertTimeFinish() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.exceed_time_to_finish_exam))
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        tvSubmit.performClick();
                        tvCancel.setVisibility(View.GONE);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void getExamResult() {
        // All counts travel as strings, made by joining with an empty string, so ResultActivity
        // receives text for correctcount and questionlength.
        Intent intent = new Intent(getApplicationContext(), ResultActivity.class);
        intent.putExtra("answerList", myanswer);
        intent.putExtra("stuname", stuname);
        intent.putExtra("stumobile", stumobile);
        intent.putExtra("correctcount", "" + correctcount);
        intent.putExtra("examcode", examcode);
        intent.putExtra("exammarks", value3);
        // The score total is questionlength, the raw array length, not the number of questions
        // shown or answered.
        intent.putExtra("questionlength", "" + questionlength);
        intent.putExtra("examtype", examtype);
        intent.putExtra("setpassword", setpassword);
        intent.putExtra("randomvalue", randomvalue);
        // the exam is over: time running out must not submit it again
        timer.cancel();
        startActivity(intent);
        // Finishing removes the exam screen, so the result screen cannot lead back to it.
        finish();
    }
}
