/*
 * Admin form that creates, in one tap, a series node and one test belonging to it. The trimmed
 * series name is used both as the key under TestSeriesQuestion and as the test's seriesname, and
 * that shared text is what ties tests to their series. The test gets a push key that is also
 * stored inside it as key; AddMcqQuestion later uses that same Tests key to place questions under
 * SETS. The two writes are independent, and only the test write's success clears the fields.
 */
package com.dravalix.acad.AdminDrawer;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dravalix.acad.R;

import java.util.HashMap;

/**
 * Adds a test series under TestSeriesQuestion/<seriesname> and one of its tests under Tests/<push
 * key>; the test's questions go under SETS/<that key>.
 */
public class AddTestSeries extends AppCompatActivity {

    EditText seriesname, title, date, time, question;
    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_test_series);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        seriesname = findViewById(R.id.test_seriesname);
        title = findViewById(R.id.test_title);
        date = findViewById(R.id.test_date);
        time = findViewById(R.id.test_time);
        question = findViewById(R.id.test_question);
        btn = findViewById(R.id.btn_add_test);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed because it is a path segment and is also copied into the test; the two
                // copies have to be identical text to match.
                String series = seriesname.getText().toString().trim();

                HashMap<String, Object> seriesMap = new HashMap<>();
                seriesMap.put("title", series);
                // setValue replaces the whole series node with just {title}, so repeating a series
                // name rewrites the same title and drops any other children stored there. The
                // result of this write is not observed.
                FirebaseDatabase.getInstance().getReference("TestSeriesQuestion").child(series).setValue(seriesMap);

                // The key is generated locally, so it can be stored inside the record before
                // anything is sent.
                DatabaseReference test = FirebaseDatabase.getInstance().getReference("Tests").push();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("title", title.getText().toString());
                hashMap.put("date", date.getText().toString());
                hashMap.put("seriesname", series);
                hashMap.put("key", test.getKey());
                // date and time are kept exactly as typed, with no parsing or format check.
                hashMap.put("time", time.getText().toString());
                hashMap.put("question", question.getText().toString());

                test.setValue(hashMap)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(AddTestSeries.this, "Test Added", Toast.LENGTH_SHORT).show();
                                // The series name is left in place, so more tests can be added to
                                // the same series without retyping it.
                                title.setText("");
                                date.setText("");
                                time.setText("");
                                question.setText("");
                            }
                        });
            }
        });
    }
}
