/*
 * Shows each ModelNotification as a row_notification row with its text and the time label that the
 * model's getTime returns. The adapter does no formatting and handles no clicks. It keeps a
 * reference to the caller's list, so the count and bound rows reflect the list's content at the
 * time RecyclerView asks.
 */
package com.dravalix.acad.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravalix.acad.Model.ModelNotification;
import com.dravalix.acad.R;

import java.util.List;

/**
 * Lists notifications with their age label.
 */
public class AdapterNotification extends RecyclerView.Adapter {
    List<ModelNotification> notifications;

    public AdapterNotification(List<ModelNotification> notifications) {
        this.notifications = notifications;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new MyHolder(row);
    }

    /**
     * Both setText calls run on every bind, so a recycled row never keeps the text or time of the
     * item it showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).notification.setText(notifications.get(position).getNotification());
        ((MyHolder) holder).time.setText(notifications.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView notification, time;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.notification = itemView.findViewById(R.id.notification_row_text);
            this.time = itemView.findViewById(R.id.notification_row_time);
        }
    }
}
