/*
 * Drives the points screens end to end against a local test server, starting each test signed out
 * on the main screen. Most tests sign in with the demo account, switch to the points tab and click
 * a button. The intent that click starts is then built into a real TerminalActivity, so that the
 * fragment it hosts can be driven. Results are awaited because the server answers asynchronously,
 * and they are checked through toasts, the latest dialog and the balance stored by AccountManager.
 * The demo balance starts at 150 points.
 */
package com.renratix.goodluck;

import static com.renratix.goodluck.AccountTest.DEMO;
import static com.renratix.goodluck.AccountTest.assertToast;
import static com.renratix.goodluck.AccountTest.shown;
import static com.renratix.goodluck.AccountTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvinex.news.NewsDetailActivity;
import com.renratix.goodluck.dialog.GDialog;
import com.renratix.goodluck.main.MainActivity;
import com.renratix.goodluck.points.PointCollectFragment;
import com.renratix.goodluck.points.PointCollectHolderFragment;
import com.renratix.goodluck.points.PointsFragment;
import com.renratix.goodluck.points.PointsHistoryFragment;
import com.renratix.goodluck.profile.AccountManager;
import com.renratix.goodluck.profile.LoginFragment;
import com.renratix.goodluck.terminal.TerminalActivity;
import com.renratix.goodluck.terminal.WebFragment;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import csu.org.dependency.volley.DefaultApplication;

