/*
 * Launch screen that makes sure a Firebase user exists, records its uid and routes to a home
 * screen. onCreate either signs in anonymously and waits for success or goes straight to start().
 * start() saves the uid, reads users/<id> once and seeds a new user's profile. It then picks the
 * admin or user home by uid and finishes itself.
 */
package com.dravalix.acad;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.AdminDrawer.AdminMainPanel;

import java.util.HashMap;

/**
 * Launcher. Signs in anonymously when nobody is signed in, stores the uid under "id", gives a new
 * user a name and picture under users/<id>, then opens the admin or the user home.
 */
public class SplashScreen extends AppCompatActivity {
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mAuth = FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser() == null) {
            // start() is reached only from this success listener or when a user already exists, so
            // it can rely on getCurrentUser() being set.
            mAuth.signInAnonymously().addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                @Override
                public void onSuccess(AuthResult authResult) {
                    start();
                }
            });
        } else {
            start();
        }
    }

    private void start() {
        FirebaseUser user = mAuth.getCurrentUser();
        String id = user.getUid();
        // apply() updates the in-memory preferences at once, so MainActivity's read of "id" sees
        // the uid even before the disk write finishes.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("id", id).apply();

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("users").child(id);
        // A one-time read, because the check below needs only the node's current state.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // name and imgUrl are written together, since the homes and ForumDetails read both.
                if (!snapshot.hasChild("name")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("name", user.getDisplayName() == null ? "" : user.getDisplayName());
                    map.put("imgUrl", user.getPhotoUrl() == null ? "" : user.getPhotoUrl().toString());
                    // The write is not awaited; the navigation below runs in the same callback.
                    ref.updateChildren(map);
                }
                // Only these two exact uids open AdminMainPanel; every other uid, anonymous ones
                // included, gets MainActivity.
                if (id.equals("100000000000000000001") || id.equals("100000000000000000002")) {
                    startActivity(new Intent(SplashScreen.this, AdminMainPanel.class));
                } else {
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                }
                // Finishing removes the splash from the back stack, so Back from either home does
                // not return here.
                finish();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
