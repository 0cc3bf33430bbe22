/*
 * Exercises the Favourites tab and the search screens it opens, driving the app the way a user
 * would: launch(), a tab switch, text typed into number_input, then a button click. Results are
 * read back with rows() and AppTest's visibleTexts(), and await() polls while the server's replies
 * arrive on the main looper. Saved numbers are also read straight from the "favs" preferences, so
 * a test can check what is stored as well as what is listed. Before each test the server's clock
 * is pinned to one instant, so the dated results it returns stay the same from run to run.
 */
package com.renratix.goodluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renratix.goodluck.main.MainActivity;
import com.renratix.goodluck.base.BaseSwitchFragment;
import com.renratix.goodluck.result.FavResultFragment;
import com.renratix.goodluck.result.ResultFragment;
import com.renratix.goodluck.terminal.TerminalActivity;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTest {

    /**
     * The server's clock is pinned before every test, so the dates checked below (2026-11-24,
     * 2026-12-09) come back the same each run; a test may set a later clock after this has run.
     */
    @Before
    public void allDrawsOver() {
        server.setClock(Clock.fixed(Instant.parse("2026-12-31T13:00:00Z"), ZoneOffset.UTC));
    }

    /**
     * Two numbers are added, then an empty field and a duplicate are tried, and neither changes
     * the list. Removing row 0 is then checked across a tab switch and a fresh launch.
     */
    @Test
    public void addRemoveAndKeepSavedNumbers() {
        MainActivity main = launch();
        View fav = favTab(main);
        type(fav, "1234");
        fav.findViewById(R.id.btn_add).performClick();
        type(fav, "5678");
        fav.findViewById(R.id.btn_add).performClick();
        assertEquals(List.of("1234", "5678"), rows(fav));
        // The preferences hold one entry per saved number, so two rows mean two entries.
        assertEquals(2, favs().getAll().size());

        fav.findViewById(R.id.btn_add).performClick();            // empty field
        type(fav, "1234");
        fav.findViewById(R.id.btn_add).performClick();            // already saved
        assertEquals(List.of("1234", "5678"), rows(fav));

        // Rows keep the order the numbers were added in, so row 0 is "1234".
        row(fav, 0).findViewById(R.id.btn_remove).performClick();
        assertEquals(List.of("5678"), rows(fav));
        // Each number is its own preference key, so removing the row removes that key.
        assertFalse(favs().contains("1234"));

        ((RadioGroup) fav.getRootView().findViewById(R.id.main_nav)).check(R.id.tab_home);
        assertEquals(List.of("5678"), rows(favTab(main)));        // the tab left and re-opened
        assertEquals(List.of("5678"), rows(favTab(launch())));    // the app started again
    }

    /**
     * The first result tab lists only exact matches (two draws). Checking tab_gay adds matches in
     * any digit order, such as 4321.
     */
    @Test
    public void searchListsStraightAndPermutationWins() {
        View fav = favTab(launch());
        type(fav, "1234");
        fav.findViewById(R.id.btn_search).performClick();
        TerminalActivity result = open(nextStarted());
        assertEquals("1234", ((TextView) result.findViewById(R.id.number_tv)).getText().toString());
        // Polled, because the rows fill in only after the server replies; exactly 2 means only the
        // straight matches are listed.
        assertTrue(await(() -> rows(result.findViewById(R.id.result_place_holder)).size() == 2));
        // Each row gives its number, date and prize, one per line, with the newer draw first.
        assertEquals("1234\n2026-12-09\nConsolation\n1234\n2026-11-24\n1st Prize\n",
                visibleTexts(result.findViewById(R.id.recyclerView)));

        ((RadioGroup) result.findViewById(R.id.tab_group)).check(R.id.tab_gay);
        // More than 2 rows shows that the permuted matches were added to the straight ones.
        assertTrue(await(() -> rows(result.findViewById(R.id.result_place_holder)).size() > 2));
        assertTrue(visibleTexts(result.findViewById(R.id.recyclerView)).contains("5125/26\nSpecial\n4321\n2026-12-03\n1\n"));
    }

    @Test
    public void aMonthsLaterTodayShowsTheDrawsMovedBeforeIt() {
        server.setClock(Clock.fixed(Instant.parse("2027-03-15T13:00:00Z"), ZoneOffset.UTC));   // the data moves by 11 weeks
        MainActivity main = launch();
        // Right after launch the Home tab is the current fragment, so this is Home's first award
        // field.
        TextView award1 = main.mNavigator.getCurrentFragment().getView().findViewById(R.id.award_1);
        assertTrue(await(() -> "8655".equals(award1.getText().toString())));                   // today: the draw of 2026-12-28
        settle();                                                                              // both tabs' replies in, the pager at today
        main.findViewById(R.id.btn_previous).performClick();
        assertTrue(await(() -> "0952".equals(award1.getText().toString())));                   // the day before: 2026-12-27
        View fav = favTab(main);
        type(fav, "0952");
        fav.findViewById(R.id.btn_search).performClick();
        TerminalActivity result = open(nextStarted());
        assertTrue(await(() -> rows(result.findViewById(R.id.result_place_holder)).contains("0952")));
        // The result is dated 2027-03-14, the same day Home showed 0952 for, so the search follows
        // the same moved clock.
        assertTrue(visibleTexts(result.findViewById(R.id.recyclerView)).contains("0952\n2027-03-14\n1st Prize\n"));
    }

    /**
     * The Siam switcher is set before the number is saved. Tapping the saved number then starts a
     * search for the Siam draw, and the result screen shows the no_results string.
     */
    @Test
    public void savedNumberWithoutWinsShowsNoResults() {
        View fav = favTab(launch());
        fav.findViewById(R.id.switcher_siam).performClick();
        type(fav, "9999");
        fav.findViewById(R.id.btn_add).performClick();
        row(fav, 0).findViewById(R.id.text_number).performClick();
        Intent search = nextStarted();
        // The started intent names the fragment to host by class name under "fragment", and the
        // draw type under "type"; the -1 default makes a missing extra fail the comparison.
        assertEquals(FavResultFragment.class.getName(), search.getStringExtra("fragment"));
        assertEquals(BaseSwitchFragment.Companion.getINDEX_SIAM(), search.getIntExtra("type", -1));
        TerminalActivity result = open(search);
        String none = result.getString(R.string.no_results);
        assertTrue(await(() -> visibleTexts(result.getWindow().getDecorView()).contains(none)));
    }

    /**
     * ResultFragment is added directly over main_placeholder. With no number, Go only shows the
     * number_is_empty toast. With a number and a date, it opens a detail screen for that one draw
     * date.
     */
    @Test
    public void resultScreenSearchesOneDrawDate() {
        MainActivity main = launch();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_placeholder, new ResultFragment()).commitNow();
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.main_placeholder).getView();
        screen.findViewById(R.id.btn_go).performClick();
        assertEquals(main.getString(R.string.number_is_empty), ShadowToast.getTextOfLatestToast());
        type(screen, "1234");
        ((TextView) screen.findViewById(R.id.date_tv)).setText("24/11/2026 Tue");   // as the date picker sets it
        screen.findViewById(R.id.btn_go).performClick();
        TerminalActivity detail = open(nextStarted());
        assertTrue(await(() -> rows(detail.findViewById(R.id.results_lyt)).size() == 1));
        // endsWith, since other texts come earlier in the content view. The date is shown without
        // its weekday, then the searched number, then the single result row.
        assertTrue(visibleTexts(detail.findViewById(android.R.id.content)).endsWith("24/11/2026\n1234\n1234\n2026-11-24\n1st Prize\n"));
    }

    /**
     * The idle lets the tab switch's fragment change run before the current fragment's view is
     * read.
     */
    private static View favTab(MainActivity main) {
        ((RadioGroup) main.findViewById(R.id.main_nav)).check(R.id.tab_fav);
        idle();
        return main.mNavigator.getCurrentFragment().getView();
    }

    /**
     * The activity is built from the intent the app started, and the looper is idled so the work
     * it posts on start runs.
     */
    private static TerminalActivity open(Intent intent) {
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Sets the field directly, with no key events; any screen that has number_input can be passed.
     */
    private static void type(View fav, String number) {
        ((TextView) fav.findViewById(R.id.number_input)).setText(number);
    }

    /**
     * The same preferences file name the app saves under, read through the test application.
     */
    private static SharedPreferences favs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("favs", Context.MODE_PRIVATE);
    }

    /**
     * The list is laid out 4000 px tall so the adapter binds every row.
     * findViewHolderForAdapterPosition returns null for a row that has not been bound.
     */
    private static View row(View screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first text of each row of the screen's list. */
    private static List<String> rows(View screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> out = new java.util.ArrayList<>();
        // The null checks make the list empty when the screen has no list or no adapter yet, so
        // await() can poll without throwing.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // The first visible text of the row; a row with no visible text gives "".
            out.add(visibleTexts(row(screen, i)).split("\n")[0]);
        }
        return out;
    }
}
