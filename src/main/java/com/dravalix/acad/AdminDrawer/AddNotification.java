/*
 * Admin form that turns one text field into a notification record with a creation time and appends
 * it with push(), so the records sort by key in the order they were sent. The time comes from the
 * device clock at the moment of the tap, not from the server, so a device with a wrong clock
 * writes a wrong ptime. The text field is cleared only after the write succeeds.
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
 * Adds a notification under Notification/<push key>; ptime is epoch milliseconds.
 */
public class AddNotification extends AppCompatActivity {

    EditText notification;
    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notification);

        // FLAG_SECURE keeps this screen out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        notification = findViewById(R.id.notification_text);
        btn = findViewById(R.id.btn_add_notification);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("notification", notification.getText().toString());
                // Stored as a Long. AddForum stores its time as a string instead, so code that
                // reads both nodes has to handle the two types differently.
                hashMap.put("ptime", System.currentTimeMillis());

                FirebaseDatabase.getInstance().getReference("Notification").push().setValue(hashMap)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(AddNotification.this, "Notification Added", Toast.LENGTH_SHORT).show();
                                notification.setText("");
                            }
                        });
            }
        });
    }
}
