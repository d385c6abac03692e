/*
 * Checks how the app starts and where its two home screens lead. SplashScreen is built with
 * Robolectric, and the intent it starts is then checked and followed with follow, so extras pass
 * through unchanged. The home tests open a screen directly, press drawer or bottom bar items, and
 * compare each started intent or shown fragment with a table of expected classes. Signing in with
 * signInWithCustomToken makes the given string the current uid, which is how the admin and user
 * cases are set apart. Every test starts from a reset harness, and only the tests that need a user
 * sign one in.
 */
package com.dravalix.acad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dravalix.acad.AdminDrawer.AddCoursesActivity;
import com.dravalix.acad.AdminDrawer.AddEbook;
import com.dravalix.acad.AdminDrawer.AddForum;
import com.dravalix.acad.AdminDrawer.AddLiveClassLink;
import com.dravalix.acad.AdminDrawer.AddMcqQuestion;
import com.dravalix.acad.AdminDrawer.AddNotification;
import com.dravalix.acad.AdminDrawer.AddTestSeries;
import com.dravalix.acad.AdminDrawer.AdminMainPanel;
import com.dravalix.acad.AdminDrawer.CurrentAffair;
import com.dravalix.acad.AdminDrawer.ShowAddedCourses;
import com.dravalix.acad.BottomNavigation.CurrentAffairsFragment;
import com.dravalix.acad.BottomNavigation.EbookFragment;
import com.dravalix.acad.BottomNavigation.ForumFragment;
import com.dravalix.acad.BottomNavigation.TestSeriesFragment;
import com.dravalix.acad.UserDrawer.CourseActivity;
import com.dravalix.acad.UserDrawer.LiveClassActivity;
import com.dravalix.acad.UserDrawer.MyCourse;
import com.dravalix.acad.UserDrawer.NotificationActivity;
import com.dravalix.acad.UserDrawer.TermsAndCondition;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Uid of a plain user, signed in by the user-home and logout tests.
     */
    private static final String UID = "200000000000000000005";
    /**
     * Uid that the app treats as an admin; SplashScreen sends it to AdminMainPanel instead of
     * MainActivity.
     */
    private static final String ADMIN = "100000000000000000001";

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    // Start of a new user: signed in, "id" stored, users/<id> name and picture written, user home opened.
    @Test
    public void newUserLandsOnUserHome() {
        // No one is signed in beforehand, so the uid is not known until the start has run; the
        // test reads it from FirebaseAuth afterwards.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppHarness.idle();
        String uid = FirebaseAuth.getInstance().getUid();
        assertEquals(uid, PreferenceManager.getDefaultSharedPreferences(AppHarness.app()).getString("id", null));
        // A new user's name and picture are written as empty strings, not left missing.
        assertEquals("", AppHarness.read("users/" + uid + "/name"));
        assertEquals("", AppHarness.read("users/" + uid + "/imgUrl"));
        assertTrue(splash.isFinishing());
        follow(MainActivity.class);
    }

    // Start of an admin: AdminMainPanel opens (its header needs the name SplashScreen writes).
    @Test
    public void adminLandsOnAdminPanel() {
        // Signing in before SplashScreen runs makes the start take the path for an existing
        // account.
        FirebaseAuth.getInstance().signInWithCustomToken(ADMIN);
        Robolectric.buildActivity(SplashScreen.class).setup();
        AppHarness.idle();
        assertEquals(ADMIN, PreferenceManager.getDefaultSharedPreferences(AppHarness.app()).getString("id", null));
        follow(AdminMainPanel.class);
    }

    // A signed-in admin's panel opens with an empty header when no id is stored, so no user record is found.
    @Test
    public void adminPanelOpensWithoutUserRecord() {
        FirebaseAuth.getInstance().signInWithCustomToken(ADMIN);
        // SplashScreen is not run here, so no "id" is stored and the header falls back to an empty
        // subtitle.
        NavigationView nav = AppHarness.start(AdminMainPanel.class).findViewById(R.id.nav_view);
        assertEquals("", ((TextView) nav.getHeaderView(0).findViewById(R.id.navHeaderSubTitle)).getText().toString());
    }

    // An existing user's name is kept on start and shown in the home's drawer header.
    @Test
    public void startKeepsExistingName() {
        AppHarness.signIn(UID, "Asha");
        Robolectric.buildActivity(SplashScreen.class).setup();
        AppHarness.idle();
        // The name seeded by signIn survives the start, so the start does not overwrite an
        // existing name with the empty one a new user gets.
        assertEquals("Asha", AppHarness.read("users/" + UID + "/name"));
        NavigationView nav = follow(MainActivity.class).findViewById(R.id.nav_view);
        assertEquals("Asha", ((TextView) nav.getHeaderView(0).findViewById(R.id.navHeaderSubTitle)).getText().toString());
    }

    // User home: each drawer item opens its screen, each bottom item shows its tab.
    @Test
    public void userHomeItemsOpenWhatTheyName() {
        AppHarness.signIn(UID, "Asha");
        MainActivity home = AppHarness.start(MainActivity.class);
        // Before any item is chosen, the main container holds TestSeriesFragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof TestSeriesFragment);
        // Each row pairs a drawer menu id with the activity class its item must start.
        Object[][] drawer = {
                {R.id.nav_user_courses, CourseActivity.class}, {R.id.nav_user_mycourse, MyCourse.class},
                {R.id.nav_user_liveclass, LiveClassActivity.class},
                {R.id.nav_user_notification, NotificationActivity.class},
                {R.id.nav_user_terms, TermsAndCondition.class}};
        checkDrawer(home, drawer);
        Object[][] bottom = {
                {R.id.bottom_currentaffairs, CurrentAffairsFragment.class}, {R.id.bottom_forum, ForumFragment.class},
                {R.id.bottom_ebook, EbookFragment.class}, {R.id.bottom_testseries, TestSeriesFragment.class}};
        BottomNavigationView bar = home.findViewById(R.id.bottom_navigation);
        // The exact fragment class is compared after each selection; the last row selects test
        // series again, so switching back to the first tab is checked too.
        for (Object[] row : bottom) {
            bar.setSelectedItemId((Integer) row[0]);
            AppHarness.idle();
            assertEquals(row[1], home.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
        }
    }

    // Admin home: each drawer item opens its admin screen.
    @Test
    public void adminHomeItemsOpenWhatTheyName() {
        AppHarness.signIn(ADMIN, "Admin");
        Object[][] drawer = {
                {R.id.nav_addforum, AddForum.class}, {R.id.nav_currentaffair, CurrentAffair.class},
                {R.id.nav_ebook, AddEbook.class}, {R.id.nav_liveclasses, AddLiveClassLink.class},
                {R.id.nav_mcq, AddMcqQuestion.class}, {R.id.show_nav_courses, ShowAddedCourses.class},
                {R.id.nav_courses, AddCoursesActivity.class}, {R.id.nav_addn, AddNotification.class},
                {R.id.nav_testname, AddTestSeries.class}};
        checkDrawer(AppHarness.start(AdminMainPanel.class), drawer);
    }

    // Logout from either home: USERS/<uid>/USER_ACTIVE offline, signed out, back to SplashScreen.
    @Test
    public void logoutFromBothHomes() {
        // Each row is a uid, its home screen and that home's logout item; user and admin homes use
        // different logout ids.
        Object[][] homes = {{UID, MainActivity.class, R.id.nav_user_logout}, {ADMIN, AdminMainPanel.class, R.id.nav_logout}};
        for (Object[] row : homes) {
            // Sign in again on each pass, because the previous pass's logout left no user signed
            // in.
            AppHarness.signIn((String) row[0], "Name");
            @SuppressWarnings("unchecked")
            Activity home = AppHarness.start((Class<? extends Activity>) row[1]);
            NavigationView nav = home.findViewById(R.id.nav_view);
            nav.getMenu().performIdentifierAction((Integer) row[2], 0);
            AppHarness.idle();
            // Reads the upper-case USERS tree, which is separate from the users tree that
            // SplashScreen writes.
            assertEquals("offline", AppHarness.read("USERS/" + row[0] + "/USER_ACTIVE"));
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            assertEquals(SplashScreen.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
            assertTrue(home.isFinishing());
        }
    }

    /**
     * Presses each row's menu item in turn and compares the next started intent's class with the
     * row's class; every row consumes exactly one started intent.
     */
    private static void checkDrawer(Activity home, Object[][] table) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        for (Object[] row : table) {
            nav.getMenu().performIdentifierAction((Integer) row[0], 0);
            AppHarness.idle();
            Intent next = AppHarness.nextStarted();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
    }

    /** Checks SplashScreen asked for screen and starts it from that intent. */
    private static <T extends Activity> T follow(Class<T> screen) {
        // Only the class name is checked; the same intent is then used to start the screen, so its
        // extras reach it.
        Intent next = AppHarness.nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return AppHarness.start(screen, next);
    }
}
