/*
 * Drives the app's own presenters through their models, with one recording Screen attached as the
 * view of each. Each step waits up to 15 seconds for the asynchronous answer to arrive. One test
 * pages through a score-ordered category list and a type-and-tag filter, and one searches names
 * for a fragment. The third follows the play chain: load the resolver settings into MyApplication,
 * load a play list, pick a source whose first episode is not already an m3u8 address, resolve it,
 * then fetch the result over HTTP.
 */
package com.privalix.shapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import a.a.a.MyApplication;
import com.privalix.shapi.bean.CategoryBean;
import com.privalix.shapi.bean.MovieBean;
import com.privalix.shapi.bean.PlayListBean;
import com.privalix.shapi.contract.CategoryContract;
import com.privalix.shapi.contract.MovieContract;
import com.privalix.shapi.contract.PlayContract;
import com.privalix.shapi.contract.SearchCategoryContract;
import com.privalix.shapi.presenter.CategoryPresenter;
import com.privalix.shapi.presenter.MoviePresenter;
import com.privalix.shapi.presenter.PlayPresenter;
import com.privalix.shapi.presenter.SearchCategoryPresenter;
import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The API stand-in through the app's own presenters and models: filtered and paged lists, name search, the play-address chain. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /** Records what the presenters hand to their screens. */
    static class Screen extends NetRulesTest.View implements CategoryContract.View, SearchCategoryContract.View, MovieContract.View, PlayContract.View {
        /**
         * Each showMovieList call adds one page, so the page count tells each wait which answer
         * has arrived.
         */
        final List<List<MovieBean>> pages = new ArrayList<>();
        /**
         * Counts showNoMore calls over the whole test, so later checks compare against a running
         * total.
         */
        int noMore;
        PlayListBean playList;
        String address;

        @Override public void showMovieList(List<MovieBean> beanList) { pages.add(beanList); }
        @Override public void showNoMore() { noMore++; }
        @Override public void showCategory(List<CategoryBean> list) {}
        @Override public void showDayHot(List<MovieBean> beanList) {}
        @Override public void playListSuccess(PlayListBean playListBean) { playList = playListBean; }
        @Override public void getPlayAddress(String url) { address = url; }
        /**
         * A failure sets a marker value, so the wait still ends and the m3u8 check then fails
         * showing that text.
         */
        @Override public void getPlayAddressError() { address = "error"; }
        @Override public void goDetail() {}
    }

    private final Screen screen = new Screen();

    @Before
    public void setUp() {
        Host.start(0);
    }

    @Test
    public void categoryQueriesFilterAndPageToTheLastPage() {
        CategoryPresenter presenter = new CategoryPresenter();
        presenter.attachView(screen);

        // Page 1 with only the sort set is expected to return 24 movies and no end signal; page 2
        // is expected to be the last page, raising the count to 1.
        presenter.getMovieList(1, null, null, null, null, "score");
        Host.waitFor(() -> screen.pages.size() == 1, 15000);
        assertEquals(24, screen.pages.get(0).size());
        assertEquals(0, screen.noMore);
        presenter.getMovieList(2, null, null, null, null, "score");
        Host.waitFor(() -> screen.pages.size() == 2, 15000);
        assertEquals(1, screen.noMore);
        List<MovieBean> all = new ArrayList<>(screen.pages.get(0));
        all.addAll(screen.pages.get(1));
        // Both pages are joined before the check, so the descending score order must also hold
        // across the page break.
        for (int i = 1; i < all.size(); i++) assertTrue(score(all.get(i - 1)) >= score(all.get(i)));

        // The filtered query's first page is already its last, taking the running count to 2.
        // Every movie must carry the tag and have the type 电影.
        presenter.getMovieList(1, "1", "悬疑", null, null, null);
        Host.waitFor(() -> screen.pages.size() == 3, 15000);
        assertEquals(2, screen.noMore);
        assertFalse(screen.pages.get(2).isEmpty());
        for (MovieBean movie : screen.pages.get(2)) {
            assertTrue(movie.getVideoTag().contains("悬疑"));
            assertEquals("电影", movie.getVideoType());
        }
    }

    /** A movie without a score ranks below any score. */
    private static double score(MovieBean movie) {
        // -1 places an unscored movie after every real score in the order check; a score such as
        // "8.5" parses to 8.5.
        return movie.getDoubanScore() == null || movie.getDoubanScore().isEmpty() ? -1 : Double.parseDouble(movie.getDoubanScore());
    }

    @Test
    public void aNameSearchFindsPartOfTheName() {
        SearchCategoryPresenter presenter = new SearchCategoryPresenter();
        presenter.attachView(screen);
        presenter.getMovieList(1, "star");
        Host.waitFor(() -> screen.pages.size() == 1, 15000);
        assertFalse(screen.pages.get(0).isEmpty());
        // The test lowercases the name before matching, so "Star" and "STAR" also pass.
        for (MovieBean movie : screen.pages.get(0)) assertTrue(movie.getName().toLowerCase().contains("star"));
    }

    @Test
    public void thePlayAddressChainEndsAtAPlayableAddress() throws Exception {
        MoviePresenter movies = new MoviePresenter();
        movies.attachView(screen);
        movies.getPlayAddressNew();
        // The resolver's URL and method are later read from this application-wide field, so this
        // wait has to finish first.
        Host.waitFor(() -> MyApplication.playAddressBean != null, 15000);

        PlayPresenter play = new PlayPresenter();
        play.attachView(screen);
        play.getHot(1);
        Host.waitFor(() -> screen.playList != null, 15000);
        String episodePage = null;
        for (PlayListBean.PlayerListDTO source : screen.playList.getPlayerList()) {
            // Only each source's first episode is inspected, and when several sources qualify the
            // last one wins.
            if (!source.getInfoList().get(0).getInfoUrl().endsWith(".m3u8")) episodePage = source.getInfoList().get(0).getInfoUrl();
        }
        assertNotNull("a source that needs the resolver", episodePage);

        // The three arguments are the resolver address, its HTTP method and the episode page to
        // resolve.
        play.getPlayAddressNew(MyApplication.playAddressBean.getUrl(), MyApplication.playAddressBean.getMethod(), episodePage);
        Host.waitFor(() -> screen.address != null, 15000);
        assertTrue(screen.address, screen.address.endsWith(".m3u8"));
        // A real GET on the resolved address shows it answers, not just that it is well formed;
        // try-with-resources closes the response.
        try (Response media = new OkHttpClient().newCall(new Request.Builder().url(screen.address).build()).execute()) {
            assertEquals(200, media.code());
        }
    }
}
