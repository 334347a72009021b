/*
 * Downloads the package named by the "downloadURL" extra on a worker thread, shows its percent
 * progress in an ongoing notification, and then either opens the system installer for the saved
 * file or leaves a failure notice. onStartCommand sets up the shared notification builder and
 * posts 0% before it starts the thread. The thread never touches the notification itself; it posts
 * progress and the final result through mHandler, so every notification update runs on the main
 * thread. Each run ends in finishDownload, which calls stopSelf.
 */
package com.braneza.BeeFramework.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.calvoria.phone.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包: 通知栏显示进度, 下载完成后打开安装界面
 * 参数: titleId (通知标题的字符串资源), downloadURL (安装包地址)
 */
public class UpdateService extends Service {

	private static final int NOTIFICATION_ID = 1;

	/**
	 * Bound to the main looper, so work posted from the download thread runs on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private NotificationManager mNotificationManager;
	private Notification.Builder mBuilder;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String downloadURL = intent.getStringExtra("downloadURL");
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(getString(intent.getIntExtra("titleId", R.string.app_name)))
				.setOngoing(true);
		showProgress(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(downloadURL);
			}
		}).start();
		// If the system kills the service, it is not restarted, and an interrupted download is not
		// resumed.
		return START_NOT_STICKY;
	}

	private void download(String downloadURL) {
		// The saved name is the URL's last path segment, so ".../files/yabest.apk" is saved as
		// "yabest.apk" in the app's external files directory.
		File apkFile = new File(getExternalFilesDir(null), downloadURL.substring(downloadURL.lastIndexOf("/") + 1));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadURL).openConnection();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[8192];
			int count = 0;
			int shown = 0;
			int numread;
			while ((numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				count += numread;
				// Multiplying as a long keeps count * 100 from overflowing past about 21 MB. With
				// 200000 bytes expected and 8192 read, progress is 4. An unknown length of -1
				// keeps progress at 0.
				final int progress = length > 0 ? (int) (count * 100L / length) : 0;
				// A post is made only when the whole percentage rises, so there are at most about
				// 100 updates per download.
				if (progress > shown) {
					shown = progress;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showProgress(progress);
						}
					});
				}
			}
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A null file tells finishDownload that the download failed. With HttpURLConnection, a
			// 4xx reply already fails at getInputStream, before any file is created.
			apkFile = null;
		}
		final File downloaded = apkFile;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				finishDownload(downloaded);
			}
		});
	}

	private void showProgress(int progress) {
		mBuilder.setProgress(100, progress, false).setContentText(progress + "%");
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	private void finishDownload(File apkFile) {
		if (apkFile == null) {
			// Turning off ongoing lets the user dismiss the notice, and a zero maximum removes the
			// progress bar.
			mBuilder.setOngoing(false).setProgress(0, 0, false).setContentText(getString(R.string.download_failed));
			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		} else {
			mNotificationManager.cancel(NOTIFICATION_ID);
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			// This flag is required because the activity is started from a service and not from an
			// activity context.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		}
		// Reached on both outcomes, so the service stops after a single download.
		stopSelf();
	}
}
