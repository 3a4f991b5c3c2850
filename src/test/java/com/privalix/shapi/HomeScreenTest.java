/*
 * Checks the home screen's bottom tabs and its back handling with Robolectric. A tab's state is
 * read from the title text in its layout's second child and from which fragment in the fragment
 * box is visible. Colours are compared against the app's own colour resources. HomeTabTest
 * supplies the way into home and the reset of SDK static fields, which runs after each test.
 */
package com.privalix.shapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.fragment.VideoFragment;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J5 and J18: the book and video tabs with their colours and bar, and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Before
    public void setUp() {
        Host.start(0);
    }

    @After
    public void tearDown() throws Exception {
        // agree() starts SDKs whose static fields outlive the test; clearing them keeps the next
        // test from starting with them set.
        HomeTabTest.uninit();
    }

    private static int textColor(HomeActivity home, int tab) {
        // Child 1 of each tab layout is taken as its title, so this depends on the layout's child
        // order.
        return ((TextView) ((ViewGroup) home.findViewById(tab)).getChildAt(1)).getCurrentTextColor();
    }

    private static Fragment shown(HomeActivity home) {
        // Several fragments can sit in the box while hidden; only the visible one counts as shown,
        // and null means none is.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab.getId() == R.id.fl_fragment_box && tab.isVisible()) return tab;
        }
        return null;
    }

    @Test
    public void bookAndVideoTabsOpenWithTheirColours() {
        // Consent is recorded before home is built; the book and video tabs are checked only in
        // that state.
        HomeTabTest.agree();
        HomeActivity home = HomeTabTest.home();
        int selected = home.getResources().getColor(R.color.tab_selected);
        int unselected = home.getResources().getColor(R.color.tab_un_selected);

        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_book_tab).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_video_tab).getVisibility());
        home.findViewById(R.id.ll_book_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("小说"), HomeTabTest.texts(shown(home).getView()));
        assertEquals(selected, textColor(home, R.id.ll_book_tab));
        assertEquals(unselected, textColor(home, R.id.ll_home_tab));

        home.findViewById(R.id.ll_video_tab).performClick();
        // idleFor lets delayed work from the tab switch run too, which a plain idle would leave
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shown(home) instanceof VideoFragment);
        assertEquals(List.of("热门", "视频", "短剧", "更多"), HomeTabTest.texts(shown(home).getView().findViewById(R.id.tl_title_box)));
        assertEquals(selected, textColor(home, R.id.ll_video_tab));
        assertEquals(unselected, textColor(home, R.id.ll_book_tab));
        // The tab bar is black on the video tab and white again on home, read from its
        // ColorDrawable background.
        assertEquals(Color.BLACK, ((ColorDrawable) home.findViewById(R.id.cl_tab).getBackground()).getColor());

        home.findViewById(R.id.ll_home_tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Color.WHITE, ((ColorDrawable) home.findViewById(R.id.cl_tab).getBackground()).getColor());
    }

    @Test
    public void backOnceWarnsBackTwiceLeaves() {
        HomeActivity home = HomeTabTest.home();
        // The first back only shows the hint toast; the second, with no clock advanced between
        // them, finishes home.
        home.onBackPressed();
        assertEquals(home.getString(R.string.back_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
