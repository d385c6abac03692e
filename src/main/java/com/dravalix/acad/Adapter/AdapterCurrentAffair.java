/*
 * Presents current-affair entries in current_affair_layout rows with an image, a title and a
 * shortened description. When a row is tapped, the entry's file opens in ViewPdfActivity.
 * onCreateViewHolder wraps the inflated row in a MyHolder that caches the image, title and
 * description views. onBindViewHolder fills those views from the list entry at the bound position
 * and attaches a click listener that carries the file link.
 */
package com.dravalix.acad.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.FirebaseDatabase;
import com.dravalix.acad.Model.ModelCurrentAffair;
import com.dravalix.acad.R;
import com.dravalix.acad.UserDrawer.ViewPdfActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AdapterCurrentAffair extends RecyclerView.Adapter {
    Context context;
    /**
     * Read by position on every bind, and its size is the item count; whoever owns the list must
     * call a notify method after changing it.
     */
    List<ModelCurrentAffair> modelCurrentAffairs;

    public AdapterCurrentAffair(Context context, List<ModelCurrentAffair> modelCurrentAffairs) {
        this.context = context;
        this.modelCurrentAffairs = modelCurrentAffairs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.current_affair_layout, parent, false);
        return new MyHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String title = modelCurrentAffairs.get(position).getTitle();
        String desc = modelCurrentAffairs.get(position).getDesc();
        String imglink = modelCurrentAffairs.get(position).getImglink();
        String filelink = modelCurrentAffairs.get(position).getFilelink();

        String time = modelCurrentAffairs.get(position).getTime();

        // Up to 100 characters are shown, always followed by "...". A 30-character text keeps all
        // 30 characters, and a 250-character one shows its first 100.
        String desce = desc.substring(0, Math.min(desc.length(), 100));
        String finaldesc = desce + "...";

        ((MyHolder) holder).title.setText(title);
        ((MyHolder) holder).desc.setText(finaldesc);


        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // time must be a decimal millisecond string, because Long.parseLong throws on anything
        // else and that aborts the bind.
        calendar.setTimeInMillis(Long.parseLong(time));
        String datetimeform = DateFormat.format("dd/MM/yyyy hh:mm aa", calendar).toString();


        // Glide is given the adapter's context rather than the application context, so the request
        // is tied to the lifecycle of the component that context belongs to.
        Glide.with(context).load(imglink).into(((MyHolder) holder).imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewPdfActivity.class);
                // filelink is sent under the url key, the extra that every adapter here uses when
                // it opens ViewPdfActivity.
                intent.putExtra("url", filelink);
                context.startActivity(intent);


            }
        });


    }

    private void addtopic(String topic, String title) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("topic", topic);
        hashMap.put("title", title);
        FirebaseDatabase.getInstance().getReference("Courses").child(title).child("topics").child(topic).setValue(hashMap);
    }

    @Override
    public int getItemCount() {
        return modelCurrentAffairs.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView title, time, desc;
        ImageView imageView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.current_affair_image);
            this.title = itemView.findViewById(R.id.current_affair_title);
            this.desc = itemView.findViewById(R.id.current_affair_desce);


        }
    }
}
