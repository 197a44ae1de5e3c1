/*
 * Robolectric tests that drive the More tab and the screens it leads to: the SMS invite, the About
 * page, registration, login, the member and guest message forms, the paged feedback list and the
 * service contacts. They run against the backend that TestSupport.startBackend brings up before
 * each test. Each screen is built with Robolectric, filled in through its EditTexts and clicked.
 * It is then judged by the intent it starts, the toast or dialog it shows, or what the backend
 * returns afterwards. Work a screen runs on other threads is waited for with awaitTime, which
 * moves the main looper's clock on while it polls. The MyApp singleton carries the server URL and
 * AppId that setUp sets, and the expected URLs are built from the same two values.
 */
package com.fenvatro.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.TestSupport;
import com.fenvatro.content.Web;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.tools.GotoUtility;
import com.fenvatro.tools.MyApp;
import com.fenvatro.updateInterface.PostUrl;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** More, registration, login, messages, feedback list, service. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * The application singleton; setUp points it at the server URL and AppId below before any
	 * screen is built.
	 */
	private MyApp app;
	/**
	 * Both come from the app's string resources and are used to build the URLs the tests expect
	 * and the requests they post directly.
	 */
	private String server, appId;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		app = MyApp.getInstance();
		// Each assignment both keeps the value in the field and hands it to MyApp, so URLs built
		// by the tests match what the screens use.
		app.setServerUrl(server = app.getString(R.string.serverurlhead));
		app.setAppId(appId = app.getString(R.string.AppId));
	}

	@Test
	public void moreInvitesBySmsAndOpensAbout() {
		// Item 2 of the top list sends an SMS invite whose body must end with the About URL, e.g.
		// SERVER/AppData/About?AppId=APPID.
		Intent sms = fromMore(R.id.more_list_top, 2);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").endsWith(server + "/AppData/About?AppId=" + appId));
		// Item 3 opens the Web screen, whose WebView must have loaded that same About URL.
		Web web = start(Web.class, fromMore(R.id.more_list_top, 3));
		assertEquals(server + "/AppData/About?AppId=" + appId,
				shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void registrationStoresMemberAndRefusesTakenName() throws Exception {
		// nanoTime gives a name that earlier runs cannot have registered, so the first
		// registration is expected to succeed.
		String name = "r" + System.nanoTime();
		// The '&' in the password would end the form field if it were posted unencoded; the logon
		// check below encodes it itself and passes only if the whole "p&w" was stored.
		final Registration reg = register(fromMore(R.id.more_list_top, 0), name, "p&w", "p&w");
		// The screen finishes itself only after the backend's answer arrives on another thread, so
		// the clock is moved on until it does.
		awaitTime(() -> reg.isFinishing());
		Intent next = shadowOf(reg).getNextStartedActivity();
		assertEquals(LeavaMeassage.class.getName(), next.getComponent().getClassName());
		assertEquals(name, next.getStringExtra("userNameString"));
		assertEquals(name, app.getUsername());
		// Checks directly against the backend that the new member can log on with the same
		// password.
		assertTrue(PostUrl.sendPost(server + "/appdata/Members_Logon", "AppId=" + appId + "&MemName=" + name
				+ "&Password=" + URLEncoder.encode("p&w", "UTF-8")).contains("True"));
		// A second registration of the same name, with no More intent, must be refused with the
		// taken-name toast.
		register(null, name, "pw", "pw");
		awaitTime(() -> "会员帐号已经存在请更换".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.awaitThreadsEnd(Registration.class.getName());
	}

	@Test
	public void registrationChecksForm() {
		// The toasts are read straight after the click with no waiting, so these form checks must
		// run on the click itself.
		register(null, "", "pw", "pw");
		assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
		// A non-empty name with passwords that differ gets past the first check and reaches the
		// second.
		register(null, "x", "pw", "pv");
		assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginRemembersPasswordAndOpensMessageForm() throws Exception {
		// The member is registered straight through the backend, so only the login screen is under
		// test.
		String name = member();
		// Login is opened the way a user without a login reaches it, from the feedback list's
		// right button.
		final Login login = start(Login.class, fromMessagesRightButton());
		((CheckBox) login.findViewById(R.id.checkbox_rememberme)).setChecked(true);
		login(login, name, "pw");
		awaitTime(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(LeavaMeassage.class.getName(), next.getComponent().getClassName());
		// The typed password travels to the message form as an extra, the same extra
		// memberMessageShowsInFeedbackList sets by hand.
		assertEquals("pw", next.getStringExtra("passWordString"));
		// A new Login with no intent must show both fields filled, which holds only if remember-me
		// stored them beyond the first screen.
		Login again = start(Login.class, null);
		assertEquals(name, text(again, R.id.et_username));
		assertEquals("pw", text(again, R.id.et_password));
	}

	@Test
	public void loginErrorsShowTheirDialog() throws Exception {
		String name = member();
		// Each error case gets its own fresh Login; the name with an extra "x" was never
		// registered.
		login(start(Login.class, null), name + "x", "pw");
		// dialogMessage gives null until a dialog exists, so polling waits for the reply instead
		// of failing.
		awaitTime(() -> "用户名不存在".equals(dialogMessage()));
		login(start(Login.class, null), name, "wrong");
		awaitTime(() -> "密码不正确".equals(dialogMessage()));
		TestSupport.awaitThreadsEnd(Login.class.getName());
	}

	@Test
	public void memberMessageShowsInFeedbackList() throws Exception {
		String name = member();
		// The member's name and password arrive as the extras Login passes after a successful
		// logon.
		final LeavaMeassage form = start(LeavaMeassage.class, new Intent()
				.putExtra("userNameString", name).putExtra("passWordString", "pw"));
		// The "&=" in the title would break the form fields if posted unencoded; the list must
		// show the title back exactly.
		String title = "会员留言&=" + name;
		type(form, R.id.leave_message_title, title);
		type(form, R.id.leave_message_content, "内容");
		form.findViewById(R.id.login_submit).performClick();
		awaitTime(() -> form.isFinishing());
		// Item 1 of More's top list opens the feedback list, which loads on another thread, so its
		// adapter stays null until the first page arrives.
		final Messages list = start(Messages.class, fromMore(R.id.more_list_top, 1));
		ListView lv = (ListView) list.findViewById(R.id._list_1);
		awaitTime(() -> lv.getAdapter() != null);
		// Row 0 must be the message just posted.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(title, text(row, R.id.title));
		assertEquals(name, text(row, R.id.usrname));
		// The time text must equal what Messages.ChuliData makes of a "/Date(ms)/" value for the
		// current time.
		assertEquals(Messages.ChuliData("/Date(" + System.currentTimeMillis() + ")/"), text(row, R.id.time));
	}

	@Test
	public void shortTitleIsRefused() {
		LeavaMeassage form = start(LeavaMeassage.class, new Intent());
		type(form, R.id.leave_message_title, "abc");
		// Calls the click handler directly with a null View instead of clicking; no user extras
		// are set, yet the title toast is still expected.
		form.message_submit(null);
		assertEquals("请在标题中输入至少5个以上字符", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestMessageIsStored() throws Exception {
		Login login = start(Login.class, null);
		// Login's direct-message button leads a guest to QuickLeaveMeassage; the intent it starts
		// builds that screen.
		login.findViewById(R.id.dicrtmessage_button).performClick();
		final QuickLeaveMeassage form = start(QuickLeaveMeassage.class, shadowOf(login).getNextStartedActivity());
		String title = "游客留言" + System.nanoTime();
		type(form, R.id.Quick_message_name, "游客");
		type(form, R.id.Quick_message_QQ, "10001");
		type(form, R.id.Quick_message_title, title);
		type(form, R.id.Quick_message_content, "内容");
		form.findViewById(R.id.login_submit).performClick();
		awaitTime(() -> form.isFinishing());
		TestSupport.awaitThreadsEnd(QuickLeaveMeassage.class.getName());
		// The check reads the backend's first page of ten entries directly, not the app's list.
		assertTrue(HttpURLConnectionGetUnit.httpget(server
				+ "/appdata/Feedback_GetPageList?page=1&pagesize=10&AppId=" + appId).contains(title));
	}

	/** A whole number of full pages (at least two): "load more" shows only while a page is left. */
	@Test
	public void feedbackListPagesToTheOldestWithItsReply() throws Exception {
		// Every non-digit is stripped from the count reply, so a JSON text such as {"Count":23}
		// gives 23.
		int count = Integer.parseInt(HttpURLConnectionGetUnit.httpget(server + "/appdata/Feedback_GetCount?AppId=" + appId)
				.replaceAll("\\D", ""));
		// Posts until the total is the next multiple of ten plus ten. From 23 the bound is
		// 23/10*10+20 = 40, so 17 entries t23..t39 are added; from 20 it is also 40, adding 20.
		// The total is thus always whole pages, at least two.
		for (int i = count; i < count / 10 * 10 + 20; i++) {
			PostUrl.sendPost(server + "/Appdata/Feedback_Add", "AppId=" + appId + "&UserName=g&UserQQ=1&Title=t" + i + "&Content=c");
		}
		count = count / 10 * 10 + 20;
		// The list is built as a category 6 tab through GotoUtility; the controller is kept so the
		// test can pause and resume it later.
		ActivityController<Messages> page = Robolectric.buildActivity(Messages.class,
				new GotoUtility(app, appId, server).gotoJump("", "留言", 6, true)).setup();
		final ListView lv = (ListView) page.get().findViewById(R.id._list_1);
		awaitTime(() -> lv.getAdapter() != null);
		// The first page shows ten entries plus the load-more footer row.
		assertEquals(10 + 1, lv.getCount());
		int taps = 0;
		// Each tap loads one more page, until the footer is hidden.
		while (loadMore(lv)) {
			taps++;
		}
		// With 40 entries there are four pages, so three taps and 41 rows.
		assertEquals(count / 10 - 1, taps);
		assertEquals(count + 1, lv.getCount());
		// Position count-1 is the last entry, the row just above the footer.
		View oldest = lv.getAdapter().getView(count - 1, null, lv);
		assertEquals("\n周末照常营业。", text(oldest, R.id.recontent));
		assertEquals("2012-10-01", text(oldest, R.id.retime));
		// the newest has no reply: a row reused from the oldest hides the reply
		assertEquals(View.GONE, lv.getAdapter().getView(0, oldest, lv).findViewById(R.id.recontent).getVisibility());
		page.pause().resume(); // back from the message form: the list starts again at page 1
		awaitTime(() -> lv.getCount() == 10 + 1);
		// One tap after the reset must add exactly one page, counting from page 1 again.
		loadMore(lv);
		assertEquals(20 + 1, lv.getCount());
	}

	/** A reply of many Chinese characters arrives whole, whatever the chunks it is read in. */
	@Test
	public void postReplyKeepsChineseText() throws Exception {
		// Two ASCII bytes plus 800 Chinese characters of three UTF-8 bytes each make 2402 bytes.
		// Any smaller read buffer gets this body in pieces, and a character can be cut between two
		// of them.
		String text = "ok" + "留言".repeat(400);
		// Port 0 lets the system pick a free port, which is read back with getAddress().getPort().
		HttpServer s = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		s.createContext("/", ex -> {
			byte[] b = text.getBytes("UTF-8");
			// A fixed length is sent, so the client reads exactly b.length bytes.
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		try {
			assertEquals(text, PostUrl.sendPost("http://localhost:" + s.getAddress().getPort() + "/", "a=1"));
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server bound.
			s.stop(0);
		}
	}

	@Test
	public void serviceAsksBeforeCallingAndOffersMail() {
		// Item 1 of More's bottom list opens the Service screen.
		Service service = start(Service.class, fromMore(R.id.more_list_bottom, 1));
		service.findViewById(R.id.contact_service).performClick();
		// The call starts only after the dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog button reaches its listener through a message on the main looper, so the
		// looper is idled before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(service).getNextStartedActivity();
		assertEquals("tel:" + service.getString(R.string.Contact_service_number), call.getDataString());
		service.findViewById(R.id.send_email).performClick();
		// The mail intent is wrapped: it sits in the started intent's EXTRA_INTENT, as in a
		// chooser intent.
		Intent mail = shadowOf(service).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { service.getString(R.string.Contact_service_mail) },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/** More as a tab (category 4): taps an item of one of its lists, gives the intent it starts. */
	private Intent fromMore(int list, int position) {
		// Each call builds a fresh More screen, so its next started activity is the one this tap
		// caused.
		More more = start(More.class, new GotoUtility(app, appId, server).gotoJump("", "更多", 4, true));
		((ListView) more.findViewById(list)).performItemClick(null, position, position);
		return shadowOf(more).getNextStartedActivity();
	}

	/** Taps the feedback list's "load more" footer if it shows. */
	private static boolean loadMore(ListView lv) throws Exception {
		// The footer is the adapter's last position and is asked for with no view to reuse.
		View more = lv.getAdapter().getView(lv.getCount() - 1, null, lv).findViewById(R.id.down_textView1);
		if (more.getVisibility() != View.VISIBLE) {
			return false;
		}
		more.performClick();
		// The footer is fetched again after the tap; the wait ends when its progress bar is gone,
		// taken here as the sign that the page has loaded.
		View progress = lv.getAdapter().getView(lv.getCount() - 1, null, lv).findViewById(R.id.down_progressBar1);
		TestSupport.await(() -> progress.getVisibility() == View.GONE); // loaded off the UI thread
		return true;
	}

	/** The feedback list's "留言" button when nobody is logged in. */
	private Intent fromMessagesRightButton() {
		// The feedback list is opened from More, as a user would open it, before its right button
		// is pressed.
		Messages list = start(Messages.class, fromMore(R.id.more_list_top, 1));
		list.findViewById(R.id.rightButton).performClick();
		return shadowOf(list).getNextStartedActivity();
	}

	private Registration register(Intent intent, String name, String pw, String again) {
		// A null intent starts the screen with no extras, for tests where the route into it is not
		// under test.
		Registration reg = start(Registration.class, intent);
		type(reg, R.id.quick_message_user, name);
		type(reg, R.id.quick_message_password1, pw);
		type(reg, R.id.quick_message_password2, again);
		reg.findViewById(R.id.quick_submit).performClick();
		return reg;
	}

	private static void login(Login login, String name, String pw) {
		type(login, R.id.et_username, name);
		type(login, R.id.et_password, pw);
		login.findViewById(R.id.login_button).performClick();
	}

	/** A new member "m…" with password "pw", registered the way Registration posts it. */
	private String member() throws Exception {
		String name = "m" + System.nanoTime();
		// Posts straight to Members_Add so the member exists before any screen runs; the reply is
		// not checked.
		PostUrl.sendPost(server + "/Appdata/Members_Add", "MemName=" + name + "&Password=pw&AppId=" + appId);
		return name;
	}

	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null while no dialog has been shown; String.valueOf turns the CharSequence message
		// into text for equals.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Waits while the main looper's clock runs on, for the screens' delayed steps. */
	private static void awaitTime(final Callable<Boolean> condition) throws Exception {
		TestSupport.await(() -> {
			// Each poll first moves the main looper's clock 500 ms, which runs the delayed posts
			// due by then, and only then checks the condition.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return condition.call();
		});
	}

	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// and can be clicked.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		// Goes through the window's decor view, so the View version below serves both screens and
		// list rows.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
