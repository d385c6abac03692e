/*
 * Binds each ModelTopicUsers entry to a row_topic_users row with its title and its duration in
 * minutes, and attaches two click handlers: one on the whole row and one on the PDF label. Both
 * handlers read the enrolled field when the tap happens. When it is true, the row hands title,
 * url, files, duration and topic to ViewVideoActivity, and the label hands files to
 * ViewPdfActivity. When it is false, both show the same toast. Screens are started with the row's
 * own context, so the adapter stores none.
 */
package com.dravalix.acad.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravalix.acad.Model.ModelTopicUsers;
import com.dravalix.acad.R;
import com.dravalix.acad.UserDrawer.ViewPdfActivity;
import com.dravalix.acad.UserDrawer.ViewVideoActivity;

import java.util.List;

/**
 * Lists a course's playlist entries. For an enrolled user a tap on the row opens the video screen
 * and a tap on the PDF label opens the entry's PDF; otherwise both only ask to buy the course.
 */
public class AdapterTopicUsers extends RecyclerView.Adapter {
    List<ModelTopicUsers> modelTopicUsers;
    /**
     * Unboxed in each click handler at tap time, not at bind time, so a change to this field takes
     * effect on the next tap without rebinding.
     */
    Boolean enrolled;

    public AdapterTopicUsers(List<ModelTopicUsers> modelTopicUsers, Boolean enrolled) {
        this.modelTopicUsers = modelTopicUsers;
        this.enrolled = enrolled;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_topic_users, parent, false);
        return new MyHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String url = modelTopicUsers.get(position).getUrl();
        String files = modelTopicUsers.get(position).getFiles();
        String title = modelTopicUsers.get(position).getTitle();
        int duration = modelTopicUsers.get(position).getDuration();
        String topic = modelTopicUsers.get(position).getTopic();

        ((MyHolder) holder).title.setText(title);
        ((MyHolder) holder).duration.setText(duration + " min");

        // Reassigned on every bind so that the captured url, files, title, duration and topic
        // belong to the entry now in this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enrolled) {
                    Intent intent = new Intent(holder.itemView.getContext(), ViewVideoActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    // The video screen also receives the entry's files value, so it gets the PDF
                    // address along with the video URL.
                    intent.putExtra("files", files);
                    intent.putExtra("duration", duration);
                    intent.putExtra("topic", topic);
                    holder.itemView.getContext().startActivity(intent);
                } else {
                    Toast.makeText(holder.itemView.getContext(), "Please Buy This Course", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ((MyHolder) holder).pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enrolled) {
                    Intent intent = new Intent(holder.itemView.getContext(), ViewPdfActivity.class);
                    // The PDF screen gets the files value under the key "url", which is the key
                    // the video screen uses for the video address. The two screens read the same
                    // key with different meanings.
                    intent.putExtra("url", files);
                    holder.itemView.getContext().startActivity(intent);
                } else {
                    Toast.makeText(holder.itemView.getContext(), "Please Buy This Course", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelTopicUsers.size();
    }

    /**
     * pdf has its own click listener, so a tap on it is handled there and does not reach the row's
     * listener.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView title, duration, pdf;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.topic_users_title);
            this.duration = itemView.findViewById(R.id.topic_users_duration);
            this.pdf = itemView.findViewById(R.id.topic_users_pdf);
        }
    }
}
