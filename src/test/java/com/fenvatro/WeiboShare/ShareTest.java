/*
 * Drives the share flow from the More screen. The first row of More's bottom list starts
 * ShareListActivity, a row there opens a compose dialog for one service, and the dialog's send
 * button posts the text. writeTo carries the started Intent from More into the list activity and
 * returns the latest shown dialog, so it relies on the row click showing that dialog at once. One
 * test signs in the service at row 0 and checks the prefilled text, the counter and the recorded
 * post; the other leaves row 1's service signed out.
 */
package com.fenvatro.WeiboShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.e201210121430460312.R;
import com.fenvatro.more.More;
import com.weibo.sdk.Weibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** More, 社区, a weibo service, write and send. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * The service index is passed as both position and id, so the list's listener gets the same
	 * number either way.
	 */
	private Dialog writeTo(int service) {
		More more = Robolectric.buildActivity(More.class).setup().get();
		((ListView) more.findViewById(R.id.more_list_bottom)).performItemClick(null, 0, 0);
		// getNextStartedActivity pops the Intent that the item click started.
		Intent share = shadowOf(more).getNextStartedActivity();
		ShareListActivity list = Robolectric.buildActivity(ShareListActivity.class, share).setup().get();
		((ListView) list.findViewById(R.id.list)).performItemClick(null, service, service);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void sendsToSignedInSina() {
		// Signing in first gives the service a user; the other test leaves Weibo.TENCENT without
		// one.
		Weibo.SINA.signIn("tester");
		Dialog view = writeTo(0);
		assertEquals("新浪微博", ((TextView) view.findViewById(R.id.share_activity_textview_title)).getText().toString());
		String text = ((EditText) view.findViewById(R.id.etEdit)).getText().toString();
		assertTrue(text.startsWith("#软件分享#") && text.endsWith("/AppData/About?AppId=201210121430460312"));
		// The counter shows the room left under 140 characters: for example, a 60-character
		// prefilled text shows 80.
		assertEquals(String.valueOf(140 - text.length()),
				((TextView) view.findViewById(R.id.tv_text_limit)).getText().toString());
		view.findViewById(R.id.btnSend).performClick();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The service's last recorded post must equal the dialog text exactly.
		assertEquals(text, Weibo.SINA.getPosts().get(Weibo.SINA.getPosts().size() - 1));
	}

	@Test
	public void tencentWithoutUserAsksToLogIn() {
		writeTo(1).findViewById(R.id.btnSend).performClick();
		assertEquals("请先登录微博账号", ShadowToast.getTextOfLatestToast());
		assertTrue(Weibo.TENCENT.getPosts().isEmpty());
	}
}
