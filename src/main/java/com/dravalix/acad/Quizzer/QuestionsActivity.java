/*
 * Runs a timed multiple-choice quiz for one question set read from Firebase Realtime Database. If
 * the signed-in user already has a score for that set, it instead shows a read-only walk through
 * the questions with their solutions. onCreate loads the set, then checks Score/<set>/<uid> to
 * pick one of the two modes and wires the next and previous buttons for it. playAnim is the single
 * path that swaps in the question and five option texts, driven by the shared position and count
 * fields. Chosen options are stored under Check/<uid>/<set>/<encoded question> so a revisited
 * question shows and locks its earlier answer. The score is written when the last question is
 * submitted, when the timer ends, or in onDestroy if none exists yet, and bookmarks persist as
 * Gson JSON in SharedPreferences.
 */
package com.dravalix.acad.Quizzer;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravalix.acad.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class QuestionsActivity extends AppCompatActivity {

    //firebase

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Root reference, used only for the SETS read in onCreate; every other path builds its own
     * reference from FirebaseDatabase.getInstance().
     */
    DatabaseReference reference = database.getReference();


    private TextView quest, solution,text, noIndicator;
    TextView answer, top;
    TextView timer;
    Button forcheck;
    private Dialog load;
    private LinearLayout optionlist;
    private Button previous, next;
    /**
     * Index of the next option button that playAnim will fill during a question transition,
     * running 0 to 5; callers reset it to 0 before animating the question view.
     */
    private int count = 0;
    private FloatingActionButton bookmark;
    /**
     * In-memory bookmarks: loaded by getBookmarks, changed by the bookmark button, and written
     * back only by storeBookmarks in onPause.
     */
    private List<QuestionModel> bookmarkslist;
    /**
     * Set by matchmodel to the index of the last matching bookmark; it is meaningful only right
     * after matchmodel returns true, which is how the bookmark click uses it.
     */
    private int matchedposition;

    /**
     * SharedPreferences file and key under which the bookmark list is kept as one JSON string.
     */
    private static final String FILE_NAME = "QUIZZER";
    private static final String KEY_NAME = "QUESTIONS";

    private Gson gson;
    /**
     * Index into list of the question on screen; the next handlers may push it to list.size() for
     * a moment before stepping back.
     */
    private int position = 0;
    /**
     * Running total, changed only in checkAnswer, and written to the Score node as a string.
     */
    private int score = 0;
    private String setId;
    String time;
    /**
     * Field loop counter for attaching option listeners; the listeners do not read it, so its
     * final value does not matter.
     */
    int i;

    String id;
    /**
     * Static, so it is shared by every instance of this activity; onCreate replaces it with a new
     * list before loading.
     */
    public static List<QuestionModel> list;
    CountDownTimer countDownTimer;
    /**
     * Duration in minutes parsed from the intent; field initializers run before onCreate, so
     * timeLeft is recomputed from this in onCreate.
     */
    public static long COUNT_DOWN;
    private long timeLeft = COUNT_DOWN;
    /**
     * Set true when the countdown starts and false when it finishes.
     */
    boolean mTimerRunning;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    String uid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);

        // FLAG_SECURE keeps the window out of screenshots and screen recordings while questions
        // are shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);

        //dialog
        load = new Dialog(this);
        // Loading dialog shown while the Firebase reads are pending; it is made non-cancelable
        // below so the user cannot reach the screen before the data is wired.
        load.setContentView(R.layout.loading);
        timer = findViewById(R.id.timercountdown);

        //bookmarks

        preferences = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
        editor = preferences.edit();
        gson = new Gson();

        // The uid is a path segment in both the Score and Check nodes, so every read and write
        // here is per user.
        uid = FirebaseAuth.getInstance().getUid();


        load.getWindow().setBackgroundDrawable(getDrawable(R.drawable.rounded_corner));
        load.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        load.setCancelable(false);


        // The "key" extra names the set under SETS and Score, and the "time" extra is the duration
        // in minutes as text; Long.parseLong throws NumberFormatException if that extra is absent
        // or not a whole number.
        setId = getIntent().getStringExtra("key");
        time = getIntent().getStringExtra("time");
        COUNT_DOWN = Long.parseLong(time);

        // Converts minutes to milliseconds for CountDownTimer, for example "30" gives 1,800,000.
        timeLeft = TimeUnit.MINUTES.toMillis(COUNT_DOWN);




        quest = findViewById(R.id.question);
        forcheck = findViewById(R.id.forcheck);

        answer = findViewById(R.id.answer);
        solution = findViewById(R.id.solution);
        text = findViewById(R.id.text);
        top = findViewById(R.id.top);
        noIndicator = findViewById(R.id.number);
        bookmark = findViewById(R.id.bookmark);

        optionlist = findViewById(R.id.l2);
        previous = findViewById(R.id.share);
        next = findViewById(R.id.next);

        // Solution views stay hidden in quiz mode and are shown only in the review branch.
        solution.setVisibility(View.GONE);
        text.setVisibility(View.GONE);

        // Bookmarks must be loaded before the bookmark button or playAnim calls matchmodel, which
        // iterates bookmarkslist.
        getBookmarks();

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the bookmark for the current question: a match is removed by the index
                // matchmodel found, otherwise the current model is appended. The change stays in
                // memory until onPause stores it.
                if (matchmodel()) {
                    bookmarkslist.remove(matchedposition);
                    bookmark.setImageDrawable(getDrawable(R.drawable.ic_bookmarkbtn));
                } else {
                        bookmarkslist.add(list.get(position));
                        bookmark.setImageDrawable(getDrawable(R.drawable.ic_bookmark));
                }

            }
        });

        // New list before the asynchronous load, so questions from an earlier instance are not
        // mixed in through the static field.
        list = new ArrayList<>();

        load.show();



        // Single read of SETS/<setId>, where each child is one question. Every child must hold all
        // eight fields, since a missing one gives a null value and toString then throws.
        reference.child("SETS").child(setId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                    for (DataSnapshot dss : snapshot.getChildren()) {

                        // Stores each child key as the question id; after the loop the field holds
                        // the last key.
                        id = dss.getKey();

                        String question = dss.child("question").getValue().toString();
                        String a = dss.child("optiona").getValue().toString();
                        String b = dss.child("optionb").getValue().toString();
                        String c = dss.child("optionc").getValue().toString();
                        String d = dss.child("optiond").getValue().toString();
                        String e = dss.child("optione").getValue().toString();
                        String correctans = dss.child("correctans").getValue().toString();
                        String solution = dss.child("solution").getValue().toString();

                        list.add(new QuestionModel(id,question, solution,a, b, c, d, e, correctans, setId));
                    }


                    // Second single read: whether Score/<setId>/<uid> exists decides the mode, a
                    // timed attempt when absent and a solution review when present.
                    FirebaseDatabase.getInstance().getReference("Score").child(setId).child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (!snapshot.exists()){

                                if (list.size() > 0) {
                                    solution.setVisibility(View.GONE);
                                    text.setVisibility(View.GONE);
                                    // The first five children of optionlist are taken as the
                                    // option buttons, so the layout must have at least five there.
                                    for (i = 0; i < 5; i++) {
                                        optionlist.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // checkAnswer scores the choice and writes it only
                                                // if no answer is recorded yet; this extra
                                                // updateChildren then writes the clicked text as
                                                // column without that check.
                                                checkAnswer((Button) view);
                                                HashMap<String, Object> map = new HashMap<>();
                                                map.put("column", ((Button)view).getText().toString());
                                                map.put("question", quest.getText().toString());

                                                FirebaseDatabase.getInstance().getReference("Check")
                                                        .child(uid)
                                                        .child(setId)
                                                        .child(EncodeString(quest.getText().toString()))
                                                        .updateChildren(map);



                                            }

                                        });
                                    }

                                    // Starting with value 0 fades the question out; playAnim's
                                    // callbacks then refill the options and fade everything back
                                    // in.
                                    playAnim(quest, 0, list.get(position).getQuestion());
                                    // The countdown runs only in attempt mode; review mode never
                                    // starts it.
                                    startTimer();

                                    next.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The first question gets no pre-created Check record
                                            // from an earlier step, so an empty column is written
                                            // if the user moves on without answering. The key is
                                            // read from quest's text at click time, which is still
                                            // question 0.
                                            if (position == 0) {
                                                FirebaseDatabase.getInstance().getReference("Check").child(uid).child(setId).child(EncodeString(quest.getText().toString())).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                        if (!snapshot.exists()){
                                                            HashMap<String, Object> map = new HashMap<>();
                                                            map.put("column", "");
                                                            map.put("question", quest.getText().toString());

                                                            FirebaseDatabase.getInstance().getReference("Check")
                                                                    .child(uid)
                                                                    .child(setId)
                                                                    .child(EncodeString(quest.getText().toString()))
                                                                    .updateChildren(map);
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                    }
                                                });
                                            }
                                            // Advances at most to list.size(); reaching that value
                                            // means Submit was pressed on the last question.
                                            if (position != list.size()) {
                                                position++;
                                                next.setText("Next");

                                            }

                                            // Relabels the button once the last question is
                                            // reached; with three questions, moving from index 1
                                            // to 2 shows Submit.
                                            if (position == list.size() - 1) {

                                                next.setText("Submit");

                                            }
                                            // Runs checkAnswer with the forcheck button: next is
                                            // enabled, options disabled, and score changes only if
                                            // forcheck has text. Its Check write uses quest's
                                            // text, which still shows the question just left
                                            // because playAnim replaces it only when the fade-out
                                            // ends.
                                            checkAnswer(forcheck);


                                            if (position < list.size()) {
                                                // addValueEventListener stays attached and fires
                                                // again on every change to this record. That is how
                                                // a later option click, which writes column, also
                                                // locks the options here.
                                                FirebaseDatabase.getInstance().getReference("Check").child(uid).child(setId).child(EncodeString(list.get(position).getQuestion())).addValueEventListener(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                        if (snapshot.exists()) {

                                                            // A non-empty saved column means the question was
                                                            // answered: all five options become unclickable and
                                                            // the saved choice is shown in answer. An empty
                                                            // column unlocks them and clears answer.
                                                            String prevselected = snapshot.child("column").getValue().toString();
                                                            if (!prevselected.equals("")) {
                                                                for (int j = 0; j < 5; j++) {
                                                                    optionlist.getChildAt(j).setClickable(false);
                                                                    answer.setText(prevselected);
                                                                }
                                                            } else {
                                                                for (int j = 0; j < 5; j++) {
                                                                    optionlist.getChildAt(j).setClickable(true);
                                                                }
                                                                answer.setText("");
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                    }
                                                });
                                            }


                                            // Submit on the last question: position is stepped
                                            // back so the playAnim call below still indexes a
                                            // valid question. The score node gets score and uid as
                                            // strings plus the current epoch millis as time.
                                            if (position == list.size()) {
                                                position--;
                                                String timerMilli = System.currentTimeMillis() + "";

                                                HashMap<String,Object> map = new HashMap<>();
                                                map.put("score",score+"");
                                                map.put("time",timerMilli);
                                                map.put("uid",uid);



                                                // setValue replaces the whole Score/<set>/<uid>
                                                // node; only on success does the user see the score
                                                // and the activity finish, while a failure leaves
                                                // the quiz open.
                                                FirebaseDatabase.getInstance().getReference("Score").child(setId).child(uid)
                                                        .setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void unused) {

                                                        Toast.makeText(QuestionsActivity.this, "Your score is "+ score, Toast.LENGTH_LONG).show();
                                                        finish();
                                                    }
                                                }).addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        Toast.makeText(QuestionsActivity.this, "Failed", Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }

                                            // Reset so the option chain in playAnim starts again
                                            // from option A.
                                            count = 0;
                                            playAnim(quest, 0, list.get(position).getQuestion());
                                        }
                                    });

                                    // Moves back one question and restores its lock state the same
                                    // way the next handler does.
                                    previous.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (position != 0) {
                                                position--;
                                                next.setText("Next");
                                                count = 0;
                                                playAnim(quest, 0, list.get(position).getQuestion());
                                                FirebaseDatabase.getInstance().getReference("Check").child(uid).child(setId).child(EncodeString(list.get(position).getQuestion())).addValueEventListener(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                        // Here a missing record is treated like an empty
                                                        // column, so the options are unlocked.
                                                        String prevselected = snapshot.exists() ? snapshot.child("column").getValue().toString() : "";
                                                        if (!prevselected.equals("")) {
                                                            for (int j = 0; j < 5; j++) {
                                                                optionlist.getChildAt(j).setClickable(false);
                                                                answer.setText(prevselected);
                                                            }
                                                        } else {
                                                            for (int j = 0; j < 5; j++) {
                                                                optionlist.getChildAt(j).setClickable(true);
                                                            }
                                                            answer.setText("");
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                    }
                                                });

                                            }


                                        }
                                    });
                                } else {

                                    // An empty set closes the activity without starting the timer
                                    // or writing a score.
                                    Toast.makeText(QuestionsActivity.this, "no questions", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                                // Dismissed only after the buttons are wired, so the user cannot
                                // press them before the handlers exist.
                                load.dismiss();
                            }

                            else {

                                // Review mode: the stored score is a string, because the writers
                                // store score+"".
                                String sc = snapshot.child("score").getValue().toString();

                                Toast.makeText(QuestionsActivity.this, " You have Already Attempted the paper", Toast.LENGTH_LONG).show();
                                Toast.makeText(QuestionsActivity.this, " Your Score was "+sc, Toast.LENGTH_LONG).show();
                                // Review hides the timer and shows the solution views, which
                                // playAnim fills from getSolution for each question.
                                timer.setVisibility(View.GONE);
                                solution.setVisibility(View.VISIBLE);
                                top.setText("View Solutions");

                                text.setVisibility(View.VISIBLE);

                                if (list.size() > 0) {
                                    // No-op listeners replace any earlier ones, so tapping an
                                    // option in review changes neither score nor Check records.
                                    for (int i = 0; i < 5; i++) {
                                        optionlist.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {}
                                        });


                                    }

                                    playAnim(quest, 0, list.get(position).getQuestion());

                                    next.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {


                                            // Review navigation: the last question relabels the
                                            // button Done, and pressing it again opens
                                            // CategoryActivity and finishes this one.
                                            if (position != list.size()) {
                                                position++;

                                            }

                                            if (position == list.size() - 1) {

                                                next.setText("Done");

                                            }


                                            // position is stepped back so the playAnim below stays
                                            // in range while the activity is finishing.
                                            if(position == list.size()){
                                                position = position-1;

                                                startActivity(new Intent(QuestionsActivity.this, CategoryActivity.class));
                                                finish();
                                            }

                                            // After the step-back above, position is at most
                                            // list.size() - 1 here.
                                            if (position != list.size()){
                                                count = 0;
                                                playAnim(quest, 0, list.get(position).getQuestion());}

                                        }
                                    });

                                    // Review has no Check records, so going back only re-animates
                                    // the earlier question.
                                    previous.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (position != 0) {
                                                position--;
                                                next.setText("Next");
                                                count = 0;
                                                playAnim(quest, 0, list.get(position).getQuestion());

                                            }


                                        }
                                    });
                                }else{

                                    Toast.makeText(QuestionsActivity.this, "no questions", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                                load.dismiss();

                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            // A failed score check closes the activity, so neither mode starts.
                            Toast.makeText(QuestionsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            load.dismiss();
                            finish();
                        }


                    });


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A failed set read shows the database error and closes the activity.
                Toast.makeText(QuestionsActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                load.dismiss();
                finish();

            }
        });



    }

    /**
     * Counts down from timeLeft in one-second ticks, storing each remaining value for
     * updateCountDown. When time runs out, the score is written only if no Score node exists yet,
     * so a submitted score is not replaced.
     */
    private void startTimer() {

        // Started from timeLeft rather than the full duration, so its value must be set in
        // onCreate before this is called.
        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long l) {
                timeLeft = l;
                updateCountDown();
            }

            @Override
            public void onFinish() {

                mTimerRunning = false;

                FirebaseDatabase.getInstance().getReference("Score").child(setId).child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (!snapshot.exists()){
                            // Builds the same score, time and uid map as the Submit path, so both
                            // writers store one shape.
                            String timerMilli = System.currentTimeMillis() + "";

                            HashMap<String,Object> map = new HashMap<>();
                            map.put("score",score+"");
                            map.put("time",timerMilli);
                            map.put("uid",uid);



                            FirebaseDatabase.getInstance().getReference("Score").child(setId).child(uid)
                                    .setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unused) {

                                    Toast.makeText(QuestionsActivity.this, "Your score is "+ score, Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Toast.makeText(QuestionsActivity.this, "Failed", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });


            }
        }.start();

        mTimerRunning = true;

    }

    private void updateCountDown() {
        // Splits remaining milliseconds into clock fields; for example 3,725,000 ms gives 1 h, 2
        // min, 5 s and shows "01:02:05". Hours wrap at 24.
        int seconds = (int) (timeLeft / 1000) % 60;
        int minutes = (int) ((timeLeft / (1000 * 60)) % 60);
        int hours = (int) ((timeLeft / (1000 * 60 * 60)) % 24);

        String timeFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        timer.setText(timeFormatted);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Bookmarks are saved on every pause, so toggles survive the process being killed
        // afterwards.
        storeBookmarks();

    }

    /**
     * Two-phase animation on one view: value 0 shrinks and fades it to nothing, and value 1 grows
     * it back. For the question view, the start of the shrink also launches the same shrink on
     * option button count, and each option's own start launches the next. That chains A through E
     * until count reaches 5.
     */
    private void playAnim(View view, final int value, String quest) {

        for (int i = 0; i < 5; i++) {
            // Every call, including the nested option calls, resets all five option tints to one
            // fixed color, clearing the selection tint from checkAnswer.
            optionlist.getChildAt(i).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#989898")));
        }

        view.animate().alpha(value).scaleX(value).scaleY(value).setDuration(500).setStartDelay(0)
                .setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                // Only a shrink with count below 5 extends the chain; the grow phase and the sixth
                // call do nothing here.
                if (value == 0 && count < 5) {
                    String option = "";
                    if (count == 0) {
                        option = list.get(position).getA();
                    } else if (count == 1) {
                        option = list.get(position).getB();
                    } else if (count == 2) {
                        option = list.get(position).getC();
                    } else if (count == 3) {
                        option = list.get(position).getD();
                    } else if (count == 4) {
                        option = list.get(position).getE();
                    }
                    // count is raised after this call returns, so by the time the nested option's
                    // animation starts and reads count, it already points to the following button.
                    playAnim(optionlist.getChildAt(count), 0, option);

                    // Solution text is refreshed on each step of the chain; it is visible only in
                    // review mode.
                    solution.setText(list.get(position).getSolution());

                    count++;


                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // When the shrink ends, the new text is set while the view is invisible, then the
                // view is grown back. When the grow ends, options are re-enabled.
                if (value == 0) {
                    try {
                        ((TextView) view).setText(quest);
                        // int addition happens before string concatenation, so position 2 of 10
                        // questions shows "3/10".
                        noIndicator.setText(position+1+"/"+list.size());



                        // Refreshes the bookmark icon for the question now on screen, using the
                        // same match rule as the bookmark button.
                        if (matchmodel()) {
                            bookmark.setImageDrawable(getDrawable(R.drawable.ic_bookmark));
                        } else {
                            bookmark.setImageDrawable(getDrawable(R.drawable.ic_bookmarkbtn));
                        }



                    } catch (ClassCastException e) {
                        ((Button) view).setText(quest);

                    }
                    // The tag holds the displayed text of the question or option view.
                    view.setTag(quest);
                    // Calling animate() again on the same view replaces this listener, so the grow
                    // phase reaches the else branch below.
                    playAnim(view, 1, quest);
                } else {
                    enableOption(true);

                }

            }


            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * Records a choice for the current question: next is enabled, options are disabled and the
     * chosen button is tinted. A non-empty option adds 4 if it equals the stored answer and
     * subtracts 1 otherwise, so two right and one wrong give 7. An empty button text leaves score
     * unchanged.
     */
    private void checkAnswer(Button selectedOption) {

        next.setEnabled(true);


        next.setAlpha(1);
        enableOption(false);
        selectedOption.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#243DCA")));
        if (!selectedOption.getText().toString().equals("")) {
            if (selectedOption.getText().toString().equals(list.get(position).getAnswer())) {

                score = score + 4;

            } else {
                    score = score - 1;
            }
        }

        // Saves the choice only if the question has no record, or its column is still empty, so
        // the first real answer stays. The key comes from quest's current text.
        FirebaseDatabase.getInstance().getReference("Check").child(uid).child(setId).child(EncodeString(quest.getText().toString())).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (!snapshot.exists()){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("column", selectedOption.getText().toString());
                    map.put("question", quest.getText().toString());

                    FirebaseDatabase.getInstance().getReference("Check")
                            .child(uid)
                            .child(setId)
                            .child(EncodeString(quest.getText().toString()))
                            .updateChildren(map);
                }else{

                    String column = snapshot.child("column").getValue().toString();

                    if (column.equals("")) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("column", selectedOption.getText().toString());
                        map.put("question", quest.getText().toString());

                        FirebaseDatabase.getInstance().getReference("Check")
                                .child(uid)
                                .child(setId)
                                .child(EncodeString(quest.getText().toString()))
                                .updateChildren(map);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });



        // Pre-creates an empty record for the following question, so the next and previous
        // listeners find a record there. The last question has no following one, hence the bound.
        if (position < list.size()-1) {

            FirebaseDatabase.getInstance().getReference("Check").child(uid).child(setId).child(EncodeString(list.get(position + 1).getQuestion())).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (!snapshot.exists()){
                        // Re-checked inside the callback because position may have moved while the
                        // read was in flight.
                        if (position < list.size()-1) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("column", "");
                            map.put("question", list.get(position + 1).getQuestion());

                            FirebaseDatabase.getInstance().getReference("Check")
                                    .child(uid)
                                    .child(setId)
                                    .child(EncodeString(list.get(position + 1).getQuestion()))
                                    .updateChildren(map);
                        }else{
                            Object column = snapshot.child("column").getValue();

                            if ("".equals(column)) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("column", "");
                                map.put("question", list.get(position + 1).getQuestion());

                                FirebaseDatabase.getInstance().getReference("Check")
                                        .child(uid)
                                        .child(setId)
                                        .child(EncodeString(list.get(position + 1).getQuestion()))
                                        .updateChildren(map);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }





    }


    /**
     * Enables or disables all five options together; the tint is reset only when enabling, so the
     * selection tint stays while they are disabled.
     */
    private void enableOption(Boolean enable) {

        for (int i = 0; i < 5; i++) {
            optionlist.getChildAt(i).setEnabled(enable);
            if (enable) {
                optionlist.getChildAt(i).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#969898")));


            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first keeps onFinish from firing after the activity is gone and writing the
        // score a second time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Leaving the activity by any route counts as an attempt: if no Score node exists, the
        // current score is stored. After a Submit or timeout write has succeeded, the node exists,
        // so nothing is rewritten.
        FirebaseDatabase.getInstance().getReference("Score").child(setId).child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!snapshot.exists()){
                    String timerMilli = System.currentTimeMillis() + "";

                    HashMap<String,Object> map = new HashMap<>();
                    map.put("score",score+"");
                    map.put("time",timerMilli);
                    map.put("uid",uid);



                    FirebaseDatabase.getInstance().getReference("Score").child(setId).child(uid)
                            .setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {

                            finish();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(QuestionsActivity.this, "Failed", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }



    private void getBookmarks() {

        // With nothing stored, the empty default string makes Gson's fromJson return null, which
        // the check below turns into an empty list.
        String json = preferences.getString(KEY_NAME, "");
        Type type = new TypeToken<List<QuestionModel>>() {
        }.getType();
        bookmarkslist = gson.fromJson(json, type);

        if (bookmarkslist == null) {
            bookmarkslist = new ArrayList<>();
        }
    }

    /**
     * Finds the current question in the bookmarks by equal question text, answer and set. The
     * local position only counts list indexes, while this.position selects the current question.
     * With duplicates, matchedposition ends on the last match.
     */
    private boolean matchmodel() {

        boolean matched = false;
        int position = 0;

        for (QuestionModel model : bookmarkslist) {

            if (model.getQuestion().equals(list.get(this.position).getQuestion())
                    && model.getAnswer().equals(list.get(this.position).getAnswer())
                    && (model.getSet()).equals(list.get(this.position).getSet())) {
                matched = true;
                matchedposition = position;

            }

            position++;
        }

        return matched;
    }

    private void storeBookmarks() {

        // commit writes synchronously, so the JSON is on disk before onPause returns.
        String json = gson.toJson(bookmarkslist);
        editor.putString(KEY_NAME, json);
        editor.commit();

    }


    // Strips characters that Firebase does not allow in keys
    public static String EncodeString(String string){
        // Realtime Database keys cannot contain . # $ [ ], so these are deleted, not escaped; for
        // example "Is 2.5 [x]?" becomes "Is 25 x?". Two questions that differ only in these
        // characters therefore share one Check record.
        String encodedString = string.replace(".","");
        if(encodedString.contains("#")){
            encodedString = encodedString.replace("#", "");
        }
        if(encodedString.contains("$")){
            encodedString = encodedString.replace("$", "");
        }
        if(encodedString.contains("[")){
            encodedString = encodedString.replace("[", "");
        }
        if(encodedString.contains("]")){
            encodedString = encodedString.replace("]", "");
        }

        return encodedString;
    }
}
