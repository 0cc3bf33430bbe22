/*
 * Drives MainActivity's account screens against the test server: sign-in, sign-up with an SMS
 * code, password recovery and change, log-out, leaving before an answer, and social sign-in from
 * the drawer. The private helpers at the bottom type into the Account tab's views, click its
 * buttons, and wait on toasts or on which fragment the tab shows. Refusals the app makes itself
 * are checked at once against string resources. Refusals from the server are awaited as its
 * message text. Codes and new passwords are read back from the server through lastCodeFor and
 * lastPasswordFor.
 */
package com.renratix.goodluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renratix.goodluck.main.MainActivity;
import com.renratix.goodluck.profile.AccountManager;
import com.renratix.goodluck.profile.LoginFragment;
import com.renratix.goodluck.profile.ProfileFragment;
import com.renratix.goodluck.profile.SignUpFragment;
import com.renratix.goodluck.terminal.TerminalActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import socialsignin.SocialSignIn;

public class AccountTest extends AppTest {
    /**
     * The demo member's phone number; on a fresh server it signs in with "demo1234".
     */
    static final String DEMO = "0812345678";

    /** Each test starts with the server's own data (tests here change the demo member's password). */
    @Before
    public void freshServer() throws Exception {
        stopServer();
        startServer();
    }

