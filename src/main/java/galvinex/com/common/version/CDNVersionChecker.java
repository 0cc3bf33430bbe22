/*
 * Drives the app-update flow for an Activity. execute() first checks UpdatePreference for a
 * downloaded version newer than the running one, then either patches it or offers to install it.
 * Otherwise it asks the registered OnNewVersionCheckCallback for version info, which comes back
 * through onNewVersion. Play Store releases only get a dialog, and direct files download silently
 * on WiFi or after the user confirms. A completed file ends in a notification that opens
 * UpdateActivity. Call the setters before execute(), because icon, title and subTitle are read
 * when the dialog and notification are built.
 */
package galvinex.com.common.version;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.yyh.lib.bsdiff.PatchUtils;

import galvinex.com.common.Methods;
import galvinex.com.common.R;
import galvinex.com.common.download.WiFiUtils;

public class CDNVersionChecker {
    private static final String TAG = "CDNVersionChecker";
    /**
     * This is an Activity rather than a plain Context because the flow calls runOnUiThread and
     * finish on it.
     */
    private Activity context;

    private int icon;
    /**
     * nm and mBuilder stay null until initNotificationBuilder runs, either from a download started
     * in the dialog or from notificationOnComplete. Progress updates are skipped while mBuilder is
     * null, so silent WiFi downloads show no progress.
     */
    private NotificationManager nm;
    private NotificationCompat.Builder mBuilder;
    private UpdatePreference updatePreference;

    private int title;
    private int subTitle;
    private OnNewVersionCheckCallback onNewVersionCheckCallback;

    public CDNVersionChecker(Activity context) {
        this.context = context;
        updatePreference = new UpdatePreference(context);
    }

    public CDNVersionChecker setCallback(OnNewVersionCheckCallback onNewVersionCheckCallback) {
        this.onNewVersionCheckCallback = onNewVersionCheckCallback;
        return this;
    }

    public CDNVersionChecker setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public CDNVersionChecker setTitle(int title) {
        this.title = title;
        return this;
    }

