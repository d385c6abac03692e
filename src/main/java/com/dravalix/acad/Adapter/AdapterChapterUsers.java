/*
 * Feeds topic records into row_topics rows, showing only each topic's name and starting
 * ShowAllTopicUsers when a row is tapped. onCreateViewHolder wraps the inflated row in a MyHolder.
 * onBindViewHolder reads the topic and title at the given position, sets the text and installs a
 * click listener that carries both values. The adapter keeps no Context, so it takes one from the
 * row view when it needs one.
 */
package com.dravalix.acad.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.dravalix.acad.Model.ModelTopic;
import com.dravalix.acad.R;
import com.dravalix.acad.UserDrawer.ShowAllTopicUsers;

import java.util.HashMap;
import java.util.List;

/**
 * Lists topic rows. Tapping one opens ShowAllTopicUsers with that row's title and topic, and the
 * title (the key of the course the topic belongs to) as its course_id.
 */
public class AdapterChapterUsers extends RecyclerView.Adapter {
    /**
     * Backing list: its size is the item count and its indices are the adapter positions.
     */
    List<ModelTopic> modelTopics;

    public AdapterChapterUsers(List<ModelTopic> modelTopics) {
        this.modelTopics = modelTopics;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_topics, parent, false);
        return new MyHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // topic and title are captured by the listener below, so a tap sends the values from that
        // row's most recent bind.
        String topic = modelTopics.get(position).getTopic();
        String title = modelTopics.get(position).getTitle();


        ((MyHolder) holder).topic.setText(topic);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the row view's own context, since this adapter holds no Context field.
                Intent intent = new Intent(holder.itemView.getContext(), ShowAllTopicUsers.class);
                intent.putExtra("title", title);
                intent.putExtra("topic", topic);
                intent.putExtra("course_id", title);
                holder.itemView.getContext().startActivity(intent);
            }
        });

    }

    private void addtopic(String title, String link, String chaptername, String subject) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("link", link);
        hashMap.put("topic", title);
        FirebaseDatabase.getInstance().getReference("Courses").child(subject).child("topics").child(chaptername).child("playlist").child(title).setValue(hashMap);
    }

    @Override
    public int getItemCount() {
        return modelTopics.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView time, topic;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            // The topic name is written to the view with id notificationtext, which is where
            // row_topics displays its text.
            topic = itemView.findViewById(R.id.notificationtext);
            time = itemView.findViewById(R.id.time);
        }
    }
}
