package com.fenvatro.e201210121430460312;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.fenvatro.TestSupport;
import com.fenvatro.content.ListArt_Contents;
import com.fenvatro.content.ListPicture;
import com.fenvatro.content.Web;
import com.fenvatro.tools.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void backend() {
		TestSupport.startBackend();
	}

	private Intent welcome() throws Exception {
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TestSupport.await(() -> welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	private MainActivity home() throws Exception {
		welcome();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startOpensTabsWithHomeCurrent() throws Exception {
		Intent next = welcome();
		assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
		TabHost tabHost = Robolectric.buildActivity(TabHostActivity.class, next).setup().get().getTabHost();
		assertNotNull(shadowOf(tabHost).getSpecByTag("tab4"));
		Intent current = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(MainActivity.class.getName(), current.getComponent().getClassName());
		assertEquals("7", MyApp.getInstance().getListnavigation().get(2).getJsonUrl());
	}

	@Test
	public void backendDownShowsDialogAndRetryLoads() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("HOST_ADRESS", Context.MODE_PRIVATE).edit()
				.putBoolean("IsFirst", false).putString("Host_Adress", "http://localhost:1").commit();
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.fenvatro_net_warn), shadowOf(dialog).getMessage());
		context.getSharedPreferences("HOST_ADRESS", Context.MODE_PRIVATE).edit()
				.putString("Host_Adress", context.getString(R.string.serverurlhead)).commit();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.await(() -> welcome.isFinishing());
		assertEquals(TabHostActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuItemOpensItsScreen() throws Exception {
		MainActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.main_grid);
		assertEquals(9, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ListArt_Contents.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("id", 0));
	}

	@Test
	public void bannerShowsPointsAndOpensTarget() throws Exception {
		MainActivity home = home();
		assertEquals(4, ((RadioGroup) home.findViewById(R.id.galleryRaidoGroup)).getChildCount());
		Gallery gallery = (Gallery) home.findViewById(R.id.focusGallery);
		gallery.performItemClick(null, 4, 4);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ListPicture.class.getName(), intent.getComponent().getClassName());
		assertEquals(8, intent.getIntExtra("id", 0));
	}

	@Test
	public void shortcutOpensWebOnTypedText() throws Exception {
		MainActivity home = home();
		((EditText) home.findViewById(R.id.home_et)).setText(" news ");
		home.findViewById(R.id.home_zd).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Web.class.getName(), intent.getComponent().getClassName());
		assertEquals(MyApp.getInstance().ShortcutUrl + "news", intent.getStringExtra("url"));
	}

	@Test
	public void doubleBackExits() throws Exception {
		MainActivity home = home();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(home.isFinishing());
		assertEquals(home.getString(R.string.fenvatro_back_exit), ShadowToast.getTextOfLatestToast());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(home.isFinishing());
	}

	@Test
	public void optionsMenuExits() throws Exception {
		MainActivity home = home();
		shadowOf(home).clickMenuItem(2);
		assertTrue(home.isFinishing());
	}
}
