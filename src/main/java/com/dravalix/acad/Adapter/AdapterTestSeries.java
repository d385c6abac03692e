/*
 * Binds the titles of the given series list to row_test_series rows and turns a tap into a start
 * of CategoryActivity, carrying the tapped title under the extra key "seriesname". AddTestSeries
 * stores that same trimmed series text as each test's seriesname field, so the title is the value
 * that links a row to its tests. The list is held by reference, and changes to it need a notify
 * call from the owner.
 */
package com.dravalix.acad.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravalix.acad.Model.ModelTestSeries;
import com.dravalix.acad.Quizzer.CategoryActivity;
import com.dravalix.acad.R;

import java.util.List;

/**
 * Lists test series by name. Tapping one opens CategoryActivity with that series' tests.
 */
public class AdapterTestSeries extends RecyclerView.Adapter {
    Context context;
    List<ModelTestSeries> modelTestSeries;

    public AdapterTestSeries(Context context, List<ModelTestSeries> modelTestSeries) {
        this.context = context;
        this.modelTestSeries = modelTestSeries;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_test_series, parent, false);
        return new MyHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String title = modelTestSeries.get(position).getTitle();

        ((MyHolder) holder).title.setText(title);

        // Set on every bind so the listener captures this row's current title. The Intent is built
        // with the stored context, which must be able to start an activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CategoryActivity.class);
                // The receiving screen has to read the same "seriesname" key to get the title
                // back.
                intent.putExtra("seriesname", title);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelTestSeries.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView title;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.test_series_title);
        }
    }
}
