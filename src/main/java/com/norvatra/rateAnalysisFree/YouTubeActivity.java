/*
 * Shows a bundled HTML page in a WebView under a custom action bar, and sends the back key to
 * MainActivity instead of returning to the previous screen.
 */
package com.norvatra.rateAnalysisFree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

public class YouTubeActivity extends Activity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_xml);
		final WebView mWebView;
		   mWebView = (WebView) findViewById(R.id.webView_list);
		   mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		  mWebView.loadUrl("file:///android_asset/ListItems_20151106.html");
		

		  getActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		  getActionBar().setCustomView(R.layout.title_menulist);
	      // The colour is ARGB, so the leading FF makes the bar fully opaque.
	      getActionBar().setBackgroundDrawable( new ColorDrawable(0xFFFECE68));

	}
	/**
	 * On Keypad 'back' button this method called. This method is
	 * OnKeyDown(int,KeyEvent).
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // this method
															// called when key
															// pressed

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			Intent newIntent = new Intent(YouTubeActivity.this, MainActivity.class);
			startActivity(newIntent);
			// This is the only case, so no break is needed; after finishing, the back event still
			// goes to super.onKeyDown, and any other key goes there directly.
			finish(); // To finish this activity
		}
		return super.onKeyDown(keyCode, event);

	}


}
