/*
 * Checks WapPurchase's buy and coupon dialog under Robolectric against the shared test server. The
 * buy answer needs a network operator; once one is set, it starts TerminalActivity with
 * WapPurchaseFragment and a pay URL. In that page, the test calls the WebView client by hand,
 * which leads to the coupon screen, and that screen ends in a "no code" dialog. The coupon answer
 * opens the coupon screen directly. There, a typed code and a code arriving through an SMS link
 * both end in a refusal toast while the screen stays open. choose and open drive the dialog and
 * the terminal screen, and both idle the main looper afterwards.
 */
package com.renratix.goodluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renratix.goodluck.terminal.TerminalActivity;

import galvinex.com.common.R;
import galvinex.com.common.purchase.wap.InputCouponFragment;
import galvinex.com.common.purchase.wap.SMSLinkActivity;
import galvinex.com.common.purchase.wap.WapPurchase;
import galvinex.com.common.purchase.wap.WapPurchaseFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppTest {
    @Test
    public void buyNeedsAnOperatorThenOpensThePaymentPageWhereNoCodeEverArrives() {
        // A plain AppCompatActivity is enough as host, because the test only reads the dialog it
        // shows and the intents it starts.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // No network operator has been set on the shadow TelephonyManager yet, so the buy answer
        // ends in the no-operator toast and does not start a page.
        choose(host, DialogInterface.BUTTON_POSITIVE);
        assertEquals(host.getString(R.string.purchase_failed_no_operator), ShadowToast.getTextOfLatestToast());

        // The shadow now reports this operator code, and it reappears as the telco parameter of
        // the pay URL asserted below.
        shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("51028");
        choose(host, DialogInterface.BUTTON_POSITIVE);
        Intent[] page = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; nextStarted is polled
        // through await rather than read once.
        assertTrue(await(() -> (page[0] = nextStarted()) != null));
        assertEquals(WapPurchaseFragment.class.getName(), page[0].getStringExtra("fragment"));
        // Resolving the intent through the package manager proves that the manifest routes it to
        // TerminalActivity, not merely that it carries a fragment name.
        assertEquals(TerminalActivity.class.getName(), host.getPackageManager().resolveActivity(page[0], 0).activityInfo.name);
        String url = page[0].getStringExtra("url");
        // Only the prefix is compared, so any txId value after it is accepted.
        assertTrue(url, url.startsWith(server.baseUrl() + "/pay?telco=51028&txId="));

        ((WifiManager) host.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // The WebView comes from the TerminalActivity built out of the captured intent, so it
        // belongs to the fragment that intent names.
        WebView web = open(page[0]).findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The client's shouldOverrideUrlLoading is called by hand with an outside address, and the
        // code under test answers by starting the coupon-entry screen checked next.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.google.com/");
        // The intent is read once without await, so it must already have been started inside the
        // override call.
        Intent coupon = nextStarted();
        assertEquals(InputCouponFragment.class.getName(), coupon.getStringExtra("fragment"));
        open(coupon);
        assertTrue(await(() -> {
            // Each poll advances the main looper clock by five seconds, so work the coupon screen
            // posts with a delay runs without real waiting; polling stops once the latest dialog's
            // views contain the no-code text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No code has been received yet.");
        }));
    }

    @Test
    public void aCouponTypedOrLinkedIsRefusedByTheBillingServer() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("51028");
        // The negative answer skips the pay page and starts the coupon-entry screen directly.
        choose(host, DialogInterface.BUTTON_NEGATIVE);
        Activity screen = open(nextStarted());
        ((TextView) screen.findViewById(R.id.input_code)).setText("ABC123");
        screen.findViewById(R.id.btn_ok).performClick();
        // The billing server's answer arrives later, so the toast is polled; the next line shows
        // that a refused code leaves the screen open for another try.
        assertTrue(await(() -> "This code is not valid.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());

        // Clearing the toast keeps the second await from passing on the toast left by the typed
        // code.
        ShadowToast.reset();
        // The code is the last path segment of the VIEW link; the next assertion shows it is
        // written into the coupon screen that is already open, which then submits it.
        Robolectric.buildActivity(SMSLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://sms.link.example/XYZ789"))).setup();
        assertEquals("XYZ789", ((TextView) screen.findViewById(R.id.input_code)).getText().toString());
        assertTrue(await(() -> "This code is not valid.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
    }

    /** The buy / coupon dialog of WapPurchase, answered with one of its buttons. */
    private static void choose(Activity host, int button) {
        // Each call starts a fresh purchase whose dialog ShadowDialog reports as the latest one;
        // the click's effects are then run by idle.
        new WapPurchase().startPurchasing(host, 1, 2, "sticker", "pack-7", "");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static Activity open(Intent terminal) {
        // idle after setup lets work that the fragment posts during creation finish before callers
        // read views.
        Activity screen = Robolectric.buildActivity(TerminalActivity.class, terminal).setup().get();
        idle();
        return screen;
    }
}
