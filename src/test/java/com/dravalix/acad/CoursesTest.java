/*
 * Tests the course screens end to end through AppHarness. Admin forms write courses, playlist
 * entries and live classes into the in-process database. User screens are then started, and their
 * texts, list rows and launched intents are checked. Helpers move between screens the way a user
 * would: a row click only records the next intent, and the helper passes that intent to
 * AppHarness.start to open the target. A course id is also its database key, so paths such as
 * course/polity/playlist/0 follow from the ids given to addCourse.
 */
package com.dravalix.acad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.dravalix.acad.AdminDrawer.AddCoursesActivity;
import com.dravalix.acad.AdminDrawer.AddLiveClassLink;
import com.dravalix.acad.AdminDrawer.AddVideoAndPdfActivity;
import com.dravalix.acad.AdminDrawer.ShowAddedCourses;
import com.dravalix.acad.UserDrawer.CourseActivity;
import com.dravalix.acad.UserDrawer.LiveClassActivity;
import com.dravalix.acad.UserDrawer.MyCourse;
import com.dravalix.acad.UserDrawer.ShowAllTopicUsers;
import com.dravalix.acad.UserDrawer.ViewPdfActivity;
import com.dravalix.acad.UserDrawer.ViewVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    /**
     * Must match what signIn stores, because enrolment is seeded under
     * users/<UID>/enrolled/<courseId>.
     */
    private static final String UID = "u6";
    /**
     * The text is 68 characters long, past the 60 the catalogue keeps, so the cut form with "..."
     * can be seen.
     */
    private static final String DESC = "Indian polity from the Constitution to local bodies, with mock tests";
    /**
     * Bytes that pdfFile writes to the cache file returned as the picked PDF.
     */
    private static final byte[] PDF = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes();

    /**
     * reset signs out and clears preferences, so it has to run before signIn or the session would
     * be lost.
     */
    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.signIn(UID, "Asha");
    }

    // Catalogue: an admin-added course shows its price and its description cut to 60 characters.
    @Test
    public void catalogueShowsAddedCourse() {
        // The course goes through the admin form rather than a direct seed, so the form's write
        // path is covered too.
        addCourse("polity", "Polity", "499");
        List<String> texts = AppHarness.texts(AppHarness.start(CourseActivity.class));
        assertTrue(texts.toString(), texts.contains("Polity"));
        // The price typed into the form comes back with the prefix "RS. ", so 499 shows as "RS.
        // 499".
        assertTrue(texts.contains("RS. 499"));
        assertTrue(texts.contains(DESC.substring(0, 60) + "..."));
    }

    // Detail: only an enrolled user gets the struck-through buy button and opens video and PDF.
    @Test
    public void detailOpensEntriesOnlyWhenEnrolled() throws Exception {
        addCourse("polity", "Polity", "499");
        addEntry("Lecture 1", "https://video.example/1", "45", pdfFile());
        // The buy link is built from this base plus "course-detail/" plus the course id, as the
        // assertion after the buy click expects.
        AppHarness.seed("url-web", "https://site.example/");
        ShowAllTopicUsers detail = openDetail();
        Button buy = detail.findViewById(R.id.btn_enroll);
        assertEquals("BUY NOW FOR RS. 499", buy.getText().toString());
        // A zero strike-through bit marks the button as still buyable for a user who is not
        // enrolled.
        assertEquals(0, buy.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        RecyclerView list = detail.findViewById(R.id.courses);
        // Not enrolled: a row tap and the PDF icon both only show the toast, and nothing is
        // started.
        list.getChildAt(0).performClick();
        list.getChildAt(0).findViewById(R.id.topic_users_pdf).performClick();
        assertEquals("Please Buy This Course", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.nextStarted());
        buy.performClick();
        assertEquals("https://site.example/course-detail/polity", AppHarness.nextStarted().getDataString());

        // The detail screen is reopened because the assertions that follow expect the enrolled
        // state only on the new screen.
        AppHarness.seed("users/" + UID + "/enrolled/polity", true);
        detail = openDetail();
        buy = detail.findViewById(R.id.btn_enroll);
        assertTrue((buy.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The tap is sent as a down/up touch pair, so it goes through the button's touch handling
        // instead of calling its click listener directly. For an enrolled user it must start
        // nothing.
        long now = SystemClock.uptimeMillis();
        buy.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        buy.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHarness.idle();
        assertNull(AppHarness.nextStarted());
        list = detail.findViewById(R.id.courses);
        // The stored duration "45" is shown as "45 min".
        assertTrue(AppHarness.texts(detail).contains("45 min"));
        list.getChildAt(0).performClick();
        Intent video = AppHarness.nextStarted();
        assertEquals(ViewVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://video.example/1", video.getStringExtra("url"));
        list.getChildAt(0).findViewById(R.id.topic_users_pdf).performClick();
        Intent pdf = AppHarness.nextStarted();
        assertEquals(ViewPdfActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF extra must equal the download URL that the upload wrote under playlist/0/files.
        assertEquals(AppHarness.read("course/polity/playlist/0/files"), pdf.getStringExtra("url"));
    }

    // A PDF picked for a playlist entry is uploaded and its download URL stored with the next entry; an entry
    // without a numeric duration is refused.
    @Test
    public void pickedPdfIsUploadedWithNextEntry() throws Exception {
        // With one entry added without a PDF and one with a PDF, indexes 0 and 1 show that entries
        // are keyed in order.
        addCourse("polity", "Polity", "499");
        addEntry("Intro", "https://video.example/0", "10", null);
        addEntry("Lecture 1", "https://video.example/1", "45", pdfFile());
        assertEquals("Intro", AppHarness.read("course/polity/playlist/0/title"));
        assertEquals("Lecture 1", AppHarness.read("course/polity/playlist/1/title"));
        String url = AppHarness.read("course/polity/playlist/1/files");
        // The storage path "Document Files/" appears URL-encoded in the download URL: the space
        // becomes %20 and the slash %2F.
        assertTrue(url, url.contains("Document%20Files%2F"));
        // An empty duration must be refused: a toast, a dismissed dialog and no node at index 2.
        addEntry("Lecture 2", "https://video.example/2", "", null);
        assertEquals("Duration must be a number", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AppHarness.read("course/polity/playlist/2"));
    }

    // The admin's course list empties with the node, and once closed takes no later course.
    @Test
    public void addedCoursesListFollowsNodeWhileOpen() {
        addCourse("polity", "Polity", "499");
        ShowAddedCourses courses = AppHarness.start(ShowAddedCourses.class);
        RecyclerView list = courses.findViewById(R.id.courses);
        assertEquals(1, list.getChildCount());
        // Writing null deletes the course node, and the open list must drop its row.
        AppHarness.seed("course/polity", null);
        assertEquals(0, list.getChildCount());
        AppHarness.close(courses);
        addCourse("history", "History", "299");
        // The adapter count is checked instead of child views, since a destroyed screen no longer
        // lays out; adding a course after close must not reach it.
        assertEquals(0, AppHarness.rows(list));
    }

    // ViewPdfActivity downloads the stored URL and hands the bytes to PDFView (no stream fails before pdfium).
    @Test
    public void viewPdfFetchesStoredUrl() throws Exception {
        addCourse("polity", "Polity", "499");
        addEntry("Lecture 1", "https://video.example/1", "45", pdfFile());
        // Earlier logs are cleared so that an older PDFView entry cannot end the polling loop.
        ShadowLog.clear();
        AppHarness.start(ViewPdfActivity.class, "url", AppHarness.read("course/polity/playlist/0/files"));
        // The download runs off the main thread, so this polls up to 100 idle rounds. Each round
        // advances the looper about 3 s and sleeps about 100 ms of wall time.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("PDFView").isEmpty(); i++) {
            AppHarness.idle();
        }
        // The loading dialog must be dismissed once the bytes arrive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Throwable decoding = ShadowLog.getLogsForTag("PDFView").get(0).throwable;
        // UnsatisfiedLinkError comes from native linking, so the bytes reached the decoder instead
        // of failing earlier on the stream.
        assertTrue(String.valueOf(decoding), decoding instanceof UnsatisfiedLinkError);
    }

    // MyCourse lists only the courses the user is enrolled in, once each, skipping an id with no course.
    @Test
    public void myCourseListsOnlyEnrolled() {
        addCourse("polity", "Polity", "499");
        addCourse("history", "History", "299");
        // archived has no course node, and the screen must skip it instead of showing an empty
        // row.
        AppHarness.seed("users/" + UID + "/enrolled/history", true);
        AppHarness.seed("users/" + UID + "/enrolled/archived", true);
        MyCourse screen = AppHarness.start(MyCourse.class);
        List<String> texts = AppHarness.texts(screen);
        assertTrue(texts.toString(), texts.contains("History"));
        assertFalse(texts.contains("Polity"));
        // A price change fires the course listener again, and the list must still hold one row and
        // no duplicate.
        AppHarness.seed("course/history/price", "199");
        assertEquals(1, AppHarness.rows(screen.findViewById(R.id.courses)));
    }

    // LiveClassActivity lists only enrolled courses' live classes, each once after a course changes, and a tap
    // opens the link.
    @Test
    public void liveClassesOfEnrolledCoursesOpenLink() {
        addCourse("polity", "Polity", "499");
        addCourse("history", "History", "299");
        // One live class per course; only the enrolled course's class should show.
        addLiveClass("polity", "Polity doubts", "https://meet.example/polity", "6 PM");
        addLiveClass("history", "History revision", "https://meet.example/history", "7 PM");
        AppHarness.seed("users/" + UID + "/enrolled/polity", true);
        LiveClassActivity live = AppHarness.start(LiveClassActivity.class);
        List<String> texts = AppHarness.texts(live);
        assertTrue(texts.toString(), texts.contains("Polity doubts"));
        assertTrue(texts.contains("6 PM"));
        assertFalse(texts.contains("History revision"));
        // A new class on the enrolled course re-fires the listener, and the existing class must
        // still appear only once.
        addLiveClass("polity", "Polity mains", "https://meet.example/mains", "8 PM");
        assertEquals(1, Collections.frequency(AppHarness.texts(live), "Polity doubts"));
        ((RecyclerView) live.findViewById(R.id.recycle)).getChildAt(0).performClick();
        // The row tap must produce an ACTION_VIEW intent whose data is the stored link.
        Intent open = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://meet.example/polity", open.getDataString());
    }

    /**
     * Fills all six fields; the thumbnail and document URLs are built from the id, so each course
     * gets distinct values.
     */
    private void addCourse(String id, String title, String price) {
        AddCoursesActivity form = AppHarness.start(AddCoursesActivity.class);
        AppHarness.type(form, R.id.course_id, id);
        AppHarness.type(form, R.id.course_title, title);
        AppHarness.type(form, R.id.course_description, DESC);
        AppHarness.type(form, R.id.course_thumbnail, "https://img.example/" + id + ".png");
        AppHarness.type(form, R.id.course_price, price);
        AppHarness.type(form, R.id.course_pdfurl, "https://docs.example/" + id + ".pdf");
        form.findViewById(R.id.btn_add_course).performClick();
        // The idle lets the database write and its listeners run before the caller reads or opens
        // screens.
        AppHarness.idle();
    }

    /**
     * Always clicks the first row of ShowAddedCourses, so the target course must be listed first;
     * the tests that call it add a single course.
     */
    private void addEntry(String title, String link, String minutes, Uri pdf) {
        ShowAddedCourses courses = AppHarness.start(ShowAddedCourses.class);
        ((RecyclerView) courses.findViewById(R.id.courses)).getChildAt(0).performClick();
        // The intent recorded by the row click carries the chosen course into the entry form.
        AddVideoAndPdfActivity form = AppHarness.start(AddVideoAndPdfActivity.class, AppHarness.nextStarted());
        if (pdf != null) {
            form.findViewById(R.id.addpdf).performClick();
            // The addpdf button must ask for content with ACTION_GET_CONTENT. receiveResult
            // answers as if the file had been chosen, and idle lets the upload finish before the
            // toast is checked.
            Intent pick = shadowOf(form).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pdf));
            AppHarness.idle();
            assertEquals("Uploaded Sucessfully", ShadowToast.getTextOfLatestToast());
        }
        // Fields are typed after any upload, because the stored URL is saved with the entry
        // submitted next.
        AppHarness.type(form, R.id.addlink, link);
        AppHarness.type(form, R.id.addtopic, title);
        AppHarness.type(form, R.id.duration, minutes);
        form.findViewById(R.id.updatepass).performClick();
        AppHarness.idle();
    }

    /**
     * Adds a live class under the given course id through the admin form.
     */
    private void addLiveClass(String course, String title, String link, String time) {
        AddLiveClassLink form = AppHarness.start(AddLiveClassLink.class);
        AppHarness.type(form, R.id.live_course_id, course);
        AppHarness.type(form, R.id.live_title, title);
        AppHarness.type(form, R.id.live_link, link);
        AppHarness.type(form, R.id.live_time, time);
        form.findViewById(R.id.btn_add_live).performClick();
        AppHarness.idle();
    }

    /**
     * Opens the first catalogue row, so the wanted course must be listed first.
     */
    private ShowAllTopicUsers openDetail() {
        CourseActivity catalogue = AppHarness.start(CourseActivity.class);
        ((RecyclerView) catalogue.findViewById(R.id.courses)).getChildAt(0).performClick();
        return AppHarness.start(ShowAllTopicUsers.class, AppHarness.nextStarted());
    }


    /**
     * Writes the PDF bytes to notes.pdf in the cache directory, replacing it on each call, and
     * returns its file URI.
     */
    private static Uri pdfFile() throws Exception {
        File file = new File(AppHarness.app().getCacheDir(), "notes.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PDF);
        }
        return Uri.fromFile(file);
    }
}
