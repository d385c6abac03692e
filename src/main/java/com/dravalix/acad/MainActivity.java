/*
 * Home screen for a signed-in user. onCreate wires a drawer, whose items start the user activities
 * or log out, and a bottom bar, whose items replace the fragment in main_container with a new tab.
 * The drawer header shows the user's name and picture from users/<id>. A live listener keeps the
 * header current, and onDestroy removes it. The uid read at start is used only for the logout's
 * offline write under USERS/<uid>. Back closes an open drawer before it leaves the screen.
 */
package com.dravalix.acad;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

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
import com.dravalix.acad.BottomNavigation.CurrentAffairsFragment;
import com.dravalix.acad.BottomNavigation.EbookFragment;
import com.dravalix.acad.BottomNavigation.ForumFragment;
import com.dravalix.acad.BottomNavigation.TestSeriesFragment;
import com.dravalix.acad.UserDrawer.CourseActivity;
import com.dravalix.acad.UserDrawer.LiveClassActivity;
import com.dravalix.acad.UserDrawer.MyCourse;
import com.dravalix.acad.UserDrawer.NotificationActivity;
import com.dravalix.acad.UserDrawer.TermsAndCondition;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * User home. The drawer opens the user screens and the bottom bar switches the tabs shown in the
 * container.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;
    private FirebaseAuth mAuth;
    /**
     * The uid of the signed-in user, read once in onCreate and used as the key of the logout
     * write.
     */
    String uid;
    CircleImageView imageView;
    TextView textView;
    /**
     * The reference and listener for users/<id>, kept so onDestroy can detach the header listener.
     */
    DatabaseReference databaseReference;
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAuth = FirebaseAuth.getInstance();
        // Assumes a signed-in user; SplashScreen opens this activity only after an existing or
        // anonymous sign-in.
        uid = mAuth.getCurrentUser().getUid();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.inflateHeaderView(R.layout.nav_header);
        imageView = header.findViewById(R.id.navHeaderImage);
        textView = header.findViewById(R.id.navHeaderSubTitle);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Sets the toolbar's drawer icon to match the drawer's current state.
        toggle.syncState();

        BottomNavigationView bottom = findViewById(R.id.bottom_navigation);
        bottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each case builds a fresh fragment, so a tab never keeps its earlier instance or
                // scroll position.
                switch (item.getItemId()) {
                    case R.id.bottom_testseries:
                        show(new TestSeriesFragment());
                        break;
                    case R.id.bottom_currentaffairs:
                        show(new CurrentAffairsFragment());
                        break;
                    case R.id.bottom_forum:
                        show(new ForumFragment());
                        break;
                    case R.id.bottom_ebook:
                        show(new EbookFragment());
                        break;
                }
                // Returning true marks the tapped item as selected.
                return true;
            }
        });
        // After a recreation the fragment manager restores the tab that was shown; replacing it
        // here would reset the screen to the tests tab.
        if (savedInstanceState == null) {
            show(new TestSeriesFragment());
        }
        setNameandImage();
    }

    /**
     * replace drops the current tab and nothing is added to the back stack, so Back leaves the
     * activity instead of stepping through tabs.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    private void setNameandImage() {
        // "id" is the uid that SplashScreen writes to the default preferences before it opens this
        // screen.
        String id = PreferenceManager.getDefaultSharedPreferences(this).getString("id", "default value");
        databaseReference = FirebaseDatabase.getInstance().getReference("users").child(id);
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String name = snapshot.child("name").getValue(String.class);
                String url = snapshot.child("imgUrl").getValue(String.class);

                // For a new user, SplashScreen may have written empty strings for both fields.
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
        // Stops updates to the header views once the activity is gone.
        databaseReference.removeEventListener(listener);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_user_courses:
                // Drawer items start activities on top of this one; it stays in the back stack
                // beneath them.
                startActivity(new Intent(MainActivity.this, CourseActivity.class));
                break;
            case R.id.nav_user_mycourse:
                startActivity(new Intent(MainActivity.this, MyCourse.class));
                break;
            case R.id.nav_user_liveclass:
                startActivity(new Intent(MainActivity.this, LiveClassActivity.class));
                break;
            case R.id.nav_user_notification:
                startActivity(new Intent(MainActivity.this, NotificationActivity.class));
                break;
            case R.id.nav_user_terms:
                startActivity(new Intent(MainActivity.this, TermsAndCondition.class));
                break;
            case R.id.nav_user_logout:
                // As in AdminMainPanel: sign-out and the return to SplashScreen follow the write.
                HashMap<String, Object> result = new HashMap<>();
                result.put("USER_ACTIVE", "offline");
                FirebaseDatabase.getInstance().getReference().child("USERS").child(uid).updateChildren(result)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                mAuth.signOut();
                                // Back on SplashScreen there is no current user, so a new
                                // anonymous sign-in starts.
                                startActivity(new Intent(MainActivity.this, SplashScreen.class));
                                finish();
                            }
                        });
                break;
        }
        // Runs for every item, logout included, before the offline write has finished.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does the default
        // handling run.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
