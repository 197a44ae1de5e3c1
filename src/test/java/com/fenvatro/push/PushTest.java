/*
 * Checks the push path end to end. Building MainActivity must start PushService, and the service's
 * start command must lead to two notifications. The one with id 1 must carry the offer title and
 * the app icon. Tapping it must open PushControler showing the title and body. A later poll must
 * post nothing more.
 */
package com.fenvatro.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fenvatro.LBS.PushControler;
import com.fenvatro.TestSupport;
import com.fenvatro.e201210121430460312.MainActivity;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.tools.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void homeRegistersServicePostsMessageThatOpensPushControler() throws Exception {
		TestSupport.startBackend();
		MyApp.getInstance().setServerUrl("http://localhost:8390");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();
		Intent start = shadowOf(home).getNextStartedService();
		assertEquals(PushService.class.getName(), start.getComponent().getClassName());

		PushService service = Robolectric.buildService(PushService.class, start).create()
				.startCommand(0, 1).get();
		final ShadowNotificationManager nm = shadowOf((NotificationManager) service
				.getSystemService(Context.NOTIFICATION_SERVICE));
		// The notifications come after startCommand returns, so their count is polled.
		TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return nm.size() == 2;
			}
		});
		Notification n = nm.getNotification(1);
		assertEquals("优惠通知", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(R.drawable.icon, n.getSmallIcon().getResId());

		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		PushControler screen = Robolectric.buildActivity(PushControler.class, tap).create().get();
		assertEquals("优惠通知\n\n国庆期间全场八折。", ((TextView) screen.findViewById(R.id.text123)).getText().toString());

		// A second poll must not post the messages already shown again, so the count stays at two.
		service.poll();
		assertEquals(2, nm.size());
	}
}
