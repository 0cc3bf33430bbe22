/*
 * Runs the download library against an HttpServer on a free local port. /missing answers 404, and
 * any other path sends a 20000-byte body; /slow stops after the first half until the release latch
 * opens. setUp clears the DownloadManager singleton by reflection, so each test gets a manager
 * bound to its own application. Enqueuing a request makes the provider ask for DownloadService,
 * which the test then starts itself from that recorded start. Progress is polled through query
 * columns and through the notification posted for each download id.
 */
package com.syrenor.downloadlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.renratix.goodluck.AppTest;
import com.renratix.goodluck.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The download library against a local server: /slow stops after half its bytes until released, /missing is 404. */
public class DownloadTest extends AppTest {
    /**
     * The body is filled in setUp with repeating digits, so byte i is '0' + i % 10; for example,
     * byte 12 is '2'.
     */
    private static final byte[] BODY = new byte[20000];
    /**
     * The test or tearDown counts the latch down, letting a blocked /slow response send its second
     * half.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * A cached pool gives every request its own thread, so a blocked /slow response does not hold
     * up /missing.
     */
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private HttpServer http;
    private Application app;
    private DownloadManager manager;
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < BODY.length; i++) {
            BODY[i] = (byte) ('0' + i % 10);
        }
        // Port 0 makes the system pick a free port, which request reads back through getAddress.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(threads);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/missing")) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            // The full length is announced before any bytes are written, so the total size is
            // known while the download is still half done.
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // The first 10000 bytes are flushed, so the client sees progress before the pause.
                out.write(BODY, 0, BODY.length / 2);
                out.flush();
                if (path.equals("/slow")) {
                    // The wait returns after 10 seconds even without a release, and the rest of
                    // the body is written anyway.
                    release.await(10, TimeUnit.SECONDS);
                }
                out.write(BODY, BODY.length / 2, BODY.length / 2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        http.start();
        Field instance = DownloadManager.class.getDeclaredField("sInstance");   // one per test's application
        instance.setAccessible(true);
        // Clearing sInstance makes getInstance build a new manager for this test's application
        // instead of reusing one from an earlier test.
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        manager = DownloadManager.getInstance(app);
    }

    @After
    public void tearDown() {
        // Opening the latch frees any handler still waiting, so the server and thread pool can
        // shut down without a thread left blocked.
        release.countDown();
        if (service != null) {
            service.destroy();
        }
        http.stop(0);
        threads.shutdown();
    }

    @Test
    public void enqueuedDownloadIsTransferredSavedAndNotified() throws Exception {
        List<DownloadInfo> seen = new ArrayList<>();
        File file = new File(app.getExternalFilesDir(null), "draws.txt");
        long id = manager.enqueue(request("/slow", file).setTitle("Draws").setDownloadListener(seen::add));
        startService();
        assertTrue(await(() -> column(id, DownloadManager.COLUMN_STATUS) == DownloadManager.STATUS_RUNNING
                && column(id, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR) > 0));
        // While /slow is paused after 10000 bytes, the total already shows the announced 20000.
        assertEquals(BODY.length, column(id, DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        release.countDown();
        assertTrue(await(() -> column(id, DownloadManager.COLUMN_STATUS) == DownloadManager.STATUS_SUCCESSFUL));
        assertEquals(BODY.length, column(id, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        // The saved file matches the body byte for byte, so the two halves were joined in order.
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
        // The listener must have seen at least one report with status 192 and some bytes, and its
        // last report must have status 200.
        assertTrue(seen.stream().anyMatch(info -> info.mStatus == 192 && info.mCurrentByte > 0));
        assertTrue(await(() -> !seen.isEmpty() && seen.get(seen.size() - 1).mStatus == 200));
        assertTrue(await(() -> finished(id)));
        assertEquals("Draws", notification(id).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void failingUrlEndsInErrorAndRemoveDeletesRowAndPartialFile() {
        File partial = new File(app.getExternalFilesDir(null), "partial.txt");
        // The failing download and the blocked one are queued together, so the 404 must not stop
        // the other transfer.
        long bad = manager.enqueue(request("/missing", new File(app.getExternalFilesDir(null), "missing.txt")));
        long slow = manager.enqueue(request("/slow", partial));
        startService();
        assertTrue(await(() -> column(bad, DownloadManager.COLUMN_STATUS) == DownloadManager.STATUS_FAILED));
        // The HTTP status 404 is stored as the failure reason.
        assertEquals(404, column(bad, DownloadManager.COLUMN_REASON));
        assertTrue(await(() -> column(slow, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR) > 0 && partial.exists()));
        manager.remove(slow);
        // Removing the blocked download must delete its row, its partial file and its
        // notification; all three are polled.
        assertTrue(await(() -> manager.getTaskInfoById(slow) == null && !partial.exists() && notification(slow) == null));
    }

    @Test
    public void receiverOpensListsAndHidesDownloadsAndWakesTheService() throws Exception {
        File file = new File(app.getExternalFilesDir(null), "draws.txt");
        long id = manager.enqueue(request("/draws.txt", file));
        startService();
        assertTrue(await(() -> finished(id)));
        notification(id).contentIntent.send();                  // the user taps "download complete"
        idle();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals("text/plain", view.getType());
        // Tapping the notification removes it and sets the stored visibility column to 2.
        assertNull(notification(id));
        assertEquals(2, rawColumn(id, "visibility"));

        manager.setNotificationSetting(new DownloadManager.NotificationSetting(
                DownloadManager.NotificationSetting.ACTION_TYPE_SHOW_LIST, MainActivity.class));
        app.sendBroadcast(new Intent("com.syrenor.downloadlibrary.DOWNLOAD_LIST", manager.getDownloadUri(id), app, DownloadReceiver.class));
        idle();
        Intent list = nextStarted();
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(id, list.getLongExtra(DownloadManager.PARAM_CLICK_NOTIFICATION_ID, -1));
        // The list intent carries the clicked download's id and a status extra of 1.
        assertEquals(1, list.getIntExtra(DownloadManager.EXTRA_DOWNLOAD_STATUS, 0));

        // Clearing the recorded starts ensures that the service start read below comes from the
        // boot broadcast.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private DownloadManager.Request request(String path, File file) {
        // The request is allowed on every network type, and it saves to the given file URI.
        return new DownloadManager.Request(Uri.parse("http://127.0.0.1:" + http.getAddress().getPort() + path))
                .setDestinationUri(Uri.fromFile(file))
                .setAllowedNetworkTypes(DownloadManager.Request.ALL_NETWORK);
    }

    /** The provider starts the service on the first insert; Robolectric only records that. */
    private void startService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // The service is built from the recorded intent, created, then given one start command
        // with flags 0 and start id 1.
        service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
    }

    private long column(long id, String name) {
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
            // -1 means the query found no row for this id.
            return cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndexOrThrow(name)) : -1;
        }
    }

    private long rawColumn(long id, String name) {
        // The provider row is read directly through the content resolver, so a column can be read
        // by its stored name, such as visibility.
        try (Cursor cursor = app.getContentResolver().query(manager.getDownloadUri(id), null, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndexOrThrow(name)) : -1;
        }
    }

    /** The download succeeded and its "complete" notification is up. */
    private boolean finished(long id) {
        Notification notification = notification(id);
        // The download counts as finished only when it succeeded and its notification is no longer
        // marked ongoing.
        return column(id, DownloadManager.COLUMN_STATUS) == DownloadManager.STATUS_SUCCESSFUL
                && notification != null && (notification.flags & Notification.FLAG_ONGOING_EVENT) == 0;
    }

    private Notification notification(long id) {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are keyed by the library's tag and the download id cast to int.
        return shadowOf(notifications).getNotification(DownloadNotificationManager.TAG, (int) id);
    }
}
