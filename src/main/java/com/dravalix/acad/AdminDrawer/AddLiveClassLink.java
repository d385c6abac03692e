/*
 * Admin form that appends a live class, made of title, link and time, as a push child under
 * liveclass of the course whose id is typed in. This is the course node that AddCoursesActivity
 * writes with updateChildren, which leaves this liveclass child in place. After a successful
 * write, the course id field is kept while the other three fields are cleared, so several classes
 * can be added to one course in a row.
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
import com.google.firebase.database.FirebaseDatabase;
import com.dravalix.acad.R;

import java.util.HashMap;

/**
 * Adds a live class under course/<course_id>/liveclass/<push key>.
 */
public class AddLiveClassLink extends AppCompatActivity {

    EditText courseid, title, link, time;
    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_live_class_link);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        courseid = findViewById(R.id.live_course_id);
        title = findViewById(R.id.live_title);
        link = findViewById(R.id.live_link);
        time = findViewById(R.id.live_time);
        btn = findViewById(R.id.btn_add_live);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed because it becomes a path segment; surrounding spaces would send the
                // class to a different course node.
                String id = courseid.getText().toString().trim();

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("title", title.getText().toString());
                hashMap.put("link", link.getText().toString());
                hashMap.put("time", time.getText().toString());

                // The write does not check that the course exists. If the id has no course record,
                // the database creates the liveclass path anyway, under a course node that has no
                // other fields.
                FirebaseDatabase.getInstance().getReference("course").child(id).child("liveclass").push().setValue(hashMap)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(AddLiveClassLink.this, "Live Class Added", Toast.LENGTH_SHORT).show();
                                title.setText("");
                                link.setText("");
                                time.setText("");
                            }
                        });
            }
        });
    }
}
