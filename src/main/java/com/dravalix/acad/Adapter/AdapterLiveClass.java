/*
 * Binds each ModelLiveClass in the given list to a row_live_class row that shows its title and
 * time, and makes the whole row open the class's link. The adapter keeps a reference to the
 * caller's list rather than a copy, so the item count and the bound rows follow whatever that list
 * holds when RecyclerView asks. A caller that changes the list has to notify the adapter itself.
 * Rows are inflated with the parent's context, while the stored Context is used only to start the
 * link's viewer.
 */
package com.dravalix.acad.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravalix.acad.Model.ModelLiveClass;
import com.dravalix.acad.R;

import java.util.List;

/**
 * Lists live classes with their time. Tapping one opens its link.
 */
public class AdapterLiveClass extends RecyclerView.Adapter {
    /**
     * Used only to launch the viewer when a row is tapped; the intent adds no new-task flag, so
     * this needs to be a context that can start activities.
     */
    Context context;
    List<ModelLiveClass> modelLiveClasses;

    public AdapterLiveClass(Context context, List<ModelLiveClass> modelLiveClasses) {
        this.context = context;
        this.modelLiveClasses = modelLiveClasses;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_class, parent, false);
        return new MyHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String title = modelLiveClasses.get(position).getTitle();
        String link = modelLiveClasses.get(position).getLink();
        String time = modelLiveClasses.get(position).getTime();

        ((MyHolder) holder).title.setText(title);
        ((MyHolder) holder).time.setText(time);

        // The listener is set again on every bind and replaces the one from the row's earlier
        // item. Because it captures this bind's link, a recycled row opens its current class
        // rather than the old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with the parsed link lets the system pick whichever app handles that
                // URI, for example a browser for an http link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelLiveClasses.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView title, time;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.live_class_title);
            this.time = itemView.findViewById(R.id.live_class_time);
        }
    }
}
