/*
 * Admin form that turns six text fields into one course record, writes it under course/<trimmed
 * id> with updateChildren, and clears the form once the database confirms the write. Price is
 * stored as a number and every other field as text. The id is also stored inside the record as
 * course_id, so a record carries its own key. No failure listener is attached, so when a write
 * fails the fields stay filled and no message appears.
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
 * Adds a course under course/<course_id>.
 */
public class AddCoursesActivity extends AppCompatActivity {

    EditText courseid, title, description, thumbnail, price, pdfurl;
    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_courses);

        // FLAG_SECURE keeps this screen out of screenshots, screen recording and the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        courseid = findViewById(R.id.course_id);
        title = findViewById(R.id.course_title);
        description = findViewById(R.id.course_description);
        thumbnail = findViewById(R.id.course_thumbnail);
        price = findViewById(R.id.course_price);
        pdfurl = findViewById(R.id.course_pdfurl);
        btn = findViewById(R.id.btn_add_course);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed because the id becomes a database path segment; " c1 " and "c1" would
                // otherwise point at different courses.
                String id = courseid.getText().toString().trim();

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("course_id", id);
                hashMap.put("title", title.getText().toString());
                hashMap.put("description", description.getText().toString());
                hashMap.put("thumbnail", thumbnail.getText().toString());
                // Long.parseLong accepts a whole number such as "499" and stores 499. Text like
                // "499.5" or an empty field makes it throw NumberFormatException, so the write
                // below never starts.
                hashMap.put("price", Long.parseLong(price.getText().toString()));
                hashMap.put("pdfurl", pdfurl.getText().toString());

                // updateChildren keeps the playlist and liveclass children of an existing course.
                FirebaseDatabase.getInstance().getReference("course").child(id).updateChildren(hashMap)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(AddCoursesActivity.this, "Course Added", Toast.LENGTH_SHORT).show();
                                // The form is cleared only inside the success callback, so the
                                // typed values are still there while the write is pending.
                                courseid.setText("");
                                title.setText("");
                                description.setText("");
                                thumbnail.setText("");
                                price.setText("");
                                pdfurl.setText("");
                            }
                        });
            }
        });
    }
}
