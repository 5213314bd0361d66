/*
 * Checks a code the user types against a verification number kept in shared preferences. On a
 * match, it reports the device ID and phone number to a server and moves on to MainActivity. The
 * phone number comes in the launching intent's "PhoneNumber" extra and is passed on the same way.
 * The device ID is read once in onCreate, and both values are kept in fields so the inner
 * AsyncPostUserNumber task can build its request URL. The server call is not waited on, because
 * the activity finishes right after starting MainActivity.
 */
package com.norvatra.rateAnalysisFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationScreen extends Activity {
	private EditText verificationEditText;
	private Button submit;
	private int verificationCode;
	private TextView lbl_enterCode;
	private String str_EnterCode;
	private static final String MY_PREFS_VERIFICATION_NUMBER = null;
	private String phoneNumber;
	private String android_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verificationscreen);
		phoneNumber = getIntent().getStringExtra("PhoneNumber");
		Log.e("phone", "num=" + phoneNumber);
		android_id = Secure.getString(getApplicationContext()
				.getContentResolver(), Secure.ANDROID_ID);
		Log.e("ID", "ID=" + android_id);
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		
		lbl_enterCode = (TextView) findViewById(R.id.textView1);
		lbl_enterCode.setTypeface(custom_font, Typeface.BOLD);
		verificationEditText = (EditText) findViewById(R.id.verificationText1);

		SharedPreferences prefs = getSharedPreferences(
				MY_PREFS_VERIFICATION_NUMBER, Context.MODE_PRIVATE);
		// When no number has been stored, the default 0 makes the string "0" the code that is
		// accepted.
		verificationCode = prefs.getInt("verificationNumber", 0); // 0 is the
																	// default
																	// value
		// The dialog names the number that the code went to; the code itself comes only by SMS.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("Verification code sent to " + phoneNumber);
		builder1.setCancelable(true);

		builder1.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();

		submit = (Button) findViewById(R.id.verification_submit);

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				str_EnterCode = verificationEditText.getText().toString();

				String str_verifiedNumber = Integer.toString(verificationCode);
				// The match is on exact text: a stored 4821 becomes "4821", so "04821" or "4821 "
				// with a space is rejected and the toast is shown.
				if (str_verifiedNumber.equals(str_EnterCode)) {
					// A new task is built on each successful submit, because an AsyncTask instance
					// can run only once.
					AsyncPostUserNumber  asyncPostUserNumber = new AsyncPostUserNumber();
					asyncPostUserNumber.execute();
					
					Intent intent = new Intent(VerificationScreen.this,
							MainActivity.class);
					intent.putExtra("PhoneNumber", phoneNumber);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(VerificationScreen.this,
							"Please Enter correct verification code",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}
	/**
	 * Runs on a background thread, fetches JSON from the built URL through JSONParser and only
	 * logs the reply's Title, Message and InstalledDate; it returns null and leaves the UI
	 * unchanged.
	 */
	public class AsyncPostUserNumber extends AsyncTask<String, String, String>{
		final String TAG = "AsyncTaskParseJson.java";

		String yourJsonStringUrl = "http://203.0.113.55/AppUser/AppUserResult?";
		
		public AsyncPostUserNumber() {
		
		}
		JSONArray dataJsonArr = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Log.e("Hello", "welcome");
				JSONParser jParser = new JSONParser();
				// Appends the query parameters to the field itself, which happens once per task
				// since each instance executes only once.
				yourJsonStringUrl = yourJsonStringUrl + "DeviceId=" + android_id +"&mobilenumber=" + phoneNumber;
				Log.e("URL","final url=" + yourJsonStringUrl);
				JSONObject json =  jParser.getJSONFromUrl(yourJsonStringUrl);
				String strTitle = json.getString("Title");
				String strMessege = json.getString("Message");
				String strInstallDate = json.getString("InstalledDate");
					Log.e(TAG, "title :" + strTitle + ", Messege : " + strMessege + ", installedDate : " + strInstallDate);
				
			} catch (JSONException e) {
				// A reply missing any of the three keys throws JSONException, which is printed
				// here so the task still ends without crashing.
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(String strFromDoInBg) {
		}
	}
}
