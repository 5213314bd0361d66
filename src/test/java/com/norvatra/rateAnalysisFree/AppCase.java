package com.norvatra.rateAnalysisFree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import appserver.AppServer;

/**
 * Runs each case against a fresh app-server stand-in, with the app's AsyncTasks held until
 * runTasks, and with the per-process catalog flag of a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	AppServer server;
	PausedExecutorService background;

	@Before
	public void startServer() throws Exception {
		// Each case gets a new server, so a registration from one case is not seen by the next.
		server = AppServer.start();
		background = new PausedExecutorService();
		// AsyncTasks queue here and run only in runTasks, so a case can look at a screen before
		// its task runs.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// The flag is static, so it is cleared here to make each case download first.
		App.setInternetFlag(false);
	}

	@After
	public void stopServer() {
		server.stop();
		background.shutdownNow();
	}

	/** Runs the waiting background work, then what it hands back to the main thread. */
	void runTasks() {
		// Background work runs first, then the main looper, so onPostExecute runs as well.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The controller of the last main screen, kept so that a case can recreate it. */
	ActivityController<MainActivity> mainController;

	/** The main screen once its catalog download has run. */
	MainActivity mainScreen() {
		// setup runs onCreate through onResume. The download is only queued at that point.
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		runTasks();
		return mainController.get();
	}
}
