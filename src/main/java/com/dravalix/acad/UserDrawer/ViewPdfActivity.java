/*
 * Downloads the PDF at the "url" intent extra on a background AsyncTask and shows it in a PDFView.
 * A progress dialog is shown from onCreate until the result is handed to the viewer. FLAG_SECURE
 * blocks screen capture.
 */
package com.dravalix.acad.UserDrawer;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.dravalix.acad.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ViewPdfActivity extends AppCompatActivity {
    PDFView pdfView;
    String urls;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);
        pdfView=findViewById(R.id.abc);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        dialog=new ProgressDialog(this);
        dialog.setMessage("Please Wait it will take time to open...");
        dialog.show();
        urls=getIntent().getStringExtra("url");
        // The URL is passed as the first and only task argument, read in doInBackground as
        // strings[0].
        new RetrivePdfStream().execute(urls);
    }
    class RetrivePdfStream extends AsyncTask<String,Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream=null;
            try {
                // A malformed URL raises MalformedURLException, which is an IOException, so it is
                // caught and yields null.
                URL url= new URL(strings[0]);
                HttpURLConnection urlConnection=(HttpURLConnection)url.openConnection();
                // Only a 200 response yields a stream. Any other status leaves inputStream null.
                if (urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
                {
                    inputStream=new BufferedInputStream(urlConnection.getInputStream());
                }
            }catch (IOException e)
            {
                return null;
            }
            return inputStream;

        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // This runs on the UI thread, and the dialog is dismissed whether or not a stream was
            // obtained.
            pdfView.fromStream(inputStream).load();
            dialog.dismiss();
        }
    }
}
