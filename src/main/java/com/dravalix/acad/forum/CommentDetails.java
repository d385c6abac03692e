/*
 * Screen for writing a comment on a forum post whose image URL and post id arrive as intent
 * extras. The image is shown with Glide. Each tap on send pushes a new entry under
 * forum/<id>/comments holding the text, the time, the author id and that image URL, then clears
 * the field once the write succeeds.
 */
package com.dravalix.acad.forum;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dravalix.acad.R;

import java.util.HashMap;
import java.util.Map;

public class CommentDetails extends AppCompatActivity {
private EditText et_comment;
private ImageView img,send;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_details);
        et_comment = findViewById(R.id.et_comment);
        img = findViewById(R.id.img_comment);
        send = findViewById(R.id.send);
        Intent data = getIntent();
        // The img extra is the URL shown here and is also stored with every comment, and id is the
        // forum post key the comment is written under.
        String url = data.getStringExtra("img");
        String id = data.getStringExtra("id");
        Glide.with(this).load(url).into(img);

        //sending comment on button click
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author id is read on every tap from default shared preferences, and falls
                // back to "default value" when no id was stored.
                SharedPreferences p= PreferenceManager.getDefaultSharedPreferences(CommentDetails.this);
                uid=p.getString("id","default value");
                String comment = et_comment.getText().toString();

                // push() generates a unique child key on the client, and that key is also written
                // into the comment as its id field.
                DatabaseReference db = FirebaseDatabase.getInstance().getReference().child("forum").child(id).child("comments").push();
                Map<String, Object> map = new HashMap<>();
                // The time is epoch milliseconds written as a decimal string, the same layout
                // ForumDetails writes and sorts on.
                map.put("time", "" + System.currentTimeMillis());
                map.put("comment", comment);
                map.put("id", db.getKey());
                map.put("user_id", uid);
                map.put("img",url);
                // Only success is handled here: on failure the text stays in the field and no
                // message is shown.
                db.setValue(map)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                Toast.makeText(CommentDetails.this, "Comment Added Successfully", Toast.LENGTH_SHORT).show();
                                et_comment.setText("");
                            }
                        });
            }
        });
    }
}
