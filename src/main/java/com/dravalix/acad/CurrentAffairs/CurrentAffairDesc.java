/*
 * Shows one current-affairs item whose title, description and image address arrive as intent
 * extras. A toolbar acts as the action bar and shows an up arrow.
 */
package com.dravalix.acad.CurrentAffairs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravalix.acad.R;
import com.squareup.picasso.Picasso;

public class CurrentAffairDesc extends AppCompatActivity {
    TextView title,desc;
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_affair_desc);
        // Must run after setContentView, because the lookups in init search the layout that was
        // just set.
        init();


        Toolbar toolbar = findViewById(R.id.course_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Courses");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after the action bar title is set, so this text replaces the earlier one on the
        // toolbar.
        toolbar.setTitle("Current Affairs");

        // getStringExtra returns null for any of these keys that the starting intent did not put.
        Intent intent = getIntent();
        title.setText(intent.getStringExtra("title"));
        desc.setText(intent.getStringExtra("desc"));
        Picasso.get().load(intent.getStringExtra("image")).into(imageView);
    }

    private void init() {
        title  = findViewById(R.id.text_title);
        desc  = findViewById(R.id.text_desc);
        imageView = findViewById(R.id.img_desc);
    }
}
