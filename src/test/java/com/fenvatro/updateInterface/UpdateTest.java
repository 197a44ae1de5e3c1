/*
 * Tests the update check that menu item 1 of MainActivity starts. When the backend offers a newer
 * version, a confirm dialog appears, and saying yes saves a download to external storage with a
 * notification that opens the saved file. When the installed version matches, the check gives the
 * newest-version message; when the server cannot be reached, it gives a failure toast. setUp
 * points MyApp at the local backend on port 8390 before building the home screen.
 */
package com.fenvatro.updateInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.fenvatro.TestSupport;
import com.fenvatro.e201210121430460312.MainActivity;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.tools.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Built anew by setUp for each test.
	 */
	private MainActivity home;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		MyApp app = MyApp.getInstance();
		app.setServerUrl("http://localhost:8390");
		app.setAppId(app.getString(R.string.AppId));
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The check answers after the menu click returns, so the dialog is polled for rather than read
	 * at once.
	 */
	private AlertDialog checkFromMenu() throws Exception {
		shadowOf(home).clickMenuItem(1);
		TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionDownloadsWholeFileWithNotification() throws Exception {
		// Reports external storage as mounted, since the saved file is expected under its
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlertDialog dialog = checkFromMenu();
		assertEquals("发现新版本:2.0, 是否更新?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final ShadowNotificationManager nm = shadowOf((NotificationManager) home
				.getSystemService(Context.NOTIFICATION_SERVICE));
		TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				Notification n = nm.getNotification(0);
				// FLAG_AUTO_CANCEL on notification 0 is taken as the sign that the download has
				// ended.
				return n != null && (n.flags & Notification.FLAG_AUTO_CANCEL) != 0;
			}
		});
		File saved = new File(Environment.getExternalStorageDirectory() + "/fenvatroDownload/update.apk");
		// The notification's content intent must point at the saved file's path.
		assertEquals(saved.getPath(), shadowOf(nm.getNotification(0).contentIntent).getSavedIntent()
				.getData().getPath());
		// The saved bytes must equal stubs/data/update.apk exactly, so no part may be lost or
		// doubled.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/update.apk").toPath()),
				Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void sameVersionSaysNewest() throws Exception {
		PackageInfo info = home.getPackageManager().getPackageInfo(home.getPackageName(), 0);
		// Installs versionCode 2 in place of the app's own version, the case in which this test
		// expects to be told the app is newest.
		info.versionCode = 2;
		shadowOf(home.getPackageManager()).installPackage(info);
		assertTrue(shadowOf(checkFromMenu()).getMessage().toString().endsWith("已经是最新版本！"));
	}

	@Test
	public void backendDownToasts() throws Exception {
		// Nothing is expected to listen on port 1 of this machine, so the request fails and a
		// toast, not a dialog, is awaited.
		MyApp.getInstance().setServerUrl("http://localhost:1");
		shadowOf(home).clickMenuItem(1);
		TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return "连接服务器失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
