/*
 * Covers the test series flow from the admin forms to the quiz and its results. addTest and
 * addQuestion fill in the admin forms for a test and its questions. tapTest opens CategoryActivity
 * for a series and taps the test named "Mock 1", returning the intent the app started, or null if
 * it started none. open checks that intent's target and starts it, and the quiz is then driven
 * with answer, next and the share button, which acts as Previous. Purchases are seeded under
 * users/<uid>/test-series/<group>/<series>, and scores and chosen answers are read back from Score
 * and Check.
 */
package com.dravalix.acad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravalix.acad.AdminDrawer.AddMcqQuestion;
import com.dravalix.acad.AdminDrawer.AddTestSeries;
import com.dravalix.acad.Quizzer.CategoryActivity;
import com.dravalix.acad.Quizzer.QuestionsActivity;
import com.dravalix.acad.Quizzer.ShowResultActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestSeriesTest {

    /**
     * Every purchase is seeded under this uid, and it is the uid the Score and Check paths are
     * keyed by.
     */
    private static final String UID = "u7";

    @Before
    public void setUp() {
        AppHarness.reset();
        // resultsListStoredScores expects this sign-in name on the results list.
        AppHarness.signIn(UID, "Asha Rai");
    }


    /**
     * Date, time and question count are fixed; CategoryActivity shows them as "12 May", "10
     * Minutes" and "2 Questions".
     */
    private static void addTest(String series, String title) {
        AddTestSeries admin = AppHarness.start(AddTestSeries.class);
        AppHarness.type(admin, R.id.test_seriesname, series);
        AppHarness.type(admin, R.id.test_title, title);
        AppHarness.type(admin, R.id.test_date, "12 May");
        AppHarness.type(admin, R.id.test_time, "10");
        AppHarness.type(admin, R.id.test_question, "2");
        admin.findViewById(R.id.btn_add_test).performClick();
        AppHarness.idle();
    }

    /**
     * The five options are always the same and the correct answer is given as one of their texts;
     * the solution text "Because <answer>" is what the solutions view shows when a test is
     * reopened.
     */
    private static void addQuestion(String question, String correct) {
        AddMcqQuestion admin = AppHarness.start(AddMcqQuestion.class);
        AppHarness.type(admin, R.id.mcq_question, question);
        AppHarness.type(admin, R.id.mcq_optiona, "Patna");
        AppHarness.type(admin, R.id.mcq_optionb, "Gaya");
        AppHarness.type(admin, R.id.mcq_optionc, "Arrah");
        AppHarness.type(admin, R.id.mcq_optiond, "Siwan");
        AppHarness.type(admin, R.id.mcq_optione, "Bihta");
        AppHarness.type(admin, R.id.mcq_correctans, correct);
        AppHarness.type(admin, R.id.mcq_solution, "Because " + correct);
        admin.findViewById(R.id.btn_add_mcq).performClick();
        AppHarness.idle();
    }

    /**
     * Finds the first laid-out row that contains the text anywhere in its views and clicks that
     * row. It fails with every text on the screen if no row matches.
     */
    private static void tapRow(Activity activity, int list, String text) {
        RecyclerView recycler = activity.findViewById(list);
        // A RecyclerView has no child views until it is measured and laid out; a 1000x2000 layout
        // gives room for the few rows these tests add, and rows outside that area are not
        // searched.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            recycler.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                recycler.getChildAt(i).performClick();
                AppHarness.idle();
                return;
            }
        }
        throw new AssertionError(text + " not among " + AppHarness.texts(activity));
    }

    /**
     * Checks that the intent targets the expected screen before starting it with that intent.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return AppHarness.start(screen, intent);
    }

    // Opens the series' only test from CategoryActivity as the signed-in user; returns the app's intent or null.
    private static Intent tapTest(String series) {
        // Always taps "Mock 1", so each test that uses this helper names its test "Mock 1" in the
        // series it opens.
        tapRow(AppHarness.start(CategoryActivity.class, "seriesname", series), R.id.category_recycle, "Mock 1");
        return AppHarness.nextStarted();
    }

    /**
     * Matches the exact button text among the children of l2; every child is cast to Button, so
     * that layout may hold only buttons.
     */
    private static void answer(Activity quiz, String option) {
        ViewGroup options = quiz.findViewById(R.id.l2);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((Button) options.getChildAt(i)).getText().toString().equals(option)) {
                options.getChildAt(i).performClick();
                AppHarness.idle();
                return;
            }
        }
        throw new AssertionError(option + " not among " + AppHarness.texts(quiz));
    }

    private static void next(Activity quiz) {
        quiz.findViewById(R.id.next).performClick();
        AppHarness.idle();
    }

    /**
     * Returns the resource id the bookmark drawable was made from: ic_bookmarkbtn means not
     * bookmarked and ic_bookmark means bookmarked.
     */
    private static int bookmarkArt(QuestionsActivity quiz) {
        return Shadows.shadowOf(((ImageView) quiz.findViewById(R.id.bookmark)).getDrawable()).getCreatedFromResId();
    }

    // A test added by the admin shows in the test series grid and, after a tap, in that series' list; the grid
    // of a left tab takes no later series.
    @Test
    public void addedSeriesAndTestShowInGridAndList() {
        addTest("BPSC Prelims", "Mock 1");
        // A second series, so the grid has two cells and the Prelims list can be checked to leave
        // out "Essay 1".
        addTest("BPSC Mains", "Essay 1");
        MainActivity home = AppHarness.start(MainActivity.class);
        assertTrue(AppHarness.texts(home).contains("BPSC Prelims"));
        RecyclerView grid = home.findViewById(R.id.recycle);
        assertEquals(2, grid.getAdapter().getItemCount());

        tapRow(home, R.id.recycle, "BPSC Prelims");
        Intent started = AppHarness.nextStarted();
        List<String> texts = AppHarness.texts(open(CategoryActivity.class, started));
        assertTrue(texts.toString(), texts.containsAll(List.of("Mock 1", "12 May", "10 Minutes", "2 Questions")));
        assertFalse(texts.contains("Essay 1"));
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_forum);
        AppHarness.idle();
        addTest("SSC CGL", "Tier 1");
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    // The purchase check refuses a test without a purchase, with "0", and with only another series bought.
    @Test
    public void unpaidUserIsRefused() {
        addTest("BPSC Prelims", "Mock 1");
        // Three refusal cases: no purchase record, the value "0" under the right series, and "1"
        // only under a different series.
        for (String[] bought : new String[][]{{}, {"bpsc/BPSC Prelims", "0"}, {"upsc/UPSC CSAT", "1"}}) {
            if (bought.length > 0) {
                AppHarness.seed("users/" + UID + "/test-series/" + bought[0], bought[1]);
            }
            // Cleared on each pass, so the latest toast belongs to that pass's tap.
            ShadowToast.reset();
            assertNull(tapTest("BPSC Prelims"));
            assertEquals("Please Buy Test from our Website", ShadowToast.getTextOfLatestToast());
        }
    }

    // A paid user (another series bought too) answers one right (+4), one wrong (-1): score 3 stored and shown;
    // the bookmark art follows the bookmark through Next and Previous.
    @Test
    public void paidUserScoresThree() {
        AppHarness.seed("users/" + UID + "/test-series/bpsc/BPSC Prelims", "1");
        AppHarness.seed("users/" + UID + "/test-series/upsc/UPSC CSAT", "1");
        addTest("BPSC Prelims", "Mock 1");
        addQuestion("Capital of Bihar?", "Patna");
        addQuestion("Bodh Gaya is in?", "Gaya");
        Intent intent = tapTest("BPSC Prelims");
        // The key identifies this test; the Score and Check paths below are built from it.
        String key = intent.getStringExtra("key");
        assertFalse(ShadowToast.showedToast("Please Buy Test from our Website"));
        QuestionsActivity quiz = open(QuestionsActivity.class, intent);
        List<String> texts = AppHarness.texts(quiz);
        assertTrue(texts.containsAll(List.of("Capital of Bihar?", "1/2", "Patna", "Bihta")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("00:09:\\d\\d")));
        assertEquals(R.drawable.ic_bookmarkbtn, bookmarkArt(quiz));
        quiz.findViewById(R.id.bookmark).performClick();
        assertEquals(R.drawable.ic_bookmark, bookmarkArt(quiz));
        // "Patna" is the correct answer to question 1: +4.
        answer(quiz, "Patna");
        next(quiz);
        assertTrue(AppHarness.texts(quiz).containsAll(List.of("Bodh Gaya is in?", "2/2", "Submit")));
        // Question 2 has its own bookmark state, so the art goes back to the unbookmarked one.
        assertEquals(R.drawable.ic_bookmarkbtn, bookmarkArt(quiz));
        // Share acts as Previous: going back to question 1 brings its bookmarked art back.
        quiz.findViewById(R.id.share).performClick();
        AppHarness.idle();
        assertEquals(R.drawable.ic_bookmark, bookmarkArt(quiz));
        next(quiz);
        // "Siwan" is wrong (the answer is "Gaya"): -1. On the last question Next submits, so the
        // score is 4 - 1 = 3.
        answer(quiz, "Siwan");
        next(quiz);
        assertEquals("3", AppHarness.read("Score/" + key + "/" + UID + "/score"));
        assertTrue(ShadowToast.showedToast("Your score is 3"));
        assertFalse(ShadowToast.showedToast(" You have Already Attempted the paper"));
        // The chosen option is stored per question text, under "column".
        assertEquals("Siwan", AppHarness.read("Check/" + UID + "/" + key + "/Bodh Gaya is in?/column"));
    }

    // Next tapped right after an answer, and again, before the database has answered, moves on to the last
    // question; Previous then goes back to the skipped one, which has no record yet.
    @Test
    public void quickNextsMoveOnAndBack() {
        AppHarness.seed("users/" + UID + "/test-series/bpsc/BPSC Prelims", "1");
        addTest("BPSC Prelims", "Mock 1");
        addQuestion("Capital of Bihar?", "Patna");
        addQuestion("Bodh Gaya is in?", "Gaya");
        addQuestion("Nalanda is in?", "Patna");
        QuestionsActivity quiz = open(QuestionsActivity.class, tapTest("BPSC Prelims"));
        ((ViewGroup) quiz.findViewById(R.id.l2)).getChildAt(0).performClick();
        // The two Next clicks come with no idle in between, so both happen before any pending
        // database work has finished.
        quiz.findViewById(R.id.next).performClick();
        quiz.findViewById(R.id.next).performClick();
        AppHarness.idle();
        assertTrue(AppHarness.texts(quiz).containsAll(List.of("Nalanda is in?", "3/3", "Submit")));
        // Previous from question 3 lands on question 2, which was skipped; it shows "Next", not
        // "Submit".
        quiz.findViewById(R.id.share).performClick();
        AppHarness.idle();
        assertTrue(AppHarness.texts(quiz).containsAll(List.of("Bodh Gaya is in?", "2/3", "Next")));
    }

    /**
     * With a single question, one Next submits the test unanswered, which scores 0. Returns the
     * test's key.
     */
    private static String attemptBlank() {
        Intent intent = tapTest("BPSC Prelims");
        QuestionsActivity quiz = open(QuestionsActivity.class, intent);
        next(quiz);
        return intent.getStringExtra("key");
    }

    // Reopening an attempted test shows the solutions; "Done" opens the list of every test.
    @Test
    public void reopeningShowsSolutionsThenAllTests() {
        AppHarness.seed("users/" + UID + "/test-series/bpsc/BPSC Prelims", "1");
        addTest("BPSC Prelims", "Mock 1");
        addQuestion("Capital of Bihar?", "Patna");
        addTest("BPSC Mains", "Essay 1");
        attemptBlank();
        QuestionsActivity quiz = open(QuestionsActivity.class, tapTest("BPSC Prelims"));
        List<String> texts = AppHarness.texts(quiz);
        assertTrue(texts.toString(), texts.containsAll(List.of("View Solutions", "Capital of Bihar?", "Because Patna")));
        assertTrue(ShadowToast.showedToast(" You have Already Attempted the paper"));
        // On the solutions view, Next is the "Done" button.
        next(quiz);
        Intent started = AppHarness.nextStarted();
        // No extras means no series name is given, so CategoryActivity lists the tests of every
        // series.
        assertNull(started.getExtras());
        texts = AppHarness.texts(open(CategoryActivity.class, started));
        assertTrue(texts.toString(), texts.containsAll(List.of("Mock 1", "Essay 1")));
    }

    // ShowResultActivity lists each stored score with its maker's name, once each as new scores arrive.
    @Test
    public void resultsListStoredScores() {
        AppHarness.seed("users/" + UID + "/test-series/bpsc/BPSC Prelims", "1");
        addTest("BPSC Prelims", "Mock 1");
        addQuestion("Capital of Bihar?", "Patna");
        String key = attemptBlank();
        ShowResultActivity results = AppHarness.start(ShowResultActivity.class, "setId", key);
        // An exact list: the screen shows only the one row, with its name and score 0.
        assertEquals(List.of("Asha Rai", "0"), AppHarness.texts(results));
        // The results screen stays open while a second user signs in and submits, so its list must
        // update live.
        AppHarness.signIn("u8", "Ravi Kant");
        AppHarness.seed("users/u8/test-series/bpsc/BPSC Prelims", "1");
        attemptBlank();
        RecyclerView list = results.findViewById(R.id.resultrecycle);
        // Two rows rather than three shows the first score was not added again when the new one
        // arrived.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppHarness.texts(results).contains("Ravi Kant"));
    }
}
