package com.norvatra.rateAnalysisFree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen holding HomeFragment in frame_container. Once per process it first downloads the
 * catalog from the app server into the database; when that fails the stored catalog is shown.
 */
public class MainActivity extends Activity {

	/**
	 * The app server that VerificationScreen registers users with.
	 */
	private static final String CATALOG_URL = "http://203.0.113.55/RateAnalysis/RateAnalysisData";

	/**
	 * JSON field names of a rate analysis row, in the order insertInRateAnalysisdDD takes them;
	 * they are the column names of RateAnalysisDD.
	 */
	private static final String[] RATE_ANALYSIS_FIELDS = { "ItemForRateAnalysisID",
			"ItemForRateAnalysis", "ItemTypeId", "ItemType", "Quantity", "Notes",
			"Rateanalysis_CommonMaterial", "RatePerUnit",
			"RateAnalysisMaterialType", "MaterialQnty", "RateAnalysisUnitId",
			"RateAnalysisUnit", "MaterialUnitId", "MaterialUnit", "InLiteVersion",
			"ImageName", "ImageBLOBContent", "Sections", "RateAnalysisid",
			"Rateanalysis_CommonMaterialID" };

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		progressDialog = new ProgressDialog(this);
		// True once a download has completed in this process. Until then every new main screen
		// downloads again.
		if (App.getInternetFlag()) {
			// A recreated screen keeps the fragments that the system restored.
			if (savedInstanceState == null) {
				showHome();
			}
		} else {
			// HomeFragment is added in onPostExecute, whether the download worked or not.
			new DownloadCatalog().execute();
		}
	}

	private void showHome() {
		getFragmentManager().beginTransaction()
				.replace(R.id.frame_container, new HomeFragment()).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_about:
			startActivity(new Intent(this, AboutUs.class));
			return true;
		case R.id.action_terms:
			startActivity(new Intent(this, TermsAndConditions.class));
			return true;
		case R.id.action_list:
			startActivity(new Intent(this, YouTubeActivity.class));
			return true;
		case R.id.action_phone:
			startActivity(new Intent(this, CheckphoneNumber.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public class DownloadCatalog extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Loading Data...");
			// The dialog goes away only in onPostExecute, after the tables have been written or
			// the download has failed.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Reads the whole answer before the tables are touched, so a missing array or field
		 * leaves the stored catalog as it was.
		 */
		@Override
		protected String doInBackground(String... args) {
			// After a fetch failure this is empty, and the first getJSONArray throws before any
			// table is cleared.
			JSONObject json = new JSONParser().getJSONFromUrl(CATALOG_URL);
			try {
				List<String[]> itemTypes = readRows(json.getJSONArray("FirstDD"),
						new String[] { "itemTypeId", "itemTypeName" });
				List<String[]> items = readRows(json.getJSONArray("SecondDD"),
						new String[] { "itemTypeId", "itemId", "itemName" });
				List<String[]> rows = readRows(json.getJSONArray("RateAnalysisDD"),
						RATE_ANALYSIS_FIELDS);

				DatabaseAdapter myDbHelper = new DatabaseAdapter(MainActivity.this);
				myDbHelper.open();
				// The tables are emptied first, so the answer replaces the stored rows instead of
				// adding to them.
				myDbHelper.deleteFirtDD();
				myDbHelper.deleteSecondDD();
				myDbHelper.deleteThirdDD();
				for (String[] v : itemTypes) {
					myDbHelper.insertInFirtDD(v[0], v[1]);
				}
				for (String[] v : items) {
					myDbHelper.insertInSecondDD(v[0], v[1], v[2]);
				}
				File dir = getDir("my_sub_dir", MODE_PRIVATE);
				for (String[] v : rows) {
					// The indexes follow RATE_ANALYSIS_FIELDS: v[15] is ImageName and v[16] is
					// ImageBLOBContent.
					myDbHelper.insertInRateAnalysisdDD(v[0], v[1], v[2], v[3], v[4],
							v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13],
							v[14], v[15], v[16], v[17], v[18], v[19]);
					// RateAnalysis shows the image from app_my_sub_dir under its ImageName.
					if (!v[15].isEmpty() && !v[16].isEmpty()) {
						writeImage(new File(dir, v[15]), v[16]);
					}
				}
				// Skipped only when reading the answer failed, and that happens before the
				// database is opened.
				myDbHelper.close();
				// This is set only here, so a failed download leaves the flag false and the next
				// onCreate tries again.
				App.setInternetFlag(true);
			} catch (JSONException e) {
				Log.e("TAG", "catalog not loaded", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			progressDialog.dismiss();
			// This also runs after a failure, and then shows whatever catalog the database already
			// holds.
			showHome();
		}
	}

	/**
	 * Every field must be present in every row. One missing field throws, and the whole download
	 * is dropped. An empty array gives an empty list.
	 */
	private static List<String[]> readRows(JSONArray array, String[] fields)
			throws JSONException {
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject row = array.getJSONObject(i);
			String[] values = new String[fields.length];
			for (int k = 0; k < fields.length; k++) {
				values[k] = row.getString(fields[k]);
			}
			rows.add(values);
		}
		return rows;
	}

	/**
	 * An existing file is overwritten. A write failure is logged, and the remaining rows still go
	 * in.
	 */
	private static void writeImage(File file, String base64) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(Base64.decode(base64, Base64.DEFAULT));
			out.close();
		} catch (IOException e) {
			Log.e("TAG", "image not written: " + file, e);
		}
	}
}
