/*
 * Checks under Robolectric that the main screen's menu opens the about, terms and list pages, each
 * of which shows its text or asset URL and goes back to the main screen on Back. It also checks
 * that the home banner view is visible with a color background, and that the full-image fragment's
 * close button finishes its host. openFromMenuThenBack asserts the whole navigation and returns
 * the opened page for the content checks.
 */
package com.norvatra.rateAnalysisFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppCase {

	/** Opens a page from the main screen's menu, then presses Back on it. */
	private Activity openFromMenuThenBack(int menuItem, Class<? extends Activity> page) {
		MainActivity main = mainScreen();
		// clickMenuItem returns false when no item with that id was handled, so this fails on a
		// missing menu entry.
		assertTrue(shadowOf(main).clickMenuItem(menuItem));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(page.getName(), intent.getComponent().getClassName());
		// The page is built from the captured intent, so it gets whatever extras the main screen
		// put there; setup takes it through create, start and resume.
		Activity opened = Robolectric.buildActivity(page, intent).setup().get();
		assertNotNull(opened.getActionBar().getCustomView());

		// Only a key-down is dispatched, so the page must start the main screen and finish on that
		// event alone.
		opened.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(),
				shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
		assertTrue(opened.isFinishing());
		return opened;
	}

	/**
	 * Gives the last URL Robolectric recorded for that WebView, or null if none was loaded.
	 */
	private static String loaded(Activity page, int webView) {
		return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void aboutUsShowsTheAboutText() {
		Activity page = openFromMenuThenBack(R.id.action_about, AboutUs.class);

		assertTrue(((TextView) page.findViewById(R.id.para1)).getText().toString()
				.startsWith("We are into development of utility tools"));
	}

	@Test
	public void termsShowTheTermsPage() {
		Activity page = openFromMenuThenBack(R.id.action_terms, TermsAndConditions.class);

		assertEquals("file:///android_asset/terms.html", loaded(page, R.id.activity_main_webview));
	}

	@Test
	public void listOfItemsShowsTheListPage() {
		Activity page = openFromMenuThenBack(R.id.action_list, YouTubeActivity.class);

		assertEquals("file:///android_asset/ListItems_20151106.html", loaded(page, R.id.webView_list));
	}

	@Test
	public void homeShowsTheBannerArea() {
		View banner = mainScreen().findViewById(R.id.adView);

		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getBackground() instanceof ColorDrawable);
	}

	@Test
	public void fullImageCloseFinishesItsHost() {
		MainActivity main = mainScreen();
		main.getFragmentManager().beginTransaction()
				.replace(R.id.frame_container, new ImagePopupFragment()).commit();
		// The fragment commit is only queued; idling the main looper runs it, so the close button
		// and full image exist before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(((ImageView) main.findViewById(R.id.fullimage)).getDrawable());
		main.findViewById(R.id.close).performClick();
		assertTrue(main.isFinishing());
	}
}
