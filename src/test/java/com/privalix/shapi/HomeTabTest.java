/*
 * Exercises the home tab against the local API server, reaching screens as a user does: each
 * started screen is built from the intent the previous one recorded, from the launcher through the
 * start screen to home. Consent and SDK start-up are static state that outlives a test, so the
 * helpers that set and clear them are shared with other test classes and the clearing runs after
 * every test. Server settings such as entry rows, the search URL and entry-ad limits land in
 * MyApplication.aCache, which tests either wait on or write directly before acting.
 */
package com.privalix.shapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.a.a.MyApplication;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.activity.NoActivity;
import com.privalix.shapi.activity.SettingActivity;
import com.privalix.shapi.activity.WebPageActivity;
import com.privalix.shapi.fragment.HomeFragment;
import com.privalix.shapi.util.AdUtilManage;
import com.privalix.shapi.util.AppUtil;
import com.privalix.shapi.widget.AgreementDialog;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J2: the home tab's entries, search, settings, news, banner, content tabs and consent, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * The server's base URL, used to build the addresses entries and search are expected to open.
     */
    private String base;

    @Before
    public void setUp() {
        base = Host.start(0);
    }

    @After
    public void tearDown() throws Exception {
        uninit();
    }

    /** Home as users reach it: launcher, start screen, home. */
    static HomeActivity home() {
        // setup() runs the launcher through create, start and resume, so it has already recorded
        // the start screen's intent when it returns.
        NoActivity launcher = Robolectric.buildActivity(NoActivity.class).setup().get();
        MainActivity main = Host.follow(launcher);
        // The start screen moves on only after its own work, so the looper runs until it has
        // recorded a started activity.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 15000);
        return Host.follow(main);
    }

    /** Consent recorded, and the SDKs started, the way the app does once agreed. */
    static void agree() {
        MyApplication.agreeIsTrue();
        // Consent is set before the SDK init, in the order the app follows once the user agrees.
        MyApplication.initDpSdk();
    }

    /** The SDK stand-ins uninitialised again, as in a fresh process (their state outlives a test). */
    static void uninit() throws Exception {
        // Each listed static field is nulled by reflection; getDeclaredField throws if a name is
        // absent, which fails the test.
        for (Field sdk : new Field[] {DPSdk.class.getDeclaredField("factory"), KsAdSDK.class.getDeclaredField("loadManager"),
                TTAdSdk.class.getDeclaredField("config")}) {
            sdk.setAccessible(true);
            sdk.set(null, null);
        }
    }

    /** The content of the shown dialog that holds the view, or null. */
    static View dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs recorded as shown may since have been dismissed, so only those still showing
            // are searched; the whole decor view is returned so callers can reach its buttons.
            View found = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (found != null) return dialog.getWindow().getDecorView();
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Host.texts skips invisible subtrees and empty texts, so the list holds only what a user
        // would read.
        Host.texts(view, out);
        return out;
    }

    @Test
    public void entriesSearchAndSettingsOpenTheirScreens() {
        HomeActivity home = home();
        LinearLayout row1 = home.findViewById(R.id.ll_navigation_box1);
        LinearLayout row2 = home.findViewById(R.id.ll_navigation_box2);
        // Both the second row and the cached search URL come from server responses, so the test
        // waits for both before tapping.
        Host.waitFor(() -> row2.getChildCount() > 0 && MyApplication.aCache.getAsString("cache_key_search_url") != null, 15000);
        assertEquals(5, row1.getChildCount());
        assertEquals(5, row2.getChildCount());

        row2.getChildAt(1).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        // The second entry of row two opens a web page at the server's /page/h7 address.
        assertEquals(base + "/page/h7", page.getStringExtra("intent_h5_url"));

        EditText search = home.findViewById(R.id.et_search);
        search.setText("cat");
        // The search action runs the keyboard's search path; the typed word is put into the
        // server's search URL.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(base + "/search?q=cat", shadowOf(home).getNextStartedActivity().getStringExtra("intent_h5_url"));

        home.findViewById(R.id.ll_setting_box).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withConsentTheNewsBannerAndContentTabsShow() {
        agree();
        HomeActivity home = home();
        View ad = home.findViewById(R.id.fl_ad_box);
        // The ad box turns visible only once an ad has loaded, hence the wait.
        Host.waitFor(() -> ad.getVisibility() == View.VISIBLE, 15000);
        assertTrue(texts(ad).contains("Ad"));
        assertEquals(List.of("新闻"), texts(home.findViewById(R.id.rl_tt_news_box)));
        assertEquals(List.of("推荐", "热榜", "视频", "短剧"), texts(home.findViewById(R.id.tl_fragment_title)));
        // dialogWith returns null when no showing dialog holds the hint title.
        assertNull("no consent hint once agreed", dialogWith(R.id.tv_hint_dialog_title));

        // A holder destroyed before its ad arrives shows none.
        FrameLayout box = new FrameLayout(home);
        // The holder is destroyed before the looper runs, so the ad's callback arrives afterwards
        // and must add nothing to the box.
        AdUtilManage.destroy(AdUtilManage.initShow(home, box, "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void withoutConsentTheHintLeadsToTheAgreementAndTheSdkInits() throws Exception {
        // Cleared before home starts so the SDK fields are unset even if an earlier test set them.
        uninit();
        HomeActivity home = home();
        View hint = dialogWith(R.id.tv_hint_dialog_title);
        assertNotNull(hint);
        // Confirming the hint opens the agreement dialog; consent and SDK start follow only the
        // agreement's own confirm.
        hint.findViewById(R.id.text_confirm).performClick();
        View agreement = dialogWith(R.id.tv_agreement_title);
        assertNotNull(agreement);
        agreement.findViewById(R.id.text_confirm).performClick();
        assertTrue(MyApplication.isAgree());
        assertNotNull(DPSdk.factory());
        assertNotNull(KsAdSDK.getLoadManager());

    }

    @Test
    public void agreementIsRecordedByConfirmNotByCancel() {
        // A plain AppCompatActivity is enough to host the dialog, without going through home.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AgreementDialog cancelled = new AgreementDialog(activity);
        cancelled.show();
        // Cancel must leave consent unset; the second dialog is a new instance, so its confirm is
        // checked on its own.
        dialogWith(R.id.tv_agreement_title).findViewById(R.id.text_cancel).performClick();
        assertFalse(MyApplication.isAgree());

        new AgreementDialog(activity).show();
        dialogWith(R.id.tv_agreement_title).findViewById(R.id.text_confirm).performClick();
        assertTrue(MyApplication.isAgree());
    }

    @Test
    public void entryAdsFollowTheClickIntervalAndLimit() throws Exception {
        HomeActivity home = home();
        LinearLayout row1 = home.findViewById(R.id.ll_navigation_box1);
        Host.waitFor(() -> row1.getChildCount() > 0, 15000);
        // Values the fragment reads when a row is tapped, written straight into the cache instead
        // of coming from the server.
        MyApplication.aCache.put("cache_key_home_click_timeout", "1"); // minutes
        MyApplication.aCache.put("cache_key_home_click_number", "2");
        MyApplication.aCache.put("cache_key_agree_agreement_usu", "1");
        // clickTime holds the fragment's last ad tap; moving it back 61 s, one second past the
        // one-minute interval, stands in for waiting on the real clock.
        Field lastAdTap = HomeFragment.class.getDeclaredField("clickTime");
        lastAdTap.setAccessible(true);
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_box);
        boolean[] withAd = new boolean[4];
        // Taps 2 and 3 each move clickTime back first, so tap 3 is refused only by the limit of
        // two ads.
        for (int i = 0; i < 4; i++) {
            if (i >= 2) lastAdTap.setLong(tab, lastAdTap.getLong(tab) - 61000); // the clock is the real one: move the last tap back
            row1.getChildAt(0).performClick();
            // The extra defaults to false, so an intent without it counts as no ad.
            withAd[i] = shadowOf(home).getNextStartedActivity().getBooleanExtra("intent_h5_show_ad", false);
        }
        // first tap, a tap within the interval, a tap after it, a tap past the limit of two
        assertArrayEquals(new boolean[] {true, false, true, false}, withAd);
    }

    @Test
    public void searchTextBecomesAnAddressOrATemplatedSearch() {
        assertEquals("https://example.org/a", AppUtil.handleSearchText(null, " example.org/a "));
        assertEquals("http://127.0.0.1:8080/x", AppUtil.handleSearchText("https://s.example/?q=", "http://127.0.0.1:8080/x"));
        // A template ending in = gets the word appended, while one holding the text null has that
        // text replaced by the word.
        assertEquals("https://s.example/?q=cat", AppUtil.handleSearchText("https://s.example/?q=", "cat"));
        assertEquals("https://s.example/?wd=cat", AppUtil.handleSearchText("https://s.example/?wd=null", "cat"));
        // With no template passed and none cached, the default search address is used.
        assertEquals("https://www.baidu.com/s?wd=cat", AppUtil.handleSearchText(null, "cat"));
        MyApplication.aCache.put("cache_key_search_url", "");
        assertNull("the server said there is no search", AppUtil.handleSearchText(null, "cat"));
        // A cached search URL takes the place of the default when no template is passed.
        MyApplication.aCache.put("cache_key_search_url", "https://s.example/?wd=null");
        assertEquals("https://s.example/?wd=cat", AppUtil.handleSearchText(null, "cat"));
        // Null text gives null even with a template.
        assertNull(AppUtil.handleSearchText("https://s.example/?q=", null));
    }
}
