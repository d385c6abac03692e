/*
 * Shows one forum post with its comments and lets the user like it, comment on it and attach a PDF
 * to a comment. The post data arrives as intent extras, and the post's node under forum/<id> in
 * Firebase Realtime Database holds likes, like_by and comments. A long-lived listener on the
 * comments node rebuilds modelComments on every change. It fetches each author's name and picture
 * before adding that comment, then sorts the list newest first. A PDF picked through the compose
 * field's right icon is size-checked and uploaded to Firebase Storage, and its download URL waits
 * in pdfurl until the next comment is sent.
 */
package com.dravalix.acad.forum;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anstrontechnologies.corehelper.AnstronCoreHelper;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dravalix.acad.Adapter.AdapterComment;
import com.dravalix.acad.COMP;
import com.dravalix.acad.Model.ModelComment;
import com.dravalix.acad.R;
import com.dravalix.acad.UserDrawer.ViewPdfActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ForumDetails extends AppCompatActivity {
    /**
     * These hold copies of the intent extras. The time extra must be epoch milliseconds in
     * decimal, because onCreate parses it with Long.parseLong.
     */
    String text, id, like,time,pdf,img;
    private TextView postContent;
    private TextView postTimestamp;
    private ImageView pic;
    private ImageView profile_pic;
    private EditText et_comm;
    private ImageView btn_send;
    /**
     * uid is the user id from default shared preferences, or "default value" when none was stored.
     * Like writes and new comments both use it.
     */
    String comm,uid,myUrl;
    private  RecyclerView recyclerView;
    private ArrayList<ModelComment> modelComments;
    private ProgressDialog progressDialog;
    /**
     * URL saved into the next comment's img field. It starts as "0", becomes the download URL
     * after an upload, and becomes "" after each posted comment.
     */
    private String pdfurl="0";
    Drawable drawableright;
    /**
     * Request code that onActivityResult checks to recognise the PDF chooser result.
     */
    private static final int PICK_PDF_CODE = 404;
    private static final int GALLERY_INTENT = 404;
    private StorageReference sRef;
    private Uri pdfUri;
    AdapterComment adapterComment;
    AnstronCoreHelper helper;
    /**
     * The comments node of this post, kept together with its listener so that onDestroy can detach
     * the same listener.
     */
    DatabaseReference db;
    ValueEventListener listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_details);
        Intent data = getIntent();
        progressDialog = new ProgressDialog(this);
        text = data.getStringExtra("text");
        id = data.getStringExtra("id");
        like = data.getStringExtra("likes");
        pdf = data.getStringExtra("pdf");
        time= data.getStringExtra("time");
        img= data.getStringExtra("img");
        init();
        postContent.setText(text);
        // This throws if the time extra is missing or not a number. getTimestamp turns the value
        // into text such as "3hrs ago".
        postTimestamp.setText(getTimestamp(Long.parseLong(time)));
        Glide.with(this).load(img).into(pic);
        profile_pic.setImageResource(R.drawable.app_logo);

        // Tapping the post image opens ViewPdfActivity and passes the pdf extra as url.
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumDetails.this, ViewPdfActivity.class);
                intent.putExtra("url", pdf);
                startActivity(intent);
            }
        });

        // A tap likes the post, or unlikes it when like_by/<uid> is already set.
        uid = PreferenceManager.getDefaultSharedPreferences(this).getString("id", "default value");
        findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseReference post = FirebaseDatabase.getInstance().getReference("forum").child(id);
                post.child("like_by").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The flag exists once addUser has written 1 under like_by/<uid>.
                        // deleteuser removes that child, so the next tap counts as a like again.
                        changingLike(post, snapshot.exists() ? -1 : 1, id);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        });

        //setting up recyler view to show data
        recyclerView = findViewById(R.id.ananya);
        modelComments = new ArrayList<>();
        adapterComment = new AdapterComment(ForumDetails.this,modelComments);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        //setting up layout manager
            recyclerView.setLayoutManager(linearLayoutManager);
        //setting up adapter
            recyclerView.setAdapter(adapterComment);

            db = FirebaseDatabase.getInstance().getReference().child("forum").child(id).child("comments");
            // Runs once now and again after every change under this post's comments, until onDestroy.
            listener = db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Clearing first makes each change rebuild the list from scratch instead of
                    // appending duplicates. The entries then come back one by one as the user
                    // lookups finish.
                    modelComments.clear();
                    adapterComment.notifyDataSetChanged();
                    for(DataSnapshot snap : snapshot.getChildren()){
                        // Each comment needs comment, time, user_id and img values. getValue()
                        // returns null for a missing child, and toString() then throws.
                        String comment = snap.child("comment").getValue().toString();
                        String time = snap.child("time").getValue().toString();

                        String u_id = snap.child("user_id").getValue().toString();
                        String img = snap.child("img").getValue().toString();
                        Log.e("Alex-->", "onDataChange: "+snap.toString());

                        //setting up user details from user ID, read once per comment
                        FirebaseDatabase.getInstance().getReference().child("users")
                                .child(u_id).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot2) {
                                // The user node must hold both name and imgUrl for the comment to
                                // be added.
                                String username = snapshot2.child("name").getValue().toString();
                                String imgUrl = snapshot2.child("imgUrl").getValue().toString();
                                //setting into modelComment
                                modelComments.add(new ModelComment(imgUrl,username,time,comment,img,u_id,snap.getKey(),id));
                                //sorting with date
                                Collections.sort(modelComments, new Comparator<ModelComment>() {
                                    @Override
                                    public int compare(ModelComment modelComment, ModelComment t1) {
                                        return modelComment.getTime().compareTo(t1.getTime());
                                    }
                                });

                                // Reversing the ascending sort puts the newest comment first.
                                Collections.reverse(modelComments);

                                adapterComment.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        // Darkens the send icon with a semi-transparent black overlay while it is pressed, and
        // removes the overlay on release or cancel. Returning false leaves the touch unconsumed,
        // so the click listener below still fires.
        btn_send.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        ImageView view = (ImageView) v;
                        view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        ImageView view = (ImageView) v;
                        view.getDrawable().clearColorFilter();
                        view.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
        //button click to send the comment
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comm = et_comm.getText().toString();
                // An empty field only shows a hint and writes nothing. Text made only of spaces
                // still passes this check.
                if(comm.length()==0){
                    Toast.makeText(ForumDetails.this, "Please Write Something", Toast.LENGTH_SHORT).show();
                }
                else{
                    // Puts the camera icon back on the right of the field, replacing the check
                    // icon shown after an upload. The field's touch listener measures this right
                    // drawable.
                    et_comm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_camera_alt_24, 0);
                    // push() makes a new unique key locally under this post's comments, and the
                    // key is stored inside the comment as its id too.
                    DatabaseReference newComment = db.push();
                    //extracting user id from shared preferences
                    SharedPreferences p= PreferenceManager.getDefaultSharedPreferences(ForumDetails.this);
                    uid=p.getString("id","default value");
                    Map<String, Object> map = new HashMap<>();
                    // Epoch milliseconds stored as a string, the form the comment list sorts on
                    // and the same layout CommentDetails writes.
                    map.put("time", "" + System.currentTimeMillis());
                    map.put("comment", comm);
                    map.put("id", newComment.getKey());
                    map.put("user_id", uid);
                    // img carries pdfurl, so an attachment uploaded earlier goes out with this
                    // comment. After a successful write pdfurl is reset to "".
                    map.put("img",pdfurl);
                    newComment.setValue(map)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unused) {
                                    Toast.makeText(ForumDetails.this, "Comment Added Successfully", Toast.LENGTH_SHORT).show();
                                    pdfurl="";
                                    et_comm.setText("");
                                }
                            });
                }
            }
        });

        //on touch listener
        et_comm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getRawX is relative to the screen while getRight is relative to the parent.
                    // The test compares the touch against the right drawable's width measured in
                    // from the field's right edge. Index 2 of getCompoundDrawables is the right
                    // drawable.
                    if (event.getRawX() >= (et_comm.getRight() - et_comm.getCompoundDrawables()[2].getBounds().width())) {
                        //if the drawable is clicked
                        Intent galleryIntent = new Intent();
                        galleryIntent.setType("application/pdf");//.pdf and setting type files

                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

                        // The chooser's result comes back to onActivityResult under PICK_PDF_CODE.
                        startActivityForResult(Intent.createChooser(galleryIntent, "Select PDF"), ForumDetails.PICK_PDF_CODE);
                        // Returning false lets the EditText still handle the touch itself, for
                        // example for focus and cursor placement.
                        return false;

                    }
                }

                return false;
            }
        });


    }

    /**
     * Maps the content's MIME type to a file extension, e.g. application/pdf to pdf. MimeTypeMap
     * returns null for a type it does not know.
     */
    public String getFileExtension(Uri uri) {
        ContentResolver cR = getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(cR.getType(uri));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a file actually picked for this request is handled. A cancelled chooser or any
        // other request code falls through without action.
        if (requestCode == PICK_PDF_CODE && resultCode == RESULT_OK && data.getData() != null) {
            pdfUri = data.getData();
            COMP c = new COMP(ForumDetails.this);
            // 5242880 bytes is 5 × 1024 × 1024, the 5 MB limit named in the toast. The size comes
            // from COMP, using the path it resolves for the uri.
            if (c.getImageLength(c.getPathFromGooglePhotosUri(pdfUri))<(5242880L)){

                // The object name is the extension followed by the current milliseconds, e.g. pdf
                // then the time. This keeps uploads made in different milliseconds apart.
                sRef = FirebaseStorage.getInstance().getReference().child("ForumComment").child(getFileExtension(pdfUri)+System.currentTimeMillis());
                // The dialog is shown before the upload starts. The progress listener updates its
                // message, and both the success and failure paths dismiss it.
                progressDialog.show();

                uploadfile();

            }else {
               Toast.makeText(ForumDetails.this, "Attach PDF Less Than 5MB", Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Uploads pdfUri to sRef, so both must be set first, as onActivityResult does. The attachment
     * becomes usable only when the download URL arrives.
     */
    void uploadfile() {
        sRef.putFile(pdfUri)

                // On Success
                .addOnSuccessListener(
                        new OnSuccessListener<UploadTask.TaskSnapshot>() {

                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The dialog is dismissed at once. The download URL is fetched afterwards
                        // without it, so the toast below appears before that URL is known.
                        progressDialog.dismiss();
                        if (taskSnapshot.getMetadata() != null) {
                            if (taskSnapshot.getMetadata().getReference() != null) {


                           // The download URL is a separate request. Only its success sets pdfurl
                           // and swaps the right icon to a check mark.
                           taskSnapshot.getStorage().getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        pdfurl = uri.toString();

                                        et_comm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        }
                        Toast.makeText(getApplicationContext(), "File Attached Press Button to comment  ", Toast.LENGTH_LONG).show();

                    }
                })

                // On Failure
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();

                    }
                })

                // on Progress
                .addOnProgressListener(
                        new OnProgressListener<UploadTask.TaskSnapshot>() {

                            @Override
                            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {

                                // The percentage is bytes sent over total bytes, e.g. 2621440 of
                                // 5242880 gives 50 and the message "Uploading Pdf 50%...".
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploading Pdf " + (int) progress + "%...");
                            }
                        });
    }

    /**
     * Adds val, +1 or -1, to the post's likes counter inside a transaction. The same run then
     * records or removes like_by/<uid>, using the uid field.
     */
    public void changingLike(DatabaseReference datref, int val, String pos) {
        datref.child("likes").runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // With no likes value the transaction commits unchanged and like_by is not
                // written, so the counter must already exist for a like to register.
                if (mutableData.getValue() == null) {
                    Log.e("mutableData", "" + mutableData);
                    return Transaction.success(mutableData);
                } else {
                    Log.e("POST LIKES---", mutableData.getValue().toString());
                    // likes must hold an integer, which Integer.valueOf reads through its string
                    // form.
                    int postlikesdata = Integer.valueOf(mutableData.getValue().toString());
                    {
                        postlikesdata = postlikesdata + val;
                        Log.e("Post likes count---", "" + postlikesdata);
                    }
                    // The count is clamped at zero, e.g. likes 0 with val -1 stays 0.
                    if (postlikesdata < 0)
                        postlikesdata = 0;

                    mutableData.setValue(postlikesdata);

                    Log.e("Data set --", "" + postlikesdata);

                    // Firebase may run doTransaction more than once when the server value has
                    // changed. Setting or clearing like_by gives the same result on each run.
                    if (val == 1) {
                        addUser(datref, uid);
                    } else
                        deleteuser(datref, uid);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                // Failures are only logged, and nothing is shown to the user.
                if (databaseError != null) {
                    Log.e("databaseError", "" + databaseError.toString());
                }
            }
        });
    }

    private void deleteuser(DatabaseReference datref, String uid) {
        // Writing null deletes the child, so like_by/<uid> no longer exists and the next tap
        // counts as a like.
        datref.child("like_by").child(uid).setValue(null);

    }

    private void addUser(DatabaseReference datref, String uid) {
        datref.child("like_by").child(uid).setValue(1);
    }

    /**
     * Must run after setContentView and before any code that touches these views, as onCreate
     * does.
     */
    private void init() {
        postContent = findViewById(R.id.Post_Content);
        postTimestamp = findViewById(R.id.Post_Timestamp);
        pic = findViewById(R.id.feed_photo_main_photo);
        profile_pic = findViewById(R.id.feed_photos_profile_picture);
        et_comm = findViewById(R.id.et_comment);
        btn_send = findViewById(R.id.btn_send);
    }
    /**
     * Returns only the largest whole unit between time and now, with "ago" appended and no space
     * before the unit. For example, a difference of 7,200,000 ms is 0 days and 2 hours, giving
     * "2hrs ago", and 90,061,000 ms gives "1day ago".
     */
    public String getTimestamp(long time){
        long now = System.currentTimeMillis();

        final long diff = now - time;
        // split the difference into whole days, then remaining hours, minutes and seconds
        double days = Math.floor(diff / 1000 / 60 / 60 / 24);
        long hoursRemainder = (long) (diff - days * 1000.0 * 60.0 * 60.0 * 24.0);
        double hours = Math.floor(hoursRemainder / 1000 / 60 / 60);
        long minRemainder = (long) (hoursRemainder - hours * 1000.0 * 60.0 * 60.0);
        double minutes = Math.floor(minRemainder / 1000 / 60);
        // A time up to a minute ahead of now gives negative seconds, e.g. a diff of -5000 ms
        // yields -5. That skips the seconds branch, so the result is just "ago".
        double secs = Math.floor((long) (minRemainder - 1000.0 * minutes * 60.0) / 1000);

        int c = (int) days;
        String result = "";
        // Singular forms are used for exactly one, e.g. 1 day gives "1day " and 3 days gives
        // "3days ". Smaller units are checked only when the larger ones are zero.
        if (c > 1) {
            result = result + String.valueOf(c) + "days ";
        } else if (c > 0) {
            result = result + String.valueOf(c) + "day ";
        } else {
            int c2 = (int) hours;
            if (c2 > 1) { // hrs
                result = result + String.valueOf(c2) + "hrs ";
            } else if (c2 > 0) {
                result = result + String.valueOf(c2) + "hr ";
            } else {
                int c3 = (int) minutes;
                if (c3 > 1) { // mins
                    result = result + String.valueOf(c3) + "mins ";
                } else if (c3 > 0) {
                    result = result + String.valueOf(c3) + "min ";
                } else {
                    int c4 = (int) secs;
                    if (c4 >= 0) { // secs
                        result = result + String.valueOf(c4) + "secs ";
                    }
                }
            }
        }
        result = result + "ago";

        return result;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the comments listener so that changes after the screen closes no longer reach
        // modelComments or the adapter.
        db.removeEventListener(listener);
    }
}
