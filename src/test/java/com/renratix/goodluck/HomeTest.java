/*
 * Drives the Home tab after a normal launch, with the server's clock pinned to an instant before
 * or after the day's GD draw, and checks what the results views show. open() sets the clock,
 * launches, keeps the Home fragment, waits until the first award leaves its "----" placeholder,
 * then settles for a second so that every reply and the pager's delayed jump to today have landed.
 * The small helpers then read fields by id, or result cells by their tag inside results_lyt, and
 * click with an idle so posted work runs. Later tests move the server's clock or the looper's
 * clock to drive refreshes, and feed JSON straight into the results fragment.
 */
package com.renratix.goodluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.renratix.goodluck.base.BasePreferences;
import com.renratix.goodluck.base.BaseSwitchFragment;
import com.renratix.goodluck.home.GDResultsFragment;
import com.renratix.goodluck.home.HomeFragment;
import com.renratix.goodluck.home.ResultsFragment;
import com.renratix.goodluck.home.SiamResultsFragment;
import com.renratix.goodluck.live.FullScreenRtmpActivity;
import com.renratix.goodluck.live.FullscreenWebYoutubeActivity;
import com.renratix.goodluck.live.RtmpFragment;
import com.renratix.goodluck.live.YoutubeFragment;
import com.renratix.goodluck.main.MainActivity;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import tv.danmaku.ijk.media.widget.media.IjkVideoView;

/** The Home tab: the day's GD and Siam results from the replacement server, the date pager and the live players. */
public class HomeTest extends AppTest {
    // 2026-11-21 (+08:00): a GD draw (19:15-19:45) and a Siam draw; 2026-11-20 has a GD draw only, 2026-11-19 none.
    private static final String AFTER_DRAW = "2026-11-21T13:00:00Z", DURING_GD_DRAW = "2026-11-21T11:30:00Z";

    /**
     * Set by open(), which every test calls first; the helpers below all read home.
     */
    private MainActivity main;
    private HomeFragment home;

    /**
     * AFTER_DRAW has both draws finished; DURING_GD_DRAW falls inside GD's 19:15-19:45 draw window
     * at +08:00.
     */
    private void open(String instant) {
        server.setClock(Clock.fixed(Instant.parse(instant), ZoneOffset.UTC));
        main = launch();
        home = (HomeFragment) main.mNavigator.getCurrentFragment();
        // "----" is the placeholder shown until the first reply fills award 1.
        assertTrue(await(() -> !"----".equals(text(R.id.award_1))));
        settle();
    }

