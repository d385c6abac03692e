/*
 * Tests the reading screens. Admin forms add e-books and current-affairs posts, MainActivity's
 * bottom tabs show them, and taps lead to ViewPdfActivity through an intent with a url extra.
 * Current-affairs pages sit in a ViewPager inside the fragment at main_container. Each page is
 * looked up by the tag "android:switcher:<pager id>:<index>", so a tab is selected and idled
 * before its fragment is fetched. Other tests cover CurrentAffairDesc's extras, the drawer's terms
 * screen, and category pages that stop filling once their views are gone.
 */
package com.dravalix.acad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravalix.acad.AdminDrawer.AddEbook;
import com.dravalix.acad.AdminDrawer.CurrentAffair;
import com.dravalix.acad.CurrentAffairs.CurrentAffairDesc;
import com.dravalix.acad.UserDrawer.TermsAndCondition;
import com.dravalix.acad.UserDrawer.ViewPdfActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.signIn("200000000000000000007", "Asha");
    }

    // An e-book added by the admin is listed in the e-books tab and a tap opens its PDF link.
    @Test
    public void addedEbookIsListedAndOpensItsPdf() {
        // Adds the e-book through the admin form, so the stored node has the shape the e-book tab
        // reads.
        AddEbook admin = AppHarness.start(AddEbook.class);
        AppHarness.type(admin, R.id.ebook_title, "Indian Polity");
        AppHarness.type(admin, R.id.ebook_page, "320");
        AppHarness.type(admin, R.id.ebook_pdf, "http://books.invalid/polity.pdf");
        admin.findViewById(R.id.btn_add_ebook).performClick();
        AppHarness.idle();

        MainActivity home = AppHarness.start(MainActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_ebook);
        AppHarness.idle();
        RecyclerView list = home.findViewById(R.id.ebook_recycle);
        assertEquals(1, list.getChildCount());
        // The page count typed into the form is shown as "320 Pages".
        assertEquals(Arrays.asList("Indian Polity", "320 Pages"), AppHarness.texts(list));
        // The row's image must be set even though the e-book form takes no image.
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.image)).getDrawable());

        list.getChildAt(0).performClick();
        assertOpensPdf("http://books.invalid/polity.pdf");
    }

    // A post made in each admin category shows only in that category's tab, shortened, and opens its file.
    @Test
    public void postShowsOnlyInItsCategoryTabAndOpensItsFile() {
        // Listed in spinner order, so indexOf gives the position to select. History is left out on
        // purpose, to get an empty tab.
        List<String> categories = Arrays.asList("Economy", "ForeignAffairs", "Science_Tech", "Environment", "Law_Policy", "Others");
        // "Budget outlay rises. " is 21 characters; seven copies make 147, past 130, so every
        // description is longer than the 100 characters a page keeps.
        String desc = "";
        while (desc.length() < 130) {
            desc += "Budget outlay rises. ";
        }
        for (String category : categories) {
            CurrentAffair admin = AppHarness.start(CurrentAffair.class);
            ((Spinner) admin.findViewById(R.id.spinner)).setSelection(categories.indexOf(category));
            AppHarness.idle();
            AppHarness.type(admin, R.id.title, "News " + category);
            AppHarness.type(admin, R.id.desc, category + " " + desc);
            AppHarness.type(admin, R.id.filelink, "http://files.invalid/" + category + ".pdf");
            admin.findViewById(R.id.button5).performClick();
            AppHarness.idle();
        }

        MainActivity home = AppHarness.start(MainActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_currentaffairs);
        AppHarness.idle();
        TabLayout tabs = home.findViewById(R.id.ca_tabs);
        Fragment pager = home.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Tab titles differ from node names in two places: the "Law_policy" tab shows the
        // Law_Policy node, and History has no post (null source), so its page must show nothing.
        String[] titles = {"Economy", "ForeignAffairs", "Science_Tech", "Environment", "Law_policy", "History", "Others"};
        String[] sources = {"Economy", "ForeignAffairs", "Science_Tech", "Environment", "Law_Policy", null, "Others"};
        assertEquals(titles.length, tabs.getTabCount());
        View page = null;
        for (int i = 0; i < titles.length; i++) {
            tabs.getTabAt(i).select();
            AppHarness.idle();
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            page = pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.ca_pager + ":" + i).getView();
            String c = sources[i];
            // A page shows the post title, then the first 100 characters of the description
            // followed by "...".
            assertEquals(titles[i], c == null ? Collections.emptyList()
                    : Arrays.asList("News " + c, (c + " " + desc).substring(0, 100) + "..."), AppHarness.texts(page));
        }

        // Drains earlier start requests, so the next read after the tap is the PDF intent.
        while (AppHarness.nextStarted() != null) {
            AppHarness.idle();
        }
        ((RecyclerView) page.findViewById(R.id.grptv)).getChildAt(0).performClick();
        assertOpensPdf("http://files.invalid/Others.pdf");
    }

    // A category page whose view is gone (paged away from, or its bottom tab left) no longer fills it.
    @Test
    public void goneCategoryPagesStopFollowingTheirNodes() {
        MainActivity home = AppHarness.start(MainActivity.class);
        BottomNavigationView bottom = home.findViewById(R.id.bottom_navigation);
        bottom.setSelectedItemId(R.id.bottom_currentaffairs);
        AppHarness.idle();
        TabLayout tabs = home.findViewById(R.id.ca_tabs);
        Fragment pager = home.getSupportFragmentManager().findFragmentById(R.id.main_container);
        List<RecyclerView> grids = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            AppHarness.idle();
            // Every page's grid is kept so it can be checked after the bottom tab is left.
            grids.add(pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.ca_pager + ":" + i)
                    .getView().findViewById(R.id.grptv));
        }
        // Leaving the current-affairs tab removes the pages' views before the writes below.
        bottom.setSelectedItemId(R.id.bottom_ebook);
        AppHarness.idle();
        for (String node : new String[]{"Economy", "ForeignAffairs", "Science_Tech", "Environment", "Law_Policy", "History", "Others"}) {
            // Writes to every category node, including History, so any listener still attached
            // would fill its grid.
            AppHarness.seed("currentaffair/" + node + "/n1/title", "News");
        }
        for (RecyclerView grid : grids) {
            assertEquals(0, AppHarness.rows(grid));
        }
    }

    // CurrentAffairDesc shows the title, description and image it is given.
    @Test
    public void currentAffairDescShowsItsExtras() throws Exception {
        // Writes an 8 × 8 PNG to the cache directory, giving the screen a real image file to load.
        File image = new File(AppHarness.app().getCacheDir(), "ca.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CurrentAffairDesc screen = AppHarness.start(CurrentAffairDesc.class,
                "title", "Monsoon report", "desc", "Rainfall was normal this year.", "image", "file://" + image.getPath());
        assertEquals("Monsoon report", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Rainfall was normal this year.", ((TextView) screen.findViewById(R.id.text_desc)).getText().toString());
        ImageView shown = screen.findViewById(R.id.img_desc);
        // The image loads asynchronously, so this idles up to 20 rounds until a drawable appears.
        for (int i = 0; i < 20 && shown.getDrawable() == null; i++) {
            AppHarness.idle();
        }
        assertNotNull(shown.getDrawable());
    }

    // The drawer's terms entry opens TermsAndCondition with its toolbar title and image.
    @Test
    public void termsOpenFromDrawerWithTitleAndImage() {
        MainActivity home = AppHarness.start(MainActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_user_terms, 0);
        Intent intent = AppHarness.nextStarted();
        assertEquals(TermsAndCondition.class.getName(), intent.getComponent().getClassName());
        AppCompatActivity terms = AppHarness.start(TermsAndCondition.class, intent);
        assertEquals("Terms and Conditions", terms.getSupportActionBar().getTitle());
        assertTrue(AppHarness.texts(terms).contains("Terms and Conditions"));
        assertNotNull(((ImageView) terms.findViewById(R.id.img_terms)).getDrawable());
    }


    /**
     * Consumes the next started intent and checks that it targets ViewPdfActivity with the given
     * url extra.
     */
    private static void assertOpensPdf(String url) {
        Intent intent = AppHarness.nextStarted();
        assertEquals(ViewPdfActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }
}
