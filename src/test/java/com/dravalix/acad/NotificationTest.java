/*
 * Drives the notification feature end to end through its two screens. Notifications are posted by
 * filling in and submitting the admin form, then read back from the user screen's list. The user
 * screen's switch is checked against a value saved beforehand and against the topic operation
 * queue kept in a preference file. setUp runs before every test, so each one starts from a reset
 * harness with one user signed in.
 */
package com.dravalix.acad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravalix.acad.AdminDrawer.AddNotification;
import com.dravalix.acad.UserDrawer.NotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.dravalix.acad.AdminDrawer.AddNotification", "com.dravalix.acad.UserDrawer.NotificationActivity"})
public class NotificationTest {

    @Before
    public void setUp() {
        // Reset comes before signIn, so the sign-in is not cleared away along with data left over
        // from an earlier test.
        AppHarness.reset();
        AppHarness.signIn("200000000000000000008", "Asha");
    }

    // Admin notifications list with their age (the app's clock runs on Robolectric's, idled 3 hours); a closed
    // screen shows no later one.
    @Test
    public void addedNotificationShowsAge() {
        add("Exam dates are out");
        // Moves the main looper's clock three hours ahead between the two posts, so the first post
        // is hours older than the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        add("Results tomorrow");
        NotificationActivity screen = AppHarness.start(NotificationActivity.class);
        List<String> texts = AppHarness.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Exam dates are out", "3hrs ago", "Results tomorrow", "3secs ago")));
        // The list is taken before the screen closes so its adapter can still be read afterwards;
        // a count of 2 rather than 3 shows the closed screen took no later post.
        RecyclerView list = screen.findViewById(R.id.recycle);
        AppHarness.close(screen);
        add("Holiday on Friday");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    // A saved "off" opens the switch off and unsubscribes from POST (firebase-iid's queued topic operations); toggling saves and follows.
    @Test
    public void switchFollowsSavedStateAndTopic() {
        SharedPreferences saved = AppHarness.app().getSharedPreferences("NOTIFICATIO_SP", Context.MODE_PRIVATE);
        // commit writes at once, so the screen reads "off" when it starts.
        saved.edit().putBoolean("POST", false).commit();
        SwitchCompat toggle = AppHarness.start(NotificationActivity.class).findViewById(R.id.postswitch);
        assertFalse(toggle.isChecked());
        assertEquals(",U!POST", topicQueue());
        toggle.performClick();
        // The default given to getBoolean is the opposite of the expected value, so the check
        // passes only if the click really wrote true; the same holds for false below.
        assertTrue(saved.getBoolean("POST", false));
        assertEquals(",U!POST,S!POST", topicQueue());
        toggle.performClick();
        assertFalse(saved.getBoolean("POST", true));
        assertEquals(",U!POST,S!POST,U!POST", topicQueue());
    }

    // Idles first so the queued operations are in the preference file before it is read; the
    // result is null if nothing was ever queued.
    private static String topicQueue() {
        AppHarness.idle();
        return AppHarness.app().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).getString("topic_operation_queue", null);
    }

    // Each call opens a fresh form, so every notification goes through its own form instance.
    private static void add(String text) {
        AddNotification form = AppHarness.start(AddNotification.class);
        ((EditText) form.findViewById(R.id.notification_text)).setText(text);
        form.findViewById(R.id.btn_add_notification).performClick();
        AppHarness.idle();
    }
}
