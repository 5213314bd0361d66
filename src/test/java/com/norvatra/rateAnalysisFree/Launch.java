package com.norvatra.rateAnalysisFree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: launches the manifest's launcher activity as a first-time user does,
 * presses Proceed, lets the catalog download run and prints what the main screen's two spinners
 * offer. Not one of the tests (surefire's default includes leave it out).
 */
public class Launch extends AppCase {

	@Test
	public void start() throws Exception {
		// The launcher comes from the manifest, so the start follows whatever activity it names.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(first, launcher).setup().get();
		System.out.println(((TextView) splash.findViewById(R.id.txt_welcome)).getText() + " "
				+ ((TextView) splash.findViewById(R.id.txt_rateAnalysis)).getText());
		splash.findViewById(R.id.proceedBtnId).performClick();
		// Lets any task that Proceed queued finish before the next activity is looked up.
		runTasks();

		Intent next = shadowOf(splash).getNextStartedActivity();
		// No started activity means the splash did not go on, and its latest toast says why.
		if (next == null) {
			System.out.println("The splash stays: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		// Built from the splash's own intent, so its extras reach MainActivity.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Runs the catalog download that onCreate queued.
		runTasks();
		Spinner types = (Spinner) main.findViewById(R.id.spinnerstate);
		Spinner items = (Spinner) main.findViewById(R.id.spinner1);
		TextView message = (TextView) main.findViewById(R.id.message);
		System.out.println("Main screen, item types and their items:");
		for (int i = 0; i < types.getCount(); i++) {
			types.setSelection(i);
			// The selection listener runs on the main looper and refills the item spinner. Idling
			// first lets that happen before the items are read.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("  " + types.getSelectedItem());
			for (int k = 0; k < items.getCount(); k++) {
				System.out.println("      " + items.getItemAtPosition(k));
			}
			// The message shows when a type has no items.
			if (message.getVisibility() == View.VISIBLE) {
				System.out.println("      (" + message.getText() + ")");
			}
		}
	}
}
