/*
 * Sets up a secured vertical list screen for one course, reading the course title from the "title"
 * intent extra and creating an empty topic list. No adapter is attached here, so the list shows
 * nothing.
 */
package com.dravalix.acad.AdminDrawer;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravalix.acad.Adapter.AdapterTopic;
import com.dravalix.acad.Model.ModelTopic;
import com.dravalix.acad.R;

import java.util.ArrayList;
import java.util.List;

public class ShowAllTopics extends AppCompatActivity {

    RecyclerView recyclerView;
    List<ModelTopic> modelTopics;
    AdapterTopic topic;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_topics);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        recyclerView=findViewById(R.id.courses);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // setHasFixedSize lets RecyclerView skip re-measuring itself when its content changes.
        recyclerView.setHasFixedSize(true);
        // title is null when the launching intent carries no "title" extra.
        title=getIntent().getStringExtra("title");
        recyclerView.setLayoutManager(linearLayoutManager);

        modelTopics=new ArrayList<>();
    }
}
