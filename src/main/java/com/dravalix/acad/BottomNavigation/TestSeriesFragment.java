/*
 * Lists the test-series entries stored under the database node TestSeriesQuestion in a two-column
 * grid and keeps the grid current while the view exists. onCreateView inflates the layout, marks
 * the host window secure and sets up the grid. It then registers a value listener whose callback
 * rebuilds the shared list and gives it to a new adapter. onDestroyView removes that listener
 * through the stored reference and listener fields.
 */
package com.dravalix.acad.BottomNavigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.Adapter.AdapterTestSeries;
import com.dravalix.acad.Model.ModelTestSeries;
import com.dravalix.acad.R;

import java.util.ArrayList;
import java.util.List;

public class TestSeriesFragment extends Fragment {

    RecyclerView recyclerView;
    AdapterTestSeries adapterTestSeries;
    List<ModelTestSeries> modelTestSeries;
    /**
     * Kept as fields so that onDestroyView detaches the same listener from the same reference that
     * onCreateView registered.
     */
    DatabaseReference reference;
    ValueEventListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_series, container, false);
        // The flag goes on the activity's window, not on this fragment's view, so screenshots and
        // screen recording are blocked for the whole activity. Nothing in this class clears it
        // when the fragment goes away.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE , WindowManager.LayoutParams.FLAG_SECURE);

        recyclerView = view.findViewById(R.id.recycle);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Reverse layout puts item 0 in the bottom row and stacks later items above it, two per
        // row. With five entries, items 0 and 1 fill the bottom row, 2 and 3 the middle row, and 4
        // sits alone at the top.
        layoutManager.setReverseLayout(true);
        // Tells the RecyclerView that item changes never change its own size, so it does not
        // re-measure itself on every update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        modelTestSeries = new ArrayList<>();

        reference = FirebaseDatabase.getInstance().getReference("TestSeriesQuestion");
        // This fires with the current data and again on every change while the view lives. The list
        // is cleared first so each call rebuilds it instead of appending.
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                modelTestSeries.clear();

                for (DataSnapshot snapshot1 : dataSnapshot.getChildren()) {
                    // Each child's fields are mapped onto a ModelTestSeries by property name, and
                    // the entries keep the order in which the snapshot returns its children.
                    ModelTestSeries series = snapshot1.getValue(ModelTestSeries.class);
                    modelTestSeries.add(series);
                }
                // Set after the loop, so an emptied node shows an empty grid.
                adapterTestSeries = new AdapterTestSeries(getActivity(), modelTestSeries);
                recyclerView.setAdapter(adapterTestSeries);
                adapterTestSeries.notifyDataSetChanged();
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
