/*
 * Drives PlayActivity, built from an intent carrying a MovieBean under "intent_movie_detail",
 * against the server from Host.start. The first test waits until the player is prepared on the
 * first episode's media address and checks the title, score and source label. It then lets the one
 * episode run out and checks that the web page is started with the movie's page URL, once on
 * completion and again from the next button. The second test picks the second source, then
 * delivers another movie through newIntent and checks that it plays that movie's first episode.
 * Both tests clear MyApplication.playAddressBean first.
 */
package com.privalix.shapi.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import a.a.a.MyApplication;
import android.content.Intent;
import android.os.Looper;
import com.privalix.shapi.Host;
import com.privalix.shapi.R;
import com.privalix.shapi.activity.PlayActivity;
import com.privalix.shapi.activity.WebPageActivity;
import com.privalix.shapi.bean.MovieBean;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J9: the older play screen from its intent: /videos/getPlayerUrl, then past the last episode the web page. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    @Test
    public void playsFromItsIntentThroughGetPlayerUrlAndOpensTheWebPagePastTheLastEpisode() {
        String base = Host.start(0);
        // This static field on the application class is reset so the screen starts without
        // resolver data from an earlier test.
        MyApplication.playAddressBean = null;
        MovieBean movie = new MovieBean();
        movie.setId(3);
        movie.setName("笑傲饭局");
        movie.setDoubanScore("6.9");
        movie.setVideoTag("喜剧");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("intent_movie_detail", movie);
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        // Returns once the player is on this address with a known duration.
        PlayNewActivityTest.waitPlaying(play, base + "/media/3/1.m3u8");
        assertEquals("笑傲饭局", PlayNewActivityTest.text(play, R.id.tv_movie_name));
        // The score is shown with "分" appended: "6.9" becomes "6.9分".
        assertEquals("6.9分", PlayNewActivityTest.text(play, R.id.tv_movie_fraction));
        assertEquals("备用线路", PlayNewActivityTest.text(play, R.id.tv_movie_type_btn));

        // The only episode ends: the web page opens, and again from the next button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        for (int i = 0; i < 2; i++) {
            // getNextStartedActivity removes each intent, so the second pass sees only the one
            // started by the next button.
            Intent web = shadowOf(play).getNextStartedActivity();
            assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(base + "/v/3/1/1", web.getStringExtra("intent_h5_url"));
            // Full-screen mode is entered first, then its large next button is tapped. The first
            // pass's tap starts the web page checked on the second pass.
            play.findViewById(R.id.rl_control_full).performClick();
            play.findViewById(R.id.rl_control_next_big).performClick();
        }
    }

    /** A movie handed to the open screen starts at its own first source, whichever the last one played. */
    @Test
    public void aNewMovieStartsAtItsFirstSource() {
        String base = Host.start(0);
        MyApplication.playAddressBean = null;
        MovieBean first = new MovieBean();
        first.setId(5);
        // The controller is kept so that a new intent can later be delivered to the same activity.
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("intent_movie_detail", first)).setup();
        PlayActivity play = controller.get();
        PlayNewActivityTest.waitPlaying(play, base + "/media/5/1.m3u8");
        play.findViewById(R.id.ll_play_type_box).performClick();
        // Picks index 1 in the first RecyclerView of the dialog that the source button just
        // opened.
        PlayNewActivityTest.tap(PlayNewActivityTest.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()), 1);
        Host.waitFor(() -> "备用线路".equals(PlayNewActivityTest.text(play, R.id.tv_movie_type_btn)), 15000);

        MovieBean next = new MovieBean();
        next.setId(6);
        // newIntent hands the running activity a second movie, with no new activity built.
        controller.newIntent(new Intent(play, PlayActivity.class).putExtra("intent_movie_detail", next));
        PlayNewActivityTest.waitPlaying(play, base + "/media/6/1.m3u8");
        assertEquals("备用线路", PlayNewActivityTest.text(play, R.id.tv_movie_type_btn));
    }
}
