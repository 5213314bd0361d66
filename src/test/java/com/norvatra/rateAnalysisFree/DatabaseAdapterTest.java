package com.norvatra.rateAnalysisFree;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

	private static DatabaseAdapter open() {
		return new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
	}

	@Test
	public void alterTablePutsTheStagedRowsInPlaceOfTheOld() {
		DatabaseAdapter db = open();
		// The live row has material Bricks. The staged row for the same item has Cement.
		db.insertInRateAnalysisdDD("101", "Brick masonry", "1", "Masonry Work", "1", "", "Bricks",
				"8", "Material", "500", "1", "cum", "3", "Nos", "Yes", "", "", "3", "1", "1");
		db.createTempTable();
		db.insertInTemp("101", "Brick masonry", "1", "Masonry Work", "1", "", "Cement", "380",
				"Material", "1.25", "1", "cum", "4", "Bags", "Yes", "", "", "3", "2", "2");
		// Column 6 is Rateanalysis_CommonMaterial in RATE_ANALYSIS_FIELDS order. One row with
		// Cement means the old row is gone and the staged one is in place.
		db.AlterTable();

		Cursor rows = db.fetchRateAnalysisData("101");
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("Cement", rows.getString(6));
		rows.close();
		db.close();
	}

	@Test
	public void closingOneAdapterLeavesAnotherOpen() {
		DatabaseAdapter first = open();
		// A second adapter on the same database is opened and closed. The first must still be able
		// to query afterwards; nothing was inserted, so the count is 0.
		open().close();

		Cursor types = first.fetchData();
		assertEquals(0, types.getCount());
		types.close();
		first.close();
	}
}
