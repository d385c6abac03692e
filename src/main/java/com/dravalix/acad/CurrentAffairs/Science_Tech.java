/*
 * Shows the current-affairs entries under currentaffair/Science_Tech in a two-column grid that
 * refreshes on database changes while the view exists. onCreateView sets the root view to half the
 * container's width and prepares the grid. It then registers a listener that rebuilds the list and
 * installs a new adapter on each change. onDestroyView unregisters the listener through the stored
 * reference and listener.
 */
package com.dravalix.acad.CurrentAffairs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.Adapter.AdapterCurrentAffair;
import com.dravalix.acad.Model.ModelCurrentAffair;
import com.dravalix.acad.R;
import com.dravalix.acad.Utility;

import java.util.ArrayList;

public class Science_Tech extends Fragment {
    RecyclerView recyclerView;
    ArrayList<ModelCurrentAffair> modelCurrentAffairs;
    AdapterCurrentAffair adapterCurrentAffair;
    FirebaseAuth firebaseAuth;
    /**
     * Stored as fields because onDestroyView needs this same reference and listener to unregister
     * the callback that onCreateView added.
     */
    DatabaseReference reference;
    ValueEventListener listener;

    public Science_Tech() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_science__tech, container, false);

        recyclerView = view.findViewById(R.id.grptv);
        modelCurrentAffairs = new ArrayList<>();

        // The root, inflated against container with attachToRoot false, already carries
        // container's layout params, and only the width changes here. For example, a 1200 px
        // container gives 600 px, and 1201 px also gives 600, because the integer division drops
        // the remainder.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = container.getWidth()/2;
        view.setLayoutParams(params);

        Utility.calculateNoOfColumns(getActivity().getApplicationContext(), 180);
        // Always two columns. Nine entries fill five rows, and the last row holds a single item.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);


        //get ref to database
        reference = FirebaseDatabase.getInstance().getReference("currentaffair").child("Science_Tech");
        // This fires with the current data and on every change while the view lives. Clearing
        // first keeps each call a full rebuild.
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                modelCurrentAffairs.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each child becomes a ModelCurrentAffair by matching property names, and the
                    // list keeps the order in which the snapshot returns its children.
                    ModelCurrentAffair currentAffair = snapshot.getValue(ModelCurrentAffair.class);
                    modelCurrentAffairs.add(currentAffair);
                }
                // Set after the loop, so an emptied node shows an empty grid.
                adapterCurrentAffair = new AdapterCurrentAffair(getActivity(), modelCurrentAffairs);
                recyclerView.setAdapter(adapterCurrentAffair);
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
        // The view this listener fills is gone; a new view adds its own.
        reference.removeEventListener(listener);
    }
}
