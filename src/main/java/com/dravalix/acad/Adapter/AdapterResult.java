/*
 * Shows one row per ModelResult with its score. The name field starts out showing the uid and is
 * replaced by users/<uid>/name once a one-time database read returns. Every bind starts a new
 * read, so scrolling a row back into view reads the name again. The row's tag is what lets an
 * answer that arrives after the holder was rebound to another result be ignored.
 */
package com.dravalix.acad.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.Model.ModelResult;
import com.dravalix.acad.R;

import java.util.List;

/**
 * Lists the scores of one test with the name of who made each, read from users/<uid>/name.
 */
public class AdapterResult extends RecyclerView.Adapter {
    Context context;
    List<ModelResult> modelResults;

    public AdapterResult(Context context, List<ModelResult> modelResults) {
        this.context = context;
        this.modelResults = modelResults;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_result, parent, false);
        return new MyHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String score = modelResults.get(position).getScore();
        String uid = modelResults.get(position).getUid();

        ((MyHolder) holder).score.setText(score);
        ((MyHolder) holder).name.setText(uid);
        // The tag marks which uid the row shows now, so a late answer for a recycled row is dropped.
        ((MyHolder) holder).name.setTag(uid);

        // addListenerForSingleValueEvent delivers the value once and then detaches, so no listener
        // outlives the bind. Example: a row is bound to uid A and then recycled for uid B before
        // A's answer comes back. The tag now reads B, so A's name is not written into B's row.
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("name")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Without a stored name the row keeps showing the uid.
                        if (dataSnapshot.getValue() != null && uid.equals(((MyHolder) holder).name.getTag())) {
                            ((MyHolder) holder).name.setText(dataSnapshot.getValue().toString());
                        }
                    }

                    // On a cancelled read nothing is changed, and the row goes on showing the uid
                    // set at bind time.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    @Override
    public int getItemCount() {
        return modelResults.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name, score;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.result_name);
            this.score = itemView.findViewById(R.id.result_score);
        }
    }
}
