/*
 * Shows one row per CategoryModel entry with its title, date, time in minutes and question count,
 * and gates entry to a test on the user's purchase record. A tap reads the stored user id from
 * default shared preferences and listens on users/<id>/test-series in the Realtime Database. It
 * then scans the "bpsc" and "upsc" children for a key equal to the row's series name. A match
 * whose value is not "0" opens QuestionsActivity with the row's key, title and time, and no such
 * match shows a buy-the-test toast.
 */
package com.dravalix.acad.Quizzer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Viewholder> {

    /**
     * Stored as passed, not copied; every bind and item count reads it by position.
     */
    private List<CategoryModel> categoriesModels;
    /**
     * Filled once at construction; FirebaseAuth returns null here when no user is signed in.
     */
    String uid;
    /**
     * Shared by all rows and overwritten on each tap.
     */
    String id;
    int n;

    public CategoryAdapter(List<CategoryModel> categoriesModels){
        this.categoriesModels = categoriesModels;
        uid= FirebaseAuth.getInstance().getUid();
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_mcq_user, parent, false);
        return new Viewholder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        // The row's values are captured now, so the click listener uses the values from bind time,
        // not later list contents.
        String name=categoriesModels.get(position).getTitle();
        String date=categoriesModels.get(position).getDate();
        String seriesname=categoriesModels.get(position).getSeriesname();
        String key=categoriesModels.get(position).getKey();
        String time=categoriesModels.get(position).getTime();
        String question= categoriesModels.get(position).getQuestion();
        holder.textView.setText(name);
        // Suffixes are appended to the raw strings, e.g. time "30" shows "30 Minutes".
        holder.time.setText(time+" Minutes");
        holder.quesno.setText(question+" Questions");
        holder.textView2.setText(date);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at tap time rather than bind time, so a value stored after
                // binding is still picked up.
                SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(holder.itemView.getContext());
                // "default value" becomes the database path segment when no "id" preference
                // exists.
                id=sharedPreferences.getString("id", "default value");

                n=categoriesModels.size();

                // The callback runs with the current data and again on every change under
                // test-series for as long as the listener stays attached, so the check can rerun
                // after the first tap.
                FirebaseDatabase.getInstance().getReference("users").child(id).child("test-series").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        // Stays false when neither child has entries, so the purchase toast is
                        // shown in that case too.
                        Boolean flag=false;
                                for (DataSnapshot childps : snapshot.child("bpsc").getChildren()) {
                                    String value = childps.getKey();
                                    Log.e("value", value);
                                    // The value is stringified, so a stored number 0 and a stored
                                    // string "0" both compare equal to "0" below.
                                    String value2 = childps.getValue().toString();
                                    Log.e("value", value2);
                                    Log.e("value of n", seriesname + "h");

                                    if (value.equals(seriesname)) {

                                        // Any value other than "0" counts as unlocked: with
                                        // seriesname "S1", a child S1 -> 1 opens the test and S1
                                        // -> 0 does not.
                                        if (!value2.equals("0")) {
                                            Toast.makeText(holder.itemView.getContext(), "Hey There", Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent(holder.itemView.getContext(), QuestionsActivity.class);
                                            intent.putExtra("key", key);
                                            intent.putExtra("title", name);
                                            intent.putExtra("time", time);
                                            holder.itemView.getContext().startActivity(intent);
                                            flag = true;
                                        }
                                    }


                                }
                                // Same check for "upsc"; neither loop stops at a match and this
                                // one runs even after a "bpsc" match, so every qualifying entry
                                // starts QuestionsActivity.
                                for (DataSnapshot childps : snapshot.child("upsc").getChildren()) {
                                    String value = childps.getKey();
                                    Log.e("value", value);
                                    String value2 = childps.getValue().toString();
                                    Log.e("value", value2);
                                    Log.e("value of n", seriesname + "h");

                                    if (value.equals(seriesname)) {

                                        if (!value2.equals("0")) {
                                            Toast.makeText(holder.itemView.getContext(), "Hey There", Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent(holder.itemView.getContext(), QuestionsActivity.class);
                                            intent.putExtra("key", key);
                                            intent.putExtra("title", name);
                                            intent.putExtra("time", time);
                                            holder.itemView.getContext().startActivity(intent);
                                            flag = true;
                                        }
                                    }


                                }

                        // Reached after both scans; shown only when no entry matched with a value
                        // other than "0".
                        if(!flag){
                            Toast.makeText(holder.itemView.getContext(), "Please Buy Test from our Website", Toast.LENGTH_LONG).show();
                        }


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoriesModels.size();
    }

    /**
     * Looks up the four text views once per inflated row so binding does not search the layout
     * again.
     */
    class Viewholder extends RecyclerView.ViewHolder{
        private TextView textView;
        private TextView textView2;
        private TextView quesno;
        private TextView time;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title);
            textView2 = itemView.findViewById(R.id.tv_date);
            quesno = itemView.findViewById(R.id.tv_noofquestion);
            time = itemView.findViewById(R.id.tv_timer);
        }

        /**
         * Sets the views from its arguments with no suffixes, and its listener sends title and pos
         * instead of key and time; calling it after onBindViewHolder replaces the row's click
         * listener.
         */
        public void setData(String title, String date, String timee, String ques, int pos) {
            textView.setText(title);
            textView2.setText(date);
            quesno.setText(ques);
            time.setText(timee);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(),QuestionsActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("position",pos);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
