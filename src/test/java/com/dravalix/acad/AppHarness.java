package com.dravalix.acad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Shared test helper: does the host's part (installs the manifest's providers), empties the in-process
 * database, seeds data as the website or admin would, starts screens and reads what they show.
 */
public final class AppHarness {

    private static final Map<Activity, ActivityController<?>> started = new HashMap<>();

    private AppHarness() {
    }

    /** Fresh state for a test: providers set up, database emptied, signed out, preferences cleared. */
    public static void reset() {
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseAuth.getInstance().signOut();
        emptyDatabase();
        started.clear();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
        idle();
    }

    /**
     * The stand-in database is one per process and lives across tests: drop the data and the listeners that
     * earlier tests' screens left, as a new app process would start.
     */
    private static void emptyDatabase() {
        try {
            Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
            Field root = FirebaseDatabase.class.getDeclaredField("root");
            listeners.setAccessible(true);
            root.setAccessible(true);
            ((List<?>) listeners.get(FirebaseDatabase.getInstance())).clear();
            root.set(FirebaseDatabase.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs uid in as SplashScreen leaves it: auth user, "id" preference and users/<uid>. */
    public static void signIn(String uid, String name) {
        FirebaseAuth.getInstance().signInWithCustomToken(uid);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("id", uid).commit();
        seed("users/" + uid + "/name", name);
        seed("users/" + uid + "/imgUrl", "");
    }

    public static void seed(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    /** The value stored at path, as its text, or null. */
    public static String read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(
                new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        value[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                    }
                });
        idle();
        return value[0] == null ? null : value[0].toString();
    }

    public static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(app(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(screen, intent);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Leaves a screen that start opened, as Back does: paused, stopped and destroyed. */
    public static void close(Activity activity) {
        started.remove(activity).pause().stop().destroy();
        idle();
    }

    /** The rows a list's adapter holds (0 with no adapter). */
    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Runs what is posted to the main thread, and lets background work (uploads, downloads) finish. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen the app was last asked to open, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Types text into the EditText id of a form. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Every text shown in the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Every text shown in the view and its children, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
