package com.exam.onlineexam;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen exam screen. It loads the questions, shows one tab and page per question, counts
 * down the exam duration, and collects answers keyed by question id. On submit it hands those
 * answers to ResultActivity.
 */
public class MainActivity extends BaseActivity {

  private ViewPager mViewPager;
  private TabLayout mTabs;
  int currentPosition,nextTab, totalTabs;
  TextView tvTimer, tv_take_exam_name, tvSubmit, tvCancel;
  LinearLayout llPrevious, llNext;
  TextView tvSubmitTest;
  String examcode,setpassword, examName,randomvalue;
  BottomSheetDialog mBottomSheetDialog;
  String value1, value2, value3, value4, value5;
  HashMap<String, String> timeSpent = new HashMap<>();
  HashMap<String,List<String>> ansList = new HashMap<>();
  String quiz_id, stuname,stumobile;
  View view;
  CountDownTimer timer;

  @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);

      getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
              WindowManager.LayoutParams.FLAG_SECURE);

      setContentView(R.layout.take_exam_khushboo);

      mViewPager = findViewById(R.id.viewpager);
      mTabs = findViewById(R.id.tabs);
      tvTimer = findViewById(R.id.tv_take_exam_timer_new);
      tv_take_exam_name = findViewById(R.id.tv_take_exam_name);
      llPrevious = findViewById(R.id.ll_take_exam_previous);
      llNext = findViewById(R.id.ll_take_exam_next);
      tvSubmitTest = findViewById(R.id.tv_take_exam_submit);

      // get data sent with the intent
      Bundle data = getIntent().getExtras();
      value1 = data.getString("value1");
      value2 = data.getString("value2");
      value3 = data.getString("value3");
      value4 = data.getString("value4");      // Duration
      value5 = data.getString("value5");
      stuname = data.getString("stuname");
      stumobile = data.getString("stumobile");
      examcode = data.getString("examcode");
      setpassword = data.getString("setpassword");
      randomvalue = data.getString("randomvalue");


      // hit exam api to get exam questions and options
      startExam();

      // next button click listener
      llNext.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Read on every click, because the question list is filled asynchronously by
            // startExam.
            totalTabs = GlobalVariable.getInstance().examArrayList.size();

            // get current tab selected position
            currentPosition = mTabs.getSelectedTabPosition();

            nextTab = currentPosition+1;

            // check if selected tab is last then hide next btn or go to next tab
            if (totalTabs - currentPosition == 1) {
              llNext.setVisibility(View.GONE);
            } else {
              // go to next tab
              mTabs.getTabAt(nextTab).select();
              llPrevious.setVisibility(View.VISIBLE);
            }
          }
        });

      // previous button click listener
      llPrevious.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // get current tab selected position
            currentPosition = mTabs.getSelectedTabPosition();

            //substract -1 to go to previous tab
            nextTab = currentPosition-1;

            // if current tab is not less than 0 then go to previous
            if(nextTab>=0){
              mTabs.getTabAt(nextTab).select();

              // check if 1st tab is selected then hide previous button
              if(nextTab==0){
                llPrevious.setVisibility(View.GONE);
              }
            }
          }
        });


      // check to visible/invisible previous/next button according to tab selected
      mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
          // Recomputed on every scroll frame with the same rules as onPageSelected, so the buttons
          // follow swipes as well as taps. Checking the first page comes before checking the last.
          @Override
          public void onPageScrolled(int i, float v, int i1) {
            // if selected tab index is 0 means first tab is selected
            if (i == 0) {
              // hide previous button and visible next button
              llPrevious.setVisibility(View.GONE);
              llNext.setVisibility(View.VISIBLE);
            }

            // if current tab index +1 is equal to total number of tabs so its the last tab
            else if ((i + 1) == GlobalVariable.getInstance().examArrayList.size()) {
              // hide next button and visible previous butoon
              llNext.setVisibility(View.GONE);
              llPrevious.setVisibility(View.VISIBLE);
            } else {
              // visible both previous and next button
              llPrevious.setVisibility(View.VISIBLE);
              llNext.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void onPageSelected(int i) {

            // if selected tab index is 0 means first tab is selected
            if (i == 0) {
              // hide previous button and visible next button
              llPrevious.setVisibility(View.GONE);
              llNext.setVisibility(View.VISIBLE);
            }


            // if current tab index +1 is equal to total number of tabs so its the last tab
            else if ((i + 1) == GlobalVariable.getInstance().examArrayList.size()) {
              // hide next button and visible previous button
              llNext.setVisibility(View.GONE);
              llPrevious.setVisibility(View.VISIBLE);
            } else {
              // visible both previous and next button
              llPrevious.setVisibility(View.VISIBLE);
              llNext.setVisibility(View.VISIBLE);
            }

          }

          @Override
          public void onPageScrollStateChanged(int i) {

          }
        });

      // initialize bottom sheet for end test
      mBottomSheetDialog = new BottomSheetDialog(MainActivity.this);
      View view = getLayoutInflater().inflate(R.layout.end_test, null);
      mBottomSheetDialog.setContentView(view);
      // Not cancelable, so the sheet closes only through its Submit or Cancel buttons.
      mBottomSheetDialog.setCancelable(false);
      tvSubmit = view.findViewById(R.id.tv_end_test_submit);
      tvCancel = view.findViewById(R.id.tv_end_test_cancel);

      // end test button click listener
      tvSubmitTest.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            mBottomSheetDialog.show();

            // hide keyboard
            hideKeyboard();
          }
        });

      // bottom sheet model view submit button click listener
      tvSubmit.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // dismiss the bottom sheet
            mBottomSheetDialog.dismiss();

            getExamResult();
          }
        });

      // bottom sheet model view cancel button click listener
      tvCancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // close the bottom sheet model view
            mBottomSheetDialog.dismiss();
          }
        });
  }

    // send exam result to result activity by intent
    private void getExamResult(){
      Gson gson = new GsonBuilder().create();
      gson.toJson(timeSpent);
      // Serialises as a JSON object from question id to answer list, e.g.
      // {"12":["B"],"13":["x","y"]}.
      String answerListJson = gson.toJson(ansList);

      Intent resultIntent = new Intent(getApplicationContext(), ResultActivity.class);
      resultIntent.putExtra("answerList", answerListJson);
      resultIntent.putExtra("stuname", stuname);
      resultIntent.putExtra("stumobile", stumobile);
      resultIntent.putExtra("examcode", examcode);
      resultIntent.putExtra("setpassword", setpassword);
      resultIntent.putExtra("randomvalue", randomvalue);
      // the exam is over: no time's-up alert and no second submit
      if (timer != null) {
        timer.cancel();
      }
      startActivity(resultIntent);
      finish();
    }

    /**
     * Passing "add" highlights the selected tab; any other string restores the plain colours.
     * Calling action.equals on a null action throws NullPointerException.
     */
    public void changeTabTextColor(String action) {
      currentPosition = mTabs.getSelectedTabPosition();

      try {
        // reach the tab's inner TextView through reflection
        TabLayout.Tab tab = mTabs.getTabAt(currentPosition);
        // This reaches into the tab's fields "view" and "textView" by name. If either is absent,
        // the exception is caught and the tab keeps its current colours.
        Field field = TabLayout.Tab.class.getDeclaredField("view");
        field.setAccessible(true);
        Object view = field.get(tab);
        field = view.getClass().getDeclaredField("textView");
        field.setAccessible(true);
        TextView textView = (TextView) field.get(view);

        if (action.equals("add")) {
          textView.setBackgroundColor(ContextCompat.getColor(this, R.color.analysis_bg_primary));
          textView.setTextColor(ContextCompat.getColor(this, R.color.white_color));
          // Padding is applied only when highlighting and is not reset in the other branch.
          textView.setPadding(20, 15, 20, 15);
        } else {
          textView.setBackgroundColor(ContextCompat.getColor(this, R.color.white_color));
          textView.setTextColor(ContextCompat.getColor(this, R.color.grey_color));
        }

      } catch (NoSuchFieldException | IllegalAccessException e) {
      }
    }


    private void startTimer(long duration) {
      // Ticks once per second. For example, 3,725,000 ms left gives hours 1, minutes 62 - 60 = 2,
      // seconds 3725 - 3720 = 5, shown as "01:02:05".
      timer = new CountDownTimer(duration, 1000) {
        @Override
        public void onTick(long l) {
          // format the remaining time as hh:mm:ss
          String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(l),
                  TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(
                          TimeUnit.MILLISECONDS.toHours(l)),
                  TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(
                          TimeUnit.MILLISECONDS.toMinutes(l)));

          tvTimer.setText(hms);
        }

        @Override
        public void onFinish() {
          tvTimer.setText("TIME'S UP!!");
          // automaticaly submit exam
          showAlertTimeFinish();
        }
      }.start();
    }

    /**
     * Every answer method replaces any earlier entry for the same question id, so the last call
     * wins. Single answers are wrapped in a one-element list so that every entry in ansList is a
     * List<String>.
     */
    public void addBlankAns(String qID, List<String> blankList) {
      ansList.put(qID,blankList);
    }

    public void addRadioAns(String qID,String answer){
      List<String> optionsList = new ArrayList<>();
      optionsList.add(answer);
      ansList.put(qID,optionsList);
    }

    public void addCheckboxAnswer(String qID,List<String> choice){
      ansList.put(qID,choice);
    }
    public void addMatchAns(String qID,List<String> choice){
      ansList.put(qID, choice);
    }

    public void addParagraphAns(String qID,String answer){
      List<String> optionsList = new ArrayList<>();
      optionsList.add(answer);
      ansList.put(qID,optionsList);
    }

  // get the examination questions by hitting api
  public void startExam() {

    // url of the exam api, whose base address is the "exam_api" setting
    String url = getSharedPreferences("MYSP", MODE_PRIVATE).getString("exam_api",
        "https://www.exam-portal.example/online-test/exam-api/") + "?taskv=startexamnow&examcodeonline="+examcode;
    // Initialize a new RequestQueue
    Utils.showProgressDialog(this, "");
    Utils.showProgress();
    RequestQueue queue = Volley.newRequestQueue(this);

    // Initialize a new JsonObjectRequest instance
    // get the JSON  from server

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,
            url,
            null,
            new Response.Listener<JSONObject>() {
              @Override
              public void onResponse(JSONObject jsonObject) {
                Utils.dissmisProgress();
                // The question list lives in a shared singleton, so it is cleared first to drop
                // questions from any earlier load.
                GlobalVariable.getInstance().examArrayList.clear();
                try {
                  JSONArray response = jsonObject.getJSONArray("user");

                  // Example: value1 "Math", value2 "Set A", value3 "100" gives "Math, Set A, M:
                  // 100".
                  examName = value1 + ", " + value2 + ", M: " + value3;
                  // convert duration from mins to millisecond
                  int durationMillis = Integer.parseInt(value4) * 60000;

                  // set name of the exam
                  tv_take_exam_name.setText(examName);

                  // start timer for the exam duration
                  startTimer(durationMillis);

                  // loop through each question object
                  for (int i = 0; i < response.length(); i++) {
                    // make a TakeExam_CD object of the json data
                    Gson gson = new Gson();
                    TakeExam_CD question = gson.fromJson(response.get(i).toString(), TakeExam_CD.class);

                    // add the object to the exam array list
                    GlobalVariable.getInstance().examArrayList.add(question);
                  }

                  // if the above array list is not empty then show the tab layout
                  if (GlobalVariable.getInstance().examArrayList.size() != 0) {
                    // set the adapter to the tab layout
                    MyAdapter adapter = new MyAdapter(getSupportFragmentManager(),
                                                      GlobalVariable.getInstance().examArrayList);

                    // set the adapter to the viewpager
                    mViewPager.setAdapter(adapter);

                    // now set viewpager to tab view
                    mTabs.setupWithViewPager(mViewPager);

                    // keep all question pages in memory
                    mViewPager.setOffscreenPageLimit(GlobalVariable.getInstance().examArrayList.size());
                  }

                  // take id of each question
                  for (int i = 0; i < GlobalVariable.getInstance().examArrayList.size(); i++) {
                    // take id and intialize to 0
                    timeSpent.put(GlobalVariable.getInstance().examArrayList.get(i).getId(), "0");
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                  Toast.makeText(MainActivity.this, "Error - " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
              }
            },
        errorListener);

    // Add JsonObjectRequest to the RequestQueue
    queue.add(jsonRequest);
  }

  // disable the functionality of back button(navigation button) when exam is in progress
    @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if(keyCode == KeyEvent.KEYCODE_BACK){
      Toast.makeText(this, getResources().getString(R.string.back_press_disabled), Toast.LENGTH_SHORT).show();
    }
    // Super is not called, so Activity's default key handling, including the back key, does not
    // run from here for any key.
    return false;
  }

  // automatically submit exam in case of time's up
    public void showAlertTimeFinish() {

      AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
      builder.setMessage(getResources().getString(R.string.exceed_time_to_finish_exam))
              .setCancelable(false)
              .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                  // This runs the same path as a manual submit: the sheet is dismissed, then
                  // getExamResult sends the answers on.
                  tvSubmit.performClick();
                  // Cancel is hidden once the exam is submitted on timeout.
                  tvCancel.setVisibility(View.GONE);
                }
              });
      AlertDialog alert = builder.create();
      alert.show();
    }

  // custom adapter class to create tabs for each question
    public static class MyAdapter extends  FragmentStatePagerAdapter {
        List<TakeExam_CD> fragmentAdapterArrayList;

        public MyAdapter(FragmentManager fm, List<TakeExam_CD> list) {
            super(fm);
            this.fragmentAdapterArrayList = list;
        }

        @Override
        public Fragment getItem(int i) {
          Fragment fragment;

          Bundle bundle;
          TakeExam_CD takeExamCD = fragmentAdapterArrayList.get(i);

          if(fragmentAdapterArrayList.get(i).getQuestion_type().equals("blanks")){
            fragment = new ExamBlankFragment();

            bundle = new Bundle();
            bundle.putSerializable("question", takeExamCD); // sending the question object to fragment
            fragment.setArguments(bundle);
            return fragment;
          } else if(fragmentAdapterArrayList.get(i).getQuestion_type().equals("Optional")){
            fragment = new ExamRadioBoxFragment();

            bundle = new Bundle();
            bundle.putSerializable("question", takeExamCD);
            bundle.putString("position", ""+i);
            fragment.setArguments(bundle);
            return fragment;
          } else if(fragmentAdapterArrayList.get(i).getQuestion_type().equals("Subjective")){
            fragment = new ExamParagraphFragment();

            bundle = new Bundle();
            bundle.putSerializable("question", takeExamCD);
            fragment.setArguments(bundle);
            return fragment;
          } else {
            fragment = new ExamRadioBoxFragment();
            bundle = new Bundle();
            bundle.putSerializable("question", takeExamCD);
            bundle.putString("position", ""+i);
            fragment.setArguments(bundle);
            return fragment;
          }
        }

        @Override
        public int getCount() {
            return fragmentAdapterArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
          // The tab label is the question's serial number rather than its page index.
          return fragmentAdapterArrayList.get(position).getS_no();
        }

      @Override
      public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of reusing existing
        // fragments.
        return POSITION_NONE;
      }
    }

}
