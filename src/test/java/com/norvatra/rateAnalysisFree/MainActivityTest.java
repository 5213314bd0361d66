package com.norvatra.rateAnalysisFree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class MainActivityTest extends AppCase {

	/**
	 * Closes the cursor once it has been counted.
	 */
	private static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	private static void select(MainActivity main, int spinner, int position) {
		((Spinner) main.findViewById(spinner)).setSelection(position);
		// Spinner listeners fire through the main looper, so idle before reading what they
		// changed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadStoresCatalogAndImagesOncePerProcess() throws Exception {
		MainActivity main = mainScreen();

		DatabaseAdapter db = new DatabaseAdapter(main).open();
		// The served catalog has 3 types, 5 items and 15 rate analysis rows.
		assertEquals(3, count(db.fetchData()));
		assertEquals(5, count(db.fetchSecondData()));
		assertEquals(15, count(db.fetchAllRateAnalysisData()));
		// Item 101 has 7 rows. Together the three section queries must return all of them.
		assertEquals(7, count(db.fetchRateAnalysisData("101")) + count(db.fetchRateAnalysisDataLabour("101"))
				+ count(db.fetchRateAnalysisDataLabourMaterial("101")));
		db.close();
		// The file is named after the row's ImageName. Its bytes must equal the served image after
		// the base64 round trip.
		File image = new File(main.getDir("my_sub_dir", Context.MODE_PRIVATE), "brick_masonry.png");
		assertArrayEquals(getClass().getResourceAsStream("/appserver/brick_masonry.png").readAllBytes(),
				Files.readAllBytes(image.toPath()));
		assertTrue(App.getInternetFlag());
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
	}

	@Test
	public void homeLeadsFromTypeToItemToItsRateAnalysis() {
		MainActivity main = mainScreen();
		select(main, R.id.spinnerstate, 1);
		Spinner items = (Spinner) main.findViewById(R.id.spinner1);
		assertEquals(3, items.getCount());
		assertEquals("Neeru finish to plastered surface", items.getItemAtPosition(1));
		select(main, R.id.spinner1, 1);

		View rateData = main.findViewById(R.id.RateData);
		assertEquals(View.VISIBLE, rateData.getVisibility());
		rateData.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof RateAnalysis);
		assertEquals("Neeru finish to plastered surface",
				((TextView) main.findViewById(R.id.textView2)).getText().toString());
		// 450 + 20 from the item's two rows.
		assertEquals("470.00", ((TextView) main.findViewById(R.id.totalA)).getText().toString());
	}

	@Test
	public void typeWithoutItemsShowsMessageAndNoButton() {
		MainActivity main = mainScreen();
		select(main, R.id.spinnerstate, 2);

		assertEquals(0, ((Spinner) main.findViewById(R.id.spinner1)).getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.message).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.RateData).getVisibility());
	}

	@Test
	public void unreachableServerKeepsTheStoredCatalog() {
		mainScreen();
		// This acts as a new process. With the server stopped, the download fails and the catalog
		// from the first screen must still show.
		App.setInternetFlag(false);
		server.stop();
		MainActivity main = mainScreen();

		assertFalse(App.getInternetFlag());
		Spinner types = (Spinner) main.findViewById(R.id.spinnerstate);
		assertEquals(3, types.getCount());
		assertEquals("Masonry Work", types.getItemAtPosition(0));
		// The two items of Masonry Work, the first type.
		assertEquals(2, ((Spinner) main.findViewById(R.id.spinner1)).getCount());
	}
}
