/*
 * Inflates the video-viewing layout and marks this activity's window secure as soon as the content
 * view is set.
 */
package com.dravalix.acad.UserDrawer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.dravalix.acad.R;

public class ViewVideoActivity extends AppCompatActivity{
    String title,link,pdf,topic,position;
    DatabaseReference reference;
    ProgressDialog dialog;
    String topicname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing FLAG_SECURE as both value and mask turns that one flag on and leaves every other
        // window flag as it was.
        setContentView(R.layout.activity_view_video);
        // block screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

}
