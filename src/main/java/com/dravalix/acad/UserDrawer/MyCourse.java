/*
 * Lists the courses the current user is enrolled in. It reads users/<uid>/enrolled once, then
 * reads each enrolled id's node under "course" once, appending each course found to a list shared
 * with AdapterCourses. If the enrolled node does not exist, the list is hidden and the "no course"
 * text is shown instead. The adapter and layout manager are assigned at the end of onCreate, after
 * the reads are started. The per-course callbacks that attach the adapter run later, on the main
 * thread.
 */
package com.dravalix.acad.UserDrawer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.core.Context;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.Adapter.AdapterCourses;
import com.dravalix.acad.Model.ModelCourses;
import com.dravalix.acad.R;

import java.util.ArrayList;
import java.util.List;

public class MyCourse extends AppCompatActivity {
    RecyclerView recyclerView;
    String uid;
    List<ModelCourses>modelCourses;
    AdapterCourses adapterCourses;
    TextView nocourse;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        recyclerView=findViewById(R.id.courses);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        nocourse=findViewById(R.id.text_nocourse);
        Toolbar toolbar=findViewById(R.id.course_layout);
        setSupportActionBar(toolbar);
        // The toolbar must be installed by setSupportActionBar before getSupportActionBar() can be
        // used here.
        getSupportActionBar().setTitle("My Courses");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        modelCourses=new ArrayList<>();
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this);
        // A missing "id" preference makes the fallback string the user key in the path.
        String uid = preferences.getString("id", "default value");

        final DatabaseReference usercourse= FirebaseDatabase.getInstance().getReference().child("users").child(uid).child("enrolled");
         final DatabaseReference coursecategory = FirebaseDatabase.getInstance().getReference("course");

        // Enrollments are read only once, and so is each course node below.
        usercourse.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Only a missing enrolled node switches to the empty view. An enrolled node whose
                // ids all lack a course node adds nothing and leaves the views as laid out.
                if (!dataSnapshot.exists()) {
                    recyclerView.setVisibility(View.GONE);
                    nocourse.setVisibility(View.VISIBLE);
                }

                for (final DataSnapshot course: dataSnapshot.getChildren() )
                {
                    // Logs each enrollment snapshot at error level under the "MyCourseLog" tag.
                    Log.e("MyCourseLog", "onDataChangecourseid: "+course);

                        coursecategory.child(course.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // An enrolled id with no node under "course" yields a null model,
                                // which is left out.
                                ModelCourses modelCourse = snapshot.getValue(ModelCourses.class);
                                if (modelCourse == null) {
                                    return;
                                }
                                modelCourses.add(modelCourse);
                                Log.e("MyCourseLog", "onDataChange: "+modelCourses.size() );
                                // Each time a course is added, the else branch reattaches the same
                                // adapter, so the view rebinds to the grown shared list.
                                if (modelCourses.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    nocourse.setVisibility(View.VISIBLE);
                                } else
                                    recyclerView.setAdapter(adapterCourses);


                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }


                }


            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter wraps the same list the callbacks append to, so appends made after this
        // point are what it displays.
        adapterCourses=new AdapterCourses(this,modelCourses);
    }
}
