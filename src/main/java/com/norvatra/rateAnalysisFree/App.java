/*
 * Holds one process-wide flag, false at start, that any code can set and read statically.
 */
package com.norvatra.rateAnalysisFree;

import android.app.Application;

public class App extends Application {
	private static boolean mflagInternetchecked = false;

	public static void setInternetFlag(Boolean mVal) {
		mflagInternetchecked = mVal;
	}

	public static boolean getInternetFlag() {
		return mflagInternetchecked;
	}
}
