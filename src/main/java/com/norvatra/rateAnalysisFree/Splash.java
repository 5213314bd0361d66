/*
 * Gates first launch behind a working internet connection. onCreate reads the idName_splash
 * preference: 1 sends the user straight to MainActivity, anything else shows the welcome screen
 * with a proceed button. Proceeding first checks Android's network state, then CheckActiveInternet
 * makes a real HTTP request off the main thread. Only a 200 reply stores idName_splash as 1 and
 * opens MainActivity, so later launches skip this screen. fn_openAboutPopup shows the terms page
 * in a popup on demand.
 */
package com.norvatra.rateAnalysisFree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Splash extends Activity implements View.OnClickListener {
	
	
	Button proceedBtn;
	TextView txt_welcome;
	TextView txt_rateAnalysis;
	private ProgressDialog progressDialog;
	private int idName_splash;
	private static final String MY_PREFS_SPLASH_NAME = null;
	private PopupWindow pwindo;
	private Button btnClosePopup;
	RelativeLayout splashLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		idName_splash=0;
		progressDialog = new ProgressDialog(this);

		SharedPreferences prefs = this.getSharedPreferences(
				MY_PREFS_SPLASH_NAME, Context.MODE_PRIVATE);
		idName_splash = prefs.getInt("idName_splash", 0);
		// 1 is written only after a successful online check, so this path skips the welcome views
		// and leaves at once.
		if(idName_splash==1){
			Log.e("TAG", "do nothing");
			splashLayout=(RelativeLayout)findViewById(R.id.SplashLayout);
			splashLayout.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}else{			
			Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Roboto-Regular.ttf");
			txt_welcome = (TextView) findViewById(R.id.txt_welcome);
			txt_rateAnalysis = (TextView) findViewById(R.id.txt_rateAnalysis);		
			txt_welcome.setTypeface(custom_font);
			txt_rateAnalysis.setTypeface(custom_font);
			proceedBtn = (Button)findViewById(R.id.proceedBtnId);	
			proceedBtn.setOnClickListener(this);
		}
		
	}
	/**
	 * Any exception while building the popup is printed and the popup is simply not shown.
	 */
	public void fn_openAboutPopup(View v) {
		try {
			// We need to get the instance of the LayoutInflater
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.aboutus_launch,
					(ViewGroup) findViewById(R.id.popup_element));
			// The action bar height is used as the vertical offset, pushing the centered popup
			// down below the bar.
			int heightAc=getActionBar().getHeight();
			Log.d("HEIGHT","height="+heightAc);
			
			WebView mWebView;
			mWebView = (WebView) layout.findViewById(R.id.webView_pop);
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			mWebView.loadUrl("file:///android_asset/terms.html");
			
			DisplayMetrics displaymetrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		    int height = displaymetrics.heightPixels;
		    int width = displaymetrics.widthPixels;
			
			// The popup is 50 px narrower and 150 px shorter than the screen, so 1080x1920 gives
			// 1030x1770; true makes it focusable.
			pwindo = new PopupWindow(layout, (width-50),(height-150), true);
			pwindo.showAtLocation(layout, Gravity.CENTER, 0, heightAc);
			
			btnClosePopup = (Button) layout.findViewById(R.id.btn_close_popup);
			// pwindo is assigned above before the listener is attached, so the close handler
			// always has a window to dismiss.
			btnClosePopup.setOnClickListener(cancel_button_click_listener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			pwindo.dismiss();		
		}
	};
	@Override
	public void onClick(View v) {
		ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Null on a device without mobile data, such as a Wi-Fi-only tablet.
		NetworkInfo mMobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		 // Starts the online check if mobile data is connected, or Wi-Fi is connecting or
		 // connected. On a Wi-Fi-only device with Wi-Fi off, mMobile is null and Wi-Fi is
		 // disconnected, so the else branch shows the offline toast. If neither branch matches,
		 // the tap does nothing.
		 if ((mMobile != null && mMobile.getState()
		      == NetworkInfo.State.CONNECTED) || conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()
		      == NetworkInfo.State.CONNECTING ||  mWifi.isConnected() ) {
			 new CheckActiveInternet().execute();		 
		} else if (mMobile == null ||
		      mMobile.getState()
		        == NetworkInfo.State.DISCONNECTED || conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()
		        == NetworkInfo.State.DISCONNECTED    ) {
			 Toast.makeText(this, "You are offline,Please connect to internet ", Toast.LENGTH_SHORT ).show();
			 Log.e("TAG","Ofline ofline");
		}	
		
	}
	
	/**
	 * Called from doInBackground because Android forbids network calls on the main thread. Only an
	 * HTTP 200 reply counts as online, and any IOException, including a timeout, returns false.
	 */
	public static boolean hasActiveInternetConnection() {
		boolean connected=false;
	    try {
	        HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
	        urlc.setRequestProperty("User-Agent", "Test");
	        urlc.setRequestProperty("Connection", "close");
	        // A 1500 ms limit on connecting and on reading keeps the progress dialog from staying
	        // up long when there is no route to the host or no answer comes.
	        urlc.setConnectTimeout(1500);
	        urlc.setReadTimeout(1500);
	        urlc.connect();
	        
	        if(urlc.getResponseCode() == 200){
	        	connected=true;
	        	
	        }else{
	        	connected=false;	        	
	        }
	        urlc.disconnect();
	    } catch (IOException e) {
	        Log.e("erro", "Error checking internet connection", e);
	    }
	    return connected;
	}
	 /**
	  * Runs hasActiveInternetConnection behind a modal progress dialog and acts on its result back
	  * on the main thread.
	  */
	 public class CheckActiveInternet extends AsyncTask<String, String, String> {
		   /**
		    * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
		    * background step completes.
		    */
		   boolean activeNet;
	        /**
	         * Before starting background thread Show Progress Bar Dialog
	         * */
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            progressDialog.setMessage("Loading Data...");
	            progressDialog.setCancelable(false);
	            progressDialog.show();
	        }

	        /**
	         * Checks for a working internet connection
	         * */
	        @Override
	        protected String doInBackground(String... args) {
	        	activeNet=hasActiveInternetConnection();
	            return null;
	        }

	        /**
	         * After completing background task Dismiss the progress dialog
	         * *
	         */
	        @Override
	        protected void onPostExecute(String file_url) {
	        	progressDialog.cancel();
	        	if(activeNet){
	        	SharedPreferences pre= getSharedPreferences(
						MY_PREFS_SPLASH_NAME, Context.MODE_PRIVATE);
				
				SharedPreferences.Editor e=pre.edit();
				// commit writes synchronously, so the flag is saved before MainActivity starts and
				// this activity finishes.
				e.putInt("idName_splash", 1);
				Log.e("CAll", "splash called"+idName_splash);
				e.commit();
	            Intent intent = new Intent(Splash.this, MainActivity.class);
	            startActivity(intent);
	            finish();
	        	}else{
	        		Toast.makeText(Splash.this, " Network Error", Toast.LENGTH_SHORT).show();
	        		progressDialog.cancel();
	        	}
	            
	        }

	    }
			
}
