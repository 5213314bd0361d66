package com.norvatra.rateAnalysisFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class RateAnalysisTest extends AppCase {

	private MainActivity main;

	/** Opens the page of an item the way the home screen does: type, item, RateData. */
	private View open(int type, int item) {
		// Kept in main for shared(), which reads the chooser from it.
		main = mainScreen();
		((Spinner) main.findViewById(R.id.spinnerstate)).setSelection(type);
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) main.findViewById(R.id.spinner1)).setSelection(item);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.RateData).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The page is whatever fragment RateData put into frame_container.
		return main.getFragmentManager().findFragmentById(R.id.frame_container).getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Taps a field, types into the dialog that it opens and presses OK. */
	private static void enter(View page, int field, String typed) {
		// Fields take no typing. A tap opens a dialog with an EditText.
		page.findViewById(field).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(typed);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A row as it shows: quantity x rate = amount; rows are found by their rate field's id. */
	private static String row(View page, int rateField) {
		TextView rate = (TextView) page.findViewById(rateField);
		// The rate field's grandparent is its row. R.id.rate there holds the quantity that is
		// shown first.
		View row = (View) rate.getParent().getParent();
		return text(row, R.id.rate) + " x " + rate.getText() + " = " + text(row, R.id.AmountInRS);
	}

	@Test
	public void threeSectionsShowRowsAndTotals() {
		View page = open(0, 0);

		assertEquals("Brick masonry in cement mortar 1:6", text(page, R.id.textView2));
		assertEquals("1.00", text(page, R.id.editText1));
		assertEquals("cum", text(page, R.id.textView4));
		// 500 x 8 = 4000.
		assertEquals("500.00 x 8.00 = 4000.00", row(page, 500));
		assertEquals("1.Bricks", text(page, R.id.title));
		// Labour row: 0.70 x 750 = 525. Its sibling is 1.50 x 500 = 750, so totalB is 525 + 750 =
		// 1275.
		assertEquals("0.70 x 750.00 = 525.00", row(page, 550));
		assertEquals("1.00 x 50.00 = 50.00", row(page, 581));
		assertEquals("4925.00", text(page, R.id.totalA));
		assertEquals("1275.00", text(page, R.id.totalB));
		assertEquals("170.00", text(page, R.id.totalC));
		// 4925 + 1275 + 170 = 6370.
		assertEquals("6370.00", text(page, R.id.totalABC));
		assertEquals(View.GONE, page.findViewById(R.id.totalAandB).getVisibility());
	}

	@Test
	public void twoSectionsShowMaterialLabourAndTheirSum() {
		View page = open(0, 1);

		assertEquals("12.50 x 900.00 = 11250.00", row(page, 500));
		assertEquals("12.00 x 500.00 = 6000.00", row(page, 551));
		assertEquals("15810.00", text(page, R.id.totalA));
		assertEquals("10500.00", text(page, R.id.totalB));
		// 15810 + 10500 = 26310.
		assertEquals("26310.00", text(page, R.id.totalAB));
		assertEquals(View.GONE, page.findViewById(R.id.MaterialAndLabourHeading).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.totalABandC).getVisibility());
	}

	@Test
	public void oneSectionShowsOnlyItsRows() {
		View page = open(1, 0);

		assertEquals("A. Material", text(page, R.id.MaterialText));
		assertEquals("0.15 x 1500.00 = 225.00", row(page, 501));
		assertEquals("453.00", text(page, R.id.totalA));
		// With a single section the label loses its letter.
		assertEquals("Total:", text(page, R.id.lbl_toatalA));
		assertEquals(View.GONE, page.findViewById(R.id.labourHeading).getVisibility());
	}

	@Test
	public void oneSectionOfMaterialAndLabourRows() {
		View page = open(1, 1);

		assertEquals("A. Material + Labour", text(page, R.id.MaterialText));
		assertEquals("10.00 x 45.00 = 450.00", row(page, 580));
		assertEquals("10.00 x 2.00 = 20.00", row(page, 581));
		assertEquals("470.00", text(page, R.id.totalA));

		enter(page, 580, "50");
		// A new rate changes only its own row.
		assertEquals("10.00 x 50.00 = 500.00", row(page, 580));
		assertEquals("10.00 x 2.00 = 20.00", row(page, 581));
		enter(page, R.id.editText1, "2");
		// The rows go from 10.00 to 2.00, keeping each row's rate.
		assertEquals("2.00 x 50.00 = 100.00", row(page, 580));
		assertEquals("2.00 x 2.00 = 4.00", row(page, 581));
		// 2 x 50 + 2 x 2 = 104.
		assertEquals("104.00", text(page, R.id.totalA));
	}

	@Test
	public void pageMadeAgainKeepsItsItemAndTotals() {
		open(0, 0);
		Fragment rates = main.getFragmentManager().findFragmentById(R.id.frame_container);
		// Detach and attach rebuild the view from the fragment's state, and the totals must
		// survive.
		main.getFragmentManager().beginTransaction().detach(rates).commit();
		shadowOf(Looper.getMainLooper()).idle();
		main.getFragmentManager().beginTransaction().attach(rates).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("170.00", text(rates.getView(), R.id.totalC));
		assertEquals("6370.00", text(rates.getView(), R.id.totalABC));

		// The flag is already set, so onCreate adds no HomeFragment on recreate and the restored
		// page stays.
		main = mainController.recreate().get();
		View page = main.getFragmentManager().findFragmentById(R.id.frame_container).getView();
		assertEquals("Brick masonry in cement mortar 1:6", text(page, R.id.textView2));
		assertEquals("6370.00", text(page, R.id.totalABC));
	}

	@Test
	public void itemWithoutRowsSaysNoRecordFound() {
		View page = open(1, 2);

		assertEquals("No record found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Nothing to show, so the page body and its save button are hidden.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.fargment_home).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.btnPDF).getVisibility());
	}

	@Test
	public void newItemQuantityRescalesEveryRow() {
		View page = open(0, 0);
		// Everything doubles: 500 becomes 1000 bricks, 2 x 4925 = 9850 and 2 x 6370 = 12740.
		enter(page, R.id.editText1, "2");

		assertEquals("2.00", text(page, R.id.editText1));
		assertEquals("1000.00 x 8.00 = 8000.00", row(page, 500));
		assertEquals("1.40 x 750.00 = 1050.00", row(page, 550));
		assertEquals("9850.00", text(page, R.id.totalA));
		assertEquals("2550.00", text(page, R.id.totalB));
		assertEquals("340.00", text(page, R.id.totalC));
		assertEquals("12740.00", text(page, R.id.totalABC));
	}

	@Test
	public void quantityBelowOneOrBlankChangesNothing() {
		View page = open(0, 1);
		// Only 0.5 gives a toast. Blank and "." are dropped silently, as the single toast shows.
		enter(page, R.id.editText1, "0.5");
		assertEquals("Quantity Value should be greater than or equal to 1", ShadowToast.getTextOfLatestToast());
		enter(page, R.id.editText1, "");
		enter(page, R.id.editText1, ".");

		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("10.00", text(page, R.id.editText1));
		assertEquals("26310.00", text(page, R.id.totalAB));
	}

	@Test
	public void newRateRecomputesItsRowAndTotals() {
		View page = open(0, 0);
		// 1.50 x 600 = 900. So totalB is 1275 - 750 + 900 = 1425, and the total is 4925 + 1425 +
		// 170 = 6520.
		enter(page, 551, "600");

		assertEquals("1.50 x 600.00 = 900.00", row(page, 551));
		assertEquals("0.70 x 750.00 = 525.00", row(page, 550));
		assertEquals("4925.00", text(page, R.id.totalA));
		assertEquals("1425.00", text(page, R.id.totalB));
		assertEquals("6520.00", text(page, R.id.totalABC));

		enter(page, R.id.editText1, "2");
		// The edited rate is kept when the quantity changes: 1.50 x 2 = 3.00 at 600.
		assertEquals("3.00 x 600.00 = 1800.00", row(page, 551));
	}

	@Test
	public void imageButtonShowsTheDownloadedImage() {
		View page = open(0, 0);
		page.findViewById(R.id.image).performClick();

		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ImageView image = (ImageView) popup.getContentView().findViewById(R.id.imageView1);
		// The bitmap comes from the downloaded file, so it has the served image's width.
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		popup.getContentView().findViewById(R.id.btn_close_popup).performClick();
		assertFalse(popup.isShowing());

		// An item without an image hides the button.
		assertEquals(View.INVISIBLE, open(1, 0).findViewById(R.id.image).getVisibility());
	}

	@Test
	public void noteButtonShowsTheFirstNote() {
		View page = open(0, 0);
		page.findViewById(R.id.note).performClick();

		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("Labour rates are for an 8 hour day.", text(popup.getContentView(), R.id.textNote));

		// An item without a note hides the button.
		assertEquals(View.INVISIBLE, open(1, 0).findViewById(R.id.note).getVisibility());
	}

	/** Checks that the latest chooser sends the named image, and returns its file. */
	private File shared(String name) {
		// The report is written as <name>.png at the root of external storage.
		File report = new File(Environment.getExternalStorageDirectory(), name + ".png");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// It is shared through a chooser that wraps an ACTION_SEND.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(report), send.getParcelableExtra(Intent.EXTRA_STREAM));
		return report;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void saveWritesThePageAsAnImageAndSharesIt() throws Exception {
		View page = open(0, 0);
		View home = page.findViewById(R.id.fargment_home);
		int width = home.getWidth();
		int height = home.getHeight();
		// An empty name gives "RateAnalysis Report".
		enter(page, R.id.btnPDF, "");

		byte[] bytes = Files.readAllBytes(shared("RateAnalysis Report").toPath());
		Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// The image is the size of fargment_home as laid out.
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
		int dark = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (Color.red(image.getPixel(x, y)) < 64) {
					dark++;
				}
			}
		}
		// At least one dark pixel shows the page was drawn, not left blank.
		assertTrue(dark > 0);

		enter(page, R.id.btnPDF, "Second");
		assertTrue(shared("Second").length() > 0);
	}

	private static String typed(String before, String typed) {
		SpannableStringBuilder dest = new SpannableStringBuilder(before);
		// dstart = dend = length: typing at the end with nothing selected.
		CharSequence out = new DecimalDigitsInputFilter(6, 2).filter(typed, 0, typed.length(),
				dest, dest.length(), dest.length());
		// null keeps the typed text, and "" drops it.
		return out == null ? before + typed : before + out;
	}

	@Test
	public void filterLimitsDigitsBeforeAndAfterThePoint() {
		assertEquals("123456", typed("12345", "6"));
		// A seventh digit before the point is refused.
		assertEquals("123456", typed("123456", "7"));
		assertEquals("123456.7", typed("123456", ".7"));
		assertEquals("1.25", typed("1.2", "5"));
		// A third decimal is refused.
		assertEquals("1.25", typed("1.25", "9"));
		// A second point is refused.
		assertEquals("1.2", typed("1.2", "."));
		// A lone point passes.
		assertEquals(".", typed("", "."));
		assertEquals("", typed("", "a"));
	}

	@Test
	public void roundIsHalfUpOnTheShownDecimals() {
		// The float 1.005f lies just below 1.005, yet it must round to 1.01; the same holds for
		// 2.675f giving 2.68.
		assertEquals(1.01f, RateAnalysis.round(1.005f, 2), 0f);
		assertEquals(1.0f, RateAnalysis.round(1.004f, 2), 0f);
		assertEquals(2.68f, RateAnalysis.round(2.675f, 2), 0f);
	}
}
