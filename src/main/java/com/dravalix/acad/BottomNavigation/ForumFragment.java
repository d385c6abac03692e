/*
 * Shows the posts under the forum node of the Firebase Realtime Database, newest first, and opens
 * ForumDetails for a tapped post. On every change a live listener clears the shared posts list,
 * fills it with the raw child snapshots, sorts them by their time child and redraws. MyAdapter
 * reads that same list for binding and counting. The listener is added in onCreateView and removed
 * in onDestroyView.
 */
package com.dravalix.acad.BottomNavigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.Adapter.AdapterComment;
import com.dravalix.acad.R;
import com.dravalix.acad.forum.ForumDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Forum tab: the posts under forum/, text and age, newest first. A tap opens ForumDetails.
 */
public class ForumFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Raw snapshots are kept instead of a model, so the click handler can read any child by key.
     */
    List<DataSnapshot> posts;
    DatabaseReference reference;
    ValueEventListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum, container, false);
        recyclerView = view.findViewById(R.id.forum_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        posts = new ArrayList<>();
        MyAdapter adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        reference = FirebaseDatabase.getInstance().getReference("forum");
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                posts.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    posts.add(snapshot);
                }
                // Sorts in descending time order: with a.time = 1000 and b.time = 2000,
                // Long.compare(2000, 1000) is 1, so a sorts after b and the 2000 post comes first.
                Collections.sort(posts, new Comparator<DataSnapshot>() {
                    @Override
                    public int compare(DataSnapshot a, DataSnapshot b) {
                        return Long.compare(time(b), time(a));
                    }
                });
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener tied to this view; a rebuilt view adds its own in onCreateView.
        reference.removeEventListener(listener);
    }

    /**
     * Every post must have a time child whose text parses as a long, or parseLong throws; both the
     * sort and the age label rely on it.
     */
    private static long time(DataSnapshot post) {
        return Long.parseLong(post.child("time").getValue().toString());
    }

    /**
     * An inner, not static, class, so it reads the fragment's posts list directly;
     * simple_list_item_2 gives each row text1 for the post text and text2 for its age.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            DataSnapshot post = posts.get(position);
            holder.text.setText("" + post.child("text").getValue());
            // AdapterComment's age formatter ("3hrs ago"); it needs no list.
            holder.age.setText(new AdapterComment(getActivity(), null).getTimestamp(time(post)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ForumDetails.class);
                    // Each of the six keys goes out as a string extra; a missing child arrives as
                    // the text "null".
                    for (String key : new String[]{"text", "id", "likes", "pdf", "time", "img"}) {
                        intent.putExtra(key, "" + post.child(key).getValue());
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return posts.size();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView text, age;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
            age = itemView.findViewById(android.R.id.text2);
        }
    }
}
