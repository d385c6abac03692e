/*
 * Lets an admin add one lesson to a course playlist: a picked PDF is uploaded to Firebase Storage
 * first, and its download URL is kept in myUrl. The add button then writes a record with the video
 * link, topic name, duration, that URL and the course title to course/<title>/playlist/<count>.
 * count comes from a live listener on the same playlist node, so each new record takes the next
 * numeric key. The course title arrives as the "title" intent extra and forms every database path
 * here, so it must be present.
 */
package com.dravalix.acad.AdminDrawer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.dravalix.acad.R;

import java.util.HashMap;

public class AddVideoAndPdfActivity extends AppCompatActivity {

    EditText link, duration, topicname;
    TextView pdf;
    Button addpdf;
    String myUrl = "";
    ProgressDialog dialog;
    Uri pdfUri;
    DatabaseReference reference;
    String topic, chapter;
    String name, title;
    long count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_video_and_pdf);

        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        chapter = getIntent().getStringExtra("topic");
        dialog = new ProgressDialog(this);

        link = findViewById(R.id.addlink);
        duration = findViewById(R.id.duration);
        topicname = findViewById(R.id.addtopic);
        title = getIntent().getStringExtra("title");
        pdf = findViewById(R.id.addpdf);
        addpdf = findViewById(R.id.updatepass);

        // This listener stays attached and sets count to the number of children under playlist
        // from the time the screen opens, so the first "add" already knows it.
        // For example, entries 0, 1 and 2 give 3, the next free key.
        FirebaseDatabase.getInstance().getReference("course").child(title).child("playlist").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                count = snapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                // Request code 1 marks the PDF picker, and its result comes back in
                // onActivityResult below.
                startActivityForResult(intent, 1);
            }
        });

        addpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever myUrl holds at the moment of the click, so a record added before
                // the PDF upload has finished does not carry that upload's URL.
                upload(myUrl, link.getText().toString(), topicname.getText().toString());
            }
        });
    }

    private void upload(String filename, String link, String name) {

        dialog.setMessage("Uploading..");
        // The dialog is shown before duration is parsed, which is why the parse-failure path has
        // to dismiss it as well.
        dialog.show();

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("url", link);
        hashMap.put("files", filename);
        hashMap.put("title", name);
        // Duration must be plain digits; empty or other text closes the dialog and saves nothing.
        try {
            hashMap.put("duration", Integer.parseInt(duration.getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(AddVideoAndPdfActivity.this, "Duration must be a number", Toast.LENGTH_LONG).show();
            dialog.dismiss();
            return;
        }
        hashMap.put("topic",title);

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("course");

            // The key is count turned into a string: with 3 children the record lands at
            // playlist/3.
            databaseReference.child(title).child("playlist").child(Long.toString(count)).setValue(hashMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            // Only the link and topic fields are cleared; the duration text and
                            // myUrl are kept for the next entry.
                            AddVideoAndPdfActivity.this.link.setText("");
                            topicname.setText("");
                            Toast.makeText(AddVideoAndPdfActivity.this, "Data Uploaded Sucessfully", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }

                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(AddVideoAndPdfActivity.this, "Error...", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    });
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Only resultCode is checked, and the picker started with code 1 is the one request this
        // screen makes. Cancelling the picker skips the upload entirely.
        if (resultCode == RESULT_OK) {
            pdfUri = data.getData();
            dialog.setMessage("Uploading Pdf ...Wait For few seconds..");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // The current time in milliseconds names the stored object, so each upload gets its
            // own file under Document Files.
            String timestamp = "" + System.currentTimeMillis();
            final StorageReference filepath = FirebaseStorage.getInstance().getReference().child("Document Files").child(timestamp);

            filepath.putFile(pdfUri)
                    .continueWithTask(new Continuation() {
                        @Override
                        public Object then(@NonNull Task task) throws Exception {
                            if (!task.isSuccessful()) {
                                throw task.getException();
                            }

                            return filepath.getDownloadUrl();
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<Uri>() {
                        @Override
                        public void onComplete(@NonNull Task<Uri> task) {
                            if (task.isSuccessful()) {
                                // This URL becomes the files value of the next upload() call.
                                myUrl = task.getResult().toString();

                                Toast.makeText(AddVideoAndPdfActivity.this, "Uploaded Sucessfully", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();

                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Toast.makeText(AddVideoAndPdfActivity.this, "Error...", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });
        }
        // Runs for every result, including cancelled picks.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
