/*
 * Admin home screen with a navigation drawer that opens each admin tool. On creation it records
 * the signed-in user's uid in the SP_USER preferences and stores the device's messaging token
 * under Tokens/<uid>. It also keeps a live listener on users/<id> to fill the drawer header with a
 * name and picture; that id is read from default shared preferences, not from Firebase Auth.
 * Logging out marks USERS/<uid> offline and signs out only once that write succeeds. onCreate and
 * onStart both need a signed-in user, because each reads getCurrentUser().getUid() with no null
 * check.
 */
package com.dravalix.acad.AdminDrawer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dravalix.acad.R;
import com.dravalix.acad.SplashScreen;
import com.dravalix.acad.notifications.Token;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class AdminMainPanel extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;
    private FirebaseAuth mAuth;
    String uid;
    BottomNavigationView bottomNavigation;
    CircleImageView imageView;
    TextView textView;
    ActionBar actionBar;
    DatabaseReference databaseReference;
    ValueEventListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main_panel);
        mAuth = FirebaseAuth.getInstance();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        bottomNavigation = findViewById(R.id.navigation);

        View header = navigationView.inflateHeaderView(R.layout.nav_header);
        imageView = header.findViewById(R.id.navHeaderImage);
        textView = header.findViewById(R.id.navHeaderSubTitle);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is currently open or
        // closed.
        toggle.syncState();

        // checkUserStatus must come first because it sets uid, which updateToken uses as its key
        // under Tokens. As a result the token is written once inside checkUserStatus and again on
        // the next line.
        checkUserStatus();
        updateToken(FirebaseInstanceId.getInstance().getToken());
        setNameandImage();
    }

    private void setNameandImage() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // When no id was saved, the literal "default value" is returned and then used as the users
        // child read below.
        String id = preferences.getString("id", "default value");

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("users").child(id);
        // The listener stays attached until onDestroy, so the header follows later changes. A
        // missing name or imgUrl comes back as null: an empty name and no picture.
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String name = snapshot.child("name").getValue(String.class);
                String url = snapshot.child("imgUrl").getValue(String.class);

                Glide.with(getApplicationContext()).load(url).into(imageView);
                textView.setText(name);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // databaseReference and listener are set by setNameandImage during onCreate. Removing the
        // listener here stops header updates once the screen is gone.
        databaseReference.removeEventListener(listener);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_addforum:
                startActivity(new Intent(AdminMainPanel.this, AddForum.class));
                break;

            case R.id.nav_currentaffair:
                startActivity(new Intent(AdminMainPanel.this, CurrentAffair.class));
                break;
            case R.id.nav_ebook:
                startActivity(new Intent(AdminMainPanel.this, AddEbook.class));
                break;
            case R.id.nav_liveclasses:
                startActivity(new Intent(AdminMainPanel.this, AddLiveClassLink.class));
                break;
            case R.id.nav_logout:
                // Only USER_ACTIVE is changed, since updateChildren leaves the user's other fields
                // as they are.
                HashMap<String, Object> result = new HashMap<>();
                result.put("USER_ACTIVE", "offline");
                FirebaseDatabase.getInstance().getReference().child("USERS").child(uid).updateChildren(result)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // Sign-out and the jump to SplashScreen wait for the offline
                                // write. No failure listener is attached, so a failed write leaves
                                // the admin signed in on this screen.
                                mAuth.signOut();
                                startActivity(new Intent(AdminMainPanel.this, SplashScreen.class));
                                finish();
                            }
                        });
                break;
            case R.id.nav_mcq:
                startActivity(new Intent(AdminMainPanel.this, AddMcqQuestion.class));
                break;
            case R.id.show_nav_courses:
                startActivity(new Intent(AdminMainPanel.this, ShowAddedCourses.class));
                break;
            case R.id.nav_courses:
                startActivity(new Intent(AdminMainPanel.this, AddCoursesActivity.class));
                break;
            case R.id.nav_addn:
                startActivity(new Intent(AdminMainPanel.this, AddNotification.class));
                break;
            case R.id.nav_testname:
                startActivity(new Intent(AdminMainPanel.this, AddTestSeries.class));
                break;
        }
        // Every item, logout included, closes the drawer, and returning true marks the item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    private void checkUserStatus() {

        // The uid is also saved under CURRENT_USERID in the private SP_USER preferences for later
        // reads.
        uid = mAuth.getCurrentUser().getUid();
        SharedPreferences sp = getSharedPreferences("SP_USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("CURRENT_USERID", uid);
        editor.apply();

        updateToken(FirebaseInstanceId.getInstance().getToken());

    }

    public void updateToken(String token) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Tokens");
        // Replaces any token stored earlier for this uid.
        ref.child(uid).setValue(new Token(token));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes uid each time the screen becomes visible, so logout and token writes target
        // the current user's node.
        uid = mAuth.getCurrentUser().getUid();
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
