/*
 * Admin form that creates a forum post. It reserves a push key under forum first, stores that key
 * inside the post as id, and then writes text, img and pdf along with a creation time and a like
 * count. Both time and likes are stored as strings rather than numbers. The form is cleared only
 * after the server confirms the write.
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
 * Adds a forum post under forum/<push key>.
 */
public class AddForum extends AppCompatActivity {

    EditText text, img, pdf;
    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_forum);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        text = findViewById(R.id.forum_text);
        img = findViewById(R.id.forum_img);
        pdf = findViewById(R.id.forum_pdf);
        btn = findViewById(R.id.btn_add_forum);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // push() generates the key locally without a network call, so the id is known
                // before setValue and can be written into the record itself.
                DatabaseReference post = FirebaseDatabase.getInstance().getReference("forum").push();

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("id", post.getKey());
                hashMap.put("text", text.getText().toString());
                hashMap.put("img", img.getText().toString());
                hashMap.put("pdf", pdf.getText().toString());
                // The epoch milliseconds are stored as decimal text; sorting these strings matches
                // numeric order only while they have the same number of digits.
                hashMap.put("time", "" + System.currentTimeMillis());
                // Likes start as the string "0", so any code that counts likes has to parse it
                // before doing arithmetic.
                hashMap.put("likes", "0");

                post.setValue(hashMap)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(AddForum.this, "Post Added", Toast.LENGTH_SHORT).show();
                                text.setText("");
                                img.setText("");
                                pdf.setText("");
                            }
                        });
            }
        });
    }
}
