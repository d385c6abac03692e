/*
 * Shows the "My Courses" screen: a secure window, a toolbar with up navigation and a vertical list
 * of ModelCourses read from the "course" node. onCreate attaches a value listener to the whole
 * node that rebuilds the list on every change, and onDestroy detaches it by the same path.
 * addcourses instead listens on a single course by id and replaces the list with that one entry
 * each time it fires.
 */
package com.dravalix.acad.UserDrawer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.Adapter.AdapterCourses;
import com.dravalix.acad.Model.ModelCourses;
import com.dravalix.acad.R;

import java.util.ArrayList;
import java.util.List;

public class CourseActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    List<ModelCourses> modelCourses;
    AdapterCourses adapterCourses;
    String uid;
    /**
     * Kept so onDestroy can remove the same listener instance.
     */
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        uid= FirebaseAuth.getInstance().getUid();
        recyclerView=findViewById(R.id.courses);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        // Lets RecyclerView skip relayout of itself when item contents change, since its own size
        // does not depend on them.
        recyclerView.setHasFixedSize(true);
        modelCourses = new ArrayList<>();
        // The toolbar must be installed before getSupportActionBar is called, otherwise that call
        // returns null.
        setSupportActionBar(findViewById(R.id.course_layout));
        getSupportActionBar().setTitle("My Courses");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to "default value" when no "id" preference is stored.
        String id=sharedPreferences.getString("id", "default value");
        recyclerView.setLayoutManager(layoutManager);

        // Fires once with the current courses and again on every change under "course" until
        // removed.
        listener = FirebaseDatabase.getInstance().getReference("course").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing first means each update replaces the list instead of duplicating
                // earlier entries.
                modelCourses.clear();
                for(DataSnapshot dataSnapshot:snapshot.getChildren()){
                    ModelCourses course=dataSnapshot.getValue(ModelCourses.class);
                    modelCourses.add(course);
                    // The adapter is recreated per child, so after the loop the last one holds
                    // every course; with no children the previous adapter stays set.
                    adapterCourses=new AdapterCourses(CourseActivity.this,modelCourses);
                    recyclerView.setAdapter(adapterCourses);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A new reference to the same path is enough for removal, because the listener is matched
        // by location and instance.
        FirebaseDatabase.getInstance().getReference("course").removeEventListener(listener);
    }

    /**
     * Each change to course/<courseId> clears the shared list and shows only that course,
     * replacing whatever the whole-node listener last loaded.
     */
    private void addcourses(String courseId) {
        FirebaseDatabase.getInstance().getReference("course").child(courseId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                modelCourses.clear();

                ModelCourses course=snapshot.getValue(ModelCourses.class);
                modelCourses.add(course);
                adapterCourses=new AdapterCourses(CourseActivity.this,modelCourses);
                recyclerView.setAdapter(adapterCourses);
                // The adapter was just created over the list, so this only repeats a full redraw.
                adapterCourses.notifyDataSetChanged();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
