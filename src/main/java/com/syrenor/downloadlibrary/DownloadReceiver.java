/*
 * Reacts to system and library broadcasts for the download library. Boot completion, media mount,
 * a network that reports connected, and the library's wakeup alarm each start DownloadService,
 * which then rescans the download table. The open, list and hide notification actions carry a
 * download row URI. handleNotificationBroadcast checks that the URI belongs to the downloads
 * provider, reads the row, and launches a viewer or the host's list activity. hideNotification
 * then clears the notification and, for finished rows, marks them hidden.
 */
package com.syrenor.downloadlibrary;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {
	/**
	 * Created on the first broadcast this receiver instance handles and reused after that;
	 * hideNotification depends on it, and onReceive sets it before any dispatch.
	 */
	DownloadNotificationManager notificationManager = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		if (notificationManager == null) {
			notificationManager = new DownloadNotificationManager(context);
		}

		String action = intent.getAction();
		// A missing or empty action is ignored before any branch is tried.
		if (action == null || "".equals(action)) {
			return;
		}
		Log.d("DownloadReceiver", "onReceive: action=" + action);
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			Log.v("DownloadLibrary", "Received broadcast intent for "
					+ Intent.ACTION_BOOT_COMPLETED);
			startDownloadService(context);
		} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			Log.v("DownloadLibrary", "Received broadcast intent for "
					+ Intent.ACTION_MEDIA_MOUNTED);
			startDownloadService(context);
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// Connectivity changes start the service only when the reported network is connected;
			// a disconnect, or an intent without network info, does nothing.
			NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (info != null && info.isConnected()) {
				startDownloadService(context);
			}
		} else if (action.equals("com.syrenor.downloadlibrary.DOWNLOAD_WAKEUP")) {
			startDownloadService(context);
		} else if (action.equals("com.syrenor.downloadlibrary.DOWNLOAD_OPEN")
				|| action.equals("com.syrenor.downloadlibrary.DOWNLOAD_LIST")
				|| action.equals("com.syrenor.downloadlibrary.DOWNLOAD_HIDE")) {
			handleNotificationBroadcast(context, intent);
		}
	}

	private void handleNotificationBroadcast(Context context, Intent intent) {
		Uri uri = intent.getData();
		String action = intent.getAction();
		Log.d("DownloadReceiver", "handleNotificationBroadcast: action=" + action);

		// Rejects URIs whose scheme or authority differ from the downloads content URI, so only
		// rows of this library's provider are queried or updated.
		if (uri == null || !isDownloadUri(context, uri)) {
			return;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver()
					.query(uri, null, null, null, null);
			// An empty result, such as a row that is already gone, skips every action, including
			// hiding the notification.
			if (cursor.moveToFirst()) {
				if (action.equals("com.syrenor.downloadlibrary.DOWNLOAD_OPEN")) {
					openDownloadedFile(context, cursor);
				} else if (action.equals("com.syrenor.downloadlibrary.DOWNLOAD_LIST")) {
					final DownloadManager.NotificationSetting
							settings = DownloadManager.getInstance(context).getNotificationSetting();
					Log.d("DownloadReceiver", "handleNotificationBroadcast: notificationSetting=" + (settings != null));
					if (settings != null) {
						Log.d("DownloadReceiver", "handleNotificationBroadcast: mIntentComponent=" + (settings.mIntentComponent != null));
					}
					// Without a configured list component, the list action only hides the
					// notification.
					if (settings != null && settings.mIntentComponent != null) {
						Intent listIntent = new Intent(context,
								settings.mIntentComponent);
						listIntent.setAction(DownloadManager.ACTION_NOTIFY_DOWNLOAD);
						// NEW_TASK is needed because the activity is started from a receiver
						// context rather than from an activity.
						listIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						long id = cursor.getLong(cursor
								.getColumnIndex("_id"));
						String mimetype = cursor.getString(cursor
								.getColumnIndex("mimetype"));
						int status = cursor.getInt(cursor
								.getColumnIndex("status"));
						listIntent.putExtra(DownloadManager.PARAM_CLICK_NOTIFICATION_ID,
								id);
						listIntent.putExtra(
								DownloadManager.PARAM_CLICK_NOTIFICATION_MIMETYPE,
								mimetype);
						// 2 marks a failed download, 1 any other state
						if (Downloads.Impl.isStatusError(status)) {
							listIntent.putExtra(
									DownloadManager.EXTRA_DOWNLOAD_STATUS,
									2);
						} else {
							listIntent.putExtra(
									DownloadManager.EXTRA_DOWNLOAD_STATUS,
									1);
						}
						context.startActivity(listIntent);
					}
				}

				// Runs for all three notification actions once the row is found, so open and list
				// also dismiss the notification.
				hideNotification(context, uri, cursor);
			}

		} catch (Exception e) {
			// Any failure, such as a missing column, is only printed; the finally block still
			// closes the cursor.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Compares only scheme and authority, not the path, so any URI on the same provider passes;
	 * returns false when the provider URI cannot be built.
	 */
	private static boolean isDownloadUri(Context context, Uri uri) {
		Uri base = Downloads.Impl.getContentUri(context);
		return base != null
				&& TextUtils.equals(base.getScheme(), uri.getScheme())
				&& TextUtils.equals(base.getAuthority(), uri.getAuthority());
	}

	/**
	 * The notification id is the URI's last path segment, so a URI ending in /42 cancels
	 * notification 42. Rewriting visibility to hidden for a completed row makes DownloadService's
	 * shouldShowNotification false for it on later passes; rows that are not yet complete keep
	 * their visibility.
	 */
	private void hideNotification(Context context, Uri uri, Cursor cursor) {
		notificationManager.cancel(ContentUris.parseId(uri));
		int statusClmIndex = cursor.getColumnIndexOrThrow("status");
		int visiblityClmIndex = cursor.getColumnIndexOrThrow("visibility");
		int status = cursor.getInt(statusClmIndex);
		int visibility = cursor.getInt(visiblityClmIndex);
		Log.i("am111", "----hideNotification---" + Downloads.Impl.isStatusCompleted(status) + ", " + visibility);
		if (Downloads.Impl.isStatusCompleted(status) && visibility == DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) {
			ContentValues values = new ContentValues();
			values.put("visibility", DownloadManager.Request.VISIBILITY_HIDDEN);
			context.getContentResolver().update(uri, values, null, null);
			Log.i("am111", "----update status---");
		}
	}

	/**
	 * Reads the stored path and MIME type from the current cursor row; an empty path shows a toast
	 * instead of opening anything.
	 */
	private void openDownloadedFile(Context context, Cursor cursor) {
		int filePathClmIndex = cursor.getColumnIndexOrThrow("_data");
		int mimeClmIndex = cursor.getColumnIndexOrThrow("mimetype");
		String filePath = cursor.getString(filePathClmIndex);
		String mimetype = cursor.getString(mimeClmIndex);
		if (TextUtils.isEmpty(filePath)) {
			Toast.makeText(context, context.getString(R.string.download_no_application_title), Toast.LENGTH_LONG).show();
			return;
		}

		Uri fileUri;
		Uri uri = Uri.parse(filePath);
		if ((uri != null) && (uri.getScheme() == null)) {
			fileUri = Uri.fromFile(new File(filePath));
		} else {
			fileUri = uri;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String finalMimeType = MimeTypeHelper.resolveMimeType(context, filePath, mimetype);
		intent.setDataAndType(fileUri, finalMimeType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Log.d("DownloadLibrary", "no activity for " + finalMimeType, ex);

		}
	}

	/**
	 * Starting an already running service only delivers another onStartCommand, which requests one
	 * more update pass.
	 */
	private void startDownloadService(Context context) {
		context.startService(new Intent(context, DownloadService.class));
	}
}
