/*
 * Builds a static about screen: HTML-formatted paragraphs go into one text view, a font from the
 * app's assets is applied to three text views, and the action bar is swapped for a custom title
 * layout on a solid colour. Pressing Back opens MainActivity and finishes this activity.
 */
package com.norvatra.rateAnalysisFree;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.TextView;

public class AboutUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_us);

		TextView head = (TextView) findViewById(R.id.head);
		TextView welcome = (TextView) findViewById(R.id.welcome);

		TextView tv = (TextView) findViewById(R.id.para1);

		// Html.fromHtml turns the <p> tags into paragraph breaks inside one styled text, so a
		// single view carries all the paragraphs.
		tv.setText(Html
				.fromHtml("<p>We are into development of utility tools for the construction industry & to "
						+ "provide information ^ easy solutions to builders/developers, industry professional\u2019s like "
						+ "architects, interior designers, consulting engineers & also to civil engineering/architectural "
						+ "students.</p><p>Our tools & services are also be helpful to individuals who are building their "
						+ "own houses or doing their house interiors.</p><p>"
						+ "Apart from the app 'Rate Analysis' & 'Rate Analysis Pro', we have also developed the "
						+ "app 'My Civil Calc', which is a daily use calculator with additional unique feature "
						+ "of calculating with units like feet, inch, meter & millimeter. We have also developed an information portal "
						+ "for construction industry, infoportal.example.</p><p>"
						+ "With the support of users & industry specialists, acme works intends to increase the exposure "
						+ "of infoportal.example & also launch more utility mobile applications in future</p><p>Thank you</p>"));

		// The typeface is loaded from the assets folder on every onCreate and shared by the
		// heading, welcome and paragraph views.
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		tv.setTypeface(custom_font);
		head.setTypeface(custom_font);
		welcome.setTypeface(custom_font);

		// Passing only DISPLAY_SHOW_CUSTOM replaces all other display flags, so the title and icon
		// are hidden and just the custom view shows; getActionBar needs the theme to supply an
		// action bar.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		getActionBar().setCustomView(R.layout.aboutustitle);

		getActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFECE68));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back launches a new MainActivity and ends this one; the event still goes on to the
		// default handling, as do all other keys.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent newIntent = new Intent(AboutUs.this, MainActivity.class);
			startActivity(newIntent);
			AboutUs.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
