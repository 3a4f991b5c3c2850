package com.privalix.shapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import a.a.a.MyApplication;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.privalix.shapi.activity.PlayNewActivity;
import com.privalix.shapi.base.Contents;
import com.privalix.shapi.base.recycler.BaseItemsAdapter;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.bean.MovieOnlyBean;
import com.privalix.shapi.fragment.MovieListOnlyFragment;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J19: MovieListOnlyFragment, which no screen shows yet, hosted in an activity: the stand-in's hot and day-top movies as rows. */
@RunWith(RobolectricTestRunner.class)
public class MovieListOnlyTest {
    @Before
    public void setUp() {
        Host.start(0);
        // Its ad rows use the content SDK, which the app starts once the user has agreed.
        MyApplication.agreeIsTrue();
        MyApplication.initDpSdk();
    }

    /** Names in the stand-in's answer to the path. */
    private static List<String> names(String path) throws Exception {
        try (InputStream in = new URL(Contents.BASE_URL + path).openStream()) {
            List<String> names = new ArrayList<>();
            for (MovieBean movie : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data").toJavaList(MovieBean.class)) {
                names.add(movie.getName());
            }
            return names;
        }
    }

    /** The row at the position, scrolled onto the screen. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheHotRowAndTheDayTopCells() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MovieListOnlyFragment.newInstance("1", "hot")).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_search_movie_list);
        @SuppressWarnings("unchecked")
        BaseItemsAdapter<MovieOnlyBean> rows = (BaseItemsAdapter<MovieOnlyBean>) list.getAdapter();
        Host.waitFor(() -> rows.getItemCount() > 4, 15000);

        List<String> day = names("/videos/getDayTop?type=1&page=1&size=24");
        List<Integer> types = new ArrayList<>();
        List<String> cells = new ArrayList<>();
        for (MovieOnlyBean row : rows.getDataList()) {
            types.add(row.getType());
            if (row.getType() == 6) cells.add(row.getMovieBean().getName());
        }
        // Hot title, hot row, text ad, video ad; day title, the cells with the image ad after the sixth.
        List<Integer> expected = new ArrayList<>(List.of(1, 2, 3, 4, 1));
        for (int i = 0; i < day.size(); i++) expected.add(6);
        expected.add(5 + Math.min(6, day.size()), 5);
        assertEquals(expected, types);
        assertEquals(day, cells);

        // The hot row shows the hot movies; the section titles and a cell show on screen.
        RecyclerView hot = row(list, 1).findViewById(R.id.rv_movie_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < hot.getChildCount(); i++) shown.add(((TextView) hot.getChildAt(i).findViewById(R.id.tv_movie_title)).getText().toString());
        assertFalse(shown.isEmpty());
        assertEquals(names("/videos/getHot?type=1").subList(0, shown.size()), shown);
        assertEquals("hot", ((TextView) row(list, 0).findViewById(R.id.tv_sort_title)).getText().toString());
        assertEquals("今日推荐", ((TextView) row(list, 4).findViewById(R.id.tv_sort_title)).getText().toString());
        assertEquals(day.get(0), ((TextView) row(list, 5).findViewById(R.id.tv_movie_title)).getText().toString());

        row(list, 5).performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayNewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(day.get(0), ((MovieBean) play.getSerializableExtra("intent_movie_detail")).getName());
    }

    /** A preload with nothing cached fetches the rows as without it. */
    @Test
    public void aPreloadWithNothingCachedLoadsFromTheServer() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MovieListOnlyFragment.newInstance("1", "hot", true)).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_search_movie_list);
        Host.waitFor(() -> list.getAdapter().getItemCount() > 4, 15000);
    }
}
