/*
 * Shows the live-class entries of every course the current user is enrolled in, as a vertical list
 * with FLAG_SECURE set so the screen cannot be captured. The user id comes from the default shared
 * preferences under "id". The users/<uid>/enrolled node is watched live. On each change the list
 * is cleared, and each enrolled course's "liveclass" children are read once and appended. The live
 * listener and its reference are kept in fields so onDestroy can detach exactly that listener.
 */
package com.dravalix.acad.UserDrawer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.Adapter.AdapterLiveClass;
import com.dravalix.acad.Model.ModelLiveClass;
import com.dravalix.acad.R;

import java.util.ArrayList;
import java.util.List;

public class LiveClassActivity extends AppCompatActivity {
    String classs;
    RecyclerView recyclerView;
    List<ModelLiveClass> modelLiveClasses;
    AdapterLiveClass adapterLiveClass;
    DatabaseReference enrolled;
    ValueEventListener listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        recyclerView=findViewById(R.id.recycle);
        modelLiveClasses=new ArrayList<>();
        Toolbar toolbar=findViewById(R.id.liveclass);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran just
        // before, so these calls must stay after it.
        getSupportActionBar().setTitle("Live Class Link ");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        // With reverse layout, the last entry appended is drawn at the top, so later live classes
        // appear first.
        layoutManager.setReverseLayout(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this);
        // If no id was ever stored, the literal fallback string becomes the user key in the
        // database path below.
        String uid = preferences.getString("id", "default value");
        DatabaseReference databaseReference= FirebaseDatabase.getInstance().getReference();
        enrolled = databaseReference.child("users").child(uid).child("enrolled");
        // addValueEventListener returns the listener it was given, and keeping it lets onDestroy
        // remove the same object.
        listener = enrolled.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each delivery carries the full enrolled node, so the list is rebuilt from
                // scratch rather than merged.
                modelLiveClasses.clear();
                for (DataSnapshot course:dataSnapshot.getChildren())
                {
                    // Each enrolled course is read once, and every one of them appends into the
                    // shared list that this call cleared.
                    databaseReference.child("course").child(course.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // A course node with no "liveclass" child adds nothing to the list.
                            if (dataSnapshot.hasChild("liveclass")) {
                                for (DataSnapshot liveClass : dataSnapshot.child("liveclass").getChildren()) {
                                    ModelLiveClass modelLiveClass = liveClass.getValue(ModelLiveClass.class);
                                    modelLiveClasses.add(modelLiveClass);
                                    // A new adapter over the same shared list is attached after
                                    // each append, so the view shows every entry gathered so far.
                                    adapterLiveClass=new AdapterLiveClass(LiveClassActivity.this,modelLiveClasses);
                                    recyclerView.setAdapter(adapterLiveClass);
                                    adapterLiveClass.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the live enrolled listener needs removing, because the per-course reads are
        // single-value listeners that fire once.
        enrolled.removeEventListener(listener);
    }
}
