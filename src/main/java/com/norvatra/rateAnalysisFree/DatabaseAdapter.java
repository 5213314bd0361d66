/*
 * Wraps one SQLite database holding three tables: FirstDD maps item type ids to names, SecondDD
 * maps items to their type id, and RateAnalysisDD holds per-item rate rows whose material type the
 * queries read as Material, Labour or Material + Labour. A caller constructs the adapter, calls
 * open(), then inserts, updates, deletes or queries, with every query returning a Cursor that the
 * caller must close, and ends with close(). RateAnalysisDD can be rebuilt wholesale:
 * createTempTable makes a Temp table of the same shape, insertInTemp fills it, and AlterTable
 * drops RateAnalysisDD and renames Temp into its place.
 */
package com.norvatra.rateAnalysisFree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseAdapter {

	/**
	 * Column names used as ContentValues keys and in WHERE clauses; the trailing spaces in some of
	 * them become plain whitespace in the SQL text they are joined into, so they still name the
	 * same columns.
	 */
	public static final String KEY_iTemTypeID = "itemTypeId";
	public static final String KEY_ITemName = "itemName";
	public static final String KEY_ItemForRateAnalysisID = "ItemForRateAnalysisID";
	public static final String KEY_ItemForRateAnalysis = "ItemForRateAnalysis ";
	public static final String KEY_ItemTypeId = "ItemTypeId ";
	public static final String KEY_ItemType = "ItemType ";
	public static final String KEY_Quantity = "Quantity ";
	public static final String KEY_Notes = "Notes ";
	public static final String KEY_Rateanalysis_CommonMaterial = "Rateanalysis_CommonMaterial";
	public static final String KEY_RatePerUnit = "RatePerUnit ";
	public static final String KEY_RateAnalysisMaterialType = "RateAnalysisMaterialType  ";
	public static final String KEY_MaterialQnty = "MaterialQnty ";
	public static final String KEY_RateAnalysisUnitId = "RateAnalysisUnitId ";
	public static final String KEY_RateAnalysisUnit = "RateAnalysisUnit ";
	public static final String KEY_MaterialUnitId = "MaterialUnitId ";
	public static final String KEY_MaterialUnit = "MaterialUnit ";
	public static final String KEY_InLiteVersion = "InLiteVersion ";
	public static final String KEY_ImageName = "ImageName ";
	public static final String KEY_ImageBLOBContent = "ImageBLOBContent ";
	public static final String KEY_Sections = "Sections ";
	public static final String KEY_RateAnalysisid = "RateAnalysisid ";
	public static final String KEY_Rateanalysis_CommonMaterialID = "Rateanalysis_CommonMaterialID ";
	public static final String KEY_ITemID = "itemId";
	public static final String KEY_NAME = "itemTypeName";

	private static final String TAG = "DBAdapter";

	/**
	 * Raising DATABASE_VERSION above 1 makes the helper run onUpgrade on devices that already have
	 * the file; a new file gets onCreate.
	 */
	private static final String DATABASE_NAME = "RataAnalysis";
	private static final String DATABASE_TABLE = "FirstDD";
	private static final String DATABASE_TABLE2 = "SecondDD";
	private static final String DATABASE_TABLE3 = "RateAnalysisDD";
	private static final String DATABASE_TABLE_TEMP = "Temp";
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_CREATE = "create table FirstDD(itemTypeId Integer, itemTypeName text not null);";
	private static final String DATABASE_CREATE2 = "create table SecondDD(itemTypeId Integer, itemId Integer,itemName text not null);";
	/**
	 * No column has a key or unique constraint, so the same ids can be inserted many times; only
	 * Sections is not null. Temp uses the same columns so its rows fit after the rename.
	 */
	private static final String DATABASE_CREATE3 = "create table RateAnalysisDD(ItemForRateAnalysisID Integer, ItemForRateAnalysis text,ItemTypeId Integer, ItemType Integer , Quantity Integer ,Notes text, Rateanalysis_CommonMaterial text,RatePerUnit Integer,RateAnalysisMaterialType text,MaterialQnty Integer,RateAnalysisUnitId Integer,RateAnalysisUnit text,MaterialUnitId Integer,MaterialUnit text,InLiteVersion text,ImageName text,ImageBLOBContent text,Sections Integer not null,RateAnalysisid Integer,Rateanalysis_CommonMaterialID Integer);";
	private static final String DATABASE_CREATE_TEMP = "create table if not exists Temp(ItemForRateAnalysisID Integer, ItemForRateAnalysis text,ItemTypeId Integer, ItemType Integer , Quantity Integer ,Notes text, Rateanalysis_CommonMaterial text,RatePerUnit Integer,RateAnalysisMaterialType text,MaterialQnty Integer,RateAnalysisUnitId Integer,RateAnalysisUnit text,MaterialUnitId Integer,MaterialUnit text,InLiteVersion text,ImageName text,ImageBLOBContent text,Sections Integer not null,RateAnalysisid Integer,Rateanalysis_CommonMaterialID Integer);";

	private final Context context;

	/**
	 * Each adapter keeps the handle that its own open() gave, so closing one adapter leaves the
	 * others open; calling any query before open() throws NullPointerException.
	 */
	private SQLiteDatabase db;
	private DatabaseHelper DBHelper;

	/**
	 * Building the helper does not open or create the file; that waits for open().
	 */
	public DatabaseAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when the file is first created, and Temp is not made here. A failing statement
		 * is printed rather than thrown, and the statements after it in the try are skipped.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			try {
				db.execSQL(DATABASE_CREATE);
				db.execSQL(DATABASE_CREATE2);
				db.execSQL(DATABASE_CREATE3);

			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");

			db.execSQL("DROP TABLE IF EXISTS sample");

			onCreate(db);
		}

	}

	// ---opens the database---
	public DatabaseAdapter open() throws SQLException {
		// The first call on a device creates the file and runs onCreate; the adapter returns
		// itself so construction and opening can be chained, as new DatabaseAdapter(ctx).open().
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// ---closes the database---
	public void close() {
		// Closes this adapter's database; later calls on it fail until open() runs again.
		DBHelper.close();
	}

	// ---create temp table---
	public void createTempTable() {
		// The path is only written to the log; the table itself is created through the handle that
		// open() set.
		String path = context.getDatabasePath(DATABASE_NAME).toString();
		Log.e(TAG, "PAth : " + path);
		try {
			// "if not exists" makes a repeat call keep an existing Temp and its rows instead of
			// failing.
			db.execSQL(DATABASE_CREATE_TEMP);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// ---insert a data into the database---
	public long insertInFirtDD(String id, String name) {
		// Returns the new row id, or -1 if SQLite refuses the row; the id and name are stored
		// without a check for an existing id.
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_iTemTypeID, id);
		initialValues.put(KEY_NAME, name);

		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public long UpdateInFirtDD(String id, String name) {

		ContentValues Values = new ContentValues();

		Values.put(KEY_NAME, name);

		// Renames every FirstDD row with this itemTypeId and returns how many changed: two rows
		// inserted with id "3" both take the new name and the result is 2, while an unknown id
		// returns 0.
		return db.update(DATABASE_TABLE, Values, KEY_iTemTypeID + "=?",
				new String[] { id });
	}

	public long insertInSecondDD(String id, String ItemId, String name) {
		ContentValues initialValues = new ContentValues();

		// As in FirstDD, nothing checks for an existing itemId, so repeats add rows.
		initialValues.put(KEY_iTemTypeID, id);
		initialValues.put(KEY_ITemID, ItemId);
		initialValues.put(KEY_ITemName, name);

		return db.insert(DATABASE_TABLE2, null, initialValues);
	}

	public long updateInSecondDD(String id, String ItemId, String name) {
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_iTemTypeID, id);
		initialValues.put(KEY_ITemName, name);

		// Matches on itemId and also overwrites itemTypeId, so the item can move under another
		// type; the argument order is type id, item id, name, as in insertInSecondDD.
		return db.update(DATABASE_TABLE2, initialValues, KEY_ITemID + "=?",
				new String[] { ItemId });
	}

	// ----insertInRateAnalysisdDD----//

	public long insertInRateAnalysisdDD(String ItemForRateAnalysisID,
			String ItemForRateAnalysis, String ItemTypeId, String ItemType,
			String Quantity, String Notes,
			String Rateanalysis_CommonMaterial, String RatePerUnit,
			String RateAnalysisMaterialType, String MaterialQnty,
			String RateAnalysisUnitId, String RateAnalysisUnit,
			String MaterialUnitId, String MaterialUnit, String InLiteVersion,
			String ImageName, String ImageBLOBContent, String Sections,
			String RateAnalysisid, String Rateanalysis_CommonMaterialID) {

		// Every value is a String, even for Integer columns; SQLite's integer affinity stores
		// numeric text such as "12" as the number 12 and keeps other text as text. A null Sections
		// breaks the not null rule, and insert then returns -1 instead of throwing.
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_ItemForRateAnalysisID, ItemForRateAnalysisID);
		initialValues.put(KEY_ItemForRateAnalysis, ItemForRateAnalysis);
		initialValues.put(KEY_ItemTypeId, ItemTypeId);
		initialValues.put(KEY_ItemType, ItemType);
		initialValues.put(KEY_Quantity, Quantity);
		initialValues.put(KEY_Notes, Notes);
		initialValues.put(KEY_RatePerUnit, RatePerUnit);
		initialValues.put(KEY_Rateanalysis_CommonMaterial,
				Rateanalysis_CommonMaterial);
		initialValues.put(KEY_RateAnalysisMaterialType, RateAnalysisMaterialType);
		initialValues.put(KEY_MaterialQnty, MaterialQnty);
		initialValues.put(KEY_RateAnalysisUnitId, RateAnalysisUnitId);
		initialValues.put(KEY_RateAnalysisUnit, RateAnalysisUnit);
		initialValues.put(KEY_MaterialUnitId, MaterialUnitId);
		initialValues.put(KEY_MaterialUnit, MaterialUnit);
		initialValues.put(KEY_InLiteVersion, InLiteVersion);
		initialValues.put(KEY_ImageName, ImageName);
		initialValues.put(KEY_ImageBLOBContent, ImageBLOBContent);
		initialValues.put(KEY_Sections, Sections);
		initialValues.put(KEY_RateAnalysisid, RateAnalysisid);
		initialValues.put(KEY_Rateanalysis_CommonMaterialID,
				Rateanalysis_CommonMaterialID);

		// Returns the new row id, or -1 on failure.
		return db.insert(DATABASE_TABLE3, null, initialValues);
	}

	// ----insertInTemp----//

	public long insertInTemp(String ItemForRateAnalysisID,
			String ItemForRateAnalysis, String ItemTypeId, String ItemType,
			String Quantity, String Notes,
			String Rateanalysis_CommonMaterial, String RatePerUnit,
			String RateAnalysisMaterialType, String MaterialQnty,
			String RateAnalysisUnitId, String RateAnalysisUnit,
			String MaterialUnitId, String MaterialUnit, String InLiteVersion,
			String ImageName, String ImageBLOBContent, String Sections,
			String RateAnalysisid, String Rateanalysis_CommonMaterialID) {

		// Same 20 columns as insertInRateAnalysisdDD but into Temp, which createTempTable must
		// have made first or the insert returns -1.
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_ItemForRateAnalysisID, ItemForRateAnalysisID);
		initialValues.put(KEY_ItemForRateAnalysis, ItemForRateAnalysis);
		initialValues.put(KEY_ItemTypeId, ItemTypeId);
		initialValues.put(KEY_ItemType, ItemType);
		initialValues.put(KEY_Quantity, Quantity);
		initialValues.put(KEY_Notes, Notes);
		initialValues.put(KEY_RatePerUnit, RatePerUnit);
		initialValues.put(KEY_Rateanalysis_CommonMaterial,
				Rateanalysis_CommonMaterial);
		initialValues.put(KEY_RateAnalysisMaterialType, RateAnalysisMaterialType);
		initialValues.put(KEY_MaterialQnty, MaterialQnty);
		initialValues.put(KEY_RateAnalysisUnitId, RateAnalysisUnitId);
		initialValues.put(KEY_RateAnalysisUnit, RateAnalysisUnit);
		initialValues.put(KEY_MaterialUnitId, MaterialUnitId);
		initialValues.put(KEY_MaterialUnit, MaterialUnit);
		initialValues.put(KEY_InLiteVersion, InLiteVersion);
		initialValues.put(KEY_ImageName, ImageName);
		initialValues.put(KEY_ImageBLOBContent, ImageBLOBContent);
		initialValues.put(KEY_Sections, Sections);
		initialValues.put(KEY_RateAnalysisid, RateAnalysisid);
		initialValues.put(KEY_Rateanalysis_CommonMaterialID,
				Rateanalysis_CommonMaterialID);

		return db.insert(DATABASE_TABLE_TEMP, null, initialValues);
	}

	public long updateInRateAnalysisdDD(String ItemForRateAnalysisID,
			String ItemForRateAnalysis, String ItemTypeId, String ItemType,
			String Quantity, String Notes,
			String Rateanalysis_CommonMaterial, String RatePerUnit,
			String RateAnalysisMaterialType, String MaterialQnty,
			String RateAnalysisUnitId, String RateAnalysisUnit,
			String MaterialUnitId, String MaterialUnit, String InLiteVersion,
			String ImageName, String ImageBLOBContent, String Sections,
			String RateAnalysisid, String Rateanalysis_CommonMaterialID) {
		// The pair of ItemForRateAnalysisID and Rateanalysis_CommonMaterialID picks the rows, so
		// those two are not set; the other 18 columns are overwritten, nulls included, in every
		// matching row.
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_ItemForRateAnalysis, ItemForRateAnalysis);
		initialValues.put(KEY_ItemTypeId, ItemTypeId);
		initialValues.put(KEY_ItemType, ItemType);
		initialValues.put(KEY_Quantity, Quantity);
		initialValues.put(KEY_Notes, Notes);
		initialValues.put(KEY_RatePerUnit, RatePerUnit);
		initialValues.put(KEY_Rateanalysis_CommonMaterial,
				Rateanalysis_CommonMaterial);
		initialValues.put(KEY_RateAnalysisMaterialType, RateAnalysisMaterialType);
		initialValues.put(KEY_MaterialQnty, MaterialQnty);
		initialValues.put(KEY_RateAnalysisUnitId, RateAnalysisUnitId);
		initialValues.put(KEY_RateAnalysisUnit, RateAnalysisUnit);
		initialValues.put(KEY_MaterialUnitId, MaterialUnitId);
		initialValues.put(KEY_MaterialUnit, MaterialUnit);
		initialValues.put(KEY_InLiteVersion, InLiteVersion);
		initialValues.put(KEY_ImageName, ImageName);
		initialValues.put(KEY_ImageBLOBContent, ImageBLOBContent);
		initialValues.put(KEY_Sections, Sections);
		initialValues.put(KEY_RateAnalysisid, RateAnalysisid);

		// Returns the number of rows changed; 0 means no row had that pair, and nothing is
		// inserted in that case.
		return db.update(DATABASE_TABLE3, initialValues,
				KEY_ItemForRateAnalysisID + "=? AND "
						+ KEY_Rateanalysis_CommonMaterialID + "=?",
				new String[] { ItemForRateAnalysisID,
						Rateanalysis_CommonMaterialID });

	}

	// select material from RateAnalysis DD
	public Cursor fetchRateAnalysisData(String iTemD) {
		// The type must equal 'Material' exactly, so rows typed 'Material + Labour' are not
		// returned here; they come from fetchRateAnalysisDataLabourMaterial.
		Cursor rateAnalysis = db
				.rawQuery("SELECT * FROM RateAnalysisDD where "
						+ KEY_ItemForRateAnalysisID + "=? AND "
						+ KEY_RateAnalysisMaterialType + "='" + "Material" + "'",
						new String[] { String.valueOf(iTemD) });

		return rateAnalysis;
	}

	// select labour from RateAnalysis DD
	public Cursor fetchRateAnalysisDataLabour(String iTemD) {
		// Same query with the type fixed to 'Labour'; the item id is bound as a parameter.
		Cursor rateAnalysis = db
				.rawQuery("SELECT * FROM RateAnalysisDD where "
						+ KEY_ItemForRateAnalysisID + "=? AND "
						+ KEY_RateAnalysisMaterialType + "='" + "Labour" + "'",
						new String[] { String.valueOf(iTemD) });

		return rateAnalysis;
	}

	// select material + labour from RateAnalysis DD
	public Cursor fetchRateAnalysisDataLabourMaterial(String iTemD) {
		Cursor rateAnalysis = db
				.rawQuery("SELECT * FROM RateAnalysisDD where "
						+ KEY_ItemForRateAnalysisID + "=? AND "
						+ KEY_RateAnalysisMaterialType + "='" + "Material + Labour"
						+ "'", new String[] { String.valueOf(iTemD) });

		return rateAnalysis;
	}

	// ---retrieves all the data---
	public Cursor fetchSecondData() {
		// Returns every row of SecondDD, unfiltered.
		Cursor c = db.rawQuery("SELECT * FROM SecondDD", null);
		return c;
	}

	public Cursor fetchData() {
		Cursor c = db.rawQuery("SELECT * FROM FirstDD", null);

		return c;

	}

	// retrive itemtypeId

	public Cursor fetchItemTypeIDFromFIrstDD(String Name) {

		// Returns only the itemTypeId column for rows whose name matches exactly; duplicate names
		// give several rows and an unknown name gives an empty cursor, so callers must check
		// moveToFirst.
		String sqlQuery = "SELECT " + KEY_iTemTypeID + " FROM " + DATABASE_TABLE
				+ " where " + KEY_NAME + "= ? ";

		Cursor itemtypeID = db.rawQuery(sqlQuery, new String[] { Name });

		return itemtypeID;

	}

	public Cursor fetchScondDDData(String ID) {

		// All SecondDD items under one type id, with the id bound as a parameter.
		Cursor secondDD = db.rawQuery("SELECT * FROM " + DATABASE_TABLE2
				+ " where " + KEY_iTemTypeID + "=?",
				new String[] { String.valueOf(ID) });

		return secondDD;
	}

	// retrive itemId

	public Cursor fetchItemIDFromSecondDD(String Name) {

		// Like fetchItemTypeIDFromFIrstDD but on SecondDD item names, returning only itemId.
		String sqlQuery = "select  " + KEY_ITemID + "  from " + DATABASE_TABLE2
				+ " where " + KEY_ITemName + "  =  ? ";

		Cursor itemID = db.rawQuery(sqlQuery, new String[] { Name });

		return itemID;
	}

	// select All Data from RateAnalysisDD
	public Cursor fetchAllRateAnalysisData() {
		// Every RateAnalysisDD row regardless of item or type.
		Cursor rataAnalysisData = db.rawQuery("SELECT * FROM RateAnalysisDD ",
				null);
		return rataAnalysisData;
	}

	// rename temp table
	public void AlterTable() {
		Log.e(TAG, "ALter Table");

		// The old table is dropped first, as a rename onto an existing table fails.
		db.execSQL("DROP TABLE IF EXISTS RateAnalysisDD");
		// Temp must exist when this runs: the drop has already happened, so a failed rename leaves
		// no RateAnalysisDD. After success Temp is gone, and the next rebuild has to call
		// createTempTable again.
		db.execSQL("ALTER TABLE Temp RENAME TO RateAnalysisDD");

	}

	// ---deletes data---
	public void deleteFirtDD() {

		// Removes all rows but keeps the table, so inserts can follow straight away.
		db.execSQL("delete from FirstDD");

	}

	// ---deletes data---
	public void deleteSecondDD() {

		db.execSQL("delete from SecondDD");
	}

	// ---deletes data---
	public void deleteThirdDD() {

		db.execSQL("delete from RateAnalysisDD");
	}

	public void deleteAll() {
		// Clears FirstDD only; SecondDD and RateAnalysisDD keep their rows.
		db.delete(DATABASE_TABLE, null, null);
	}

}
