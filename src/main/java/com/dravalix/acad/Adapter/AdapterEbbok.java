/*
 * Shows e-book entries as item_hrecyc_mcq cards with a cover drawable, a title and a page count.
 * Tapping a card opens the book's PDF link in ViewPdfActivity. Each entry already carries its
 * cover as a Drawable, so binding loads no images and only copies values from the model into the
 * views cached by MyHolder.
 */
package com.dravalix.acad.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravalix.acad.Model.ModelEbook;
import com.dravalix.acad.R;
import com.dravalix.acad.UserDrawer.ViewPdfActivity;

import java.util.List;

public class AdapterEbbok extends RecyclerView.Adapter {
    Context context;
    List<ModelEbook> modelEbooks;

    public AdapterEbbok(Context context, List<ModelEbook> modelEbooks) {
        this.context = context;
        this.modelEbooks = modelEbooks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hrecyc_mcq, parent, false);
        return new MyHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        String pdf = modelEbooks.get(position).getPdf();
        Drawable drawable = modelEbooks.get(position).getDrawable();
        // page is a String with " Pages" appended, so "120" shows as "120 Pages" and a null page
        // shows as "null Pages".
        String page = modelEbooks.get(position).getPage();
        String title = modelEbooks.get(position).getTitle();


        ((MyHolder) holder).title.setText(title);
        ((MyHolder) holder).page.setText(page + " Pages");
        ((MyHolder) holder).drawableimg.setImageDrawable(drawable);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context passed to the constructor starts the viewer, and no
                // FLAG_ACTIVITY_NEW_TASK is added, so that context needs to be one that can start
                // an activity, such as an Activity.
                Intent intent = new Intent(context, ViewPdfActivity.class);
                intent.putExtra("url", pdf);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return modelEbooks.size();
    }

    /**
     * Looks up the card's title, page and cover views once, when the holder is created.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView title, page;
        ImageView drawableimg;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            page = itemView.findViewById(R.id.tv_pages);
            drawableimg = itemView.findViewById(R.id.image);
        }
    }
}
