package com.norvatra.rateAnalysisFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class PhoneVerificationTest extends AppCase {

	private CheckphoneNumber submitNumber(String number) {
		CheckphoneNumber screen = Robolectric.buildActivity(CheckphoneNumber.class).setup().get();
		((EditText) screen.findViewById(R.id.editText1)).setText(number);
		screen.findViewById(R.id.submit).performClick();
		// Sending happens in a task, so it has to run before the SMS and the next screen can be
		// checked.
		runTasks();
		return screen;
	}

	private static int storedCode() {
		// 0 means no code is stored under verificationNumber.
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences((String) null, Context.MODE_PRIVATE).getInt("verificationNumber", 0);
	}

	private VerificationScreen submitCode(String code) {
		// A known ANDROID_ID lets the case ask the server what it recorded for "device-7".
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-7");
		// The expected code is stored directly, so this case needs no submitNumber first.
		RuntimeEnvironment.getApplication().getSharedPreferences((String) null, Context.MODE_PRIVATE)
				.edit().putInt("verificationNumber", 482913).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationScreen.class)
				.putExtra("PhoneNumber", "9876543210");
		VerificationScreen screen = Robolectric.buildActivity(VerificationScreen.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.verificationText1)).setText(code);
		screen.findViewById(R.id.verification_submit).performClick();
		runTasks();
		return screen;
	}

	@Test
	public void tenDigitsSendTheStoredCodeBySmsAndOpenVerification() {
		CheckphoneNumber screen = submitNumber("9876543210");

		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("9876543210", sms.getDestinationAddress());
		// The SMS text is the stored code and nothing else.
		assertEquals(String.valueOf(storedCode()), sms.getText());
		assertEquals(6, sms.getText().length());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(VerificationScreen.class.getName(), next.getComponent().getClassName());
		assertEquals("9876543210", next.getStringExtra("PhoneNumber"));
	}

	@Test
	public void otherLengthsOnlyToast() {
		// Nine digits, one short of ten.
		CheckphoneNumber screen = submitNumber("987654321");

		assertEquals("Enter correct phone number", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void rightCodeRegistersTheDeviceAndOpensMain() {
		VerificationScreen screen = submitCode("482913");

		assertEquals("Verification code sent to 9876543210",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The server maps the device id to the number that was verified.
		assertEquals("9876543210", server.registeredNumber("device-7"));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9876543210", next.getStringExtra("PhoneNumber"));
	}

	@Test
	public void wrongCodeToastsAndRegistersNothing() {
		VerificationScreen screen = submitCode("482914");

		assertEquals("Please Enter correct verification code", ShadowToast.getTextOfLatestToast());
		// One digit off, so nothing may reach the server.
		assertNull(server.registeredNumber("device-7"));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void backAsksAndOnlyYesQuits() {
		CheckphoneNumber screen = Robolectric.buildActivity(CheckphoneNumber.class).setup().get();
		// No comes first and must leave the screen open. Yes then has to finish it.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			assertFalse(screen.isFinishing());
			// Down and up are both sent, as with a real press.
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Do you want to quit Application", shadowOf(dialog).getMessage());
			dialog.getButton(button).performClick();
			// The button's work is posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(screen.isFinishing());
	}
}
