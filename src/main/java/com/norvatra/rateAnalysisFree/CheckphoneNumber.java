/*
 * Collects a phone number, sends a random six-digit code to it by SMS on a background task, stores
 * the code in shared preferences under "verificationNumber", and moves to VerificationScreen with
 * the number as the "PhoneNumber" extra. Input of any length other than ten characters only shows
 * a toast and stays on the screen. Back asks in a dialog whether to quit before finishing.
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
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;

public class CheckphoneNumber extends Activity {
	private TextView lbl_enterNumber;
	private EditText enterNumber;
	private Button btn_submit;
	private String phoneNumber;
	private static final String MY_PREFS_VERIFICATION_NUMBER = null;
	private int verificationNumber;
	private static final String SAVE_PHONENUMBER = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checknumber);
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		lbl_enterNumber = (TextView) findViewById(R.id.textView1);
		lbl_enterNumber.setTypeface(custom_font, Typeface.BOLD);

		enterNumber = (EditText) findViewById(R.id.editText1);
		btn_submit = (Button) findViewById(R.id.submit);

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				phoneNumber = enterNumber.getText().toString();

				// Only the character count is checked: "98765 43210" has 11 characters and is
				// rejected, while this check passes any ten characters.
				if (phoneNumber.length() != 10) {
					Toast.makeText(CheckphoneNumber.this,
							"Enter correct phone number", Toast.LENGTH_SHORT)
							.show();

				} else {

					// random six-digit verification code
					int randomNumber = 100000 + new SecureRandom().nextInt(900000);

					// nextInt(900000) gives 0 to 899999, so the code runs from 100000 to 999999
					// and always has six digits as text.
					String message = Integer.toString(randomNumber);

					// sms to user's mobileno
					 new SendSMS().execute(new String[] { phoneNumber,
					 message });

					// The SMS task runs on its own thread, so the code is saved and the next
					// screen opened without waiting for the message to go out.
					SharedPreferences.Editor editor = getSharedPreferences(
							MY_PREFS_VERIFICATION_NUMBER, Context.MODE_PRIVATE).edit();

					editor.putInt("verificationNumber", randomNumber);
					Log.e("CAll","verification called"+verificationNumber);
					// commit writes synchronously, so the stored code is saved before
					// VerificationScreen starts and can read it.
					editor.commit();

					finish();

					// The number travels as an intent extra, while the code itself only goes
					// through the SMS and the preferences.
					Intent intent = new Intent(CheckphoneNumber.this,
							VerificationScreen.class);
						intent.putExtra("PhoneNumber",
								phoneNumber);
					startActivity(intent);

					CheckphoneNumber.this.finish();

				}
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed once the dialog is shown, so only the user's answer can finish the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Yes finishes this activity; No only closes the dialog and leaves the screen as it
			// was.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Exit");
			builder.setMessage("Do you want to quit Application");
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							CheckphoneNumber.this.finish();
						}
					});

			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			AlertDialog alert = builder.create();

			alert.show();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the message in params[1] as a text message to the number in params[0].
	 */
	public class SendSMS extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// The number and text come from execute's array in that order; with null sent and
			// delivery intents the task gets no report of whether the message went out, and it
			// returns null.
			SmsManager.getDefault().sendTextMessage(params[0], null, params[1],
					null, null);
			return null;
		}
	}

}
