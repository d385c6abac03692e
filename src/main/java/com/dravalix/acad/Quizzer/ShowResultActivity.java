/*
 * Lists score entries for one question set named by the "setId" intent extra. It listens on
 * Score/<setId>, maps each child to ModelResult and shows the list through AdapterResult. The
 * listener is kept in a field so onDestroy can detach it from the same reference.
 */
package com.dravalix.acad.Quizzer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dravalix.acad.Adapter.AdapterResult;
import com.dravalix.acad.Model.ModelResult;
import com.dravalix.acad.R;

import java.util.ArrayList;
import java.util.List;

public class ShowResultActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    AdapterResult adapterResult;
    List<ModelResult> result;
    String setId;
    DatabaseReference reference;
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_result);
        // FLAG_SECURE blocks screenshots and hides the window content on non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Used directly as a child path segment under "Score".
        setId=getIntent().getStringExtra("setId");
        recyclerView=findViewById(R.id.resultrecycle);
        result=new ArrayList<>();
        reference = FirebaseDatabase.getInstance().getReference("Score").child(setId);
        listener = reference.addValueEventListener(new ValueEventListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing first makes each callback replace the list rather than append to it.
                result.clear();
                for(DataSnapshot dataSnapshot:snapshot.getChildren()){
                    ModelResult modelResult=dataSnapshot.getValue(ModelResult.class);
                    result.add(modelResult);
                    // The adapter is rebuilt and set once per child, so with three children it is
                    // set three times and the last one shows all three; with no children no
                    // adapter is set in this callback.
                    adapterResult=new AdapterResult(ShowResultActivity.this,result);
                    recyclerView.setAdapter(adapterResult);
                    adapterResult.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops database callbacks from touching views of a destroyed activity.
        reference.removeEventListener(listener);
    }
}