import galvinex.com.news.detail.BaseNewsDetailFragment;
import galvinex.com.news.entity.NewsItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PointsTest extends AppTest {
    /**
     * The tests show GOOD_50 raising the balance from 150 to 200, and GOOD_100 raising it from 200
     * to 250. Because the server accepts each code once, any test that redeems one needs the fresh
     * server set up below.
     */
    static final String GOOD_50 = "RSQLEV6VAS7XSPCE", GOOD_100 = "W36SNBVUPJEJ9J63";

    /** Each test starts with the server's own data (receipt codes are accepted once). */
    @Before
    public void freshServer() throws Exception {
        stopServer();
        startServer();
    }

    @Test
    public void pointsTabShowsTheBalanceOnceSignedIn() {
        MainActivity main = launch();
        showPointsTab(main);
        Fragment login = shown(main);
        assertTrue(login instanceof LoginFragment);
        ((TextView) login.getView().findViewById(R.id.number_tv)).setText(DEMO);
        ((TextView) login.getView().findViewById(R.id.pwd_tv)).setText("demo1234");
        login.getView().findViewById(R.id.btn_sign_in).performClick();
        // Signing in is a network round trip, so the tab changes from the login fragment to
        // PointsFragment only after the server answers.
        assertTrue(await(() -> shown(main) instanceof PointsFragment));
        assertEquals("150 PTS", balance(main));
    }

    @Test
    public void historyListsEarnedAndSpentPoints() {
        MainActivity main = signedIn();
        TerminalActivity terminal = open(shown(main).getView().findViewById(R.id.btn_history), PointsHistoryFragment.class);
        // The list fills asynchronously, so the test waits for a known row before comparing the
        // whole text. Earned 80 plus 120, minus 50 spent, gives the 150 balance the demo account
        // starts with.
        assertTrue(await(() -> rows(terminal).contains("80")));
        assertEquals("Earned points\n2026-12-08 18:40:05\n80\nEarned points\n2026-12-01 10:12:30\n120\n", rows(terminal));
        // Switching to the spent tab reloads the list, so the test waits again before comparing.
        terminal.findViewById(R.id.tab_spent_points).performClick();
        assertTrue(await(() -> rows(terminal).contains("50")));
        assertEquals("Spent points\n2026-12-10 12:00:00\n50\n", rows(terminal));
    }

    @Test
    public void historyWithAnExpiredTokenShowsTheServersAnswer() throws Exception {
        MainActivity main = signedIn();
        stopServer();                                   // a new server knows no token: the stored one has expired
        startServer();
        // Clearing toasts here means the wait below can only match a toast raised by the history
        // request.
        ShadowToast.reset();
        open(shown(main).getView().findViewById(R.id.btn_history), PointsHistoryFragment.class);
        assertTrue(await(() -> "Please sign in again.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void leavingBeforeAFailedRedeemIsHarmless() {
        MainActivity main = signedIn();
        shown(main).getView().findViewById(R.id.btn_collect_points).performClick();
        // The collect button's intent is built into a controller rather than through open, so the
        // test can later drive the screen's pause, stop and destroy steps itself.
        ActivityController<TerminalActivity> screen = Robolectric.buildActivity(TerminalActivity.class, nextStarted()).setup();
        System.setProperty(DefaultApplication.SERVER_SETTING, "http://127.0.0.1:1");   // no server answers there
        // The test has no assertions: it passes as long as the failing request finishing after the
        // screen is destroyed throws nothing.
        enter(screen.get(), GOOD_50);
        screen.pause().stop().destroy();
        settle();
    }

    @Test
    public void aTypedCodeAddsItsPoints() {
        MainActivity main = signedIn();
        TerminalActivity terminal = open(shown(main).getView().findViewById(R.id.btn_collect_points), PointCollectFragment.class);
        enter(terminal, GOOD_50);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof GDialog));
        // The new total is read from AccountManager and from the points tab, so both the stored
        // value and the shown text must have been updated.
        assertEquals(200, new AccountManager(main).getPoints());
        assertEquals("200 PTS", balance(main));
        closeSuccessDialog(terminal);
    }

    @Test
    public void aScannedCodeFromTheDrawerEntryAddsItsPoints() {
        MainActivity main = signedIn();
        View collectPoints = drawerRow(main, 9);
        TerminalActivity terminal = open(collectPoints, PointCollectHolderFragment.class);
        ShadowActivity screen = shadowOf(terminal);

        terminal.findViewById(R.id.btn_qr_code).performClick();
        // The click asks for the camera permission, and idle lets that request be recorded before
        // it is read.
        idle();
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The denial is fed back through the activity's own result callback, as the system would
        // deliver it.
        terminal.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertToast(R.string.permission_denied);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, the scanner is started directly and its result decides
        // the outcome.
        scan(terminal, null);                           // nothing read
        assertToast(R.string.parse_erro);
        scan(terminal, GOOD_100);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof GDialog));
        assertEquals(250, new AccountManager(main).getPoints());
        closeSuccessDialog(terminal);
    }

    @Test
    public void codeRules() {
        MainActivity main = signedIn();
        TerminalActivity terminal = open(shown(main).getView().findViewById(R.id.btn_collect_points), PointCollectFragment.class);
        TextView input = terminal.findViewById(R.id.point_enter_input);
        // GOOD_50 is 16 characters long. A code one character short, or one character too long,
        // leaves the enter button disabled.
        input.setText(GOOD_50.substring(1));
        assertFalse(terminal.findViewById(R.id.btn_enter).isEnabled());
        input.setText(GOOD_50 + "X");
        assertFalse(terminal.findViewById(R.id.btn_enter).isEnabled());

        // This code has the accepted length, so it reaches the server, which rejects it.
        enter(terminal, "AAAABBBBCCCCDDDD");
        assertTrue(await(() -> "This receipt code is not valid.".equals(ShadowToast.getTextOfLatestToast())));
        enter(terminal, GOOD_50);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof GDialog));
        // Entering the same code a second time is refused, and the balance stays at 200 rather
        // than rising to 250.
        enter(terminal, GOOD_50);
        assertTrue(await(() -> "This receipt code has already been used.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(200, new AccountManager(main).getPoints());

        new AccountManager(main).logout();               // the screen started without a token
        // Rebuilding the screen from the same intent after logout makes it send a request with no
        // token, which the server rejects in the same way as an expired one.
        TerminalActivity signedOut = Robolectric.buildActivity(TerminalActivity.class, terminal.getIntent()).setup().get();
        enter(signedOut, GOOD_100);
        assertTrue(await(() -> "Please sign in again.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void rewardsPagesOpenInTheWebScreen() {
        MainActivity main = signedIn();
        // Each row pairs a button id with the URL its page must load.
        Object[][] pages = {{R.id.btn_redeem_store, "http://rewards.example"}, {R.id.btn_howto, "http://rewards.example/howto"}};
        for (Object[] page : pages) {
            // Clicks only record the started intent, so the points fragment is still the one shown
            // on the next loop iteration.
            shown(main).getView().findViewById((Integer) page[0]).performClick();
            Intent web = nextStarted();
            assertEquals(NewsDetailActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(WebFragment.class.getName(), web.getStringExtra("fragment"));
            assertEquals(page[1], ((NewsItem) web.getSerializableExtra(BaseNewsDetailFragment.EXTRA_NEWS_ITEM)).getUrl());
        }
    }

    // ---------------------------------------------------------------- steps

    private static MainActivity signedIn() {
        MainActivity main = launch();
        signIn(main, DEMO, "demo1234");
        showPointsTab(main);
        // Every caller relies on the points fragment being shown, so this check fails early if
        // sign-in did not take effect.
        assertTrue(shown(main) instanceof PointsFragment);
        return main;
    }

    private static void showPointsTab(MainActivity main) {
        ((RadioGroup) main.findViewById(R.id.main_nav)).check(R.id.tab_result);
        // Checking the tab only queues the fragment change, and idle runs it.
        idle();
    }

    private static String balance(MainActivity main) {
        return ((TextView) shown(main).getView().findViewById(R.id.point_tv)).getText().toString();
    }

    /** Clicks the button and returns the terminal screen it starts, which must host the fragment. */
    private static TerminalActivity open(View button, Class<? extends Fragment> fragment) {
        button.performClick();
        Intent next = nextStarted();
        // The fragment class travels as a string extra, and TerminalActivity uses it to choose
        // what to host.
        assertEquals(fragment.getName(), next.getStringExtra("fragment"));
        // setup runs the activity through create, start and resume, so its fragment has a view
        // before the caller touches it.
        TerminalActivity terminal = Robolectric.buildActivity(TerminalActivity.class, next).setup().get();
        idle();
        return terminal;
    }

    /** The rows the history list shows now. */
    private static String rows(Activity terminal) {
        View list = terminal.findViewById(R.id.fragment_place_holder);
        // A list creates its rows only during layout, so it is measured and laid out at a fixed
        // 800 by 2000 size before its texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return visibleTexts(list);
    }

    private static void enter(Activity terminal, String code) {
        ((TextView) terminal.findViewById(R.id.point_enter_input)).setText(code);
        // Toasts are cleared before the click, so a later wait sees only a toast from this
        // attempt.
        ShadowToast.reset();
        terminal.findViewById(R.id.btn_enter).performClick();
    }

    /** Scans with the scanner stand-in, which reads the text given to it (none: nothing read). */
    private static void scan(Activity terminal, String text) {
        ShadowToast.reset();
        terminal.findViewById(R.id.btn_qr_code).performClick();
        Intent scanner = nextStarted();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(scanner).putExtra("result_string", text)).setup().get();
        // The capture activity's result code and data are handed to the terminal as the answer to
        // the scanner intent it started.
        shadowOf(terminal).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle();
    }

    private static void closeSuccessDialog(Activity terminal) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The success dialog is identified by its title, so a different GDialog would fail here.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.point_collect_succeed),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_btn).performClick();
        idle();
        // Dismissing the success dialog finishes the terminal screen.
        assertTrue(terminal.isFinishing());
    }
}