    private String text(int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    /**
     * The cells are found by a tag such as "B" anywhere inside results_lyt.
     */
    private String cell(String tag) {
        return ((TextView) home.getView().findViewById(R.id.results_lyt).findViewWithTag(tag)).getText().toString();
    }

    /**
     * The idle runs whatever the click posts before the test reads the screen.
     */
    private void click(int id) {
        home.getView().findViewById(id).performClick();
        idle();
    }

    private ViewPager pager() {
        return home.getView().findViewById(R.id.date_vp);
    }

    /** The page of the date pager showing this date, e.g. "21/11/2026". */
    private View page(String date) {
        // Only the pages the pager currently has as children are searched, so a date far from the
        // current item is not found, and the error names it.
        for (int i = 0; i < pager().getChildCount(); i++) {
            View page = pager().getChildAt(i);
            if (date.equals(((TextView) page.findViewById(R.id.date_tv)).getText().toString())) return page;
        }
        throw new AssertionError("no page for " + date);
    }

    /**
     * The player fragment in the live placeholder, or null once it has been closed.
     */
    private Fragment live() {
        return home.getChildFragmentManager().findFragmentById(R.id.home_live_placeholder);
    }

    /**
     * After the draw, GD's open and close times are stored in BasePreferences. The pager sits on
     * its last item, which is today, so there is no Next button.
     */
    @Test
    public void todaysGdResultsAreShown() {
        open(AFTER_DRAW);
        BasePreferences prefs = new BasePreferences(main);
        assertEquals("19:15", prefs.getDrawOpenTime(BaseSwitchFragment.Companion.getINDEX_GD()));
        assertEquals("19:45", prefs.getDrawCloseTime(BaseSwitchFragment.Companion.getINDEX_GD()));
        // getMAX() is today's index; each earlier page is one day back.
        assertEquals(home.getMAX(), pager().getCurrentItem());
        assertEquals("Sat", ((TextView) page("21/11/2026").findViewById(R.id.day_tv)).getText().toString());
        assertEquals(View.GONE, home.getView().findViewById(R.id.btn_next).getVisibility());
        // Awards 1..3 name the cells B, E and A; their numbers move up and the cells show "----".
        assertEquals("9729 B 0945 E 5138 A", text(R.id.award_1) + " " + text(R.id.award_1_key) + " " + text(R.id.award_2)
                + " " + text(R.id.award_2_key) + " " + text(R.id.award_3) + " " + text(R.id.award_3_key));
        // B shows "----" because its number moved up into award 1; C and W keep their own numbers.
        assertEquals("---- 3294 7825", cell("B") + " " + cell("C") + " " + cell("W"));
        assertEquals("5113/26: 715672", text(R.id.number));
        assertEquals("$102500 USD $2000", text(R.id.jackpot) + " " + text(R.id.unit) + " " + text(R.id.bonus));
        assertEquals(main.getString(R.string.winner, 2), text(R.id.winner));
        // The payout is the jackpot times the percent: 102500 × 30% = 30750.
        assertEquals("$30750 = $102500 x 30%", text(R.id.payout));
        // The extra is the payout divided by the winners: 30750 / 2 = 15375.0, printed as a
        // floating-point number.
        assertEquals("$15375.0 = $30750 / 2", text(R.id.extra));
    }

    /**
     * The switcher swaps the result view for the Siam fragment, whose reply is awaited separately;
     * Siam's close time, 16:00, is stored too. Switching back brings the GD view and its numbers
     * again.
     */
    @Test
    public void switcherShowsTheSiamDraw() {
        open(AFTER_DRAW);
        click(R.id.switcher_siam);
        assertTrue(home.getResultView() instanceof SiamResultsFragment);
        assertTrue(await(() -> "832739".equals(text(R.id.first_prize))));
        assertEquals("580 272 006 983 35", text(R.id.last_3digit_1) + " " + text(R.id.last_3digit_2) + " "
                + text(R.id.last_3digit_3) + " " + text(R.id.last_3digit_4) + " " + text(R.id.last_2));
        assertEquals("16:00", new BasePreferences(main).getDrawCloseTime(BaseSwitchFragment.Companion.getINDEX_SIAM()));
        click(R.id.switcher_gd);
        assertTrue(home.getResultView() instanceof GDResultsFragment);
        assertTrue(await(() -> "9729".equals(text(R.id.award_1))));
    }

    /**
     * Previous moves one page back. Tapping a page opens a date picker, and Next moves forward
     * again.
     */
    @Test
    public void pagerButtonsAndDatePickerMoveTheDay() {
        open(AFTER_DRAW);
        click(R.id.btn_previous);
        assertEquals("Fri", ((TextView) page("20/11/2026").findViewById(R.id.day_tv)).getText().toString());
        assertTrue(await(() -> "4569".equals(text(R.id.award_1))));          // 2026-11-20: award 1 is cell E
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.btn_next).getVisibility());
        // A past day's live button reads "Replay"; during today's draw it reads "Live".
        assertEquals("Replay", text(R.id.live_btn));
        page("20/11/2026").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (2026, 10, 19) is 19 November 2026.
        picker.updateDate(2026, 10, 19);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // 19 November is two days before today, 21 November, so the pager sits at MAX - 2.
        assertEquals(home.getMAX() - 2, pager().getCurrentItem());
        assertEquals("---- ---- ----", text(R.id.award_1) + " " + cell("A") + " " + cell("W"));   // no draw that day
        click(R.id.btn_next);
        assertTrue(await(() -> "4569".equals(text(R.id.award_1))));
    }

    /**
     * During the draw, W is still empty. The clock is then moved past the draw, and the refresh
     * posted for a minute later fetches the finished result.
     */
    @Test
    public void unfinishedResultRefreshesAfterAMinute() {
        open(DURING_GD_DRAW);
        assertEquals("", cell("W"));                                          // not drawn yet
        assertEquals("Live", text(R.id.live_btn));
        server.setClock(Clock.fixed(Instant.parse(AFTER_DRAW), ZoneOffset.UTC));
        // Moving the looper's clock 60 s runs the posted refresh; await then lets its reply
        // arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(await(() -> "7825".equals(cell("W"))));
        assertTrue(await(() -> "Replay".equals(text(R.id.live_btn))));
    }

    @Test
    public void switchingTheDrawDuringADrawKeepsTheApp() {
        open(DURING_GD_DRAW);                                                 // GD's refresh is posted for a minute later
        click(R.id.switcher_siam);
        assertTrue(await(() -> "832739".equals(text(R.id.first_prize))));
        settle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());   // GD's refresh went with it
        // Idling past the minute proves nothing switches the view back to GD.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(home.getResultView() instanceof SiamResultsFragment);
        assertEquals("832739", text(R.id.first_prize));
    }

    /**
     * On a past day the live button plays that day's video. Going full screen pauses the inline
     * player and starts the full-screen activity; closing releases the player and shows the button
     * again. On today the button opens the RTMP player instead, which ends up idle when closed and
     * stays idle through pause and resume.
     */
    @Test
    public void liveButtonOpensTheMatchingPlayer() {
        open(DURING_GD_DRAW);
        click(R.id.btn_previous);                                             // a past day: its YouTube video
        click(R.id.live_btn);
        assertTrue(await(() -> live() instanceof YoutubeFragment));
        YouTubePlayerView player = live().getView().findViewById(R.id.youtube_player_view);
        idle();
        assertTrue(player.getPlayer().isPlaying());
        player.enterFullScreen();
        assertFalse(player.getPlayer().isPlaying());                         // only the full-screen copy plays
        Intent full = nextStarted();
        assertEquals(FullscreenWebYoutubeActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=JPjcAPMAXXy", full.getStringExtra("url"));
        live().getView().findViewById(R.id.btn_close).performClick();
        assertEquals(null, live());
        assertTrue(player.isReleased());
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.live_btn).getVisibility());
        click(R.id.btn_next);                                                 // today, Live 1: the RTMP stream
        click(R.id.live_btn);
        assertTrue(live() instanceof RtmpFragment);
        settle();
        assertEquals(View.GONE, live().getView().findViewById(R.id.progressBar).getVisibility());   // prepared
        live().getView().findViewById(R.id.btn_fullscreen).performClick();
        assertEquals(FullScreenRtmpActivity.class.getName(), nextStarted().getComponent().getClassName());
        IjkVideoView stream = live().getView().findViewById(R.id.video);
        live().getView().findViewById(R.id.btn_close).performClick();
        assertEquals(null, live());
        assertEquals(IjkVideoView.STATE_IDLE, stream.getCurrentState());      // closed, not just paused
        home.onPause();                                                       // leaving and coming back: the
        home.onResume();                                                      // closed player is left alone
        assertEquals(IjkVideoView.STATE_IDLE, stream.getCurrentState());
    }

    /**
     * The JSON names cell C as award 1, so its 1111 moves up and cell C shows "----". D keeps
     * 2222, and award 2, which has no key, stays "----". The winner count "-" is not a number and
     * counts as 0, and the extra then reads "$0 = $300 / 0" instead of a quotient.
     */
    @Test
    public void awardRanksAndNonNumericWinnerCount() throws Exception {
        open(AFTER_DRAW);
        GDResultsFragment results = (GDResultsFragment) home.getResultView();
        // Clears the fields first, so the assertions see only what this JSON sets.
        results.clearResults();
        results.onResultResponse(new JSONObject("{\"DrawNumber1\":\"C\",\"DrawNumberC\":\"1111\",\"DrawNumberD\":\"2222\","
                + "\"DrawNumberJackpot\":\"9/26\",\"JackpotNumber\":\"123456\",\"JackpotWinner\":\"-\",\"JackpotPrize\":\"$1000\","
                + "\"JackpotUnit\":\"USD\",\"JackpotBonus\":\"$0\",\"JackpotPercent\":\"30%\",\"JackpotPayout\":\"$300\"}"));
        assertEquals("1111 C ---- 2222 ----", text(R.id.award_1) + " " + text(R.id.award_1_key) + " " + cell("C") + " "
                + cell("D") + " " + text(R.id.award_2));
        assertEquals(main.getString(R.string.winner, 0), text(R.id.winner));
        assertEquals("$0 = $300 / 0", text(R.id.extra));
    }

    /**
     * A different board, ResultsFragment, is put in place of the current result view and loaded
     * with today's date. It lists awards 1-3 in their own fields, and cell B, which was moved up
     * into award 1, shows "----".
     */
    @Test
    public void resultsBoardPutsEachAwardInItsRank() {
        open(AFTER_DRAW);
        ResultsFragment board = new ResultsFragment();
        home.getChildFragmentManager().beginTransaction().replace(R.id.home_placeholder, board).commitNow();
        board.loadResult(home.getToday());
        assertTrue(await(() -> !"----".equals(text(R.id.award_1))));
        assertEquals("9729 0945 5138 ----", text(R.id.award_1) + " " + text(R.id.award_2) + " " + text(R.id.award_3) + " " + cell("B"));
    }

    /**
     * The two clicks run with no idle between them, so the reply for 20 November arrives after 19
     * November is selected. Dashes, and not 4569, show that the late reply was dropped.
     */
    @Test
    public void replyForADayNoLongerSelectedIsIgnored() {
        open(AFTER_DRAW);
        home.getView().findViewById(R.id.btn_previous).performClick();       // 2026-11-20 is asked for...
        home.getView().findViewById(R.id.btn_previous).performClick();       // ...but 2026-11-19 (no draw) is shown
        settle();
        // Two days back from today, 21 November.
        assertEquals(home.getMAX() - 2, pager().getCurrentItem());
        assertEquals("---- ----", text(R.id.award_1) + " " + cell("C"));
    }
}
