package com.fenvatro.function;

import static org.junit.Assert.assertEquals;

import com.fenvatro.TestSupport;
import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.bean.FeedBack;
import com.fenvatro.updateInterface.PostUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The data layer against the backend stand-in: paging, login answers, feedback. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	private static final String S = "http://localhost:8390";

	@Before
	public void setUp() {
		TestSupport.startBackend();
	}

	/** Pages slice a channel newest first: the last page is shorter, one past the end is empty, counts round up. */
	@Test
	public void listsArePagedByChannel() {
		// Page 1 of channel 1, 12 per page.
		ArrayList<ContentTitleInformation> first = GetList.GetArticalList(InternetURL.GetArticalListURL(S, 1, 12, 1, "TD", "a"));
		assertEquals(12, first.size());
		// Newest first, so the channel's highest Id, 114, leads.
		assertEquals(114, first.get(0).getId());
		// Channel 1 holds 14 articles: 12 + 2, and page 3 is empty.
		assertEquals(2, GetList.GetArticalList(InternetURL.GetArticalListURL(S, 2, 12, 1, "TD", "a")).size());
		assertEquals(0, GetList.GetArticalList(InternetURL.GetArticalListURL(S, 3, 12, 1, "TD", "a")).size());
		assertEquals(2, GetList.GetArticalListPages(S, 1, "a", 12));
		// The page count rounds up: 14 / 5 gives 3.
		assertEquals(3, GetList.GetArticalListPages(S, 1, "a", 5));
		assertEquals(1, GetList.GetContentsListPages(S, 3, "a"));
		assertEquals(2, GetList.GetPictureListPages(InternetURL.GetPictureListCountURL(S, 7, "a")));
		// Page 2 of picture channel 7 holds its last 2 pictures.
		assertEquals(2, GetList.GetPictureList(S, 2, 12, 7, "TD", "a").size());
	}

	/** Login tells an unknown name from a wrong password; a taken name can't register again. */
	@Test
	public void loginTellsUnknownNameFromWrongPassword() throws Exception {
		String add = S + "/Appdata/Members_Add", logon = S + "/appdata/Members_Logon";
		// Each test uses its own AppId, since the backend keeps running across test classes in one
		// JVM.
		assertEquals("True", msg(add, "MemName=amy&Password=pw1&AppId=t-login"));
		assertEquals("Error_MemName", msg(add, "MemName=amy&Password=pw2&AppId=t-login"));
		assertEquals("False", msg(logon, "AppId=t-login&MemName=amy&Password=pw2"));
		assertEquals("Error_MemName", msg(logon, "AppId=t-login&MemName=bob&Password=pw1"));
		assertEquals("True", msg(logon, "AppId=t-login&MemName=amy&Password=pw1"));
	}

	/** Feedback of a guest and of a member is counted and listed newest first; a wrong password adds none. */
	@Test
	public void postedFeedbackIsCountedAndListed() throws Exception {
		String add = S + "/Appdata/Feedback_Add", app = "&AppId=t-feedback";
		msg(S + "/Appdata/Members_Add", "MemName=kim&Password=pw" + app);
		assertEquals("True", msg(add, "UserName=游客&UserQQ=1&UserTel=&Title=问题一&Content=你好" + app));
		assertEquals("False", msg(add, "MemName=kim&Password=bad&Title=x&Content=y" + app));
		assertEquals("True", msg(add, "MemName=kim&Password=pw&Title=问题二&Content=在吗" + app));
		// The guest and kim count; the post with a wrong password does not.
		assertEquals("2", JsonPrise.Countprise(HttpURLConnectionGetUnit.httpget(S + "/appdata/Feedback_GetCount?" + app)).getCount());
		ArrayList<FeedBack> list = JsonPrise.FeedBackPrise(HttpURLConnectionGetUnit.httpget(S
				+ "/appdata/Feedback_GetPageList?page=1&pagesize=1" + app));
		assertEquals(1, list.size());
		assertEquals("kim", list.get(0).getUserName());
		assertEquals("问题二", list.get(0).getTitle());
	}

	/**
	 * Posts the form and returns the answer's MSG, such as "True", "False" or "Error_MemName".
	 */
	private static String msg(String url, String form) throws Exception {
		return JsonPrise.LoginResultPrise(PostUrl.sendPost(url, form)).getMSG();
	}
}
