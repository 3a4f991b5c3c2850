/*
 * Walks the movie tab and the screens it opens (category, search, detail, history and play)
 * against the local API server, checking list contents, filters, paging and the intents each tap
 * records. Home is built directly with the movie flag already cached, and the tab is tapped only
 * after home has cached its hot and day lists, since the first page draws from those. Lists are
 * read through each RecyclerView's BaseAdapter data rather than its drawn rows. Every step that
 * depends on a response runs the main looper with Host.waitFor until the expected count or text
 * appears. Started screens are checked by their recorded intent and, where a test goes on, built
 * from it with Host.follow.
 */
package com.privalix.shapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.a.a.MyApplication;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.privalix.shapi.activity.CategoryActivity;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.activity.MovieDetailActivity;
import com.privalix.shapi.activity.MovieSearchActivity;
import com.privalix.shapi.activity.PlayHistoryActivity;
import com.privalix.shapi.activity.PlayNewActivity;
import com.privalix.shapi.activity.WebPageActivity;
import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.bean.PlayHistoryBean;
import com.privalix.shapi.bean.SearchMovieBean;
import com.privalix.shapi.fragment.MovieFragment;
import com.privalix.shapi.fragment.MovieListFragment;
import com.privalix.shapi.fragment.SearchCategoryFragment;
import com.privalix.shapi.fragment.SearchMovieFragment;
import com.privalix.shapi.fragment.SearchWebFragment;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J3, J6, J7, J10, J11: the movie tab and the screens its buttons open, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MovieJobsTest {
    @Before
    public void setUp() {
        Host.start(0);
    }

    /** Home as the start leaves it (the start turns the movie tab on), its caches filled, then a tap on the movie tab. */
    public static MovieFragment movieTab(HomeActivity home) {
        // The first page reads these two cache keys, so the tap waits until both are written.
        Host.waitFor(() -> MyApplication.aCache.getAsString("cache_key_category_hot") != null
                && MyApplication.aCache.getAsString("cache_key_category_day") != null, 15000);
        home.findViewById(R.id.ll_movie_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The movie tab is found by type among all fragments home holds; if the tap attached none,
        // the test fails here.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MovieFragment) return (MovieFragment) fragment;
        }
        throw new AssertionError("no movie tab");
    }

    static HomeActivity home() {
        // Written before the build, since home reads it during setup to show the movie tab.
        MyApplication.aCache.put("cache_key_movie_show", "true");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static MovieListFragment page(MovieFragment tab, String type) {
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            // Each page carries its type as a string argument, and pages are matched on it; a page
            // not yet attached fails the lookup.
            if (fragment instanceof MovieListFragment && type.equals(fragment.getArguments().getString("type"))) return (MovieListFragment) fragment;
        }
        throw new AssertionError("no page of type " + type);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> items(View list) {
        // Reads the adapter's data list, not the laid-out rows, so items off screen count too; the
        // cast fails unless the view is a RecyclerView with a BaseAdapter.
        return ((BaseAdapter<T>) ((RecyclerView) list).getAdapter()).getDataList();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        Host.texts(view, out);
        return out;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type, int webType) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // webType 0 accepts any fragment of the class; otherwise the int type argument must
            // match, which tells the engine pages apart.
            if (type.isInstance(fragment) && (webType == 0 || fragment.getArguments().getInt("type") == webType)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so repeated calls check screens in
        // the order they were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void movieTabShowsEachTypeWithItsListsAndOpensItsScreens() {
        // Cleared first so the wait below sees the value set by this home's request, not one left
        // by an earlier test.
        MyApplication.playAddressBean = null;
        HomeActivity home = home();
        MovieFragment tab = movieTab(home);
        View root = tab.getView();
        SlidingTabLayout titles = root.findViewById(R.id.tl_movie_title);
        List<String> tabNames = new ArrayList<>();
        // Collects titles until getTitleView gives null.
        for (int i = 0; titles.getTitleView(i) != null; i++) tabNames.add(titles.getTitleView(i).getText().toString());
        assertEquals(Arrays.asList("电影", "电视剧", "综艺", "动漫"), tabNames);
        Host.waitFor(() -> MyApplication.playAddressBean != null, 15000);
        // The parse address is the server's base URL plus /jx/parse?url=, so play addresses point
        // at this server.
        assertEquals(Contents.BASE_URL + "/jx/parse?url=", MyApplication.playAddressBean.getUrl());

        // The first tab shows what home cached: films only, their day top split 9 + 1.
        View films = page(tab, "1").getView();
        assertEquals(9, items(films.findViewById(R.id.rl_recommend_list)).size());
        assertEquals(1, items(films.findViewById(R.id.rl_recommend_list_2)).size());
        // The second list is shown only for the films page here; the series page below has it
        // GONE.
        assertEquals(View.VISIBLE, films.findViewById(R.id.rl_recommend_list_2).getVisibility());
        assertTrue(texts(films).containsAll(Arrays.asList("最热", "星港 Star Harbor", "雾都来信")));
        // A series title must not appear on the films page, showing the page keeps to its type.
        assertTrue(!texts(films).contains("长安风起"));

        // The second tab loads its own lists when chosen.
        titles.getTitleView(1).performClick();
        View series = page(tab, "2").getView();
        // The recommend and sort lists arrive by separate requests, so each is awaited on its own.
        Host.waitFor(() -> items(series.findViewById(R.id.rl_recommend_list)).size() == 8, 15000);
        Host.waitFor(() -> !items(series.findViewById(R.id.rl_sort_list)).isEmpty(), 15000);
        assertEquals(View.GONE, series.findViewById(R.id.rl_recommend_list_2).getVisibility());
        assertTrue(texts(series).contains("长安风起"));
        // Every item in the sort list carries the series type.
        for (Object movie : items(series.findViewById(R.id.rl_sort_list))) assertEquals("电视剧", ((MovieBean) movie).getVideoType());

        // Pulling the page down refreshes it: the spinner runs until both lists answer again.
        SwipeRefreshLayout refresh = series.findViewById(R.id.srl_refresh);
        // Refreshing starts both list requests again; the spinner stops only once both have
        // answered.
        pullDown(refresh);
        Host.waitFor(() -> !refresh.isRefreshing(), 15000);

        series.findViewById(R.id.tv_show_more).performClick();
        // Show more opens the category screen preset to this page's type and the hot sort.
        Intent more = next(home, CategoryActivity.class);
        assertEquals("2", more.getStringExtra("intent_movie_type"));
        assertEquals("hot", more.getStringExtra("intent_movie_sort"));
        root.findViewById(R.id.ll_movie_search).performClick();
        next(home, MovieSearchActivity.class);
        root.findViewById(R.id.ll_history_box).performClick();
        next(home, PlayHistoryActivity.class);
        root.findViewById(R.id.ll_category_box).performClick();
        // The header's category entry passes no type, so that category screen starts unfiltered.
        assertNull(next(home, CategoryActivity.class).getStringExtra("intent_movie_type"));
    }

    @Test
    public void categoryScreenFiltersPagesToTheEndAndOpensAMovie() {
        HomeActivity home = home();
        movieTab(home).getView().findViewById(R.id.ll_category_box).performClick();
        CategoryActivity category = Host.follow(home);
        RecyclerView list = category.findViewById(R.id.rv_movie_list);
        // The adapter's footer view shows the paging state; its text changes once the last page
        // has loaded.
        TextView footer = (TextView) ((BaseAdapter<?>) list.getAdapter()).getBottomView();
        // The wait accepts any first page of 24 or more of the 30 items.
        Host.waitFor(() -> items(list).size() >= 24, 15000);

        // All 30 movies come in two pages: the end of the list asks for the next, the last one says so.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.waitFor(() -> items(list).size() == 30 && footer.getText().toString().equals("没有更多数据了"), 15000);
        // Past the last page a scroll to the end asks for nothing more.
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        assertEquals("没有更多数据了", footer.getText().toString());

        CommonTabLayout areas = category.findViewById(R.id.stl_checked_area);
        tap(areas, "美国");
        // The summary joins each of the five filter rows' choices with " - "; only the third, the
        // area, changed.
        assertEquals("全部 - 全部 - 美国 - 全部 - 全部", ((TextView) category.findViewById(R.id.tv_category_text)).getText().toString());
        // The area filter restarts paging from the first page; six matches fit in one page, so the
        // footer shows the end at once.
        Host.waitFor(() -> items(list).size() == 6 && footer.getText().toString().equals("没有更多数据了"), 15000);
        for (Object movie : items(list)) assertEquals("美国", ((MovieBean) movie).getVideoArea());
        SwipeRefreshLayout refresh = category.findViewById(R.id.srl_refresh);
        pullDown(refresh);
        // The refresh reloads with the area filter kept, giving the same six items.
        Host.waitFor(() -> !refresh.isRefreshing() && items(list).size() == 6, 15000);

        list.getChildAt(0).performClick();
        // The play screen gets the tapped movie as a serializable extra, compared here by name.
        MovieBean opened = (MovieBean) next(category, PlayNewActivity.class).getSerializableExtra("intent_movie_detail");
        assertEquals(((MovieBean) items(list).get(0)).getName(), opened.getName());
    }

    /** What a pull on the spinner does: it spins and tells the screen's listener. */
    static void pullDown(SwipeRefreshLayout view) {
        // setRefreshing(true) only shows the spinner and does not notify the listener, so the
        // private mListener field is read and called directly, after the spinner is set as on a
        // real pull.
        view.setRefreshing(true);
        try {
            Field listener = view.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void tap(CommonTabLayout row, String title) {
        // Scans titles until getTitleView gives null and fails with an AssertionError when none
        // matches.
        for (int i = 0; row.getTitleView(i) != null; i++) {
            if (row.getTitleView(i).getText().toString().equals(title)) {
                row.getTitleView(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void searchFillsTheInAppTheWholeWebAndTheEngineTabs() {
        HomeActivity home = home();
        movieTab(home).getView().findViewById(R.id.ll_movie_search).performClick();
        MovieSearchActivity search = Host.follow(home);
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = search.findViewById(R.id.et_search);
        // The type-2 engine page is fetched before any search so its WebView can be checked after
        // an empty one.
        View bing = fragment(search, SearchWebFragment.class, 2).getView().findViewById(R.id.web_view);

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty query loads nothing into the engine page.
        assertNull(shadowOf((WebView) bing).getLastLoadedUrl());

        input.setText("星");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View inApp = fragment(search, SearchCategoryFragment.class, 0).getView().findViewById(R.id.rv_search_category);
        View web = fragment(search, SearchMovieFragment.class, 0).getView().findViewById(R.id.rv_search_movie_list);
        // The in-app and web result lists come from separate server responses, so the wait covers
        // both counts.
        Host.waitFor(() -> items(inApp).size() == 2 && items(web).size() == 3, 15000);
        List<String> names = new ArrayList<>();
        for (Object movie : items(inApp)) names.add(((MovieBean) movie).getName());
        assertEquals(Arrays.asList("星港 Star Harbor", "星火少年"), names);

        // Engine prefixes in type order 2 to 5; each page loads its prefix plus the URL-encoded
        // query, hence index type - 2.
        String[] engines = {"https://cn.bing.com/search?q=", "https://m.sm.cn/s?from=smor&safe=1&snum=6&q=", "https://www.baidu.com/s?wd=",
                "https://so.toutiao.com/search/?pd=synthesis&source=input&traffic_source=&original_source=&in_tfs=&in_ogs=&extra=%7B%22a11y_config%22%3A%22000%22%7D&keyword="};
        for (int type = 2; type <= 5; type++) {
            WebView view = fragment(search, SearchWebFragment.class, type).getView().findViewById(R.id.web_view);
            assertEquals(engines[type - 2] + Uri.encode("星"), shadowOf(view).getLastLoadedUrl());
        }

        ((ViewPager) search.findViewById(R.id.vp_movie_search_result_box)).setCurrentItem(1);
        // Page 1 of the pager holds the web results; idle lays out its rows so child 0 exists to
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) web).getChildAt(0).performClick();
        Intent page = next(search, WebPageActivity.class);
        assertEquals(((SearchMovieBean) items(web).get(0)).getLinkUrl(), page.getStringExtra("intent_h5_url"));
        // Web result links lead to the server's own /page/ addresses.
        assertTrue(page.getStringExtra("intent_h5_url").startsWith(Contents.BASE_URL + "/page/"));

        // A name nothing matches empties both lists, and the engine's new page follows its own redirects.
        WebViewClient engine = shadowOf((WebView) bing).getWebViewClient();
        // Finishes the engine's page by hand, as a WebView would after loading, before the next
        // search and the redirect check.
        engine.onPageFinished((WebView) bing, engines[0] + Uri.encode("星"));
        input.setText("无此片名");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitFor(() -> items(inApp).isEmpty() && items(web).isEmpty(), 15000);
        // false from shouldOverrideUrlLoading lets the WebView load the further engine address
        // itself.
        assertFalse(engine.shouldOverrideUrlLoading((WebView) bing, WebPageTest.request("https://cn.bing.com/search?q=x&form=1")));
    }

    @Test
    public void aRecreatedSearchScreenSearchesInItsRestoredPages() {
        // recreate() destroys and rebuilds the activity, so its pager fragments come back from
        // saved state, and the search must still reach them.
        MovieSearchActivity search = Robolectric.buildActivity(MovieSearchActivity.class).setup().recreate().get();
        EditText input = search.findViewById(R.id.et_search);
        input.setText("星");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View inApp = fragment(search, SearchCategoryFragment.class, 0).getView().findViewById(R.id.rv_search_category);
        Host.waitFor(() -> items(inApp).size() == 2, 15000);
    }

    @Test
    public void detailShowsTheMovieItsCoverColourAndGoesBack() {
        HomeActivity home = home();
        MovieFragment tab = movieTab(home);
        RecyclerView hot = page(tab, "1").getView().findViewById(R.id.rl_sort_list);
        // The first row of the films page's hot list opens the play screen with its movie.
        hot.getChildAt(0).performClick();
        MovieBean movie = (MovieBean) next(home, PlayNewActivity.class).getSerializableExtra("intent_movie_detail");

        // The play screen's detail button starts the detail screen with the same movie.
        Intent intent = new Intent(home, MovieDetailActivity.class).putExtra("intent_movie_detail", movie);
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        assertEquals(movie.getName(), ((TextView) detail.findViewById(R.id.tv_movie_title)).getText().toString());
        assertEquals("电影", ((TextView) detail.findViewById(R.id.tv_page_title)).getText().toString());
        // The score shows with the unit character appended, and the type line joins year, area,
        // tag and state with " / ".
        assertEquals(movie.getDoubanScore() + "分", ((TextView) detail.findViewById(R.id.ll_score_box)).getText().toString());
        assertEquals(movie.getVideoYear() + " / " + movie.getVideoArea() + " / " + movie.getVideoTag() + " / " + movie.getUpState(),
                ((TextView) detail.findViewById(R.id.tv_movie_type)).getText().toString());
        assertEquals(movie.getVideoDescribe(), ((TextView) detail.findViewById(R.id.tv_movie_info)).getText().toString());
        View top = detail.findViewById(R.id.page_box);
        // The header background becomes a GradientDrawable only once the cover has been processed,
        // so the test waits for it.
        Host.waitFor(() -> top.getBackground() instanceof GradientDrawable, 15000);

        detail.findViewById(R.id.ll_title_back_box).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void historyListsTheSavedEntriesAndOpensOne() {
        // The first entry has a part name and index; the second, a film, has neither, to cover
        // both line layouts.
        MovieBean movie = new MovieBean();
        movie.setId(11);
        movie.setName("长安风起");
        movie.setDoubanScore("8.0");
        PlayHistoryBean entry = new PlayHistoryBean();
        entry.setMovieId(11);
        entry.setPartIndex(2);
        entry.setPartName("第3集");
        // 75000 ms shows as 01:15, and the 30000 ms below as 00:30, in minutes and seconds.
        entry.setPlayTime(75000);
        Calendar saved = Calendar.getInstance();
        // Calendar.set keeps the current seconds and milliseconds, which the check ignores since
        // it reads only the day.
        saved.set(2024, Calendar.MARCH, 5, 20, 30);
        entry.setSaveTime(saved.getTimeInMillis());
        entry.setMovieBean(movie);
        PlayHistoryBean film = new PlayHistoryBean();
        film.setMovieId(1);
        film.setPlayTime(30000);
        film.setMovieBean(new MovieBean());
        // The history is stored in the cache as a JSON list before home is built, so the history
        // screen reads it on open.
        MyApplication.aCache.put("cache_key_history", JSON.toJSONString(Arrays.asList(entry, film)));

        HomeActivity home = home();
        movieTab(home).getView().findViewById(R.id.ll_history_box).performClick();
        PlayHistoryActivity history = Host.follow(home);
        RecyclerView list = history.findViewById(R.id.rl_play_history);
        // Runs posted layout so the list's rows exist before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).containsAll(Arrays.asList("长安风起", "8.0分", "观看时间：2024-03-05", "观看至 第3集 01:15", "观看至 00:30")));

        list.getChildAt(0).performClick();
        MovieBean opened = (MovieBean) next(history, PlayNewActivity.class).getSerializableExtra("intent_movie_detail");
        // The first row opens the play screen with the first entry's movie, id 11.
        assertEquals(11, opened.getId());
    }
}
