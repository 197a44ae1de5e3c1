/*
 * Exercises the content screens against the backend on port 8390 and a few ad hoc HttpServer
 * instances. Each test builds an Intent with GotoUtility and launches the target activity through
 * Robolectric. Screens fetch on worker threads, so tests poll with TestSupport.await, which idles
 * the main looper between checks, until an adapter, a text or a visibility appears. They use
 * awaitThreadsEnd where a background job must finish before rows posted to the UI thread are
 * counted. setUp writes the server URL and app id into the MyApp singleton before each test, which
 * matters because one test points that URL at a dead port.
 */
package com.fenvatro.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.*;

import com.fenvatro.TestSupport;
import com.fenvatro.adapter.ListPicture_Grid_Adapter;
import com.fenvatro.bean.Contents;
import com.fenvatro.bean.ImgTitleInformation;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.function.InternetURL;
import com.fenvatro.tools.GotoUtility;
import com.fenvatro.tools.MyApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;

/** Channel list, article and contents lists, details, picture list and detail, web page. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
	/**
	 * S is the address TestSupport.startBackend listens on; APP is the app id sent along with
	 * requests.
	 */
	static final String S = "http://localhost:8390", APP = "201210121430460312";
	/**
	 * Builds the launch Intents; a fresh one per test uses the default server.
	 */
	GotoUtility go;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		MyApp.getInstance().setServerUrl(S);
		MyApp.getInstance().setAppId(APP);
		go = new GotoUtility(MyApp.getInstance(), APP, S);
	}

	<T extends Activity> T open(Class<T> c, Intent i) {
		// setup() runs create, start, resume and visible, so the screen has already begun its load
		// when it is returned.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Passes i as both position and id, then pops the Intent the click started, or null if it
	 * started none.
	 */
	Intent tap(Activity a, ListView lv, int i) {
		lv.performItemClick(null, i, i);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void channelListOpensListsByKind() throws Exception {
		ListTitle a = open(ListTitle.class, go.gotoJump(InternetURL.GetListUrl(S, -1, 0, false, APP), "栏目", -1, false));
		ListView lv = a.findViewById(R.id.listview);
		// The adapter is set only once the worker's fetch is posted back to the main looper, which
		// await keeps idling.
		TestSupport.await(() -> lv.getAdapter() != null);
		// The backend's channel list has four rows.
		assertEquals(4, lv.getCount());
		assertEquals("公司新闻", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.title)).getText());
		Intent art = tap(a, lv, 0);
		assertEquals(ListArt_Contents.class.getName(), art.getComponent().getClassName());
		assertTrue(art.getBooleanExtra("isArt", false));
		// The default of true would fail this check, so row 2's Intent must actually carry isArt
		// set to false.
		assertFalse(tap(a, lv, 2).getBooleanExtra("isArt", true));
		// Row 3 opens another ListTitle; the first row of that sub-list leads to the picture list.
		ListTitle sub = open(ListTitle.class, tap(a, lv, 3));
		ListView lv2 = sub.findViewById(R.id.listview);
		TestSupport.await(() -> lv2.getAdapter() != null);
		Intent pics = tap(sub, lv2, 0);
		assertEquals(ListPicture.class.getName(), pics.getComponent().getClassName());
		// The url extra must equal what GetPictureListURL builds from the same arguments, so the
		// screen and the URL builder agree.
		assertEquals(InternetURL.GetPictureListURL(S, 1, 7, APP), pics.getStringExtra("url"));
	}

	/** A channel of a kind with no screen of its own (here 2) opens nothing. */
	@Test
	public void channelOfOtherKindOpensNothing() throws Exception {
		// Port 0 lets the OS pick a free port, which getAddress reads back to build the launch
		// URL.
		HttpServer s = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		s.createContext("/", ex -> {
			// Every path answers with one channel of KindId 2.
			byte[] b = "[{\"Id\":9,\"ParentId\":0,\"Title\":\"网页\",\"KindId\":2,\"IsChild\":0}]".getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		try {
			ListTitle a = open(ListTitle.class, go.gotoTitleList("http://localhost:" + s.getAddress().getPort() + "/", "栏目", false));
			ListView lv = a.findViewById(R.id.listview);
			TestSupport.await(() -> lv.getAdapter() != null);
			// tap returns null because the click started no activity.
			assertNull(tap(a, lv, 0));
		} finally {
			s.stop(0);
		}
	}

	/** Page 2 fails once: the footer offers a retry, and the retry loads page 2. */
	@Test
	public void articleListPagesRetriesAndOpensDetail() throws Exception {
		// The relay forwards to port 8390 but answers 500 to the first request whose URI holds
		// page=2&, so only the first fetch of page 2 fails.
		HttpServer relay = TestSupport.relay(0, "page=2&");
		try {
			// Pointing this GotoUtility at the relay sends the list's requests through it.
			GotoUtility g = new GotoUtility(MyApp.getInstance(), APP, "http://localhost:" + relay.getAddress().getPort());
			ListArt_Contents a = open(ListArt_Contents.class, g.gotoJump("1", "公司新闻", 0, false));
			ListView lv = a.findViewById(R.id.art_list_lv);
			TestSupport.await(() -> lv.getAdapter() != null);
			// The adapter count includes the footer row, so 13 minus 1 leaves page 1's twelve
			// rows.
			assertEquals(12, lv.getAdapter().getCount() - 1);
			View footer = shadowOf(lv).getFooterViews().get(0);
			TextView hint = footer.findViewById(R.id.artlv_footer_hint_textview);
			// The first footer tap asks for page 2, which the relay fails, so the hint turns to
			// the load-error text.
			footer.findViewById(R.id.layout_footer).performClick();
			TestSupport.await(() -> hint.getText().toString().equals(a.getString(R.string.art_load_err)));
			// With its one failure spent, the relay lets this tap's reload of page 2 through.
			footer.findViewById(R.id.layout_footer).performClick();
			footer.findViewById(R.id.layout_footer).performClick(); // a quick second tap loads no other page
			// Waits until no thread runs the footer listener's code, that is until the page-2
			// fetch has returned.
			TestSupport.awaitThreadsEnd(ListArt_Contents.class.getName() + "$lvFooterListener");
			// The rows are not yet posted, so the count is still 12 rows plus the footer.
			assertEquals(12 + 1, lv.getAdapter().getCount()); // the rows are added on the UI thread
			// Page 2 is the last of two, so the footer is removed once its rows land.
			TestSupport.await(() -> lv.getFooterViewsCount() == 0);
			// 12 + 2 rows with no footer give 14.
			assertEquals(14, lv.getCount());
			// Ids run newest first from 114, so the 14th row (position 13) holds 101.
			Intent detail = tap(a, lv, 13);
			assertEquals(ContentArt_Contents.class.getName(), detail.getComponent().getClassName());
			assertTrue(detail.getStringExtra("url").endsWith("Article_Get?Id=101"));
		} finally {
			relay.stop(0);
		}
	}

	@Test
	public void contentsListOpensContentWithoutClickInfo() throws Exception {
		// Kind 3 opens ListArt_Contents as a contents list; its three rows fit on one page.
		ListArt_Contents a = open(ListArt_Contents.class, go.gotoJump("3", "企业介绍", 3, false));
		ListView lv = a.findViewById(R.id.art_list_lv);
		TestSupport.await(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getCount());
		ContentArt_Contents c = open(ContentArt_Contents.class, tap(a, lv, 0));
		WebView web = c.findViewById(R.id.webview_art);
		// The shadow records the last loadDataWithBaseURL call, which the detail makes once its
		// fetch is done.
		TestSupport.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(((Contents) lv.getItemAtPosition(0)).getTitle()));
		// A contents item shows no click count, so that text stays empty.
		assertEquals("", ((TextView) c.findViewById(R.id.tv_clicknum)).getText().toString());
	}

	@Test
	public void articleDetailShowsHtmlClicksAndDate() throws Exception {
		ContentArt_Contents c = open(ContentArt_Contents.class, go.gotoJump("101", "公司新闻第1期", 7, false));
		TextView clicks = c.findViewById(R.id.tv_clicknum);
		// The click count is set after the fetch, so a non-empty TextView marks the load as done.
		TestSupport.await(() -> clicks.length() > 0);
		assertTrue(clicks.getText().toString().matches("点击数：\\d+"));
		assertTrue(((TextView) c.findViewById(R.id.tv_time)).getText().toString().endsWith("2012-09-01 09:05"));
		assertTrue(shadowOf((WebView) c.findViewById(R.id.webview_art)).getLastLoadDataWithBaseURL().data.contains("第1期的正文"));
	}

	@Test
	public void pictureListFlipsToGridAndPullsNextPage() throws Exception {
		ListPicture a = open(ListPicture.class, go.gotoJump("7", "热销产品", 1, false));
		ListView lv = a.findViewById(R.id.listview);
		TestSupport.await(() -> lv.getAdapter() != null);
		// Twelve rows of page 1 plus the footer give 13.
		assertEquals(13, lv.getCount());
		GridView grid = flipToGrid(a);
		assertEquals(View.GONE, lv.getVisibility());
		grid.setSelection(11);
		pull(a.findViewById(R.id.main_pull_refresh_view));
		// Right after the pull the fetch has not returned, so the grid still holds page 1's 12
		// cells.
		assertEquals(12, grid.getCount()); // the page is fetched off the UI thread
		// Page 2 adds its two items: 12 + 2 = 14.
		TestSupport.await(() -> grid.getCount() == 14);
		// idleFor runs main-looper tasks posted with delays of up to one second before the next
		// pull.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pull(a.findViewById(R.id.main_pull_refresh_view));
		// Both pages are in, so this pull loads nothing and shows the load-more-over toast.
		assertEquals(a.getString(R.string.fenvatro_loadmore_over), ShadowToast.getTextOfLatestToast());
		// Cell 13 is the last item of page 2.
		grid.performItemClick(null, 13, 13);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ContentPicture.class.getName(), detail.getComponent().getClassName());
	}

	@Test
	public void pictureGridPullWithBackendDownAddsNothing() throws Exception {
		ListPicture a = open(ListPicture.class, go.gotoJump("7", "热销产品", 1, false));
		GridView grid = flipToGrid(a);
		// Nothing listens on port 1, so the pull's fetch fails.
		MyApp.getInstance().setServerUrl("http://localhost:1");
		pull(a.findViewById(R.id.main_pull_refresh_view));
		TestSupport.awaitThreadsEnd(ListPicture.class.getName());
		shadowOf(Looper.getMainLooper()).idle();
		// After the fetch thread ends and posted work has run, the grid still holds page 1's 12
		// cells.
		assertEquals(12, grid.getCount());
	}

	/** A reused row or cell shows its own item: no picture, no price. */
	@Test
	public void reusedPictureRowsShowTheirOwnItem() throws Exception {
		ListPicture a = open(ListPicture.class, go.gotoJump("7", "热销产品", 1, false));
		ListView lv = a.findViewById(R.id.listview);
		GridView grid = flipToGrid(a);
		// An empty image URL and a price of 0.0 must show no picture and no price.
		ImgTitleInformation bare = new ImgTitleInformation();
		bare.setTitle("无图");
		bare.setImgUrl("");
		bare.setPrice(0.0);
		((ListPicture_Grid_Adapter) grid.getAdapter()).addView(bare); // the list shares the items
		// The view is built for item 0 with its picture and price, then handed back as convertView
		// for item 12, so any values left over from item 0 would show.
		View cell = grid.getAdapter().getView(0, null, grid);
		grid.getAdapter().getView(12, cell, grid);
		assertEquals("无图", ((TextView) cell.findViewById(R.id.title)).getText().toString());
		// A price of 0.0 shows as empty text.
		assertEquals("", ((TextView) cell.findViewById(R.id.price)).getText().toString());
		// The same reuse check on the list: the view of row 0 is rebuilt for the new item at 12.
		View row = lv.getAdapter().getView(0, null, lv);
		lv.getAdapter().getView(12, row, lv);
		assertEquals("", ((TextView) row.findViewById(R.id.price)).getText().toString());
	}

	@Test
	public void pictureListFooterGoesAfterLastPage() throws Exception {
		ListPicture a = open(ListPicture.class, go.gotoJump("7", "热销产品", 1, false));
		ListView lv = a.findViewById(R.id.listview);
		TestSupport.await(() -> lv.getAdapter() != null);
		// Tapping the footer loads page 2 on a worker thread of the moreRunable class.
		shadowOf(lv).getFooterViews().get(0).performClick();
		TestSupport.awaitThreadsEnd(ListPicture.class.getName() + "$moreRunable");
		assertEquals(12 + 1, lv.getAdapter().getCount()); // the rows are added on the UI thread
		TestSupport.await(() -> lv.getFooterViewsCount() == 0);
		// 12 + 2 rows, footer gone.
		assertEquals(14, lv.getCount());
	}

	/** The title bar's right button turns the picture list to its grid of the first page. */
	static GridView flipToGrid(ListPicture a) throws Exception {
		GridView grid = a.findViewById(R.id.gridview);
		// The right button starts an animation on the container before the grid shows.
		a.findViewById(R.id.rightButton).performClick();
		endAnimation(a.findViewById(R.id.container));
		// The grid must be visible and filled with page 1's 12 items.
		TestSupport.await(() -> grid.getVisibility() == View.VISIBLE && grid.getCount() == 12);
		return grid;
	}

	/**
	 * The first call starts the animation at time 0; the second, at 1000 ms, lies past its end for
	 * any duration up to that, so it finishes and its end listener runs.
	 */
	static void endAnimation(View v) {
		v.getAnimation().getTransformation(0, new Transformation());
		v.getAnimation().getTransformation(1000, new Transformation());
	}

	static void pull(View v) {
		// Runs pending main-looper work first so the view is settled before the gesture.
		shadowOf(Looper.getMainLooper()).idle();
		// Down at y=400, moves to 300 and then 100, up at 100: a 300-pixel upward drag at x=100.
		int[] ys = {400, 300, 100, 100};
		int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, acts[i], 100, ys[i], 0));
		}
	}

	@Test
	public void pictureDetailShowsFieldsAlbumAndHtml() throws Exception {
		// Makes port 8390 the JVM's HTTP proxy while the detail and its album pictures load.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "8390");
		ContentPicture c = open(ContentPicture.class, go.gotoJump("201", "热销产品1号", 8, false));
		TextView time = c.findViewById(R.id.time);
		TestSupport.await(() -> time.length() > 0);
		assertEquals("时间：2012-10-01", time.getText().toString());
		assertEquals("价格：99.0", ((TextView) c.findViewById(R.id.price)).getText().toString());
		LinearLayout more = c.findViewById(R.id.moreInformation);
		assertEquals("型号 : FV-201", ((TextView) more.getChildAt(0)).getText().toString());
		assertTrue(shadowOf((WebView) c.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("热销产品1号的介绍"));
		// The gallery has three pictures, with the middle one selected.
		Gallery g = c.findViewById(R.id.img_gallery);
		assertEquals(3, g.getCount());
		assertEquals(1, g.getSelectedItemPosition());
		ImageView img = g.getSelectedView().findViewById(R.id.gallery_List_img);
		// The picture arrives off the UI thread; a bitmap 170 pixels wide shows the downloaded
		// image is in place.
		TestSupport.await(() -> img.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 170);
		// Clearing the host alone turns proxying off.
		System.clearProperty("http.proxyHost");
	}

	@Test
	public void webPageLoadsDialsDownloadsAndGoesBack() throws Exception {
		String about = S + "/AppData/About?AppId=" + APP;
		Web w = open(Web.class, go.gotoJump(about, "关于我们", 2, false));
		WebView web = w.findViewById(R.id.webview);
		assertEquals(about, shadowOf(web).getLastLoadedUrl());
		// A tel: link is not loaded in the WebView but handed to the dialer.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:02012345678");
		Intent dial = shadowOf(w).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02012345678", dial.getDataString());
		// A download hands its URL to an ACTION_VIEW Intent.
		shadowOf(web).getDownloadListener().onDownloadStart(S + "/files/update.apk", "", "", "", 0);
		assertEquals(Intent.ACTION_VIEW, shadowOf(w).getNextStartedActivity().getAction());
		w.findViewById(R.id.backButton).performClick();
		assertTrue(w.isFinishing());
	}

	/** Backend down: every screen offers tap-to-retry; once it answers, the retry loads. */
	@Test
	public void failedLoadsRetryWhenBackendAnswers() throws Exception {
		int port;
		// Binding port 0 and closing the socket yields a port where nothing listens, until the
		// relay takes it later.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String down = "http://localhost:" + port;
		GotoUtility g = new GotoUtility(MyApp.getInstance(), APP, down);
		Activity[] screens = {
				open(ListTitle.class, g.gotoTitleList(InternetURL.GetListUrl(down, -1, 0, false, APP), "栏目", false)),
				open(ListArt_Contents.class, g.gotoArticalList("公司新闻", 1, false, true)),
				open(ContentArt_Contents.class, g.gotoJump("101", "", 7, false)),
				open(ListPicture.class, g.gotoJump("7", "", 1, false)),
				open(ContentPicture.class, g.gotoJump("201", "", 8, false)) };
		// The retry view of each screen, matched to screens by index.
		int[] retry = {R.id.loadError, R.id.tv_loadmsg, R.id.tv_loadmsg, R.id.loadError, R.id.loadError};
		for (int i = 0; i < 5; i++) {
			View v = screens[i].findViewById(retry[i]);
			TestSupport.await(() -> v.getVisibility() == View.VISIBLE);
			assertEquals(screens[i].getString(R.string.fenvatro_loadContent_error), ((TextView) v).getText().toString());
		}
		// The relay binds the once-dead port and forwards to 8390 without failing, so the screens'
		// stored URLs now answer.
		HttpServer relay = TestSupport.relay(port, null);
		try {
			// The view each screen shows once loaded, matched by index.
			int[] shown = {R.id.listview, R.id.art_list_lv, R.id.webview_art, R.id.listview, R.id.content_scroll};
			for (int i = 0; i < 5; i++) {
				screens[i].findViewById(retry[i]).performClick();
				View v = screens[i].findViewById(shown[i]), err = screens[i].findViewById(retry[i]);
				TestSupport.await(() -> v.getVisibility() == View.VISIBLE && err.getVisibility() == View.GONE);
			}
			for (Activity screen : screens) { // each load's thread ends
				TestSupport.awaitThreadsEnd(screen.getClass().getName());
			}
		} finally {
			relay.stop(0);
		}
	}
}
