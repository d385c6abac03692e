/*
 * Shows the comments of a forum thread in item_comment rows and lets a permitted user delete a
 * comment with a long press. onBindViewHolder reads the current user's id from the default
 * SharedPreferences. It then fills in the author name, the text, a relative age built by
 * getTimestamp and the avatar. An attachment strip appears only when the comment has a file link,
 * and tapping it opens the file in ViewPdfActivity. After a confirm dialog, deletion removes
 * forum/<forum_id>/comments/<comment_id> from Firebase Realtime Database; the adapter does not
 * remove the entry from modelComments itself.
 */
package com.dravalix.acad.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.FirebaseDatabase;
import com.dravalix.acad.Model.ModelComment;
import com.dravalix.acad.R;
import com.dravalix.acad.UserDrawer.ViewPdfActivity;

import java.util.List;

public class AdapterComment extends RecyclerView.Adapter {
    Context context;
    List<ModelComment> modelComments;

    public AdapterComment(Context context, List<ModelComment> modelComments) {
        this.context = context;
        this.modelComments = modelComments;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new MyHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // When no id is stored, the fallback string is compared instead, so the author check then
        // passes only for a comment whose id equals that same string.
        String uid = sp.getString("id", "default value");
        Log.e("TAG", "onBindViewHolder: " + uid);
        String message = modelComments.get(position).getText();
        String profile = modelComments.get(position).getImage();
        String pdf = modelComments.get(position).getImg();
        // time must be a decimal epoch-millisecond string, because it goes through Long.parseLong
        // during the bind and that throws on anything else.
        String time = modelComments.get(position).getTime();
        String name = modelComments.get(position).getName();
        String user = modelComments.get(position).getId();
        String comment_id = modelComments.get(position).getComment_id();

        String forum_id = modelComments.get(position).getForum_id();


        // A link shorter than two characters, including an empty one, counts as no attachment.
        // Visibility is set in both branches because a recycled holder keeps whatever state it had
        // for the row it showed before.
        if (pdf.length() < 2) {
            ((MyHolder) holder).linearLayout.setVisibility(View.GONE);
        } else {
            ((MyHolder) holder).linearLayout.setVisibility(View.VISIBLE);
        }


        ((MyHolder) holder).text.setText(message);
        ((MyHolder) holder).timestamp.setText(getTimestamp(Long.parseLong(time)));

        ((MyHolder) holder).name.setText(name);

        ((MyHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attachment link is passed under the url key, the same extra the other
                // adapters here use when they open ViewPdfActivity.
                Intent intent = new Intent(context, ViewPdfActivity.class);
                intent.putExtra("url", pdf);
                context.startActivity(intent);

            }
        });
        // The check uses the uid read at bind time, so a change to the stored id only takes effect
        // after the row is bound again.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the comment's author or an admin account may delete it
                if (user.equals(uid) || uid.equals("100000000000000000001") || uid.equals("100000000000000000002")) {

                    // The dialog body is built in code as a LinearLayout holding one TextView,
                    // padded 50 px on the left and right, 40 px at the top and 10 px at the
                    // bottom.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    LinearLayout layout = new LinearLayout(context);
                    TextView title = new TextView(context);
                    title.setText("Do you want to delete this message?");
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.addView(title);
                    layout.setPadding(50, 40, 50, 10);

                    alertDialogBuilder.setView(layout);
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Writing null deletes the comment node. The toast below appears
                            // immediately and does not wait for the write to finish.
                            FirebaseDatabase.getInstance().getReference().child("forum").child(forum_id).child("comments").child(comment_id).setValue(null);
                            Toast.makeText(context, "Comment Deleted", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // A null listener means Cancel just dismisses the dialog.
                    alertDialogBuilder.setNegativeButton("Cancel", null);

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }

                // Returning false leaves the long press unconsumed, whether or not the dialog was
                // shown.
                return false;
            }
        });


        Glide.with(context).load(profile).into(((MyHolder) holder).profile);

    }

    @Override
    public int getItemCount() {
        return modelComments.size();
    }

    /**
     * Turns an epoch-millisecond time into an age relative to now, showing only the largest
     * non-zero unit, with a plural suffix when that unit is above one. For 7,500,000 ms ago:
     * sec=7500, min=125, hour=2 and day=0. After the remainders are taken, min=5 and sec=0, and
     * hour=2 selects "2hrs ago". For 90,000 ms ago, min=1 and the result is "1min ago".
     */
    public String getTimestamp(long time) {
        long nowTimeStamp = System.currentTimeMillis();
        long dt = nowTimeStamp - time;
        long sec = dt / 1000;
        long min = sec / 60;
        long hour = min / 60;
        long day = hour / 24;

        // Turns the running totals into remainders: for example, 125 minutes becomes 5 once the 2
        // full hours are removed. day stays a total, since it is the largest unit.
        sec = sec - (min * 60);
        min = min - (hour * 60);
        hour = hour - (day * 24);

        String Timestamp = "";
        if (day > 1) {
            Timestamp = Timestamp + day + "days ";
        } else if (day > 0) {
            Timestamp = Timestamp + day + "day ";
        } else if (hour > 1) {
            Timestamp = Timestamp + hour + "hrs ";
        } else if (hour > 0) {
            Timestamp = Timestamp + hour + "hr ";
        } else if (min > 1) {
            Timestamp = Timestamp + min + "mins ";
        } else if (min > 0) {
            Timestamp = Timestamp + min + "min ";
        } else if (sec >= 0) {
            Timestamp = Timestamp + sec + "secs ";
        }


        // A time at least one second in the future makes sec negative, so no branch matches and
        // only "ago" is returned. A time less than a second ahead truncates to zero and gives
        // "0secs ago".
        Timestamp = Timestamp + "ago";

        return Timestamp;
    }


    /**
     * Caches the row's views once per holder; linearLayout is the attachment strip that
     * onBindViewHolder shows, hides and makes clickable.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView name, text, timestamp;
        TextView pdf;
        RelativeLayout rr;
        LinearLayout linearLayout;
        ImageView profile;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.Post_Publisher);
            this.text = itemView.findViewById(R.id.Post_Content);
            this.timestamp = itemView.findViewById(R.id.Post_Timestamp);
            this.profile = itemView.findViewById(R.id.feed_photos_profile_picture);
            this.linearLayout = itemView.findViewById(R.id.ll5);
            this.pdf = itemView.findViewById(R.id.tv_pdf);


        }
    }
}
