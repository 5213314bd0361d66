/*
 * Shows the bundled terms page in a full-screen WebView under a custom, colored action bar. Back
 * opens MainActivity and finishes this activity.
 */
package com.norvatra.rateAnalysisFree;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

public class TermsAndConditions extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsandconditions_xml);
		WebView mWebView = (WebView) findViewById(R.id.activity_main_webview);
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mWebView.loadUrl("file:///android_asset/terms.html");
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.tandctext);
        // Sets the action bar background to an opaque ARGB color.
        getActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFECE68));

		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{   		
	    // Back starts MainActivity before finishing, instead of relying on the previous screen
	    // still being on the stack.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	Intent newIntent = new Intent(this, MainActivity.class);
			startActivity(newIntent);
	    	finish();
	    }   
	    return super.onKeyDown(keyCode, event);
	}

		
}
