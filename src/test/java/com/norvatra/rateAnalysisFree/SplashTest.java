/*
 * Drives the Splash activity under Robolectric, varying connectivity and whether the server
 * answers, and checks where it navigates, what it toasts and whether it saves the first-launch
 * flag. proceed builds the activity, clicks proceed and calls runTasks before the test reads the
 * outcome. firstLaunchDone reads the flag back for the assertions.
 */
package com.norvatra.rateAnalysisFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppCase {

	private Splash proceed() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.findViewById(R.id.proceedBtnId).performClick();
		runTasks();
		return splash;
	}

	/**
	 * Reads "idName_splash" from the preferences file named by null; this gives 0 when the key was
	 * never written, which both failing cases expect. laterLaunchGoesStraightToMain writes 1 to
	 * the same file.
	 */
	private int firstLaunchDone() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences((String) null, Context.MODE_PRIVATE).getInt("idName_splash", 0);
	}

	@Test
	public void proceedOnlineWithAnswerStoresFirstLaunchAndOpensMain() {
		Splash splash = proceed();

		assertEquals(1, firstLaunchDone());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void proceedOnWifiOnlyDeviceOpensMain() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile info is cleared and only Wi-Fi is connected, so the connectivity check must
		// accept Wi-Fi for the main screen to open.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		Splash splash = proceed();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void proceedOfflineOnlyToasts() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are marked disconnected, leaving no connected network; the click
		// should then only toast, with no next activity and the flag still 0.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
					NetworkInfo.State.DISCONNECTED));
		}
		Splash splash = proceed();

		assertEquals("You are offline,Please connect to internet ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals(0, firstLaunchDone());
	}

	@Test
	public void proceedWithoutAnswerToastsNetworkError() {
		// With the server stopped, the app's request gets no answer, so the flow must end in the
		// network-error toast without navigating or saving the flag.
		server.stop();
		Splash splash = proceed();

		assertEquals(" Network Error", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals(0, firstLaunchDone());
	}

	@Test
	public void laterLaunchGoesStraightToMain() {
		RuntimeEnvironment.getApplication().getSharedPreferences((String) null, Context.MODE_PRIVATE)
				.edit().putInt("idName_splash", 1).commit();
		// There is no click here: with the flag already 1, setup alone must start the main screen
		// and finish the splash.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void termsLinkOpensTermsPopupThatCloses() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.findViewById(R.id.txt_terms).performClick();

		// The popup is taken as the latest one the application showed; its WebView must hold the
		// terms asset, and its close button must dismiss it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("file:///android_asset/terms.html", shadowOf((WebView)
				popup.getContentView().findViewById(R.id.webView_pop)).getLastLoadedUrl());
		popup.getContentView().findViewById(R.id.btn_close_popup).performClick();
		assertFalse(popup.isShowing());
	}
}
