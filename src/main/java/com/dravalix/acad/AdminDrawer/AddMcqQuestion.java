/*
 * Admin form that adds a multiple-choice question to one test. A persistent listener on Tests
 * fills two parallel lists, titles for the spinner and keys for the write, in the same child
 * order. The submit handler maps the spinner's selected position back to a key and pushes the
 * question under SETS/<key>. Because the listener stays attached, tests added elsewhere show up
 * while the screen is open, and every change rebuilds both lists.
 */
package com.dravalix.acad.AdminDrawer;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds one question to the test picked in the spinner, under SETS/<test key>/<push key>.
 */
public class AddMcqQuestion extends AppCompatActivity {

    EditText question, optiona, optionb, optionc, optiond, optione, correctans, solution;
    Spinner spinner;
    Button btn;
    // The spinner shows titles; keys holds the Tests key at the same position.
    final ArrayList<String> titles = new ArrayList<>();
    final ArrayList<String> keys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mcq_question);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        spinner = findViewById(R.id.mcq_test);
        question = findViewById(R.id.mcq_question);
        optiona = findViewById(R.id.mcq_optiona);
        optionb = findViewById(R.id.mcq_optionb);
        optionc = findViewById(R.id.mcq_optionc);
        optiond = findViewById(R.id.mcq_optiond);
        optione = findViewById(R.id.mcq_optione);
        correctans = findViewById(R.id.mcq_correctans);
        solution = findViewById(R.id.mcq_solution);
        btn = findViewById(R.id.btn_add_mcq);

        // addValueEventListener delivers the current children first and then fires again after
        // each change anywhere under Tests.
        FirebaseDatabase.getInstance().getReference("Tests").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Both lists are cleared and refilled in one loop so their positions stay aligned.
                // Example: tests k1 titled "Unit 1" and k2 titled "Unit 2" give titles ["Unit
                // 1","Unit 2"] and keys ["k1","k2"], and choosing position 1 writes under SETS/k2.
                titles.clear();
                keys.clear();
                for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                    // Concatenating with "" turns a missing title into the text "null" instead of
                    // skipping the test, which would shift the two lists out of step.
                    titles.add("" + snapshot1.child("title").getValue());
                    keys.add(snapshot1.getKey());
                }
                // A new adapter is set on each change, and this moves the spinner's selection back
                // to the first item.
                spinner.setAdapter(new ArrayAdapter<>(AddMcqQuestion.this, android.R.layout.simple_spinner_dropdown_item, titles));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five options and the answer are stored as raw text. Because the answer is
                // compared with option text, it should be typed as the same string as one of the
                // options, not as a letter.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("question", question.getText().toString());
                hashMap.put("optiona", optiona.getText().toString());
                hashMap.put("optionb", optionb.getText().toString());
                hashMap.put("optionc", optionc.getText().toString());
                hashMap.put("optiond", optiond.getText().toString());
                hashMap.put("optione", optione.getText().toString());
                // QuestionsActivity compares this with the text of the tapped option.
                hashMap.put("correctans", correctans.getText().toString());
                hashMap.put("solution", solution.getText().toString());

                // The spinner position indexes keys directly, which works because both lists come
                // from the same loop. push() gives each question its own key under the test.
                FirebaseDatabase.getInstance().getReference("SETS").child(keys.get(spinner.getSelectedItemPosition())).push().setValue(hashMap)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The question fields clear after success, but the spinner keeps
                                // its choice, so several questions can go to the same test in a
                                // row.
                                Toast.makeText(AddMcqQuestion.this, "Question Added", Toast.LENGTH_SHORT).show();
                                question.setText("");
                                optiona.setText("");
                                optionb.setText("");
                                optionc.setText("");
                                optiond.setText("");
                                optione.setText("");
                                correctans.setText("");
                                solution.setText("");
                            }
                        });
            }
        });
    }
}
