/*
 * Runs UpdateService against the local API server. One test downloads a file the server offers and
 * checks the installer intent and the saved bytes; the other requests a missing file and checks
 * the failure notice. Both tests keep idling the main looper until the service stops itself,
 * because finishDownload is posted there from the worker thread.
 */
package com.braneza.BeeFramework.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calvoria.phone.android.R;
import com.jalvara.android.yabest.AppTestCase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class UpdateServiceTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	private UpdateService download(String file) {
		Intent start = new Intent(app, UpdateService.class).putExtra("titleId", R.string.app_name)
				.putExtra("downloadURL", app.getString(R.string.api_url) + "files/" + file);
		// startCommand runs onStartCommand synchronously, so the 0% notification exists before the
		// download thread posts anything.
		return Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void downloadsThePackageThenStartsTheInstaller() throws Exception {
		final UpdateService service = download("yabest.apk");
		Notification progress = notifications().getAllNotifications().get(0);
		assertEquals(app.getString(R.string.app_name), progress.extras.getString(Notification.EXTRA_TITLE));
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer's file URI points at the saved copy, so comparing it byte for byte with
		// the server's source file checks the whole download.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/yabest.apk")),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// On success the progress notification is cancelled, so none remain.
		assertEquals(0, notifications().size());
	}

	@Test
	public void aFailedDownloadSaysSoAndInstallsNothing() throws Exception {
		final UpdateService service = download("missing.apk");
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		// The failure notice remains after the service has stopped.
		Notification failed = notifications().getAllNotifications().get(0);
		assertEquals(app.getString(R.string.download_failed), failed.extras.getString(Notification.EXTRA_TEXT));
	}
}
