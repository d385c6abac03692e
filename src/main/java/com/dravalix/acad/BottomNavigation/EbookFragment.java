/*
 * Shows the e-books stored under the Ebook node of the Firebase Realtime Database as a vertical
 * list. onCreateView builds the list, the adapter and a live listener. Each data change clears the
 * shared modelEbooks list, refills it from every child and tells the adapter to redraw.
 * onDestroyView removes that listener, so each view that is created has exactly one listener
 * attached.
 */
package com.dravalix.acad.BottomNavigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.Adapter.AdapterEbbok;
import com.dravalix.acad.Model.ModelEbook;
import com.dravalix.acad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * E-books tab: the books under Ebook/, each with a placeholder cover. A tap opens its PDF.
 */
public class EbookFragment extends Fragment {

    RecyclerView recyclerView;
    List<ModelEbook> modelEbooks;
    AdapterEbbok adapterEbbok;
    DatabaseReference reference;
    ValueEventListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ebook, container, false);
        recyclerView = view.findViewById(R.id.ebook_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        modelEbooks = new ArrayList<>();
        adapterEbbok = new AdapterEbbok(getActivity(), modelEbooks);
        recyclerView.setAdapter(adapterEbbok);

        reference = FirebaseDatabase.getInstance().getReference("Ebook");
        // Kept so onDestroyView can detach exactly this listener; onCreateView runs again each
        // time the view is rebuilt and adds a fresh one.
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                modelEbooks.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Concatenating with "" turns a missing child into the text "null", so a
                    // ModelEbook never holds a Java null; every book gets the same ebook_cover
                    // drawable.
                    modelEbooks.add(new ModelEbook("" + snapshot.child("title").getValue(), "" + snapshot.child("page").getValue(),
                            "" + snapshot.child("pdf").getValue(), ContextCompat.getDrawable(view.getContext(), R.drawable.ebook_cover)));
                }
                adapterEbbok.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the old listener would keep refilling the list and adapter of a destroyed
        // view, and listeners would pile up across view rebuilds.
        reference.removeEventListener(listener);
    }
}
