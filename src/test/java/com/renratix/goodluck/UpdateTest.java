/*
 * Checks that UpdateActivity installs the downloaded file whose path UpdatePreference stores. For
 * an .apk it starts a VIEW intent with a FileProvider content URI, read permission and the package
 * MIME type, then finishes. For a .patch path it finishes without starting anything. A second test
 * checks that FileUtil.writeTxtFile replaces a file's contents rather than keeping its older
 * bytes.
 */
package com.renratix.goodluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import galvinex.com.common.utils.FileUtil;
import galvinex.com.common.version.UpdateActivity;
import galvinex.com.common.version.UpdatePreference;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UpdateTest extends AppTest {
    @Test
    public void theDownloadedApkIsInstalledButAPatchIsNot() {
        // Only the path is stored; the test never creates the file itself.
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "APK/2.0.apk");
        new UpdatePreference(RuntimeEnvironment.getApplication()).setFileInLocal(apk.getPath());
        Activity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The data must equal the content URI that FileProvider builds for the same file and
        // authority, not a plain file URI.
        assertEquals(FileProvider.getUriForFile(update, "com.ixlatro.gdlotto.fileprovider", apk), install.getData());
        // Masking keeps only the read-grant bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(update.isFinishing());

        // The same path with the extension swapped becomes APK/2.0.patch.
        new UpdatePreference(RuntimeEnvironment.getApplication()).setFileInLocal(apk.getPath().replace(".apk", ".patch"));
        assertTrue(Robolectric.buildActivity(UpdateActivity.class).setup().get().isFinishing());
        // A null here means the patch path started no activity at all.
        assertNull(nextStarted());
    }

    @Test
    public void aShorterTextReplacesTheWholeFile() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        FileUtil.writeTxtFile(file, "a longer first text");
        FileUtil.writeTxtFile(file, "short");
        // Without truncation, "short" written over "a longer first text" would read "shortger
        // first text".
        assertEquals("short", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