    public CDNVersionChecker setSubtitle(int subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public void execute() {
        // A stored version code higher than the installed one means a downloaded file is already
        // waiting, so no new check is made.
        if (updatePreference.getVersionInLocal() > Methods.getVersionCode()) {
            String newVersionFile = updatePreference.getFileInLocal();
            // A .patch file is a diff against the installed APK and must be merged first. Any
            // other file is offered for install directly through showDialog(null).
            if (newVersionFile.endsWith(".patch")) {
                // apk patch diff需要合包
                new PatchTask(newVersionFile).execute();
            } else {
                showDialog(null);
            }
        } else {
            // With no callback registered, no check is made at all.
            if (onNewVersionCheckCallback != null) {
                onNewVersionCheckCallback.checkNewVersion(new WhyTwoCallbacks() {
                    @Override
                    public void onNewVersion(VersionEntity versionEntity) {
                        // onNewVersion posts its dialogs through runOnUiThread, so the callback
                        // does not have to answer on the UI thread.
                        CDNVersionChecker.this.onNewVersion(versionEntity);
                    }
                });
            }
        }
    }

    private void onNewVersion(final VersionEntity version) {
        // A missing result or missing contents clears the update flag and stops the flow.
        if (version == null
                || version.contents == null) {
            updatePreference.needUpdate(false);
            return;
        }

        UpdateStatistics.report(context, "cdn_version:" + version.contents.versionCode);
        // Play Store links are not downloaded here. Only the dialog is shown, and needUpdate is
        // left as it was.
        if (version.contents.isFromGooglePlay()) {
            // 仅提示
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(version.contents);
                }
            });
        } else {
            updatePreference.needUpdate(true);
            // On WiFi the download starts without a prompt, with foreground set to false. On other
            // networks the dialog asks first, and the download it starts is reported as
            // "withData".
            if (WiFiUtils.isWiFiOn(context)) {
                createDownloadTask(version.contents, false);
            } else {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(version.contents);
                    }
                });
            }
        }
    }

    private void initNotificationBuilder() {
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(icon)
                .setContentTitle("Download new version")
                .setContentText("Download in progress");
        mBuilder.setAutoCancel(true);
    }

    private void createDownloadTask(final AppDown appDown, final boolean foreground) {
        UpdateStatistics.report(context, "with" + (foreground ? "Data" : "WiFi"));
        String downloadUrl = appDown.url;
        // The file name is the last URL path segment, so ".../v2.patch" gives "v2.patch". Its
        // extension later decides whether patching is needed.
        final String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        Log.d(TAG, "createDownloadTask: " + fileName);
        FileDownloader.getImpl().create(downloadUrl)
                .setPath(Methods.getAPKDownloadDir() + fileName)
                .setListener(new FileDownloadListener() {
                    private long lastUpdateTime = 0;
                    private int UPDATE_WINDOW = 1000; // 1000ms

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d(TAG, "onStart: ");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The percentage comes from the byte counts: 512 of 2048 gives 25.
                        int progress = (int) ((float) soFarBytes / totalBytes * 100);
                        Log.d(TAG, "onProgress: " + progress);
                        // Notification updates are limited to at most one per UPDATE_WINDOW, which
                        // is 1000 ms.
                        if (mBuilder != null && System.currentTimeMillis() - lastUpdateTime >= UPDATE_WINDOW) {
                            lastUpdateTime = System.currentTimeMillis();
                            mBuilder.setProgress(100, progress, false);
                            notifyNotification();
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.d(TAG, "onFinish: " + fileName);

                        String filePath = Methods.getAPKDownloadDir() + fileName;

                        // The version code and path are saved before patching, so a later
                        // execute() can still find the file if patching or install does not finish
                        // in this session.
                        updatePreference.saveNewVersion(appDown.versionCode);
                        updatePreference.saveFile(filePath);
                        UpdateStatistics.report(context, "downloaded");
                        if (fileName.endsWith(".patch")) {
                            Log.d(TAG, "completed: ");
                            // 合包
                            new PatchTask(filePath).execute();
                        } else {
                            notificationOnComplete(filePath);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.d(TAG, "onFail: " + e.getMessage());
                        UpdateStatistics.report(context, "download_failed");
                        // Only downloads the user started show a toast. Failed background WiFi
                        // downloads are only reported.
                        if (foreground) {
                            Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    /**
     * Merges the downloaded patch with the installed APK's source file into an .apk with the same
     * base name. It returns WHAT_SUCCESS or WHAT_FAIL_PATCH, and onPostExecute acts on that result
     * on the UI thread.
     */
    private class PatchTask extends AsyncTask<String, Void, Integer> {
        private static final int WHAT_SUCCESS = 1;
        private static final int WHAT_FAIL_PATCH = 2;

        private String patch;
        private String desDir;

        PatchTask(String patch) {
            this.patch = patch;
            // ".../v2.patch" becomes ".../v2.apk". replace changes every occurrence of ".patch" in
            // the path.
            this.desDir = patch.replace(".patch", ".apk");
        }

        @Override
        protected Integer doInBackground(String... strings) {
            Log.d(TAG, "doInBackground: ");
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                String oldDir = applicationInfo.sourceDir;
                Log.d(TAG, "old: " + oldDir);
                Log.d(TAG, "new: " + desDir);
                Log.d(TAG, "patch: " + patch);
                // A result of 0 counts as success. Only then does the stored path switch from the
                // patch to the merged APK, so a later execute() offers the APK instead of patching
                // again.
                int patchRes = PatchUtils.getInstance().patch(oldDir, desDir, patch);
                Log.d(TAG, "doInBackground finish: " + patchRes);
                if (patchRes == 0) {
                    updatePreference.saveFile(desDir);
                    return WHAT_SUCCESS;
                } else {
                    return WHAT_FAIL_PATCH;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return WHAT_FAIL_PATCH;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            Log.d(TAG, "onPostExecute: " + integer);
            // A patched APK is announced even with no download notification (execute(), a WiFi download).
            if (mBuilder == null && integer != WHAT_SUCCESS) return;
            if (integer == WHAT_SUCCESS) {
                // Reads back the path that doInBackground just saved as desDir.
                String filePath = updatePreference.getFileInLocal();
                notificationOnComplete(filePath);
            } else {
                mBuilder.setContentTitle(context.getString(R.string.download_failed));
                notifyNotification();
            }
        }
    }

    private void notifyNotification() {
        // Id 10 is shared with notificationOnComplete, so the completion notice replaces the
        // progress notice.
        nm.notify(10, mBuilder.build());
    }

    private void notificationOnComplete(String filePath) {
        if (mBuilder == null) {
            initNotificationBuilder();
        }
        mBuilder.setContentText(context.getString(R.string.download_complete));
        // A maximum of 0 removes the progress bar from the finished notification.
        mBuilder.setProgress(0, 0, false);
        Intent intent = getInstallIntent();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10, intent, 0);
        mBuilder.setContentIntent(pendingIntent);
        nm.notify(10, mBuilder.build());
    }

    public interface OnNewVersionCheckCallback {
        /**
         * Implemented by the host to fetch version info. It must report the result through the
         * callbacks object it receives.
         */
        void checkNewVersion(WhyTwoCallbacks callbacks);
    }

    public interface WhyTwoCallbacks {
        void onNewVersion(VersionEntity result);
    }

    private void showDialog(final AppDown appDown) {
        // A null appDown means a local file is ready to install. Otherwise appDown is a release to
        // download or to open on the Play Store.
        UpdateStatistics.report(context, "show" + (appDown == null ? "Install" : "Download") + "Dialog");
        UpdateDialog build = new UpdateDialog(context, android.R.style.Theme_Translucent_NoTitleBar)
                .setImage(icon)
                .setUpdateTitle(title)
                .setUpdateSubtitle(subTitle)
                .setOnUpdateClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (appDown == null) {
                            // 安装
                            context.startActivity(getInstallIntent());
                            // The current activity is finished once UpdateActivity has been
                            // started to install the file.
                            context.finish();
                        } else if (appDown.isFromGooglePlay()) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appDown.getUrl())));
                        } else {
                            initNotificationBuilder();
                            createDownloadTask(appDown, true);
                            dialog.dismiss();
                        }
                    }
                });
        // Only the dialog for a direct download can be cancelled. The install and Play Store
        // dialogs cannot.
        build.setCancelable(appDown != null && !appDown.isFromGooglePlay());
        try {
            // A failure to show the dialog is logged and ignored, which leaves the flow with no
            // dialog.
            build.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Intent getInstallIntent() {
        return new Intent(context, UpdateActivity.class);
    }
}
