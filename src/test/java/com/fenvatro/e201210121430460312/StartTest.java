/*
 * Covers the start and the home screen. It checks WelcomeActivity's hand-off to TabHostActivity,
 * with and without banners and with the backend unreachable, then MainActivity's menu grid, banner
 * gallery, shortcut field, banner timer and exits. welcome() runs WelcomeActivity until it
 * finishes and returns the Intent it started. home() runs welcome() first and then builds
 * MainActivity with no Intent, so the home screen depends on what the start left in the MyApp
 * singleton. Some tests cut or withhold responses through their own HttpServer or the TestSupport
 * relay.
 */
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
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.fenvatro.TestSupport;
import com.fenvatro.bean.Menus;
import com.fenvatro.content.ListArt_Contents;
import com.fenvatro.content.ListPicture;
import com.fenvatro.content.Web;
import com.fenvatro.tools.MyApp;
import com.fenvatro.tools.Tool;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
		// await idles the main looper until the welcome screen finishes, for 10 s at most.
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
		// A spec tagged tab4 means at least five tabs, tab0 to tab4.
		assertNotNull(shadowOf(tabHost).getSpecByTag("tab4"));
		Intent current = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(MainActivity.class.getName(), current.getComponent().getClassName());
		// The start also fills MyApp's navigation list; the JSON url of its third entry is 7.
		assertEquals("7", MyApp.getInstance().getListnavigation().get(2).getJsonUrl());
	}

	/** The backend gives no banners: the start still opens the tabs. */
	@Test
	public void startWithoutBannersOpensTabs() throws Exception {
		// The relay answers 500 to the first request whose URI holds GetAdPictures and forwards
		// all others.
		HttpServer proxy = TestSupport.relay(0, "GetAdPictures");
		System.setProperty("http.proxyHost", "localhost");
		// The relay forwards with Proxy.NO_PROXY, so it does not send its own requests back
		// through itself.
		System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", ""); // localhost too
		try {
			assertEquals(TabHostActivity.class.getName(), welcome().getComponent().getClassName());
		} finally {
			// Clearing proxyHost alone turns the proxy off for later tests.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.nonProxyHosts");
			proxy.stop(0);
		}
	}

	/** A picture cut off while it downloads is not kept, so it is fetched again next time. */
	@Test
	public void cutPictureIsNotCached() throws Exception {
		HttpServer cut = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		cut.createContext("/", ex -> {
			// Length 0 selects chunked encoding; 100 bytes go out, then the throw ends the
			// exchange without a final chunk.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(new byte[100]);
			ex.getResponseBody().flush();
			throw new RuntimeException("connection lost");
		});
		cut.start();
		try {
			// The picture would be cached under the folder for the key cut; after a cut download
			// that file must not exist.
			Tool.GetInternetImg("http://localhost:" + cut.getAddress().getPort() + "/cut.png", "cut", RuntimeEnvironment.getApplication());
			assertFalse(new File(MyApp.getInstance().ImageCache("cut"), "cut.png").exists());
		} finally {
			cut.stop(0);
		}
	}

	@Test
	public void backendDownShowsDialogAndRetryLoads() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Marks the first start as done and stores a host on port 1, where nothing listens, so the
		// start's load fails.
		context.getSharedPreferences("HOST_ADRESS", Context.MODE_PRIVATE).edit()
				.putBoolean("IsFirst", false).putString("Host_Adress", "http://localhost:1").commit();
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.fenvatro_net_warn), shadowOf(dialog).getMessage());
		// Restores the stored host to the app's default server URL before the retry.
		context.getSharedPreferences("HOST_ADRESS", Context.MODE_PRIVATE).edit()
				.putString("Host_Adress", context.getString(R.string.serverurlhead)).commit();
		// On this dialog the negative button is the retry.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.await(() -> welcome.isFinishing());
		assertEquals(TabHostActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuItemOpensItsScreen() throws Exception {
		MainActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.main_grid);
		// The backend gives nine menu items; item 0 opens the article list with id 1.
		assertEquals(9, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ListArt_Contents.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("id", 0));
	}

	/** A menu item without a picture shows the default one, also in a reused cell. */
	@Test
	public void menuCellWithoutPictureShowsDefault() throws Exception {
		MainActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.main_grid);
		Menus bare = new Menus();
		bare.setTitle("无图");
		bare.setImgUrl("");
		MyApp.getInstance().getListMenu().add(bare);
		View cell = grid.getAdapter().getView(0, null, grid);
		// The view of cell 0 is reused for the new item at index 9, right after the nine menus.
		grid.getAdapter().getView(9, cell, grid);
		ImageView image = (ImageView) cell.findViewById(R.id.grid_iv);
		// The shadow drawable records the resource it was made from, which shows the default
		// picture was set.
		assertEquals(R.drawable.fenvatro_img, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	/** Closing the home screen stops its banner timer. */
	@Test
	public void homeStopsBannerTimerWhenClosed() throws Exception {
		welcome();
		Set<Thread> timers = timerThreads();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		Set<Thread> started = timerThreads();
		// Subtracting the Timer- threads that existed before leaves only those the home screen
		// started.
		started.removeAll(timers);
		assertEquals(1, started.size());
		home.pause().stop().destroy();
		// A java.util.Timer's thread ends once the Timer is cancelled.
		TestSupport.await(() -> !started.iterator().next().isAlive());
	}

	private static Set<Thread> timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
	}

	@Test
	public void bannerShowsPointsAndOpensTarget() throws Exception {
		MainActivity home = home();
		// Four radio buttons, one point for each banner.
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
		// The first back press only warns with a toast; a second one right after finishes the
		// screen.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(home.isFinishing());
		assertEquals(home.getString(R.string.fenvatro_back_exit), ShadowToast.getTextOfLatestToast());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(home.isFinishing());
	}

	@Test
	public void optionsMenuExits() throws Exception {
		MainActivity home = home();
		// clickMenuItem takes the menu item's id; id 2 exits.
		shadowOf(home).clickMenuItem(2);
		assertTrue(home.isFinishing());
	}
}
