/*
 * Admin form that posts a current-affairs entry, with the chosen spinner category naming the
 * branch. The entry is written field by field under currentaffair/<category>/<push key>. An index
 * entry under currentaffair/recent/<time in millis> records "<category>/<key>". After posting, the
 * screen relaunches itself as a fresh task, which empties the form.
 */
package com.dravalix.acad.AdminDrawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dravalix.acad.R;

import java.util.ArrayList;

public class CurrentAffair extends AppCompatActivity {

    EditText title, desc, desclink, imglink, file,lessonoverview,learningobjective,keywords;
    Spinner spinner;
    String spinnertext;
    String node;
    Button btn;

    /**
     * Built when the activity object is created, before onCreate runs; every write on this screen
     * goes under this node.
     */
    final DatabaseReference db = FirebaseDatabase.getInstance().getReference().child("currentaffair");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_affair);
        // init only binds the views, so it must run before spinner and btn are used.
        init();

        final ArrayList<String> categories = new ArrayList<>();
        categories.add("Economy");
        categories.add("ForeignAffairs");
        categories.add("Science_Tech");
        categories.add("Environment");
        categories.add("Law_Policy");
        categories.add("Others");

        // FLAG_SECURE keeps the form out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, categories);
        spinner.setAdapter(adapter);
        spinner.setVisibility(View.VISIBLE);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The category string is kept exactly as listed, for example "Science_Tech", and
                // becomes the database child name when posting.
                spinnertext = categories.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (spinnertext == "Economy")
                    node = "economy";
                if (spinnertext == "ForeignAffairs")
                    node = "foreign-affairs";
                if (spinnertext == "Science_Tech")
                    node = "science-and-tech";
                if (spinnertext == "Environment")
                    node = "environment";
                if (spinnertext == "Law_Policy")
                    node = "law-and-policy";
                if (spinnertext == "Others")
                    node = "others";


                // push() makes a unique, time-ordered key on the client, so getKey() is usable at
                // once for the id field and the recent index without waiting for any write.
                final DatabaseReference postData = db.child(spinnertext).push();


                // The same millisecond value fills the entry's time field and names the recent
                // index child, which links the two.
                String id = "" + System.currentTimeMillis();
                // Each field is a separate setValue, so the writes are not atomic and a reader may
                // briefly see a partly filled entry.
                postData.child("title").setValue(title.getText().toString());
                postData.child("desc").setValue(desc.getText().toString());
                postData.child("keywords").setValue(keywords.getText().toString());
                postData.child("learningobjective").setValue(learningobjective.getText().toString());
                postData.child("lessonoverview").setValue(lessonoverview.getText().toString());
                postData.child("pdflink").setValue(desclink.getText().toString());
                postData.child("imglink").setValue(imglink.getText().toString());
                postData.child("filelink").setValue(file.getText().toString());
                postData.child("time").setValue(id);
                postData.child("id").setValue(postData.getKey());
                postData.child("tag").setValue(node);



                // For example, category Economy with key K writes recent/<millis> = "Economy/K", a
                // path relative to currentaffair.
                db.child("recent").child(id).setValue(spinnertext+"/"+postData.getKey());

                Intent intent = new Intent(CurrentAffair.this, CurrentAffair.class);
                // CLEAR_TASK together with NEW_TASK removes this task's activities, the current
                // screen included, and starts a new one with an empty form.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds every view used above; findViewById only finds ids in the layout set in onCreate, so
     * this must run after setContentView.
     */
    void init() {
        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
        desclink = findViewById(R.id.desclink);
        imglink = findViewById(R.id.imglink);
        spinner = findViewById(R.id.spinner);
        lessonoverview=findViewById(R.id.lessonoverview);
        learningobjective=findViewById(R.id.learningobjective);
        keywords=findViewById(R.id.keywords);
        btn = findViewById(R.id.button5);
        file = findViewById(R.id.filelink);
    }
}
