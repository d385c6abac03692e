/*
 * Course detail screen for the "course_id" extra. It shows the course image, price, description, a
 * PDF link, the playlist and an enroll button. Four reads start in onCreate in no fixed order. A
 * one-time enrollment check disables and strikes through the button and rebuilds the playlist
 * adapter as enrolled. A live "url-web" read makes the button open the course page in a browser. A
 * one-time course read fills the price, description and PDF link. A live playlist read fills the
 * list. The two live listeners are removed in onDestroy.
 */
package com.dravalix.acad.UserDrawer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.Adapter.AdapterTopicUsers;
import com.dravalix.acad.Model.ModelTopicUsers;
import com.dravalix.acad.R;

import java.util.ArrayList;
import java.util.List;

public class ShowAllTopicUsers extends FragmentActivity {
    AdapterTopicUsers adapterTopicUsers;
    RecyclerView recyclerView;
    List<ModelTopicUsers> modelTopics;
    String title;
    Button button;
    String course_img;
    private ImageView course;
    String course_id;
    ViewPager viewPager;
    TextView pdfcourse;
    TabLayout tabLayout;
    TextView textView;
    /**
     * Stays false until the enrollment read finds this course, and is shared with the playlist
     * callback.
     */
    Boolean enrolled=false;
    DatabaseReference reference;
    ValueEventListener urlListener, playlistListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_topics_users);
        // The views must be bound before the image load and any callback touches them.
        init();
        title = getIntent().getStringExtra("title");
        course_id = getIntent().getStringExtra("course_id");
        course_img = getIntent().getStringExtra("course_img");
        Glide.with(this).load(course_img).into(course);

        recyclerView = findViewById(R.id.courses);
        modelTopics = new ArrayList<>();
        reference = FirebaseDatabase.getInstance().getReference("course").child(course_id);
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this);
        String uid = preferences.getString("id", "default value");

        FirebaseDatabase.getInstance().getReference().child("users").child(uid).child("enrolled")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Enrollment is judged only by a child key equal to course_id under
                        // enrolled, and its value is ignored.
                        if (dataSnapshot.hasChild(course_id)) {
                            // OR-ing keeps the button's existing paint flags and adds the
                            // strike-through.
                            button.setPaintFlags(button.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            button.setEnabled(false);
                            enrolled=true;
                            // The playlist may have come first, built for a user not enrolled.
                            adapterTopicUsers = new AdapterTopicUsers(modelTopics,enrolled);
                            recyclerView.setAdapter(adapterTopicUsers);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
        // Each change of "url-web" replaces the click listener. The captured snapshot is read at
        // click time, so a click uses the latest delivered value.
        urlListener = FirebaseDatabase.getInstance().getReference().child("url-web").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The base value is concatenated directly, so it must end with
                                    // its own separator before "course-detail/".
                                    String url=dataSnapshot.getValue().toString()+"course-detail/"+course_id;
                                    Intent intent=new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);

                                }
                            });

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The price is appended as-is, so a missing price shows the text "null".
                button.setText("BUY NOW FOR RS. " + dataSnapshot.child("price").getValue());
                // A missing description makes getValue() null, and toString throws here.
                textView.setText(dataSnapshot.child("description").getValue().toString());
                pdfcourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent= new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(dataSnapshot.child("pdfurl").getValue()
                        .toString()));
                        // The intent is limited to one app package, and if that package is not
                        // installed, startActivity throws ActivityNotFoundException.
                        intent.setPackage("com.google.android.apps.docs");
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        playlistListener = reference.child("playlist").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The whole playlist arrives on each change, so the list is rebuilt before
                // adapters are attached.
                modelTopics.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    ModelTopicUsers courses = snapshot.getValue(ModelTopicUsers.class);
                    modelTopics.add(courses);
                    // enrolled is passed by value when the adapter is built, so the adapter sees
                    // whatever the enrollment read had set by that moment; that read rebuilds it.
                    adapterTopicUsers = new AdapterTopicUsers(modelTopics,enrolled);
                    recyclerView.setAdapter(adapterTopicUsers);

                }
            }


            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }


        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fresh reference to the same "url-web" path is used to remove the stored listener.
        FirebaseDatabase.getInstance().getReference().child("url-web").removeEventListener(urlListener);
        reference.child("playlist").removeEventListener(playlistListener);
    }

    private void init() {
        button = findViewById(R.id.btn_enroll);
        course = findViewById(R.id.img_course);
        textView=findViewById(R.id.text_desc2);
        pdfcourse=findViewById(R.id.pdfcourse);
    }
}
