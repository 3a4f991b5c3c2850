/*
 * Tests PlayNewActivity against the server from Host.start and holds helpers that PlayActivityTest
 * reuses. The helpers find a RecyclerView in a view tree, lay it out and tap an item, read a
 * TextView's text, and wait until the player is prepared on a given media address. Screens are
 * reached from the movie tab, from play history, or straight from an intent with a MovieBean.
 * Media addresses name movie and episode, as in /media/11/3.m3u8 for episode 3 of movie 11, so
 * each wait states the episode it expects. setUp clears MyApplication.playAddressBean, which
 * movieTab fills again.
 */
package com.privalix.shapi.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.a.a.MyApplication;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.brsya.aliplayview.PlayLayout;
import com.privalix.shapi.Host;
import com.privalix.shapi.MovieJobsTest;
import com.privalix.shapi.R;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.activity.MovieDetailActivity;
import com.privalix.shapi.activity.PlayActivity;
import com.privalix.shapi.activity.PlayHistoryActivity;
import com.privalix.shapi.activity.PlayNewActivity;
import com.privalix.shapi.base.recycler.BaseAdapter;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.bean.PlayHistoryBean;
import com.privalix.shapi.presenter.PlayPresenter;
import com.privalix.shapi.util.StringUtil;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J8: the play screen, reached from the movie tab and from play history, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PlayNewActivityTest {
    /**
     * Base URL from Host.start; expected media addresses are built on it.
     */
    private String base;

    @Before
    public void setUp() {
        base = Host.start(0);
        MyApplication.playAddressBean = null;
    }

    /** The movie tab, which fills MyApplication.playAddressBean from /videos/getPlayerJxUrl. */
    static HomeActivity movieTab() {
        // Builds a fresh HomeActivity, opens its movie tab and blocks up to 15 s until the
        // resolver data is set. Callers that need only that data ignore the returned screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opened once home's caches are filled, as MovieJobsTest does, so the first tab preloads.
        MovieJobsTest.movieTab(home);
        Host.waitFor(() -> MyApplication.playAddressBean != null, 15000);
        return home;
    }

    /** Taps the item at index of the list, laid out first so that the item exists. */
    static void tap(RecyclerView list, int index) {
        // A RecyclerView creates item views only after measure and layout, and
        // findViewHolderForAdapterPosition returns null for a position with no view. The tall
        // fixed box lets the tapped positions get views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** The list under view that shows the movie of that name, or null. */
    static RecyclerView listShowing(View view, String name) {
        // Depth first: a list matches if its adapter is a BaseAdapter holding a MovieBean with
        // exactly that name. Otherwise the children are searched in order, and the first match
        // wins.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseAdapter) {
            for (Object item : ((BaseAdapter<?>) ((RecyclerView) view).getAdapter()).getDataList()) {
                if (item instanceof MovieBean && name.equals(((MovieBean) item).getName())) return (RecyclerView) view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = listShowing(((ViewGroup) view).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    static int indexOf(RecyclerView list, String name) {
        int index = 0;
        while (!name.equals(((MovieBean) ((BaseAdapter<?>) list.getAdapter()).getDataList().get(index)).getName())) index++;
        return index;
    }

    /** Waits until the player is prepared (and so started) on that address. */
    static void waitPlaying(Activity screen, String url) {
        PlayLayout player = screen.findViewById(R.id.sv_play_box);
        // A positive duration is taken as the sign of a prepared player. Matching the URL as well
        // keeps an earlier episode's prepared state from passing the wait.
        Host.waitFor(() -> url.equals(player.getVideoUrl()) && player.getAliPlayer().getDuration() > 0, 15000);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private ActivityController<PlayNewActivity> open(int movieId) {
        MovieBean movie = new MovieBean();
        movie.setId(movieId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayNewActivity.class).putExtra("intent_movie_detail", movie);
        return Robolectric.buildActivity(PlayNewActivity.class, intent).setup();
    }

    @Test
    public void tappedMoviePlaysItsFirstEpisodeThroughTheResolver() {
        HomeActivity home = movieTab();
        // The list is looked up again, since the wait keeps no result.
        Host.waitFor(() -> listShowing(home.getWindow().getDecorView(), "雾都来信") != null, 15000);
        RecyclerView list = listShowing(home.getWindow().getDecorView(), "雾都来信");
        tap(list, indexOf(list, "雾都来信"));
        PlayNewActivity play = Host.follow(home);
        waitPlaying(play, base + "/media/6/1.m3u8");
        // The position text must move off 00:00, so the player has actually advanced.
        Host.waitFor(() -> !"00:00".equals(text(play, R.id.tv_play_time)), 5000);

        assertEquals("雾都来信", text(play, R.id.tv_play_title));
        assertEquals("8.1分", text(play, R.id.tv_movie_fraction));
        assertEquals("2018 / 英国 / 悬疑,爱情 / HD", text(play, R.id.tv_movie_label));
        assertEquals("备用线路", text(play, R.id.tv_movie_type_btn));
        // The total reads 01:00; the 61-second steps elsewhere in this file go just past the end
        // of such an episode.
        assertEquals("01:00", text(play, R.id.tv_play_all_time));
        play.findViewById(R.id.tv_play_detail).performClick();
        assertEquals(MovieDetailActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyKeepsThePartAndPositionAndPlayHistoryResumesThere() {
        ActivityController<PlayNewActivity> first = open(11);
        PlayNewActivity play = first.get();
        waitPlaying(play, base + "/media/11/1.m3u8");
        // Five seconds of play before the switch lets the check below tell a restart from a
        // carried-over position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Index 2 is the third episode, hence 3.m3u8.
        tap(play.findViewById(R.id.rv_part_list), 2);
        waitPlaying(play, base + "/media/11/3.m3u8");
        // A picked episode starts at its beginning, not where the last one was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // "mm:ss" strings of equal width compare in time order. Below "00:03" means the new
        // episode started near zero, not at 5 s.
        assertTrue(text(play, R.id.tv_play_time).compareTo("00:03") < 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The screen goes through pause, stop and destroy before the cache is read; by then the
        // history entry is expected to be saved.
        first.pause().stop().destroy();

        // History is a JSON array in the cache under "cache_key_history", and entry 0 is taken as
        // this movie's.
        PlayHistoryBean saved = JSON.parseArray(MyApplication.aCache.getAsString("cache_key_history"), PlayHistoryBean.class).get(0);
        assertEquals(11, saved.getMovieId());
        assertEquals(2, saved.getPartIndex());
        assertEquals("第3集", saved.getPartName());
        // About 1 s plus 2 s of play on episode 3 gives roughly 3000; the bound of 2500 leaves
        // slack.
        assertTrue(saved.getPlayTime() >= 2500);

        PlayHistoryActivity history = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        // Tapping the first history row opens the play screen again for the saved entry.
        tap(history.findViewById(R.id.rl_play_history), 0);
        PlayNewActivity again = Host.follow(history);
        waitPlaying(again, base + "/media/11/3.m3u8");
        // resumed at the saved position, not from the start ("mm:ss" texts compare as times)
        assertTrue(text(again, R.id.tv_play_time).compareTo(StringUtil.generateTime(saved.getPlayTime())) >= 0);
    }

    @Test
    public void nextEpisodeOnCompletionAndFromTheButtonUntilTheLastOne() {
        PlayNewActivity play = open(15).get();
        waitPlaying(play, base + "/media/15/1.m3u8");
        // 61 s of looper time ends episode 1, and completion moves on to episode 2 by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitPlaying(play, base + "/media/15/2.m3u8");
        play.findViewById(R.id.rl_control_full).performClick();
        play.findViewById(R.id.rl_control_next_big).performClick();
        waitPlaying(play, base + "/media/15/3.m3u8");

        play.findViewById(R.id.tv_play_big_part).performClick();
        // Index 5 is episode 6; the checks below show that next does not move past it.
        tap(play.findViewById(R.id.rl_big_part_box), 5);
        waitPlaying(play, base + "/media/15/6.m3u8");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        play.findViewById(R.id.rl_control_next_big).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(base + "/media/15/6.m3u8", ((PlayLayout) play.findViewById(R.id.sv_play_box)).getVideoUrl());
        assertFalse(play.isFinishing());
        // Past the last episode loading ends, and a tapped episode still plays.
        assertEquals(View.GONE, play.findViewById(R.id.lbv_load).getVisibility());
        play.findViewById(R.id.tv_play_big_part).performClick();
        // Index 4 is episode 5, so an earlier episode can still be picked after the end.
        tap(play.findViewById(R.id.rl_big_part_box), 4);
        waitPlaying(play, base + "/media/15/5.m3u8");
    }

    @Test
    public void aSourceSwitchRestartsAtTheFirstEpisodeOfTheChosenSource() {
        // The movie tab is opened only to fill playAddressBean; its screen is dropped.
        movieTab();
        PlayNewActivity play = open(13).get();
        waitPlaying(play, base + "/media/13/1.m3u8");
        assertEquals("备用线路", text(play, R.id.tv_movie_type_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The part button opens the episode list, and idling lets it show before it is laid out
        // and tapped.
        play.findViewById(R.id.tv_movie_part_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 3 picks episode 4, hence 13/4.m3u8.
        tap(play.findViewById(R.id.ll_movie_part), 3);
        waitPlaying(play, base + "/media/13/4.m3u8");
        // The resolved episode starts at its beginning too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(play, R.id.tv_play_time).compareTo("00:03") < 0);

        play.findViewById(R.id.ll_play_type_box).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Index 1 in the source dialog's list switches to "高清直链", and playback returns to episode
        // 1 under that source.
        tap(listIn(dialog), 1);
        waitPlaying(play, base + "/media/13/1.m3u8");
        assertEquals("高清直链", text(play, R.id.tv_movie_type_btn));

        play.findViewById(R.id.tv_movie_type_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The type button opens a source list in the screen itself; index 0 goes back to "备用线路",
        // again at episode 1.
        tap(play.findViewById(R.id.rl_movie_type), 0);
        Host.waitFor(() -> "备用线路".equals(text(play, R.id.tv_movie_type_btn)), 5000);
        waitPlaying(play, base + "/media/13/1.m3u8");
    }

    static RecyclerView listIn(View view) {
        // Depth first, returning the first RecyclerView found, the view itself included; null when
        // there is none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aResolverPathThatFindsNoAddressMovesOnToTheNextSourceThenToTheErrorBox() {
        movieTab();
        PlayNewActivity play = open(13).get();
        waitPlaying(play, base + "/media/13/1.m3u8");

        // A second presenter attached to the same screen sends resolver requests directly.
        // /v/13/1/99 is a page path the test expects to give no address.
        PlayPresenter presenter = new PlayPresenter();
        presenter.attachView(play);
        presenter.getPlayAddressNew(MyApplication.playAddressBean.getUrl(), MyApplication.playAddressBean.getMethod(), base + "/v/13/1/99");
        // The first failure moves on to the next source, "高清直链", with the toast "正在播放" and episode
        // 1 playing again.
        Host.waitFor(() -> "高清直链".equals(text(play, R.id.tv_movie_type_btn)), 15000);
        assertEquals("正在播放", ShadowToast.getTextOfLatestToast());
        waitPlaying(play, base + "/media/13/1.m3u8");

        // The same failing path again ends in the error box instead of another source change.
        presenter.getPlayAddressNew(MyApplication.playAddressBean.getUrl(), MyApplication.playAddressBean.getMethod(), base + "/v/13/1/99");
        Host.waitFor(() -> play.findViewById(R.id.rl_video_play_error).getVisibility() == View.VISIBLE, 15000);

        // An answer without the path's middle key, and a request that fails, end in the error box too.
        for (String resolver : new String[] {base + "/no/such/resolver?url=", "http://localhost:1/parse?url="}) {
            // The box is hidden before each try, so the wait sees this attempt make it visible
            // again.
            play.findViewById(R.id.rl_video_play_error).setVisibility(View.GONE);
            // Port 1 on localhost is expected to refuse the connection, which gives the
            // failed-request case.
            presenter.getPlayAddressNew(resolver, "get", base + "/v/13/1/1");
            Host.waitFor(() -> play.findViewById(R.id.rl_video_play_error).getVisibility() == View.VISIBLE, 15000);
        }
    }

    @Test
    public void noMovieInTheIntentGivesTheDataErrorToast() {
        // Without a play list the episode button opens nothing.
        Robolectric.buildActivity(PlayNewActivity.class).setup().get().findViewById(R.id.tv_movie_part_btn).performClick();
        // Both screens are built with no intent extras, and each must give the same toast.
        assertEquals("数据错误,请退出重试", ShadowToast.getTextOfLatestToast());
        // The reset keeps the second check from passing on the first screen's toast.
        ShadowToast.reset();
        Robolectric.buildActivity(PlayActivity.class).setup().get().findViewById(R.id.tv_movie_part_btn).performClick();
        assertEquals("数据错误,请退出重试", ShadowToast.getTextOfLatestToast());
    }
}
