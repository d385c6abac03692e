/*
 * Tests the forum flow. AddForum writes a post, MainActivity's forum tab lists it, and
 * ForumDetails and CommentDetails read and write its comments, likes and attachments. openPost
 * saves the launch intent in open and the post's database prefix ("forum/<id>/") in post. Later
 * reads address comments, likes and like_by through that prefix. Comments are checked both as the
 * stored map's text from AppHarness.read and as the texts the open screen renders. Deletion rights
 * depend on who is signed in, so tests call signIn again before reopening a screen.
 */
package com.dravalix.acad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dravalix.acad.AdminDrawer.AddForum;
import com.dravalix.acad.UserDrawer.ViewPdfActivity;
import com.dravalix.acad.forum.CommentDetails;
import com.dravalix.acad.forum.ForumDetails;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * The id of an ordinary author. authorOrAdminDeletesComment contrasts it with another user's
     * id and with an id that can delete as an admin.
     */
    private static final String UID = "200000000000000000008";
    /**
     * Set only by openPost; tests must call it before reading open or post.
     */
    private Intent open;
    private String post;

    @Before
    public void setUp() {
        // reset comes first, since it signs out and clears the "id" preference that signIn writes.
        AppHarness.reset();
        AppHarness.signIn(UID, "Asha");
    }

    // Forum tab: admin posts listed newest first with their age; a tap opens ForumDetails with its extras.
    @Test
    public void addedPostIsListedAndOpens() {
        // An older post is added first, so openPost's check that the newer post is the first
        // listed also shows newest-first order.
        addPost("Older post");
        ForumDetails details = openPost();
        assertTrue(AppHarness.texts(details).contains("Polity doubts thread"));
        assertEquals("0", open.getStringExtra("likes"));
        // The time extra must be exactly the stored value, not a formatted age.
        assertEquals(AppHarness.read(post + "time"), open.getStringExtra("time"));
        // The image URL comes from addPost, where spaces in the text become hyphens.
        assertEquals("https://img.example/Polity-doubts-thread.png", open.getStringExtra("img"));
        // A tap on the post's main photo opens its document in ViewPdfActivity.
        details.findViewById(R.id.feed_photo_main_photo).performClick();
        Intent pdf = AppHarness.nextStarted();
        assertEquals(ViewPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://docs.example/Polity-doubts-thread.pdf", pdf.getStringExtra("url"));
    }

    // Comments from ForumDetails and CommentDetails are stored and shown with the author's name, once each even
    // when the author's name changes; empty is refused; a closed post screen shows no later comment.
    @Test
    public void commentIsStoredAndShownWithAuthor() {
        ForumDetails details = openPost();
        // An empty comment must be refused with a toast and leave no comments node.
        details.findViewById(R.id.btn_send).performClick();
        assertEquals("Please Write Something", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.read(post + "comments"));
        send(details, "What about Article 370?");
        String stored = AppHarness.read(post + "comments");
        // The stored map's text must hold both the comment and the author's user_id.
        assertTrue(stored, stored.contains("comment=What about Article 370?") && stored.contains("user_id=" + UID));
        List<String> texts = AppHarness.texts(details);
        assertTrue(texts.toString(), texts.contains("Asha"));
        assertTrue(texts.contains("What about Article 370?"));
        // CommentDetails gets the post id and an img extra, and a comment sent from it carries
        // that img.
        CommentDetails other = AppHarness.start(CommentDetails.class, "id", open.getStringExtra("id"), "img", "https://img.example/c.png");
        AppHarness.type(other, R.id.et_comment, "Same doubt");
        other.findViewById(R.id.send).performClick();
        AppHarness.idle();
        assertTrue(AppHarness.read(post + "comments").contains("comment=Same doubt, id="));
        assertTrue(AppHarness.read(post + "comments").contains("img=https://img.example/c.png"));
        RecyclerView comments = details.findViewById(R.id.ananya);
        // The ForumDetails screen that is still open must pick up the comment sent from the other
        // screen, for 2 rows.
        assertEquals(2, comments.getAdapter().getItemCount());
        assertTrue(AppHarness.texts(details).contains("Same doubt"));
        // A change to the author's name re-fires listeners, and the count must stay 2 with no
        // duplicated rows.
        AppHarness.seed("users/" + UID + "/name", "Asha Rai");
        assertEquals(2, comments.getAdapter().getItemCount());
        // After close, a comment sent from CommentDetails must not reach the closed screen's
        // adapter.
        AppHarness.close(details);
        other.findViewById(R.id.send).performClick();
        AppHarness.idle();
        assertEquals(2, comments.getAdapter().getItemCount());
    }

    // A picked PDF of 5 MB is refused; a smaller one is uploaded and its URL sent with the next comment.
    @Test
    public void attachmentUnderFiveMbIsUploadedWithComment() throws Exception {
        ForumDetails details = openPost();
        // 5242880 bytes is exactly 5 × 1024 × 1024, and it is refused, so only files strictly
        // under 5 MB pass.
        pick(details, file("big.pdf", 5242880));
        assertEquals("Attach PDF Less Than 5MB", ShadowToast.getTextOfLatestToast());
        pick(details, file("notes.pdf", 2000));
        assertEquals("File Attached Press Button to comment  ", ShadowToast.getTextOfLatestToast());
        send(details, "My notes");
        String stored = AppHarness.read(post + "comments");
        // The comment's img holds the upload's download URL, at a loopback address under a
        // ForumComment path.
        assertTrue(stored, stored.contains("img=http://127.0.0.1:") && stored.contains("/ForumComment"));
        // A comment with an attachment shows a "PDF" label.
        assertTrue(AppHarness.texts(details).contains("PDF"));
    }

    // A long press lets the author or an admin delete a comment; another user gets no dialog.
    @Test
    public void authorOrAdminDeletesComment() {
        ForumDetails details = openPost();
        send(details, "first");
        send(details, "second");
        // A third user's long press must open no dialog.
        AppHarness.signIn("200000000000000000009", "Ravi");
        longPressFirst();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The author removes row 0, which holds "second" (the newest comment is listed first). The
        // admin id then removes the remaining "first".
        String[] uids = {UID, "100000000000000000001"}, gone = {"second", "first"};
        for (int i = 0; i < 2; i++) {
            AppHarness.signIn(uids[i], "Asha");
            ForumDetails screen = longPressFirst();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHarness.idle();
            // The "" prefix turns a null read into "null", so contains still works once the last
            // comment is gone.
            assertFalse(("" + AppHarness.read(post + "comments")).contains("comment=" + gone[i]));
            assertFalse(AppHarness.texts(screen).contains(gone[i]));
        }
        // Deleting the last comment removes the comments node entirely.
        assertNull(AppHarness.read(post + "comments"));
    }

    // The like control likes, then a second tap unlikes: likes back to its start, like_by cleared.
    @Test
    public void likeThenUnlike() {
        ForumDetails details = openPost();
        // The first tap adds 1 to likes and marks like_by/<UID>; the second tap takes both back.
        details.findViewById(R.id.like).performClick();
        AppHarness.idle();
        assertEquals("1", AppHarness.read(post + "likes"));
        assertEquals("1", AppHarness.read(post + "like_by/" + UID));
        details.findViewById(R.id.like).performClick();
        AppHarness.idle();
        assertEquals("0", AppHarness.read(post + "likes"));
        assertNull(AppHarness.read(post + "like_by"));
    }

    /**
     * Image and document URLs are built from the text with spaces turned into hyphens, so "Polity
     * doubts thread" gives "Polity-doubts-thread".
     */
    private static void addPost(String text) {
        AddForum form = AppHarness.start(AddForum.class);
        AppHarness.type(form, R.id.forum_text, text);
        AppHarness.type(form, R.id.forum_img, "https://img.example/" + text.replace(' ', '-') + ".png");
        AppHarness.type(form, R.id.forum_pdf, "https://docs.example/" + text.replace(' ', '-') + ".pdf");
        form.findViewById(R.id.btn_add_forum).performClick();
        AppHarness.idle();
    }

    /**
     * Adds the post, switches MainActivity to the forum tab and checks the first row's title and
     * age. It then opens the post and saves open and post for later reads.
     */
    private ForumDetails openPost() {
        addPost("Polity doubts thread");
        MainActivity home = AppHarness.start(MainActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_forum);
        AppHarness.idle();
        List<String> texts = AppHarness.texts(home);
        assertEquals("Polity doubts thread", texts.get(1));
        // Just after posting, the age reads as a count of seconds, such as "3secs ago".
        assertTrue(texts.toString(), texts.get(2).matches("\\d+secs ago"));
        ((RecyclerView) home.findViewById(R.id.forum_recycle)).getChildAt(0).performClick();
        open = AppHarness.nextStarted();
        assertEquals(ForumDetails.class.getName(), open.getComponent().getClassName());
        // post ends in a slash so callers can append child keys such as "comments" or "likes".
        post = "forum/" + open.getStringExtra("id") + "/";
        assertEquals("Polity doubts thread", AppHarness.read(post + "text"));
        return AppHarness.start(ForumDetails.class, open);
    }

    private static void send(ForumDetails details, String text) {
        AppHarness.type(details, R.id.et_comment, text);
        details.findViewById(R.id.btn_send).performClick();
        AppHarness.idle();
    }

    /**
     * Opens a new ForumDetails from the saved intent and long-presses row 0. The screen is
     * returned so the caller can check its rendered list.
     */
    private ForumDetails longPressFirst() {
        ForumDetails screen = AppHarness.start(ForumDetails.class, open);
        ((RecyclerView) screen.findViewById(R.id.ananya)).getChildAt(0).performLongClick();
        return screen;
    }

    private static void pick(ForumDetails details, Uri pdf) {
        EditText field = details.findViewById(R.id.et_comment);
        // An ACTION_UP one pixel inside the field's right edge opens the picker. The started
        // intent is a chooser that wraps a request typed application/pdf, and receiveResult
        // answers it with the file.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getRight() - 1, 5, 0));
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(details).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(pdf));
        AppHarness.idle();
    }

    /**
     * Writes a zero-filled file of the given size, so only its length drives the size check.
     */
    private static Uri file(String name, int size) throws Exception {
        File file = new File(AppHarness.app().getCacheDir(), name);
        Files.write(file.toPath(), new byte[size]);
        return Uri.fromFile(file);
    }

}
