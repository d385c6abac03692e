/*
 * Lists the topics of the course named by the "title" intent extra, read live from
 * Courses/<title>/topics as ModelTopic objects. A new adapter is built on each change, and the
 * listener is removed in onDestroy. FLAG_SECURE blocks screen capture.
 */
package com.dravalix.acad.UserDrawer;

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
import com.dravalix.acad.Adapter.AdapterChapterUsers;
import com.dravalix.acad.Model.ModelTopic;
import com.dravalix.acad.R;

import java.util.ArrayList;
import java.util.List;

public class ShowAllChapterUsers extends AppCompatActivity {
    AdapterChapterUsers topic;
    RecyclerView recyclerView;
    List<ModelTopic>modelTopics;
    String title;
    DatabaseReference reference;
    ValueEventListener listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_all_topics_users);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        recyclerView=findViewById(R.id.courses);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        // The title extra is used directly as a path segment under "Courses", so it must name an
        // existing course key for topics to appear.
        title=getIntent().getStringExtra("title");


        recyclerView.setLayoutManager(linearLayoutManager);
        modelTopics=new ArrayList<>();
        reference = FirebaseDatabase.getInstance().getReference("Courses").child(title).child("topics");
        // The returned listener is kept so onDestroy can remove this exact registration from the
        // same reference.
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The full topics node arrives on each change, so the list is rebuilt rather than
                // merged.
                modelTopics.clear();
                for (DataSnapshot snapshot:dataSnapshot.getChildren())
                {
                    ModelTopic courses=snapshot.getValue(ModelTopic.class);
                    modelTopics.add(courses);
                }
                // Set after the loop, so an emptied node shows an empty list.
                topic =new AdapterChapterUsers(modelTopics);
                recyclerView.setAdapter(topic);
            }


            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reference.removeEventListener(listener);
    }
}
