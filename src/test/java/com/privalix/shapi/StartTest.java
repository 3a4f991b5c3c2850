/*
 * Checks the start path with Host.start(0) run before each test. The launcher activity finishes at
 * once. The next screen, MainActivity, finishes once it has started another activity. That
 * activity is HomeActivity, which must show HomeFragment in its fragment box and five entries in
 * the first navigation row. Host.follow moves from one started activity to the next.
 */
package com.privalix.shapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.activity.NoActivity;
import com.privalix.shapi.fragment.HomeFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher's start reaches home with its home tab, through the start screen and the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        Host.start(0);
    }

    @Test
    public void launcherReachesHomeWithTheHomeTab() {
        NoActivity launcher = Robolectric.buildActivity(NoActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        MainActivity main = Host.follow(launcher);
        // MainActivity starts its successor asynchronously, so the test polls for up to 15 s
        // before checking that it finished.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 15000);
        assertTrue(main.isFinishing());

        HomeActivity home = Host.follow(main);
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_box);
        assertTrue(tab instanceof HomeFragment);
        LinearLayout firstRow = home.findViewById(R.id.ll_navigation_box1);
        // The row fills asynchronously, so its count is read only after it has any children;
        // exactly five are expected then.
        Host.waitFor(() -> firstRow.getChildCount() > 0, 15000);
        assertEquals(5, firstRow.getChildCount());
    }
}
