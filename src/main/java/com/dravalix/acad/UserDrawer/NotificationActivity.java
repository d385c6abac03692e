/*
 * Shows the global "Notification" feed, newest first through the reverse layout, each entry
 * pairing its text with a relative age from getTimestamp. A switch controls a subscription to the
 * messaging topic "POST". The switch state is stored in the "NOTIFICATIO_SP" preferences file,
 * defaults to on, and is reapplied as a subscribe or unsubscribe on every onCreate. The feed
 * listener is attached in onStart and detached in onStop through the shared listener field.
 */
package com.dravalix.acad.UserDrawer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dravalix.acad.Adapter.AdapterNotification;
import com.dravalix.acad.Model.ModelNotification;
import com.dravalix.acad.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    List<ModelNotification> notifications;
    AdapterNotification adapterNotification;
    String uid,classs;
    SwitchCompat switchCompat;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ValueEventListener listener;
    /**
     * The topic name is also the preference key under which the switch state is stored.
     */
    private static final String Topic_Post_Notification="POST";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        switchCompat=findViewById(R.id.postswitch);
        Toolbar toolbar=findViewById(R.id.createtoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notifications Activity");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView=findViewById(R.id.recycle);
        notifications=new ArrayList<>();

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        uid= FirebaseAuth.getInstance().getUid();
        // These setChecked calls run before the change listener is attached, so they neither write
        // preferences nor subscribe a second time.
        switchCompat.setChecked(true);
        sharedPreferences= getSharedPreferences("NOTIFICATIO_SP",MODE_PRIVATE);
        // Defaulting to true means a first launch stores nothing yet but still subscribes.
        boolean isPostEnabled=sharedPreferences.getBoolean(Topic_Post_Notification,true);
        if(isPostEnabled){
            switchCompat.setChecked(true);
            subscribepostNotifiaction();
        }else {

            switchCompat.setChecked(false);
            unsubscribepostNotifiaction();
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                // The new state is persisted with apply, which writes asynchronously, before the
                // topic subscription is changed.
                editor=sharedPreferences.edit();
                editor.putBoolean(Topic_Post_Notification,b);
                editor.apply();
                if(b)
                    subscribepostNotifiaction();
                else
                    unsubscribepostNotifiaction();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The feed listener is registered in onStart, so this runs every time the screen becomes
        // visible, and removed in onStop.
        showNotification();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the listener saved by showNotification from the same "Notification" path,
        // pairing each onStart registration with one removal.
        FirebaseDatabase.getInstance().getReference("Notification").removeEventListener(listener);
    }

    private void showNotification() {
        listener = FirebaseDatabase.getInstance().getReference("Notification").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each delivery holds the whole feed, so the list is rebuilt instead of appended
                // to.
                notifications.clear();
                for (DataSnapshot notification:dataSnapshot.getChildren())
                {
                    // Every child needs a "notification" value and a "ptime" holding epoch
                    // milliseconds as a parseable long. A missing value makes getValue() null and
                    // toString throws.
                    ModelNotification modelNotification=new ModelNotification(notification.child("notification").getValue().toString(), getTimestamp(Long.parseLong(notification.child("ptime").getValue().toString())));
                    notifications.add(modelNotification);
                    // A new adapter over the shared list is attached per item, so after the loop
                    // the view holds every entry.
                    adapterNotification=new AdapterNotification(notifications);
                    recyclerView.setAdapter(adapterNotification);
                    adapterNotification.notifyDataSetChanged();



                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    private void subscribepostNotifiaction() {

        FirebaseMessaging.getInstance().subscribeToTopic(Topic_Post_Notification).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The success flag is read but not acted on, so the switch and stored preference
                // stay as set whatever the outcome.
                task.isSuccessful();
            }
        });
    }
    private void unsubscribepostNotifiaction() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(Topic_Post_Notification).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                task.isSuccessful();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed closes the screen, and the parent call still runs for its return value.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    /**
     * Turns an epoch-millisecond time into an age string showing only the largest non-zero unit,
     * singular or plural. For example, 7,500,000 ms ago gives 2 hours and a 5-minute remainder,
     * and the result is "2hrs ago". 90,061,000 ms ago gives "1day ago", and 45,000 ms ago gives
     * "45secs ago".
     */
    public String getTimestamp(long dtStart) {

        String time = "";
        long dtEnd = System.currentTimeMillis();
        long difference = dtEnd - dtStart;
        // The division is on longs and truncates before Math.floor, so floor only converts to
        // double. A negative difference truncates toward zero.
        double selectedDates = Math.floor(difference / (1000 * 60 * 60 * 24));                //Calculating the no. of days from difference
        // The compound assignment casts the double product back to long, so difference stays a
        // whole millisecond count.
        difference -= selectedDates * 1000 * 60 * 60 * 24;                                      //Getting the remaining unconverted data from the difference
        double selectedHour = Math.floor(difference / (1000 * 60 * 60));                      //Calculating hours from difference
        difference -= selectedHour * 1000 * 60 * 60;
        double selectedMint = Math.floor(difference / (1000 * 60));                          //Calculating minutes from remaining data after conversion into hours
        difference -= selectedMint * 1000 * 60;
        double selectedSecond = Math.floor(difference / 1000);


        // Once a unit is chosen, the smaller units are not shown, so 1 day 23 hours still reads
        // "1day ago".
        if((int)selectedDates>1)
        {
            time+=String.valueOf((int)selectedDates)+"days ";
        }
        else if((int)selectedDates>0)
        {
            time +=String.valueOf((int)selectedDates)+"day ";
        }
        else {


            if((int)selectedHour>1)
            {
                time+=String.valueOf((int)selectedHour)+"hrs ";
            }
            else if((int)selectedHour>0)
            {
                time +=String.valueOf((int)selectedHour)+"hr ";
            }
            else {


                if((int)selectedMint>1)
                {
                    time+=String.valueOf((int)selectedMint)+"mins ";
                }
                else if((int)selectedMint>0)
                {
                    time +=String.valueOf((int)selectedMint)+"min ";
                }
                else {


                    // A ptime in the future leaves negative seconds, so no unit is added and the
                    // result is just "ago".
                    if((int)selectedSecond>=0)
                        time +=String.valueOf((int)selectedSecond)+"secs ";

                }
            }

        }


        time+="ago";

        return time;
    }

}
