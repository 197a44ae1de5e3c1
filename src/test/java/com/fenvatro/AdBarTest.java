package com.fenvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.content.ListTitle;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.function.InternetURL;
import com.fenvatro.tools.GotoUtility;
import com.nd.dianjin.activity.OfferAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad bar of a content screen leads to the offer wall. */
@RunWith(RobolectricTestRunner.class)
public class AdBarTest {

	@Test
	public void barOpensOfferWall() {
		TestSupport.startBackend();
		String server = "http://localhost:8390", appId = "201210121430460312";
		Intent channels = new GotoUtility(RuntimeEnvironment.getApplication(), appId, server)
				.gotoJump(InternetURL.GetListUrl(server, 0, 0, true, appId), "栏目", -1, false);
		ListTitle screen = Robolectric.buildActivity(ListTitle.class, channels).setup().get();
		LinearLayout bottom = (LinearLayout) screen.findViewById(R.id.ll_bottom);
		assertEquals(1, bottom.getChildCount());
		bottom.getChildAt(0).performClick();
		Intent wall = shadowOf(screen).getNextStartedActivity();
		OfferAppActivity offers = Robolectric.buildActivity(OfferAppActivity.class, wall).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, offers.getRequestedOrientation());
		ViewGroup page = (ViewGroup) ((ViewGroup) offers.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup titleBar = (ViewGroup) page.getChildAt(0);
		assertNotNull(titleBar.getBackground());
		assertEquals("精品软件推荐", ((TextView) titleBar.getChildAt(1)).getText().toString());
		assertEquals(0, ((ListView) page.getChildAt(1)).getCount());
	}
}
