/*
 * Admin form that writes an e-book's title, page and pdf as a new child of Ebook and clears the
 * form after the write succeeds. Because each tap calls push(), pressing the button twice with the
 * same input makes two separate records. All three values, including page, are stored as strings.
 */
package com.dravalix.acad.AdminDrawer;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import com.dravalix.acad.R;

import java.util.HashMap;

/**
 * Adds an e-book under Ebook/<push key>.
 */
public class AddEbook extends AppCompatActivity {

    EditText title, page, pdf;
    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ebook);

        // FLAG_SECURE keeps this screen out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        title = findViewById(R.id.ebook_title);
        page = findViewById(R.id.ebook_page);
        pdf = findViewById(R.id.ebook_pdf);
        btn = findViewById(R.id.btn_add_ebook);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("title", title.getText().toString());
                hashMap.put("page", page.getText().toString());
                hashMap.put("pdf", pdf.getText().toString());

                // push() makes a new unique key on the client, and these keys sort in creation
                // order, so e-books list in the order they were added.
                FirebaseDatabase.getInstance().getReference("Ebook").push().setValue(hashMap)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // Clearing waits for the server's acknowledgement, so if the write
                                // fails the inputs are kept for another try.
                                Toast.makeText(AddEbook.this, "Ebook Added", Toast.LENGTH_SHORT).show();
                                title.setText("");
                                page.setText("");
                                pdf.setText("");
                            }
                        });
            }
        });
    }
}
