/*
 * Drives the navigation tab inside the home screen: setUp switches to the tab, takes the
 * NavigationFragment's view from the fragment manager and waits until three link groups have
 * loaded with six links in the first. The tests tap links through tap, which also checks that
 * WebPageActivity opened, and read the recent row through recentRow, which leaves and re-enters
 * the tab so the row is rebuilt. The recent row is checked both on screen and in the cache entry
 * it is saved to.
 */
package com.privalix.shapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import a.a.a.MyApplication;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.activity.WebPageActivity;
import com.privalix.shapi.bean.NavigationBean;
import com.privalix.shapi.fragment.NavigationFragment;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: the navigation tab's link groups, recent row, search and agreement box, and the recent row's rules. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTabTest {
    private String base;
    private HomeActivity home;
    private View page;

    @Before
    public void setUp() {
        // The value Host.start returns is the prefix every expected link URL is built on, as in
        // base + "/page/n2".
        base = Host.start(0);
        home = HomeTabTest.home();
        home.findViewById(R.id.ll_navigation_tab).performClick();
        // Idling the main looper lets the tab switch finish so the fragment and its view exist
        // before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NavigationFragment) page = tab.getView();
        }
        ViewGroup groups = page.findViewById(R.id.ll_more_list);
        // grid(0) is only evaluated once three groups exist, so the null it returns for a missing
        // group never reaches getChildCount.
        Host.waitFor(() -> groups.getChildCount() == 3 && grid(0).getChildCount() == 6, 15000);
    }

    private RecyclerView grid(int group) {
        ViewGroup groups = page.findViewById(R.id.ll_more_list);
        return groups.getChildCount() <= group ? null : groups.getChildAt(group).findViewById(R.id.rv_find_list);
    }

    /** Taps a link of the first group and returns the URL of the page it opened. */
    private String tap(int link) {
        grid(0).getChildAt(link).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra("intent_h5_url");
    }

    /** Leaves the tab and comes back, as the row is redrawn when the tab shows again. */
    private ViewGroup recentRow() {
        home.findViewById(R.id.ll_home_tab).performClick();
        home.findViewById(R.id.ll_navigation_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page.findViewById(R.id.ll_history_list_box);
    }

    @Test
    public void aTapOpensTheLinkAndFillsTheRecentRow() {
        assertEquals(4, ((GridLayoutManager) grid(0).getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, page.findViewById(R.id.ll_history_box).getVisibility());
        assertEquals(base + "/page/n2", tap(1));
        ViewGroup recent = recentRow();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_history_box).getVisibility());
        assertEquals(List.of("在线翻译"), HomeTabTest.texts(recent));

        recent.getChildAt(0).performClick();
        assertEquals(base + "/page/n2", shadowOf(home).getNextStartedActivity().getStringExtra("intent_h5_url"));

        // The search is only tried after the cache entry cache_key_search_url has been filled.
        Host.waitFor(() -> MyApplication.aCache.getAsString("cache_key_search_url") != null, 15000);
        EditText search = page.findViewById(R.id.et_search);
        search.setText("dog");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(base + "/search?q=dog", shadowOf(home).getNextStartedActivity().getStringExtra("intent_h5_url"));

        page.findViewById(R.id.agreement_box_na).performClick();
        assertNotNull(HomeTabTest.dialogWith(R.id.tv_agreement_title));
    }

    @Test
    public void theRecentRowKeepsOnePerIdFiveAtMostAndClears() {
        // Seven taps on six links: link 1 comes again last and moves to the front instead of
        // appearing twice, and the six distinct links are cut to five by dropping link 0, the
        // oldest.
        for (int link : new int[] {0, 1, 2, 3, 4, 5, 1}) tap(link);
        assertEquals(List.of("在线翻译", "网盘", "地图导航", "快递查询", "天气预报"), HomeTabTest.texts(recentRow()));
        List<NavigationBean.LinkListDTO> saved = JSON.parseArray(MyApplication.aCache.getAsString("cache_key_history_list"), NavigationBean.LinkListDTO.class);
        assertEquals(5, saved.size());
        assertEquals("n2", saved.get(0).getId());

        page.findViewById(R.id.ll_history_delete).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.ll_history_box).getVisibility());
        // Clearing stores an empty JSON array instead of removing the entry.
        assertEquals("[]", MyApplication.aCache.getAsString("cache_key_history_list"));
    }
}
