/*
 * Checks the rules the movie tab's film page and the category screen follow. It covers how the
 * day-top list splits between two grids, which filter tabs a category screen starts on for each
 * way in, and what a filter tap does to the list when the answer is empty or the request fails.
 * Answers arrive off the main thread, so the tests wait on a condition with Host.waitFor or run
 * the main looper for a while with settle before reading views.
 */
package com.privalix.shapi;

import static com.privalix.shapi.MovieJobsTest.home;
import static com.privalix.shapi.MovieJobsTest.items;
import static com.privalix.shapi.MovieJobsTest.movieTab;
import static com.privalix.shapi.MovieJobsTest.page;
import static com.privalix.shapi.MovieJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.flyco.tablayout.CommonTabLayout;
import com.privalix.shapi.activity.CategoryActivity;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.fragment.MovieFragment;
import com.privalix.shapi.fragment.MovieListFragment;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The rules the movie tab and the category screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class MovieRulesTest {
    @Before
    public void setUp() {
        Host.start(0);
    }

    /**
     * Builds count beans with only a name set, "m0" up to "m" + (count - 1); movies(10) ends with
     * "m9", which lets the day-top test tell which bean went to the second grid.
     */
    static List<MovieBean> movies(int count) {
        List<MovieBean> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            MovieBean movie = new MovieBean();
            movie.setName("m" + i);
            list.add(movie);
        }
        return list;
    }

    /** Runs the main looper for a while so that answers already on their way arrive. */
    static void settle() {
        // The deadline is wall-clock time so background threads get real time to finish; each
        // round moves the main looper on 50 ms to deliver what they posted, then sleeps 20 ms,
        // giving at most about forty rounds.
        long end = System.currentTimeMillis() + 800;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting it go on with answers that may
                // not have arrived.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void dayTopKeepsNineInTheFirstGridAndANullAnswerChangesNothing() {
        MovieListFragment films = page(movieTab(home()), "1");
        View view = films.getView();
        films.showDayHot(movies(9));
        assertEquals(9, items(view.findViewById(R.id.rl_recommend_list)).size());
        assertEquals(View.GONE, view.findViewById(R.id.rl_recommend_list_2).getVisibility());

        // Ten beans overflow by one, so the first nine stay in the first grid and "m9" starts the
        // now visible second grid; the null call after it must leave both grids as they are.
        films.showDayHot(movies(10));
        films.showDayHot(null);
        assertEquals(9, items(view.findViewById(R.id.rl_recommend_list)).size());
        assertEquals("m9", ((MovieBean) items(view.findViewById(R.id.rl_recommend_list_2)).get(0)).getName());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_recommend_list_2).getVisibility());
    }

    /** Without cached categories the screen asks the server for them. */
    @Test
    public void categoriesComeFromTheServerWhenNoneAreCached() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("intent_movie_type", "2");
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        TextView summary = category.findViewById(R.id.tv_category_text);
        // With no categories cached the tabs come from the server's answer, so the summary for
        // type code "2" is waited for instead of read at once.
        Host.waitFor(() -> "电视剧 - 全部 - 全部 - 全部 - 全部".equals(summary.getText().toString()), 15000);
    }

    @Test
    public void categoryFiltersStartFromTheIntent() {
        HomeActivity home = home();
        MovieFragment tab = movieTab(home);
        View films = page(tab, "1").getView();

        // "more" on the hot row: type and sort chosen, the list films by views.
        films.findViewById(R.id.tv_show_more).performClick();
        CategoryActivity hot = Host.follow(home);
        assertEquals(1, ((CommonTabLayout) hot.findViewById(R.id.stl_checked_type)).getCurrentTab());
        assertEquals(1, ((CommonTabLayout) hot.findViewById(R.id.stl_checked_sort)).getCurrentTab());
        assertEquals("电影 - 全部 - 全部 - 全部 - 最热", ((TextView) hot.findViewById(R.id.tv_category_text)).getText().toString());
        RecyclerView list = hot.findViewById(R.id.rv_movie_list);
        Host.waitFor(() -> items(list).size() == 10, 15000);
        // Starting at Integer.MAX_VALUE lets the first movie pass; each later one may not have
        // more views than the one before, so the ten rows must be in non-increasing view order.
        int views = Integer.MAX_VALUE;
        for (Object item : items(list)) {
            MovieBean movie = (MovieBean) item;
            assertEquals("电影", movie.getVideoType());
            assertTrue(movie.getViewsNumber() <= views);
            views = movie.getViewsNumber();
        }

        // "more" on the day top: the type only.
        films.findViewById(R.id.tv_show_more_day).performClick();
        CategoryActivity day = Host.follow(home);
        assertEquals(1, ((CommonTabLayout) day.findViewById(R.id.stl_checked_type)).getCurrentTab());
        // The sort bar stays on tab 0 because the day-top link passes only the type.
        assertEquals(0, ((CommonTabLayout) day.findViewById(R.id.stl_checked_sort)).getCurrentTab());

        // A code no tab has falls back to "全部": every type is listed.
        Intent unknown = new Intent(home, CategoryActivity.class).putExtra("intent_movie_type", "9");
        // Code "9" matches no type tab, so the bar stays on index 0 and at least 24 rows must hold
        // exactly four distinct video types.
        CategoryActivity all = Robolectric.buildActivity(CategoryActivity.class, unknown).setup().get();
        assertEquals(0, ((CommonTabLayout) all.findViewById(R.id.stl_checked_type)).getCurrentTab());
        RecyclerView allList = all.findViewById(R.id.rv_movie_list);
        Host.waitFor(() -> items(allList).size() >= 24, 15000);
        Set<String> types = new HashSet<>();
        for (Object item : items(allList)) types.add(((MovieBean) item).getVideoType());
        assertEquals(4, types.size());
    }

    @Test
    public void anEmptyAnswerEmptiesTheListAndAFailedOneLeavesIt() throws IOException {
        HomeActivity home = home();
        movieTab(home).getView().findViewById(R.id.ll_category_box).performClick();
        CategoryActivity category = Host.follow(home);
        RecyclerView list = category.findViewById(R.id.rv_movie_list);
        TextView summary = category.findViewById(R.id.tv_category_text);
        Host.waitFor(() -> items(list).size() >= 24, 15000);
        settle();
        tap(category.findViewById(R.id.stl_checked_type), "电影");
        tap(category.findViewById(R.id.stl_checked_tags), "动作");
        assertEquals("电影 - 动作 - 全部 - 全部 - 全部", summary.getText().toString());
        // The two answers arrive before the next tap, as nothing orders answers to taps in quick succession.
        settle();
        // A new type drops the tag from the summary as well as from the filter.
        tap(category.findViewById(R.id.stl_checked_type), "综艺");
        assertEquals("综艺 - 全部 - 全部 - 全部 - 全部", summary.getText().toString());
        // Only five rows match "综艺" with every other filter open; settle lets any later answer
        // land before the rows are copied as the reference for the failure step.
        Host.waitFor(() -> items(list).size() == 5, 15000);
        settle();
        List<Object> shows = new ArrayList<>(items(list));

        // The server is gone: the request fails and the list stays.
        String server = Contents.BASE_URL;
        int port;
        // Port 0 gets a free port from the system and the try block closes the socket again, so
        // nothing listens there and a connection to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Contents.BASE_URL = "http://127.0.0.1:" + port;
        tap(category.findViewById(R.id.stl_checked_area), "大陆");
        // The failure is detected through the log line written under this tag, starting with
        // "请求出错", since the list itself shows no change to wait for.
        Host.waitFor(() -> ShadowLog.getLogsForTag("brsya_okhttp_log__").stream().anyMatch(log -> log.msg.startsWith("请求出错")), 15000);
        settle();
        assertEquals(shows, items(list));

        // No British variety show: the answer is empty, the last page, and the list empties.
        Contents.BASE_URL = server;
        tap(category.findViewById(R.id.stl_checked_area), "英国");
        // Right after the tap the footer still reads "加载更多…"; it reads "没有更多数据了" once the empty
        // answer marks the last page, and only then is the list checked to be empty.
        TextView footer = (TextView) ((BaseAdapter<?>) list.getAdapter()).getBottomView();
        assertEquals("加载更多…", footer.getText().toString());
        Host.waitFor(() -> footer.getText().toString().equals("没有更多数据了"), 15000);
        settle();
        assertTrue(items(list).isEmpty());
    }
}
