/*
 * Shows the static terms-and-conditions layout under a toolbar titled "Terms and Conditions" with
 * an up arrow, and sets FLAG_SECURE so the screen cannot be captured.
 */
package com.dravalix.acad.UserDrawer;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravalix.acad.R;

public class TermsAndCondition extends AppCompatActivity {
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        imageView=findViewById(R.id.img_terms);

        // The toolbar must be installed by setSupportActionBar before getSupportActionBar() is
        // used to set the title and up arrow.
        Toolbar toolbar=findViewById(R.id.termscondition);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Terms and Conditions");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
