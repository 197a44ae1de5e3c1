/*
 * Walks the app's start the way a launcher would, printing what it finds instead of asserting.
 * WelcomeActivity runs until it finishes, and the Intent it started builds TabHostActivity. Tab
 * specs are read by the tags tab0, tab1 and so on, each printed with its label and target class,
 * the current one starred. The current tab's Intent then starts MainActivity, whose title and menu
 * grid items are printed.
 */
package com.fenvatro.e201210121430460312;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvatro.TestSupport;
import com.fenvatro.bean.Menus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The start: plays the phone's launcher. Starts the backend stand-in, runs WelcomeActivity,
 * follows it to the tab screen, opens the current tab and prints what the screens show.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// WelcomeActivity loads from port 8390, so the backend must be up first.
		TestSupport.startBackend();
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// await keeps idling the main looper until the welcome screen finishes; only then is its
		// started Intent read.
		TestSupport.await(() -> welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class, next).setup().get();
		TabHost tabHost = tabs.getTabHost();
		ShadowTabHost shadowTabs = shadowOf(tabHost);
		System.out.println("== " + tabs.getString(R.string.app_name) + ": tabs");
		// The loop stops at the first missing tag, so a gap in the numbering would hide the tabs
		// after it.
		for (int i = 0; shadowTabs.getSpecByTag("tab" + i) != null; i++) {
			TabHost.TabSpec spec = shadowTabs.getSpecByTag("tab" + i);
			// The label is the btn_text TextView inside the tab's indicator view.
			TextView label = (TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.btn_text);
			System.out.println((spec == shadowTabs.getCurrentTabSpec() ? " * " : "   ") + label.getText()
					+ " -> " + shadowOf(spec).getContentAsIntent().getComponent().getShortClassName());
		}
		// MainActivity is built from the current tab's own Intent, with whatever extras the tab
		// carries.
		Intent current = shadowOf(shadowTabs.getCurrentTabSpec()).getContentAsIntent();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, current).setup().get();
		System.out.println("== " + ((TextView) home.findViewById(R.id.titleTextView)).getText() + ": menu");
		GridView grid = (GridView) home.findViewById(R.id.main_grid);
		// Each adapter item is a Menus bean; its category is printed beside the title.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Menus menu = (Menus) grid.getAdapter().getItem(i);
			System.out.println("   " + menu.getTitle() + " (category " + menu.getCategory() + ")");
		}
	}
}
