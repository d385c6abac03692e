/*
 * Binds purchasable course records to course_layout rows for users. Each row shows the title, a
 * shortened description, the upper-cased course_id, a price and a thumbnail loaded with Glide.
 * Each bind also stores that row's course_id in the default SharedPreferences. A tap starts
 * ShowAllTopicUsers with the course's title, id and image link. The list passed to the constructor
 * is used directly as the data set, so later changes to it need a notify call.
 */
package com.dravalix.acad.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravalix.acad.Model.ModelCourses;
import com.dravalix.acad.R;
import com.dravalix.acad.UserDrawer.ShowAllTopicUsers;

import java.util.List;

public class AdapterCourses extends RecyclerView.Adapter {
    Context context;
    List<ModelCourses> modelCourses;

    public AdapterCourses(Context context, List<ModelCourses> modelCourses) {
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
        String course_id = modelCourses.get(position).getCourse_id();
        String image = modelCourses.get(position).getThumbnail();
        // The price is an int shown after an "RS. " prefix, so 499 appears as "RS. 499".
        int price = modelCourses.get(position).getPrice();
        // At most 60 characters are kept and "..." is always added. A 45-character description
        // shows in full followed by the ellipsis, and a 90-character one is cut to 60 characters
        // plus "...".
        String desce = desc.substring(0, Math.min(desc.length(), 60));
        String finaldesc = desce + "...";
        ((MyHolder) holder).title.setText(title);
        ((MyHolder) holder).desc.setText(finaldesc);
        ((MyHolder) holder).chapter.setText(course_id.toUpperCase());
        ((MyHolder) holder).price.setText("RS. " + price);

        Glide.with(context.getApplicationContext()).load(image).into(((MyHolder) holder).imageView);

        // This write happens on every bind, so the stored course_id belongs to the row bound most
        // recently, which after scrolling need not be the row the user taps. apply() saves the
        // change in the background.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("course_id", course_id);
        ed.apply();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends title, course_id and course_img but no topic extra, unlike the launch of
                // the same activity from AdapterChapterUsers.
                Intent intent = new Intent(context, ShowAllTopicUsers.class);
                intent.putExtra("title", title);
                intent.putExtra("course_id", course_id);
                intent.putExtra("course_img", image);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return modelCourses.size();
    }

    /**
     * Adds the test_price view to the same course_layout lookups that the admin course adapter
     * makes.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView title, chapter, desc, price;
        ImageView imageView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.imageView = itemView.findViewById(R.id.courseimage);
            this.desc = itemView.findViewById(R.id.description);
            this.chapter = itemView.findViewById(R.id.totalchapter);
            this.price = itemView.findViewById(R.id.test_price);
        }
    }
}
