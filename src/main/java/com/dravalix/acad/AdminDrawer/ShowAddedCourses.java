/*
 * Shows every child of the course node as a vertical list of ModelAdminCourses rows and keeps it
 * current while the screen is alive. A value listener attached in onCreate rebuilds the list on
 * each change and hands it to a new adapter. onDestroy detaches that same listener.
 */
package com.dravalix.acad.AdminDrawer;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.Adapter.AdapterAdminCourses;
import com.dravalix.acad.Model.ModelAdminCourses;
import com.dravalix.acad.R;

import java.util.ArrayList;
import java.util.List;

public class ShowAddedCourses extends AppCompatActivity {

    RecyclerView recyclerView;
    List<ModelAdminCourses> modelAdminCourses;
    AdapterAdminCourses adapterAdminCourses;
    DatabaseReference databaseReference;
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_added_courses);

        // FLAG_SECURE keeps the list out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        recyclerView=findViewById(R.id.courses);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // setHasFixedSize tells RecyclerView that content changes do not alter its own size, so it
        // can skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        modelAdminCourses=new ArrayList<>();

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("course");
        // The listener stays attached until onDestroy. Each change rebuilds the list from scratch,
        // and clear() stops rows from being duplicated.
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                modelAdminCourses.clear();
                for (DataSnapshot snapshot1:snapshot.getChildren())
                {
                    // Each course child is mapped onto ModelAdminCourses by matching child names
                    // to the model's properties.
                    ModelAdminCourses course = snapshot1.getValue(ModelAdminCourses.class);
                    modelAdminCourses.add(course);
                }
                // Set after the loop, so an emptied node shows an empty list.
                adapterAdminCourses = new AdapterAdminCourses(ShowAddedCourses.this,modelAdminCourses);
                // A fresh adapter on every change rebinds all rows from the rebuilt list.
                recyclerView.setAdapter(adapterAdminCourses);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the listener kept from onCreate; without this removal, callbacks would keep
        // arriving after the screen is destroyed.
        databaseReference.removeEventListener(listener);
    }
}
