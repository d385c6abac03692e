/*
 * Lists the tests stored under the Tests node of the Firebase Realtime Database, with screenshots
 * blocked. The "seriesname" extra is read once in onCreate and serves as both the toolbar title
 * and the filter. A live listener applies that filter while it rebuilds the shared list on every
 * change, and onDestroy removes the listener.
 */
package com.dravalix.acad.Quizzer;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tests under Tests: only those of the "seriesname" extra, or every test when it is
 * absent.
 */
public class CategoryActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    List<CategoryModel> list;
    CategoryAdapter adapter;
    String seriesname;
    DatabaseReference reference;
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // FLAG_SECURE keeps the window out of screenshots, screen recordings and the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        seriesname = getIntent().getStringExtra("seriesname");
        Toolbar toolbar = findViewById(R.id.category_toolbar);
        toolbar.setTitle(seriesname == null ? getString(R.string.admin_all_tests) : seriesname);

        recyclerView = findViewById(R.id.category_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        adapter = new CategoryAdapter(list);
        recyclerView.setAdapter(adapter);

        reference = FirebaseDatabase.getInstance().getReference("Tests");
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                list.clear();
                for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                    // getValue maps each child's keys onto CategoryModel's setters by property
                    // name.
                    CategoryModel model = snapshot1.getValue(CategoryModel.class);
                    // Equality is checked from the extra's side, so a test with no seriesname
                    // never matches a named series, yet it still shows when the extra is absent.
                    if (seriesname == null || seriesname.equals(model.getSeriesname())) {
                        list.add(model);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops list updates once the screen is gone; each new activity instance
        // adds its own listener.
        reference.removeEventListener(listener);
    }
}
