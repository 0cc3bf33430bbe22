package com.renratix.goodluck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renratix.goodluck.main.MainActivity;

import csu.org.dependency.volley.DefaultApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** Base of the app's tests: the replacement server on 127.0.0.1, and the app started as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(DefaultApplication.SERVER_SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(DefaultApplication.SERVER_SETTING);
    }

    /** Launcher activity, 1.5 s of splash, then the MainActivity it starts. */
    protected static MainActivity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /**
     * Runs the main looper until the condition holds, while the server's replies come in. The
     * looper's clock moves on with the wait, so the app's short delays (the date pager's jump to
     * today, 200 ms) run as on a device.
     */
    protected static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            pause();
        }
        return false;
    }

    /** Idles the looper, its clock moving on, for a second: time for every pending reply to come in. */
    protected static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pause();
        }
    }

    /** 20 ms of real time, for the server's replies to come in. */
    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer's menu list, laid out in full (a tall list), so that every row has its view. */
    protected static RecyclerView drawerMenu(MainActivity main) {
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        menu.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 800, 8000);
        return menu;
    }

    /** The text of the drawer row at this position, which its click listener is set on. */
    protected static TextView drawerRow(MainActivity main, int position) {
        return drawerMenu(main).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.menu_text);
    }

    /** The activity started last by the app, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of the views that are not hidden, in order. */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out, false);
        return out.toString();
    }

    /** The texts a person sees: not hidden, and inside the screen. */
    public static String screenTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out, true);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, onScreen);
            }
        }
    }
}