    @Test
    public void signInStoresTheAccountAndShowsTheProfile() {
        MainActivity main = launch();
        // A wrong password shows the server's message and leaves the login form in place; signIn
        // returns as soon as a toast appears.
        signIn(main, DEMO, "wrong");
        assertEquals("Invalid user name or password.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof LoginFragment);

        signIn(main, DEMO, "demo1234");
        // The profile replaces the login form only once the server has answered, so the test waits
        // for it.
        assertTrue(await(() -> shown(main) instanceof ProfileFragment));
        // A new AccountManager reads back what the sign-in stored, so these checks cover the
        // stored account and not just the screen.
        AccountManager account = new AccountManager(main);
        assertNotNull(account.getToken());
        assertEquals("Demo Member", account.getUserName());
        assertEquals(DEMO, account.getPhoneNumber());
        assertEquals("1990-02-01", account.getBirthday());
        assertEquals(150, account.getPoints());
        // The profile shows name, number, points and birthday, each on its own line and in that
        // order.
        assertTrue(visibleTexts(shown(main).getView()).startsWith("Demo Member\n" + DEMO + "\n150\n1990-02-01\n"));
    }

    @Test
    public void signUpWithTheCodeRegistersTheNumber() {
        MainActivity main = launch();
        // openCodeDialog has already asked the server for a code, and the code the server last
        // sent to this number is typed in.
        Dialog dialog = openCodeDialog(main, R.id.btn_sign_up, "0899000111");
        text(dialog, R.id.code_tv, server.lastCodeFor("0899000111"));
        ((CheckBox) dialog.findViewById(R.id.checkbox_agree)).setChecked(true);
        dialog.findViewById(R.id.btn_sign_up).performClick();
        // Accepting the code starts TerminalActivity; since Robolectric only records started
        // activities, the activity is built by hand from that intent.
        TerminalActivity terminal = openSignUpForm();
        // The form is the terminal's first fragment and already carries the number typed in the
        // dialog.
        Fragment form = terminal.getSupportFragmentManager().getFragments().get(0);
        assertEquals("0899000111", ((TextView) form.getView().findViewById(R.id.number_tv)).getText().toString());

        form.getView().findViewById(R.id.birthday_tv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 5 is June, and the birthday is stored as
        // 1995-06-20.
        picker.updateDate(1995, 5, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        fill(form, "Ann Lee", "secret1", "secret1");
        awaitToast(R.string.sign_up_succeed);
        // A successful sign-up closes the form's activity.
        assertTrue(terminal.isFinishing());

        signIn(main, "0899000111", "secret1");
        assertTrue(await(() -> shown(main) instanceof ProfileFragment));
        assertEquals("1995-06-20", new AccountManager(main).getBirthday());
    }

    @Test
    public void signUpRefusesWhatIsMissingOrWrong() {
        MainActivity main = launch();
        Dialog dialog = openCodeDialog(main, R.id.btn_sign_up, "0899000222");
        text(dialog, R.id.code_tv, "x");                 // not the code the SMS brought: the server checks it
        dialog.findViewById(R.id.btn_sign_up).performClick();
        // The agree box is checked before the code, so with it unticked the toast asks for
        // agreement even though a code is typed.
        assertToast(R.string.please_agree);
        ((CheckBox) dialog.findViewById(R.id.checkbox_agree)).setChecked(true);
        text(dialog, R.id.code_tv, " ");
        dialog.findViewById(R.id.btn_sign_up).performClick();
        // A blank code is refused on the spot, which is why the toast is asserted without waiting.
        assertToast(R.string.wrong_code);
        text(dialog, R.id.code_tv, "x");
        // A non-blank but wrong code passes the dialog's own checks and opens the form; only the
        // final submit meets the server's check.
        dialog.findViewById(R.id.btn_sign_up).performClick();

        TerminalActivity terminal = openSignUpForm();
        Fragment form = terminal.getSupportFragmentManager().getFragments().get(0);
        // Each of these three is refused at once: empty name, empty password, then passwords that
        // differ.
        fill(form, "", "secret1", "secret1");
        assertToast(R.string.name_is_empty);
        fill(form, "Ann Lee", "", "");
        assertToast(R.string.password_is_empty);
        fill(form, "Ann Lee", "secret1", "secret2");
        assertToast(R.string.password_wrong);
        fill(form, "Ann Lee", "secret1", "secret1");
        // Only the full, valid form reaches the server, whose message is awaited; the form stays
        // open after the refusal.
        assertTrue(await(() -> "The verification code is wrong.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(terminal.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReplacedWithTheRightCode() {
        MainActivity main = launch();
        Dialog dialog = openCodeDialog(main, R.id.btn_forget_pwd, DEMO);
        text(dialog, R.id.code_tv, "x");
        // Clearing the toasts keeps an earlier toast from satisfying the wait below.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_sign_up).performClick();
        assertTrue(await(() -> "The verification code is wrong.".equals(ShadowToast.getTextOfLatestToast())));

        // A second dialog asks for a fresh code, and the code the server last sent is typed in.
        dialog = openCodeDialog(main, R.id.btn_forget_pwd, DEMO);
        text(dialog, R.id.code_tv, server.lastCodeFor(DEMO));
        dialog.findViewById(R.id.btn_sign_up).performClick();
        awaitToast(R.string.new_pwd_has_been_sent);
        // The server makes up the new password, and lastPasswordFor reads it so that the sign-in
        // can use it.
        signIn(main, DEMO, server.lastPasswordFor(DEMO));
        assertTrue(await(() -> shown(main) instanceof ProfileFragment));
    }

    @Test
    public void leavingBeforeAnAnswerIsHarmless() {
        // Built through a controller so the screen can be taken down while its request is still
        // out.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        showAccountTab(screen.get());
        Fragment login = shown(screen.get());
        ((TextView) login.getView().findViewById(R.id.number_tv)).setText(DEMO);
        ((TextView) login.getView().findViewById(R.id.pwd_tv)).setText("demo1234");
        login.getView().findViewById(R.id.btn_sign_in).performClick();
        // The screen is destroyed before the server answers; settle lets the answer arrive, and
        // the test fails if handling it throws.
        screen.pause().stop().destroy();
        settle();

        // The second half signs in on another screen, then changes the password on a new screen
        // that is destroyed right away.
        signIn(launch(), DEMO, "demo1234");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        showAccountTab(screen.get());
        changePassword(shown(screen.get()), "newpass1", "newpass1");
        screen.pause().stop().destroy();
        settle();
        // The new password still reaches the stored account although the screen that asked for it
        // is gone.
        assertEquals("newpass1", new AccountManager(RuntimeEnvironment.getApplication()).getPwd());
    }

    @Test
    public void profileChangesThePasswordAndLogsOut() {
        MainActivity main = launch();
        signIn(main, DEMO, "demo1234");
        assertTrue(await(() -> shown(main) instanceof ProfileFragment));
        Fragment profile = shown(main);
        // Empty and mismatched passwords are refused at once; only a matching pair goes to the
        // server.
        changePassword(profile, "", "");
        assertToast(R.string.password_is_empty);
        changePassword(profile, "newpass1", "newpass2");
        assertToast(R.string.password_wrong);
        changePassword(profile, "newpass1", "newpass1");
        awaitToast(R.string.reset_password_succeed);

        profile.getView().findViewById(R.id.btn_log_out).performClick();
        idle();
        // Logging out brings back the login form and clears the stored token.
        assertTrue(shown(main) instanceof LoginFragment);
        assertEquals(null, new AccountManager(main).getToken());
        signIn(main, DEMO, "demo1234");
        // After the change, the old password is refused by the server.
        assertEquals("Invalid user name or password.", ShadowToast.getTextOfLatestToast());
        signIn(main, DEMO, "newpass1");
        assertTrue(await(() -> shown(main) instanceof ProfileFragment));
    }

    @Test
    public void drawerSignInButtonPutsTheNicknameInTheDrawer() {
        MainActivity main = launch();
        main.findViewById(R.id.menu_menu).performClick();   // the top bar's menu button opens the drawer
        View drawer = main.findViewById(R.id.drawer);
        // The first row's text is kept so the failed sign-in can be shown to leave it unchanged.
        String row0 = drawerRow(main, 0).getText().toString();
        drawer.findViewWithTag("Google").performClick();    // nobody is signed in to Google on the device
        idle();
        // The failure text is the accounts library's own string resource.
        assertToast(com.galvinex.accounts.R.string.login_failed);
        assertEquals(row0, drawerRow(main, 0).getText().toString());
        // Puts a Facebook user on the device, so the Facebook button has someone to sign in.
        SocialSignIn.signInOnDevice(main, "Facebook", "fb-77", "Kim Face", "kim@mail.example", null, null);
        drawer.findViewWithTag("Facebook").performClick();
        // The nickname appears in the first row only after the server has accepted the sign-in, so
        // the test waits for it.
        assertTrue(await(() -> "Kim Face".equals(drawerRow(main, 0).getText().toString())));
    }

    // ---------------------------------------------------------------- steps

    private static void showAccountTab(MainActivity main) {
        ((RadioGroup) main.findViewById(R.id.main_nav)).check(R.id.tab_settings);
        // Pending main-thread work runs, so the Account tab's fragment is in place before it is
        // looked up.
        idle();
    }

    /** The fragment the Account tab shows now. */
    static Fragment shown(MainActivity main) {
        // The Account tab holds its screen as a child fragment in fragment_place_holder; whichever
        // is there now, login or profile, is returned.
        return main.mNavigator.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.fragment_place_holder);
    }

    static void signIn(MainActivity main, String number, String pwd) {
        showAccountTab(main);
        Fragment login = shown(main);
        ((TextView) login.getView().findViewById(R.id.number_tv)).setText(number);
        ((TextView) login.getView().findViewById(R.id.pwd_tv)).setText(pwd);
        // Clearing the toasts makes the wait below react only to this click.
        ShadowToast.reset();
        login.getView().findViewById(R.id.btn_sign_in).performClick();
        // Stops waiting on the first toast or once the login form is gone; the result is not
        // asserted, so each caller checks the outcome it expects.
        await(() -> ShadowToast.getTextOfLatestToast() != null || !(shown(main) instanceof LoginFragment));
    }

    /** Opens the sign-up or forgotten-password dialog from the Account tab and asks for a code for the number. */
    private static Dialog openCodeDialog(MainActivity main, int button, String number) {
        showAccountTab(main);
        // The button is btn_sign_up or btn_forget_pwd; both open a dialog with the same view ids.
        shown(main).getView().findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        text(dialog, R.id.number_tv, number);
        dialog.findViewById(R.id.btn_otp).performClick();
        // Waiting for the sent notice makes sure the server has a code for lastCodeFor to return.
        awaitToast(R.string.verification_code_sent);
        return dialog;
    }

    private static TerminalActivity openSignUpForm() {
        Intent next = nextStarted();
        // TerminalActivity picks the fragment it shows by the class name in the "fragment" extra.
        assertEquals(SignUpFragment.class.getName(), next.getStringExtra("fragment"));
        return Robolectric.buildActivity(TerminalActivity.class, next).setup().get();
    }

    private static void fill(Fragment form, String name, String pwd, String repeat) {
        ((TextView) form.getView().findViewById(R.id.name_tv)).setText(name);
        ((TextView) form.getView().findViewById(R.id.pwd_tv)).setText(pwd);
        ((TextView) form.getView().findViewById(R.id.pwd_repeat_tv)).setText(repeat);
        // Submits without waiting; callers assert a local refusal at once or wait for the server's
        // answer.
        form.getView().findViewById(R.id.btn_sign_up).performClick();
    }

    private static void changePassword(Fragment profile, String pwd, String repeat) {
        ((TextView) profile.getView().findViewById(R.id.pwd_tv)).setText(pwd);
        ((TextView) profile.getView().findViewById(R.id.pwd_repeat_tv)).setText(repeat);
        ShadowToast.reset();
        // The toast is cleared just before the click, so any toast after it comes from this
        // attempt.
        profile.getView().findViewById(R.id.btn_reset_pwd).performClick();
    }

    private static void text(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static void awaitToast(int text) {
        // Waits for the resource text and then asserts it, so a timeout fails with both the
        // expected and the actual toast shown.
        await(() -> RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast()));
        assertToast(text);
    }

    static void assertToast(int text) {
        // The expected text is resolved from the application's resources, so it follows the string
        // resource of the running app.
        assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
    }
}
