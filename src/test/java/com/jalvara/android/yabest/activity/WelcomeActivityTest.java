/*
 * Runs WelcomeActivity's update check against the test server's release data. When the release is
 * not newer, the screen finishes and starts EcmobileMainActivity; when it is newer, a MyDialog
 * asks first, and its positive button starts UpdateService with the download URL before the main
 * screen. A third test opens UpdateManager's notice dialog directly and checks that its later
 * button also leads to the main screen.
 */
package com.jalvara.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.braneza.BeeFramework.Utils.UpdateManager;
import com.braneza.BeeFramework.Utils.UpdateService;
import com.braneza.BeeFramework.view.MyDialog;
import com.calvoria.phone.android.R;
import com.jalvara.android.yabest.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeActivityTest extends AppTestCase {

	@Test
	public void noNewerReleaseOpensMainScreen() throws Exception {
		// Setting the offered release's version_code to 1 is what makes this run see no newer
		// release.
		server.data.getJSONObject("release").put("version_code", 1);
		final Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		waitFor(() -> welcome.isFinishing());
		assertEquals(EcmobileMainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerReleaseAsksThenUpdatesNow() throws Exception {
		// This test relies on the server's own release data being newer than the app.
		final Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		Intent service = shadowOf(welcome).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// ApiServer's client_update builds file_path from the release's file name under /files/.
		assertTrue(service.getStringExtra("downloadURL").endsWith("/files/yabest.apk"));
		assertEquals(EcmobileMainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void noticeDialogLaterOpensMainScreen() {
		// The activity is only built, not created, so WelcomeActivity's own check does not run and
		// only the dialog opened below acts.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).get();
		new UpdateManager(welcome, 0).showNoticeDialog();
		// The dialog is searched through its decor view by button id instead of being cast to
		// MyDialog.
		View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(welcome.getString(R.string.update_later),
				((Button) notice.findViewById(R.id.negativeButton)).getText().toString());
		notice.findViewById(R.id.negativeButton).performClick();
		assertEquals(EcmobileMainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
