/*
 * Binds a list of course records to course_layout rows for an admin screen, showing each course's
 * title, a shortened description, its course_id and a thumbnail loaded with Glide.
 * onCreateViewHolder inflates a row into a MyHolder, and onBindViewHolder fills that holder from
 * the list entry at the same position. A tap on a row opens AddVideoAndPdfActivity for that
 * course. The list is kept by reference, so whoever changes it must call one of the adapter's
 * notify methods for the rows to update.
 */
package com.dravalix.acad.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.FirebaseDatabase;
import com.dravalix.acad.AdminDrawer.AddVideoAndPdfActivity;
import com.dravalix.acad.Model.ModelAdminCourses;
import com.dravalix.acad.R;

import java.util.HashMap;
import java.util.List;

public class AdapterAdminCourses extends RecyclerView.Adapter {
    Context context;
    /**
     * Read by position on every bind, and its size is the item count, so row positions match
     * indices in this list one to one.
     */
    List<ModelAdminCourses> modelCourses;

    public AdapterAdminCourses(Context context, List<ModelAdminCourses> modelCourses) {
        this.context = context;
        this.modelCourses = modelCourses;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_layout, parent, false);
        return new MyHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String title = modelCourses.get(position).getTitle();
        String desc = modelCourses.get(position).getDescription();
        String chapter = modelCourses.get(position).getCourse_id();
        String image = modelCourses.get(position).getThumbnail();
        // At most the first 50 characters are kept and "..." is always appended. A 12-character
        // description shows all 12 characters plus "...", and a 200-character one shows its first
        // 50 plus "...". A null description throws here.
        String desce = desc.substring(0, Math.min(desc.length(), 50));
        String finaldesc = desce + "...";
        ((MyHolder) holder).title.setText(title);
        ((MyHolder) holder).desc.setText(finaldesc);
        ((MyHolder) holder).chapter.setText(chapter);

        // Glide is given the application context, so the load is not tied to the lifecycle of the
        // screen hosting the list.
        Glide.with(context.getApplicationContext()).load(image).into(((MyHolder) holder).imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdapterAdminCourses.this.context, AddVideoAndPdfActivity.class);
                // The course_id, not the title, is sent under the "title" key, so the receiving
                // activity finds the course key there.
                intent.putExtra("title", chapter);
                context.startActivity(intent);
            }
        });

    }

    private void addtopic(String topic, String link) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("topic", topic);
        hashMap.put("title", link);
        FirebaseDatabase.getInstance().getReference("Courses").child(link).child("topics").child(topic).setValue(hashMap);
    }

    @Override
    public int getItemCount() {
        return modelCourses.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not repeat
     * findViewById; chapter is the totalchapter view, which displays course_id.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView title, chapter, desc;
        ImageView imageView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.imageView = itemView.findViewById(R.id.courseimage);
            this.desc = itemView.findViewById(R.id.description);
            this.chapter = itemView.findViewById(R.id.totalchapter);
        }
    }
}
