/*
 * Shows a rate analysis for one item as up to three costed sections: material rows (A), labour
 * rows (B) and combined material-plus-labour rows (C). Each row is priced as quantity times rate,
 * with section totals and a grand total. onCreateView calls FetchDataFromRateAnalysis, which
 * chains to the labour and combined fetches, so three queries append rows in that order into
 * shared parallel lists and set the per-type row counts. The first row's section value then picks
 * which branch builds the rows. Tapping a rate field or the item quantity field opens a dialog
 * whose result goes to UpdateRateValue or UpdateLayOutValue, which read the rate fields back by
 * their numeric ids, clear and rebuild the rows, rescale quantities and recompute the totals. A
 * separate button renders the page to a PNG on external storage and offers it through a share
 * chooser.
 */
package com.norvatra.rateAnalysisFree;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The fragment itself is the click listener for every rate field, while the other buttons get
 * anonymous listeners, so onClick below tells rate fields apart only by the numeric view ids
 * assigned when each row is built.
 */
public class RateAnalysis extends Fragment implements OnClickListener {

	/**
	 * Containers the rows are inflated into. Material rows go into matertialContainerLayout, and
	 * in section 1 the combined rows go there too. Labour rows go into labourContainerLayout, and
	 * the combined rows of section 3 go into LabourAndMaterialContainer.
	 */
	LinearLayout matertialContainerLayout, labourContainerLayout,
			LabourAndMaterialContainer;

	/**
	 * Heading and total bands that the section branches hide with GONE when their section is
	 * absent, so hidden bands take no space on screen or in the exported image.
	 */
	RelativeLayout labourHeading, labourTotal, TotalAB, MaterialandLabourHeading, MaterialandLabourTotal, totalABandCLayout,materialTotal;
	/**
	 * Widgets of one row, reassigned for every inflated row. After a loop they point at the last
	 * row built, so code that reads them later sees only that row. The total fields are looked up
	 * in the root view when a section is filled.
	 */
	private TextView title, rating, rateInRS, rate, amountText, amountInRS,
			totalofA, totalofB, totalofC, totalAandB, totalABandC;
	private TextView materialCost, unitname;
	/**
	 * The image and note buttons are made INVISIBLE, keeping their space in the layout, when the
	 * fetch leaves no image name or no note.
	 */
	private Button image,note;
	View convertView;
	/**
	 * The popup shown most recently. NotePopupWindow and initiatePopupWindow both store into it,
	 * and the shared close listener dismisses whichever of them was opened last.
	 */
	private PopupWindow pwindo;
	private String android_id;
	private String phoneNumber;
	TextView itemName, rateAnalysisUnit;
	/**
	 * numberOfSection comes from the first fetched row and selects the branch (1, 2 or 3) in
	 * onCreateView and in both update methods; 0 means no rows were fetched, and then no branch
	 * runs. The three counts come from Collections.frequency over materialTypes and bound the row
	 * loops and the id ranges.
	 */
	int numberOfSection, materialCount, labourCount, materialAndLabelCount;
	/**
	 * Scratch values for the row being built, overwritten on each iteration, so afterwards they
	 * hold only the last row's numbers.
	 */
	float fl_materialRate, fl_materialQuantity;

	File imageFile;
	/**
	 * Rate field of the most recently built row. Each row's field is given id 500 + i, 550 + i or
	 * 580 + i, so it can be found again later through getView().findViewById.
	 */
	private EditText ratePerUnit;
	String iTemName = "";
	float[] placed = new float[0];
	/**
	 * Parallel lists filled from the 18 query columns, with one entry per fetched row at the same
	 * index: material rows first, then labour rows, then combined rows, each group in query order.
	 * The row loops rely on this order, taking material rows from 0, labour rows from
	 * materialCount and combined rows from materialCount + labourCount. imageNames and
	 * imageBLOBContents are cleaned and deduplicated, and notes loses its empty entries, so those
	 * three do not follow the row indexes.
	 */
	List<String> itemIDs, itemNames, itemTypeIDs, itemTypes, itemQuantities, notes,
			commonMaterials, ratesPerUnit, materialTypes, materialQuantities,
			rateAnalysisUnitIDs, rateAnalysisUnits, materialUnitIDs, materialUnits,
			inLiteVersions, imageNames, imageBLOBContents, sections;

	/**
	 * Snapshots of the rate field texts, taken before a rebuild clears the containers and indexed
	 * like the rows of each section. The fields themselves are gone once removeAllViews runs, so
	 * the rebuilt rows take their rates from here.
	 */
	List<String> editTextValue, editTextLabourValue, editTextMaterialLabourValue;
	/**
	 * onCreateView works with a local of the same name. The update methods reach the quantity
	 * field through R.id.editText1.
	 */
	EditText itemQuantity;
	LinearLayout fargment_home;
	private Button btn_savePDF,btnClosePopup;
	RelativeLayout templayout;
	RelativeLayout totalAandBlayout;
	/**
	 * Section totals accumulated while onCreateView builds the rows: A for material rows (and for
	 * combined rows in section 1), B for labour and C for combined rows. onCreateView zeroes them
	 * first because the instance can outlive its view. The update methods keep their own local
	 * totals and leave these fields at their first computed values.
	 */
	float fl_totalA, fl_totalB, fl_totalAandB, fl_totalC, fl_totalABandC;
	
	/**
	 * Key passed to each of the three row queries, and also the key the labour and combined
	 * fetches are chained with.
	 */
	String ItemID;

	/**
	 * Used when the system makes the fragment again; onCreateView then reads the item key and
	 * name from the arguments that HomeFragment set.
	 */
	public RateAnalysis() {
	}

	/**
	 * Takes the item key and display name directly; HomeFragment also puts both in the
	 * arguments, which outlive this instance.
	 */
	public RateAnalysis(String ID, String name) {
		ItemID = ID;
		iTemName = name;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Switches the action bar to the custom abs_layout view. Passing DISPLAY_SHOW_CUSTOM as
		// the only option clears the other display flags, including the one that shows the title
		// set just before.
		getActivity().getActionBar().setTitle("Details");
		getActivity().getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		getActivity().getActionBar().setCustomView(R.layout.abs_layout);

		// The context is captured in a final local so that the dialog listeners below can build
		// their dialogs and input fields from it.
		final Context context = getActivity();
		// The argument values replace any values the constructor set, so an instance recreated
		// through the empty constructor behaves the same. getArguments() must be non-null here,
		// and a key that is absent gives null.
		ItemID = getArguments().getString("ItemID");
		iTemName = getArguments().getString("iTemName");
		// The totals are accumulated with additions while the rows are built, so they must start
		// at zero each time the view is created.
		fl_totalA = 0;
		fl_totalB = 0;
		fl_totalAandB = 0;
		fl_totalC = 0;
		numberOfSection = 0;
		View rootView = inflater.inflate(
				R.layout.fragment_rateanalysis, container, false);
	    btn_savePDF =(Button)rootView.findViewById(R.id.btnPDF);
	    // The export flow asks for a file name, renders the page layout into a bitmap at its
	    // current on-screen width and height, writes it as a PNG, and then opens the share
	    // chooser.
	    btn_savePDF.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setMessage("Enter Image Name");
				final EditText input = new EditText(context);
				alert.setView(input);

				alert.setPositiveButton("OK",	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String str_pdfName = input.getEditableText().toString();
						// An empty name falls back to the fixed report name, so the file is
						// written as RateAnalysis Report.png in the external storage root. An
						// existing file with the same name is overwritten.
						if (str_pdfName.isEmpty()) {
							str_pdfName = "RateAnalysis Report";
						}
						// The page layout is looked up when OK is pressed, by which time it has
						// been laid out on screen, so getWidth and getHeight give its drawn size.
						LinearLayout scrollview = (LinearLayout)getView().findViewById(R.id.fargment_home);
						int w = scrollview.getWidth();
						int h = scrollview.getHeight();
						loadBitmapFromView(scrollview, w, h, str_pdfName);
					}
				});
				alert.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
		});
		
		// The buttons and bands are looked up before the fetch and the section branches run,
		// because those steps change their visibility.
		image = (Button) rootView.findViewById(R.id.image);
		note = (Button) rootView.findViewById(R.id.note);
		matertialContainerLayout = (LinearLayout) rootView	.findViewById(R.id.matertialContainerLayout);
		labourContainerLayout = (LinearLayout) rootView	.findViewById(R.id.labourContainerLayout);
		LabourAndMaterialContainer = (LinearLayout) rootView.findViewById(R.id.materialAndlabourContainerLayout);

		labourHeading = (RelativeLayout) rootView.findViewById(R.id.labourHeading);
		labourTotal = (RelativeLayout) rootView.findViewById(R.id.LabourTotal);
		templayout = (RelativeLayout) rootView.findViewById(R.id.temp);
		TotalAB = (RelativeLayout) rootView.findViewById(R.id.totalAandB);
		MaterialandLabourHeading = (RelativeLayout) rootView.findViewById(R.id.MaterialAndLabourHeading);
		MaterialandLabourTotal = (RelativeLayout) rootView.findViewById(R.id.MaterialAndLabourTotal);
		totalABandCLayout = (RelativeLayout) rootView.findViewById(R.id.totalABandC);
		materialCost = (TextView) rootView.findViewById(R.id.MaterialText);
		materialTotal = (RelativeLayout) rootView.findViewById(R.id.materialTotal);
		
		// Must run before the lists below are read; it fills the column lists and the three row
		// counts.
		FetchDataFromRateAnalysis(ItemID);
	
		TextView itemName = (TextView) rootView.findViewById(R.id.textView2);
		TextView rateAnalysisUnit = (TextView) rootView.findViewById(R.id.textView4);
		TextView lbl_itemName = (TextView) rootView.findViewById(R.id.textView1);
		TextView lbl_itemQuantity = (TextView) rootView.findViewById(R.id.textView3);
		EditText itemQuantity = (EditText) rootView.findViewById(R.id.editText1);
		// The same Roboto asset is loaded again in UpdateLayOutValue, so rows rebuilt after a
		// quantity change keep the font used here.
		Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Regular.ttf");
		lbl_itemName.setTypeface(custom_font);
		lbl_itemQuantity.setTypeface(custom_font);
		itemName.setTypeface(custom_font);
		itemQuantity.setTypeface(custom_font);
		rateAnalysisUnit.setTypeface(custom_font);
		image.setTypeface(custom_font);
		note.setTypeface(custom_font);

		// sections gets one entry per fetched row, so an empty list means all three queries
		// returned nothing. The page and the export button are hidden in that case, and only a
		// notice is shown.
		if (sections.size() == 0) {
			// INVISIBLE keeps the layout's space, so the page stays blank rather than collapsing.
			fargment_home = (LinearLayout) rootView.findViewById(R.id.fargment_home);
			fargment_home.setVisibility(View.INVISIBLE);
			btn_savePDF.setVisibility(View.INVISIBLE);
			
			// The notice can be cancelled, and Ok dismisses it. The method carries on afterwards,
			// and because numberOfSection is still 0, none of the section branches below runs.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
			builder1.setMessage("No record found.");
			builder1.setCancelable(true);

			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();
		}

		// itemQuantities holds the item quantity the stored quantities refer to. Only the first
		// row's value is used, as the base for later scaling.
		if (itemQuantities.size() != 0) {
			// The stored base quantity is parsed and shown with two decimals; for example, "10"
			// shows as 10.00. A value that does not parse throws NumberFormatException, and then
			// no view is returned.
			Float qnt = Float.parseFloat(itemQuantities.get(0));
			String str_quantity = String.format("%.2f", qnt);
			itemQuantity.setText(str_quantity);
		}

		// iTemName comes from the arguments and is null when that key was not set; the name field
		// then keeps its layout text.
		if (iTemName != null) {
			itemName.setText(iTemName);
		}
		
		// The first row's unit is shown for the whole item, whatever units the later rows carry.
		if (rateAnalysisUnits.size() != 0) {
			rateAnalysisUnit.setText(rateAnalysisUnits.get(0));			
		}
	
		if (sections.size() != 0) {
			// sections holds one value per row, and only the first decides the layout. A value of
			// 1 shows A only, 2 shows A and B with their sum, and 3 shows A, B and C with a grand
			// total. Any other value builds no rows.
			numberOfSection = Integer.parseInt(sections.get(0));
		}
		// imageNames and notes hold only real entries, so the buttons are hidden when there is
		// nothing to show, whatever rows the item has.
		if (imageNames.size() == 0) {
			image.setVisibility(View.INVISIBLE);
		}
		if (notes.size() == 0) {
			note.setVisibility(View.INVISIBLE);
		}
		// Section 1 lists the material rows and then the combined rows in the same container and
		// sums both into total A. Labour rows are not shown in this layout.
		if (numberOfSection == 1) {
			if (materialAndLabelCount > 0) {
				// The A heading is relabelled only when combined rows are going to be appended to
				// the material list.
				materialCost.setText("A. Material + Labour");
			}
			// material cost
			for (int i = 0; i < materialCount; i++) {

				// Each iteration inflates a fresh row layout with no parent and appends it to the
				// container, so the rows appear in list order.
				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				// imageNames has had empty names and duplicates removed during the fetch, so an
				// empty list means no image exists for this item.
				if (imageNames.size() == 0) {
					image.setVisibility(View.INVISIBLE);
				}

				// notes has its empty notes removed in the last fetch, so this hides the note
				// button only when no row has a note.
				if (notes.size() == 0) {
					note.setVisibility(View.INVISIBLE);
				}

				// Row numbers restart at 1 in each section; for example, the second labour row is
				// titled with "2." before its name.
				title.setText((i + 1) + "." + commonMaterials.get(i));
				title.setTypeface(custom_font);
				rating.setText("Quantity");
				rating.setTypeface(custom_font, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(custom_font, Typeface.BOLD);
				// The rate is shown with two decimals; for example, a stored "350" appears as
				// 350.00.
				fl_materialRate = Float.parseFloat(ratesPerUnit.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setTypeface(custom_font);
				// Material rate fields get ids 500 + i. onClick and both update methods find them
				// again by these ids, so every rebuild has to assign the same ids.
				ratePerUnit.setId(i + 500);
				ratePerUnit.setOnClickListener(this);

				fl_materialQuantity = Float.parseFloat(materialQuantities.get(i));

				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);

				unitname.setText(materialUnits.get(i));
				unitname.setTypeface(custom_font);

				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);

				// Here the amount uses the raw stored values rather than the two-decimal display;
				// for example, quantity 2.345 and rate 10 give 23.45. The update methods instead
				// multiply the formatted texts.
				float int_Qty = Float.parseFloat(materialQuantities.get(i));
				float int_rate = Float.parseFloat(ratesPerUnit.get(i));

				float Amount = int_Qty * int_rate;
				// Total A accumulates across this loop and across the combined loop that follows.
				fl_totalA = fl_totalA + Amount;
				
				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);
				matertialContainerLayout.addView(addView);
			}
			
			// Combined rows in section 1 are appended to the material container, so they become
			// its children at positions materialCount + i.
			for (int i = 0; i < materialAndLabelCount; i++) {

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				if (imageNames.size() == 0) {
					image.setVisibility(View.INVISIBLE);
				}

				if (notes.size() == 0) {
					note.setVisibility(View.INVISIBLE);
				}

				title.setText((i + 1) + "." + commonMaterials.get(i));
				title.setTypeface(custom_font);
				rating.setText("Quantity");
				rating.setTypeface(custom_font, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(custom_font, Typeface.BOLD);
				fl_materialRate = Float.parseFloat(ratesPerUnit.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setTypeface(custom_font);
				// Combined rate fields get ids 580 + i, which is the range onClick checks against
				// materialAndLabelCount.
				ratePerUnit.setId(i + 580);
				ratePerUnit.setOnClickListener(this);

				fl_materialQuantity = Float.parseFloat(materialQuantities.get(i));

				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);

				unitname.setText(materialUnits.get(i));
				unitname.setTypeface(custom_font);

				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);

				float int_Qty = Float.parseFloat(materialQuantities.get(i));
				float int_rate = Float.parseFloat(ratesPerUnit.get(i));

				float Amount = int_Qty * int_rate;
				// Combined amounts are added to total A because section 1 has only one total.
				fl_totalA = fl_totalA + Amount;
				
				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);
				matertialContainerLayout.addView(addView);
			}
			
			// Total A is written once, after both loops have run; with no rows it shows 0.00.
			totalofA = (TextView) rootView.findViewById(R.id.totalA);
			String str_TotalA = String.format("%.2f", fl_totalA);
			totalofA.setText(str_TotalA);
			totalofA.setTypeface(custom_font);
			TextView lblTotalA =(TextView) rootView.findViewById(R.id.lbl_toatalA);
			lblTotalA.setText("Total:");
			lblTotalA.setTypeface(custom_font);
			
			// Section 1 collapses every other band with GONE, so only the A block remains, both on
			// screen and in any exported image.
			labourHeading.setVisibility(View.GONE);
			labourTotal.setVisibility(View.GONE);
			TotalAB.setVisibility(View.GONE);
			MaterialandLabourHeading.setVisibility(View.GONE);
			MaterialandLabourTotal.setVisibility(View.GONE);
			totalABandCLayout.setVisibility(View.GONE);
			
		}
		// two sections
		if (numberOfSection == 2) {
			// Section 2 builds the material rows as A and the labour rows as B, then sums both
			// totals into A + B. Combined rows, if any were fetched, are not shown.
			for (int i = 0; i < materialCount; i++) {

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(i));
				unitname.setTypeface(custom_font);
				title.setText((i + 1) + "." + commonMaterials.get(i));
				title.setTypeface(custom_font);
				rating.setText("Quantity");
				rating.setTypeface(custom_font, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(custom_font, Typeface.BOLD);


				if (imageNames.size() == 0) {
					image.setVisibility(View.INVISIBLE);
				}

				if (notes.size() == 0) {
					note.setVisibility(View.INVISIBLE);
				}

				fl_materialRate = Float.parseFloat(ratesPerUnit.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setTypeface(custom_font);
				ratePerUnit.setId(i + 500);
				ratePerUnit.setOnClickListener(this);
				fl_materialQuantity = Float.parseFloat(materialQuantities.get(i));

				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);
				ratePerUnit.setId(i + 500);

				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);

				float int_Qty = Float.parseFloat(materialQuantities.get(i));
				float int_rate = Float.parseFloat(ratesPerUnit.get(i));

				float Amount = int_Qty * int_rate;
				fl_totalA = fl_totalA + Amount;
				
				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);
				matertialContainerLayout.addView(addView);
			}

			totalofA = (TextView) rootView.findViewById(R.id.totalA);
			String str_TotalA = String.format("%.2f", fl_totalA);
			totalofA.setText(str_TotalA);
			totalofA.setTypeface(custom_font);
			// Amount is declared outside the labour loop and overwritten on each row; only the
			// running sum in fl_totalB carries over between rows.
			float Amount = 0;

			// Labour rows start after the material rows in the shared lists, hence the
			// materialCount + i index; for example, with 3 material rows, the first labour row is
			// entry 3.
			for (int i = 0; i < labourCount; i++) {
				// labour data
				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(materialCount + i));
				unitname.setTypeface(custom_font);
				title.setText((i + 1) + "."
						+ commonMaterials.get(materialCount + i));
				title.setTypeface(custom_font);
				rating.setText("Quantity");
				rating.setTypeface(custom_font, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(custom_font, Typeface.BOLD);

				fl_materialRate = Float.parseFloat(ratesPerUnit.get(materialCount
						+ i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setTypeface(custom_font);
				// Labour rate fields get ids 550 + i, which is the range onClick checks against
				// labourCount.
				ratePerUnit.setId(i+550);
				ratePerUnit.setOnClickListener(this);
				fl_materialQuantity = Float.parseFloat(materialQuantities.get(materialCount
						+ i));

				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);

				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);

				float int_Qty = Float.parseFloat(materialQuantities.get(materialCount + i));
				float int_rate = Float.parseFloat(ratesPerUnit.get(materialCount + i));

				Amount = int_Qty * int_rate;
				fl_totalB = fl_totalB + Amount;
				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);
				labourContainerLayout.addView(addView);
			}
			totalofB = (TextView) rootView.findViewById(R.id.totalB);
			String str_TotalB = String.format("%.2f", fl_totalB);
			totalofB.setText(str_TotalB);
			totalofB.setTypeface(custom_font);

			// A + B is the sum of the two accumulated totals; for example, A 1200.00 and B 450.50
			// give 1650.50.
			totalAandB = (TextView) rootView.findViewById(R.id.totalAB);
			fl_totalAandB = fl_totalA + fl_totalB;
			String str_totalAandB = String.format("%.2f", fl_totalAandB);
			totalAandB.setText(str_totalAandB);

			// Section 2 hides the combined heading, the combined total and the grand-total band.
			MaterialandLabourHeading.setVisibility(View.GONE);
			MaterialandLabourTotal.setVisibility(View.GONE);
			totalABandCLayout.setVisibility(View.GONE);

		}
	
		// three section
		if (numberOfSection == 3) {
			// Section 3 fills all three containers, and each group of rows has its own total.
			for (int i = 0; i < materialCount; i++) {

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(i));
				unitname.setTypeface(custom_font);
				title.setText((i + 1) + "." + commonMaterials.get(i));
				title.setTypeface(custom_font);
				rating.setText("Quantity");
				rating.setTypeface(custom_font, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(custom_font, Typeface.BOLD);

				if (imageNames.size() == 0) {
					image.setVisibility(View.INVISIBLE);
				}

				if (notes.size() == 0) {
					note.setVisibility(View.INVISIBLE);
				}

				fl_materialRate = Float.parseFloat(ratesPerUnit.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setTypeface(custom_font);
				ratePerUnit.setId(i + 500);
				ratePerUnit.setOnClickListener(this);

				fl_materialQuantity = Float.parseFloat(materialQuantities.get(i));

				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);
				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);

				float int_Qty = Float.parseFloat(materialQuantities.get(i));
				float int_rate = Float.parseFloat(ratesPerUnit.get(i));

				float Amount = int_Qty * int_rate;
				fl_totalA = fl_totalA + Amount;
				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);
				matertialContainerLayout.addView(addView);
			}

			totalofA = (TextView) rootView.findViewById(R.id.totalA);
			String str_TotalA = String.format("%.2f", fl_totalA);
			totalofA.setText(str_TotalA);
			totalofA.setTypeface(custom_font);
			// As in section 2, Amount lives outside the labour loop and is overwritten by each row
			// and then by each combined row.
			float Amount = 0;

			for (int i = 0; i < labourCount; i++) {
				// labour data
				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(materialCount + i));
				unitname.setTypeface(custom_font);
				title.setText((i + 1) + "."
						+ commonMaterials.get(materialCount + i));
				title.setTypeface(custom_font);
				rating.setText("Quantity");
				rating.setTypeface(custom_font, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(custom_font, Typeface.BOLD);

				fl_materialRate = Float.parseFloat(ratesPerUnit.get(materialCount
						+ i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setTypeface(custom_font);
				ratePerUnit.setId(i + 550);
				ratePerUnit.setOnClickListener(this);

				fl_materialQuantity = Float.parseFloat(materialQuantities.get(materialCount
						+ i));

				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);
				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);

				float int_Qty = Float.parseFloat(materialQuantities.get(materialCount + i));
				float int_rate = Float.parseFloat(ratesPerUnit.get(materialCount + i));

				Amount = int_Qty * int_rate;
				fl_totalB = fl_totalB + Amount;
				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);
				labourContainerLayout.addView(addView);
			}
			totalofB = (TextView) rootView.findViewById(R.id.totalB);
			String str_TotalB = String.format("%.2f", fl_totalB);
			totalofB.setText(str_TotalB);
			totalofB.setTypeface(custom_font);
			// Section 3 hides the A + B band, because the three section totals are summed into one
			// grand total instead.
			TotalAB.setVisibility(View.GONE);
			// material + labour data

			for (int i = 0; i < materialAndLabelCount; i++) {
				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(materialCount
						+ labourCount + i));
				unitname.setTypeface(custom_font);
				title.setText((i + 1) + "."
						+ commonMaterials.get(materialCount + labourCount
								+ i));
				title.setTypeface(custom_font);
				rating.setText("Quantity");
				rating.setTypeface(custom_font, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(custom_font, Typeface.BOLD);

				fl_materialRate = Float
						.parseFloat(ratesPerUnit.get(materialCount + labourCount
								+ i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);
				// Combined rate fields keep the 580 + i range in this layout too, so onClick
				// handles them the same way as in section 1.
				ratePerUnit.setId(i + 580);
				ratePerUnit.setOnClickListener(this);
				
				ratePerUnit.setTypeface(custom_font);

				fl_materialQuantity = Float
						.parseFloat(materialQuantities.get(materialCount + labourCount
								+ i));

				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);
				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);

				float int_Qty = Float.parseFloat(materialQuantities.get(materialCount
						+ labourCount + i));
				float int_rate = Float.parseFloat(ratesPerUnit.get(materialCount
						+ labourCount + i));

				Amount = int_Qty * int_rate;
				fl_totalC = fl_totalC + Amount;
				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);
				// In section 3 the combined rows get their own container rather than being
				// appended to the material list.
				LabourAndMaterialContainer.addView(addView);
			}

			totalofC = (TextView) rootView.findViewById(R.id.totalC);
			String str_TotalC = String.format("%.2f", fl_totalC);
			totalofC.setText(str_TotalC);
			totalofC.setTypeface(custom_font);

			totalABandC = (TextView) rootView.findViewById(R.id.totalABC);
			// The grand total is A + B + C; for example, 1200.00 + 450.50 + 300.00 = 1950.50.
			fl_totalABandC = fl_totalA + fl_totalB + fl_totalC;
			String str_totalABandC = String.format("%.2f", fl_totalABandC);
			totalABandC.setText(str_totalABandC);
			totalABandC.setTypeface(custom_font);

		}

		// Tapping the item quantity field opens a dialog for a new quantity. On OK, a valid value
		// is shown in the field and every row is rescaled through UpdateLayOutValue.
		itemQuantity.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setMessage("Enter minimum Quantity 1");

				// Set an EditText view to get user input
				final EditText input = new EditText(context);

				// The input goes through DecimalDigitsInputFilter with 6 and 2, and a decimal
				// number keyboard is requested; the rate dialogs use 5 and 2 instead.
				input.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
						6, 2) });
				input.setRawInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);

				alert.setView(input);

				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String str_updateQuantity = input
										.getEditableText().toString();

								// Empty text and a lone "." are rejected before parsing, because
								// Float.parseFloat throws NumberFormatException on both. Such
								// input closes the dialog with no change and no message.
								if (str_updateQuantity != null
										&& !str_updateQuantity.isEmpty()
										&& !str_updateQuantity.equals(".")) {
									// Values below 1 are refused with a toast; for example, 0.5 is
									// rejected and 1 is accepted.
									if (Float.parseFloat(str_updateQuantity) >= 1) {
										Float qnt = Float
												.parseFloat(str_updateQuantity);
										String str_quantity = String.format("%.2f", qnt);

										// The field shows the value with two decimals, while
										// UpdateLayOutValue gets the raw text, for example "2.5"
										// shown as 2.50. UpdateRateValue later reads this same
										// field by R.id.editText1, so the value also becomes the
										// scale factor for later rate edits.
										itemQuantity.setText(str_quantity);
										UpdateLayOutValue(str_updateQuantity);
									} else {
										Toast.makeText(
												getActivity(),
												"Quantity Value should be greater than or equal to 1",
												Toast.LENGTH_LONG).show();
									}

								}
							}
						});

				alert.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Canceled.
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();

			}
		});

		// The image button shows the first fetched image in a popup; it is hidden above when the
		// fetch found no image name.
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				initiatePopupWindow();
			}

		});

		// The note button shows the first remaining note in a popup; it is hidden above when no
		// note is left after the fetch.
		note.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NotePopupWindow();
			}

		});

		return rootView;
	}

	

	/**
	 * Shows the first remaining note in a popup sized to the screen width minus 50 pixels and a
	 * quarter of the screen height. Any failure, for example when no note exists and notes is
	 * empty, is caught and only printed.
	 */
	private void NotePopupWindow() {
		try {

			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.notepopup,
					(ViewGroup) getView().findViewById(R.id.popup_element));
			TextView textView = (TextView) layout.findViewById(R.id.textNote);
			textView.setText(notes.get(0));
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			int width = displaymetrics.widthPixels;
			// Using the sizes in the doc comment, a 1080 x 1920 screen gives a popup of 1030 x 480
			// pixels.
			pwindo = new PopupWindow(layout, width - 50, height / 4, true);
			pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
			btnClosePopup = (Button) layout.findViewById(R.id.btn_close_popup);
			// The close button dismisses through the shared listener, which acts on pwindo, so it
			// closes this popup as long as no other popup was opened since.
			btnClosePopup.setOnClickListener(cancel_button_click_listener);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the first image of imageNames, read from the app_my_sub_dir folder beside the app's
	 * files directory. The popup is the screen width minus 10 pixels and half the screen height.
	 * Exceptions, such as an empty imageNames, are only printed.
	 */
	private void initiatePopupWindow() {
		try {
			// getFilesDir().getParent() is the app's data directory, so images are read from the
			// app_my_sub_dir folder inside it, under the name stored for the row.
			String dirPath = getActivity().getFilesDir().getParent();

			dirPath = dirPath + "/app_my_sub_dir";

			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.popup,
					(ViewGroup) getView().findViewById(R.id.popup_element));
			ImageView img = (ImageView) layout.findViewById(R.id.imageView1);
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			int width = displaymetrics.widthPixels;
			// A 1080 x 1920 screen gives a popup of 1070 x 960 pixels. The popup is shown before
			// the bitmap is decoded, so it appears even when decoding gives nothing.
			pwindo = new PopupWindow(layout, width - 10, height / 2, true);
			pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
			// Only the first name in imageNames is shown, even when several distinct images were
			// fetched.
			dirPath = dirPath + "/" + imageNames.get(0);
			Log.e("file", "path=" + dirPath);
			File file = new File(dirPath);

			// decodeFile returns null when the file does not exist or cannot be decoded, and the
			// ImageView is then left empty without an exception.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			img.setImageBitmap(bitmap);

			btnClosePopup = (Button) layout.findViewById(R.id.btn_close_popup);
			btnClosePopup.setOnClickListener(cancel_button_click_listener);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shared by both popups. It dismisses whatever pwindo holds, so it must run only after a popup
	 * has been created.
	 */
	private OnClickListener cancel_button_click_listener = new OnClickListener() {
		public void onClick(View v) {
			pwindo.dismiss();
		}
	};

	// Rate fields carry ids 500+ (material), 550+ (labour) and 580+ (material + labour)
	@Override
	public void onClick(View v) {
		Log.e("TAG", "toch detected=" + v.getId());
		final Context context = getActivity();
		// Each loop compares the tapped id with one section's id range. A match opens a rate
		// dialog tied to that field, with i fixed by the loop.
		for (int i = 0; i < materialCount; i++) {
			if (i + 500 == v.getId()) {
				// The target field is captured now, so the OK handler writes into the row that was
				// tapped even though the handler runs later.
				final EditText et = (EditText) getView().findViewById(i + 500);
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setMessage("Enter Rate");

				// Set an EditText view to get user input
				final EditText input = new EditText(context);

				input.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
						5, 2) });
				input.setRawInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);

				alert.setView(input);

				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String str_updateQuantity = input
										.getEditableText().toString();

								// As in the quantity dialog, empty text and a lone "." are dropped
								// silently before Float.parseFloat can throw on them.
								if (str_updateQuantity != null
										&& !str_updateQuantity.isEmpty()
										&& !str_updateQuantity.equals(".")) {
									// Zero is accepted and gives a zero amount for that row. The
									// text is stored as typed, for example "45.5", and
									// UpdateRateValue reformats it to 45.50 when it rebuilds the
									// rows.
									if (Float.parseFloat(str_updateQuantity) >= 0) {
										// The field must be set before UpdateRateValue runs,
										// because that method recomputes everything from the rate
										// fields it finds by id.
										et.setText(str_updateQuantity);
										UpdateRateValue(str_updateQuantity);
									} else {
										Toast.makeText(getActivity(),
												"Rate should be greater than 0",
												Toast.LENGTH_LONG).show();
									}
								}
							}
						});

				alert.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Canceled.
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();

			}

		}
		// Labour rate fields use the 550 + i range and get the same dialog and checks as material
		// rates.
		for (int i = 0; i < labourCount; i++) {
			if (i + 550 == v.getId()) {
				final EditText et = (EditText) getView().findViewById(i + 550);
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setMessage("Enter Rate");

				// Set an EditText view to get user input
				final EditText input = new EditText(context);

				input.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
						5, 2) });
				input.setRawInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);

				alert.setView(input);

				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String str_updateQuantity = input
										.getEditableText().toString();

								if (str_updateQuantity != null
										&& !str_updateQuantity.isEmpty()
										&& !str_updateQuantity.equals(".")) {
									if (Float.parseFloat(str_updateQuantity) >= 0) {
										et.setText(str_updateQuantity);
										UpdateRateValue(str_updateQuantity);
									} else {
										Toast.makeText(getActivity(),
												"Rate should be greater than 0",
												Toast.LENGTH_LONG).show();
									}
								}
							}
						});

				alert.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Canceled.
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();

			}

		}
		// Combined rate fields use the 580 + i range and get the same dialog and checks.
		for (int i = 0; i < materialAndLabelCount; i++) {
			if (i + 580 == v.getId()) {
				final EditText et = (EditText) getView().findViewById(i + 580);
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setMessage("Enter Rate");

				// Set an EditText view to get user input
				final EditText input = new EditText(context);

				input.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
						5, 2) });
				input.setRawInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);

				alert.setView(input);

				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String str_updateQuantity = input
										.getEditableText().toString();

								if (str_updateQuantity != null
										&& !str_updateQuantity.isEmpty()
										&& !str_updateQuantity.equals(".")) {
									if (Float.parseFloat(str_updateQuantity) >= 0) {
										et.setText(str_updateQuantity);
										UpdateRateValue(str_updateQuantity);
									} else {
										Toast.makeText(getActivity(),
												"Rate should be greater than 0",
												Toast.LENGTH_LONG).show();
									}
								}
							}
						});

				alert.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Canceled.
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();

			}

		}

	}

	/**
	 * Rebuilds the rows of the current section layout after a rate edit. Every rate field is read
	 * back by id into the snapshot lists, the containers are cleared and refilled, each quantity
	 * is rescaled by the quantity field over the base quantity, and the amounts and totals are
	 * recomputed from the displayed two-decimal texts.
	 */
	public void UpdateRateValue(String rateValue) {
		float fl_updateMaterialQuantity = 0;
		float temptoatalA = 0;
		if (numberOfSection == 1) {
			// Section 1 holds material rows and combined rows in one container, so only those two
			// groups of rate texts are captured.
			editTextValue = new ArrayList<String>();
			editTextMaterialLabourValue = new ArrayList<String>();
			for (int i = 0; i < materialCount; i++) {
				// The rates must be read before removeAllViews below, because the fields are
				// children of the rows being removed.
				final EditText et = (EditText) getView().findViewById(i + 500);
				String placed = et.getText().toString();
				editTextValue.add(placed);

			}
			for (int i = 0; i < materialAndLabelCount; i++) {
				final EditText et = (EditText) getView().findViewById(i + 580);
				String placed = et.getText().toString();
				editTextMaterialLabourValue.add(placed);

			}
			// The container is cleared only when there are material rows to rebuild.
			if (materialCount > 0) {
				matertialContainerLayout.removeAllViews();
			}
			for (int i = 0; i < materialCount; i++) {

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(i));
				title.setText((i + 1) + "." + commonMaterials.get(i));
				rating.setText("Quantity");
				// Passing null keeps the default typeface family and applies only bold, so rebuilt
				// headers here use the default font rather than the Roboto asset.
				rating.setTypeface(null, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(null, Typeface.BOLD);

				EditText editTextQuantity = (EditText) getView().findViewById(
						R.id.editText1);
				// Requires the quantity field to hold a parsable number; the value set from
				// itemQuantities or the quantity dialog always does.
				float editQuantVal = Float.parseFloat(editTextQuantity
						.getText().toString());
				fl_materialQuantity = Float.parseFloat(materialQuantities.get(i));
				Float temp = Float.parseFloat(itemQuantities.get(0));

				// Scales the stored quantity to the current item quantity. For example, stored 2.5
				// for a base of 10, with 4 entered, gives 2.5 * 4 / 10 = 1.0. A zero base in
				// itemQuantities gives infinity or NaN.
				fl_updateMaterialQuantity = fl_materialQuantity * editQuantVal
						/ temp;
				// round gives two decimals, rounding half up, before the value is formatted; for
				// example, 1.005 becomes 1.01, and the amount below then multiplies the formatted
				// 1.01.
				fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);

				fl_materialRate = Float.parseFloat(editTextValue.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);

				// The rebuilt field gets back its id 500 + i and the fragment as its listener, so
				// the next tap and the next rebuild can find it.
				ratePerUnit.setId(i + 500);
				ratePerUnit.setOnClickListener(this);
				ratePerUnit.setText(str_materialRate);

				// The amount is computed from the texts just set, so it matches the displayed rate
				// and quantity; for example, 1.00 x 350.00 = 350.00.
				String newEditTextVal = ratePerUnit.getText().toString();
				String newTextViewVal = rate.getText().toString();

				amountText.setText("Amount in Rs :");

				float int_Qty = Float.parseFloat(newTextViewVal);
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				// The total is kept in a local and only shown at the end; the fl_totalA field is
				// not changed.
				temptoatalA = temptoatalA + Amount;
				String str_amount = String.format("%.2f", Amount);
				amountInRS.setText(str_amount);
				matertialContainerLayout.addView(addView);
			}
			// These combined rows get no new views; the loop updates the rate, quantity and amount
			// widgets of each combined row in place, found at its position in the container.
			for (int i = 0; i < materialAndLabelCount; i++) {
					// labour + material data
					View addView = matertialContainerLayout.getChildAt(materialCount + i);
					// The combined row's rate field is found by its id 580 + i inside that row,
					// because setId replaced its R.id.releaseYear id when the row was built.
					ratePerUnit = (EditText) addView.findViewById(i + 580);
					rate = (TextView) addView.findViewById(R.id.rate);
					amountText = (TextView) addView.findViewById(R.id.AmountText);
					amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);

					// The captured text is reformatted to two decimals; for example, "45.5"
					// becomes 45.50.
					fl_materialRate = Float.parseFloat(editTextMaterialLabourValue.get(i));
					String str_materialRate = String.format("%.2f",
							fl_materialRate);
					ratePerUnit.setText(str_materialRate);
					ratePerUnit.setId(i + 580);
				
					ratePerUnit.setOnClickListener(this);
					
					EditText editTextQuantity = (EditText) getView().findViewById(
							R.id.editText1);
					        float editQuantVal = Float.parseFloat(editTextQuantity
							.getText().toString());
						fl_materialQuantity = Float.parseFloat(materialQuantities.get(i));
						Float temp = Float.parseFloat(itemQuantities.get(0));
		
						fl_updateMaterialQuantity = fl_materialQuantity * editQuantVal
								/ temp;
						fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
						String str_materialQuantityString = String.format("%.2f",
								fl_materialQuantity);
						rate.setText(str_materialQuantityString);

					amountText.setText("Amount in Rs :");

				String newEditTextVal = ratePerUnit.getText().toString();

				float int_Qty = Float.parseFloat(rate.getText().toString());
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				temptoatalA = temptoatalA + Amount;
				String str_amount = String.format("%.2f", Amount);
				amountInRS.setText(str_amount);
			}
			// Total A is looked up again from the fragment view because the rebuild may have
			// replaced the row widgets, but not the total bands.
			totalofA = (TextView) getView().findViewById(R.id.totalA);

			String str_TotalA = String.format("%.2f", temptoatalA);
			totalofA.setText(str_TotalA);
		}
		// Section 2 captures the material and labour rates, then rebuilds both containers,
		// returning the labour rates to fields with ids 550 + i.
		if (numberOfSection == 2) {
			float updatetotalA = 0;
			float updateTotalB = 0;
			editTextValue = new ArrayList<String>();
			editTextLabourValue = new ArrayList<String>();
			for (int i = 0; i < materialCount; i++) {

				String placed = ((EditText) getView()
						.findViewById(i + 500)).getText().toString();
				editTextValue.add(placed);

			}
			for (int i = 0; i < labourCount; i++) {

				String placed = ((EditText) getView()
						.findViewById(i + 550)).getText().toString();
				editTextLabourValue.add(placed);

			}
			for (int in = 0; in < editTextValue.size(); in++) {
				Log.e("TAG", "edit value= " + editTextValue.get(in));
			}
			for (int in = 0; in < editTextLabourValue.size(); in++) {
				Log.e("TAG", "edit value= " + editTextLabourValue.get(in));
			}
			// Both containers are emptied only after every rate text has been captured above.
			matertialContainerLayout.removeAllViews();
			labourContainerLayout.removeAllViews();
			for (int i = 0; i < materialCount; i++) {

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(i));
				title.setText((i + 1) + "." + commonMaterials.get(i));
				rating.setText("Quantity");
				rating.setTypeface(null, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(null, Typeface.BOLD);

				EditText editTextQuantity = (EditText) getView().findViewById(
						R.id.editText1);
				float editQuantVal = Float.parseFloat(editTextQuantity
						.getText().toString());
				fl_materialQuantity = Float.parseFloat(materialQuantities.get(i));
				// The base is the first row's stored quantity. For example, base 1, field 3 and
				// stored 0.333 give 0.999, which rounds to 1.00.
				Float temp = Float.parseFloat(itemQuantities.get(0));

				fl_updateMaterialQuantity = fl_materialQuantity * editQuantVal
						/ temp;
				fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);

				fl_materialRate = Float.parseFloat(editTextValue.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);

				ratePerUnit.setId(i + 500);
				ratePerUnit.setOnClickListener(this);
				ratePerUnit.setText(str_materialRate);

				String newEditTextVal = ratePerUnit.getText().toString();
				String newTextViewVal = rate.getText().toString();

				amountText.setText("Amount in Rs :");

				float int_Qty = Float.parseFloat(newTextViewVal);
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				updatetotalA = updatetotalA + Amount;
				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				matertialContainerLayout.addView(addView);
			}
			// Total A is written before the labour rows are rebuilt; the A + B total is summed
			// from the two locals at the end.
			totalofA = (TextView) getView().findViewById(R.id.totalA);
			String str_TotalA = String.format("%.2f", updatetotalA);
			totalofA.setText(str_TotalA);
			for (int i = 0; i < labourCount; i++) {

				// labour data

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(materialCount + i));
				title.setText((i + 1) + "."
						+ commonMaterials.get(materialCount + i));
				rating.setText("Quantity");
				rating.setTypeface(null, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(null, Typeface.BOLD);

				// Labour rates come from the snapshot, so an edit made to any labour row survives
				// the rebuild.
				fl_materialRate = Float.parseFloat(editTextLabourValue.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setId(i + 550);
				ratePerUnit.setOnClickListener(this);

				EditText editTextQuantity = (EditText) getView().findViewById(
						R.id.editText1);
				float editQuantVal = Float.parseFloat(editTextQuantity
						.getText().toString());
				fl_materialQuantity = Float.parseFloat(materialQuantities.get(materialCount
						+ i));
				Float temp = Float.parseFloat(itemQuantities.get(0));

				fl_updateMaterialQuantity = fl_materialQuantity * editQuantVal
						/ temp;
				fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);

				amountText.setText("Amount in Rs :");

				String newEditTextVal = ratePerUnit.getText().toString();
				String newTextViewVal = rate.getText().toString();
				Log.e("edittext", "new edit text val" + newEditTextVal);
				Log.e("textview", "new text view  val" + newTextViewVal);
				float int_Qty = Float.parseFloat(newTextViewVal);
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				updateTotalB = updateTotalB + Amount;

				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				labourContainerLayout.addView(addView);
			}
			totalofB = (TextView) getView().findViewById(R.id.totalB);
			String str_TotalB = String.format("%.2f", updateTotalB);
			totalofB.setText(str_TotalB);
			totalAandB = (TextView) getView().findViewById(R.id.totalAB);

			// For example, A 350.00 + B 120.25 = 470.25, which is written to the A + B band.
			float updateTotalAandB = updatetotalA + updateTotalB;
			String str_totalAandB = String.format("%.2f", updateTotalAandB);
			totalAandB.setText(str_totalAandB);

		}
		// Section 3 captures all three groups of rates, clears all three containers and rebuilds
		// them in list order.
		if (numberOfSection == 3) {
			float updateTotalB = 0;
			float updatetotalA = 0;
			float updateTotalC = 0;
			editTextValue = new ArrayList<String>();
			editTextLabourValue = new ArrayList<String>();
			editTextMaterialLabourValue = new ArrayList<String>();
			for (int i = 0; i < materialCount; i++) {

				String placed = ((EditText) getView()
						.findViewById(i + 500)).getText().toString();
				editTextValue.add(placed);

			}
			for (int i = 0; i < labourCount; i++) {

				String placed = ((EditText) getView()
						.findViewById(i + 550)).getText().toString();
				editTextLabourValue.add(placed);

			}
			for (int i = 0; i < materialAndLabelCount; i++) {

				String placed = ((EditText) getView()
						.findViewById(i + 580)).getText().toString();
				editTextMaterialLabourValue.add(placed);

			}
			for (int in = 0; in < editTextValue.size(); in++) {
				Log.e("TAG", "edit value= " + editTextValue.get(in));
			}
			for (int in = 0; in < editTextLabourValue.size(); in++) {
				Log.e("TAG", "edit value= " + editTextLabourValue.get(in));
			}
			for (int in = 0; in < editTextMaterialLabourValue.size(); in++) {
				Log.e("TAG", "edit value= "
						+ editTextMaterialLabourValue.get(in));
			}
			// The containers are cleared only after the three snapshots above have been taken.
			matertialContainerLayout.removeAllViews();
			labourContainerLayout.removeAllViews();
			LabourAndMaterialContainer.removeAllViews();
			for (int i = 0; i < materialCount; i++) {

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(i));
				title.setText((i + 1) + "." + commonMaterials.get(i));
				rating.setText("Quantity");
				rating.setTypeface(null, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(null, Typeface.BOLD);

				EditText editTextQuantity = (EditText) getView().findViewById(
						R.id.editText1);
				float editQuantVal = Float.parseFloat(editTextQuantity
						.getText().toString());
				fl_materialQuantity = Float.parseFloat(materialQuantities.get(i));
				Float temp = Float.parseFloat(itemQuantities.get(0));

				fl_updateMaterialQuantity = fl_materialQuantity * editQuantVal
						/ temp;
				fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);

				// Material rates come from the snapshot and go back into fields with ids 500 + i
				// below.
				fl_materialRate = Float.parseFloat(editTextValue.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);

				ratePerUnit.setId(i + 500);
				ratePerUnit.setOnClickListener(this);
				ratePerUnit.setText(str_materialRate);

				String newEditTextVal = ratePerUnit.getText().toString();
				String newTextViewVal = rate.getText().toString();

				amountText.setText("Amount in Rs :");

				float int_Qty = Float.parseFloat(newTextViewVal);
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				updatetotalA = updatetotalA + Amount;
				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				matertialContainerLayout.addView(addView);
			}
			totalofA = (TextView) getView().findViewById(R.id.totalA);
			String str_TotalA = String.format("%.2f", updatetotalA);
			totalofA.setText(str_TotalA);

			for (int i = 0; i < labourCount; i++) {

				// labour data

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(materialCount + i));
				title.setText((i + 1) + "."
						+ commonMaterials.get(materialCount + i));
				rating.setText("Quantity");
				rating.setTypeface(null, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");

				// Labour rates come from the snapshot and keep their 550 + i ids.
				fl_materialRate = Float.parseFloat(editTextLabourValue.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setId(i + 550);
				ratePerUnit.setOnClickListener(this);

				EditText editTextQuantity = (EditText) getView().findViewById(
						R.id.editText1);
				float editQuantVal = Float.parseFloat(editTextQuantity
						.getText().toString());
				fl_materialQuantity = Float.parseFloat(materialQuantities.get(materialCount
						+ i));
				Float temp = Float.parseFloat(itemQuantities.get(0));

				fl_updateMaterialQuantity = fl_materialQuantity * editQuantVal
						/ temp;
				fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);

				amountText.setText("Amount in Rs :");

				String newEditTextVal = ratePerUnit.getText().toString();
				String newTextViewVal = rate.getText().toString();
				Log.e("edittext", "new edit text val" + newEditTextVal);
				Log.e("textview", "new text view  val" + newTextViewVal);
				float int_Qty = Float.parseFloat(newTextViewVal);
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				updateTotalB = updateTotalB + Amount;

				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				labourContainerLayout.addView(addView);
			}
			totalofB = (TextView) getView().findViewById(R.id.totalB);
			String str_TotalB = String.format("%.2f", updateTotalB);
			totalofB.setText(str_TotalB);
			// Material +labour
			for (int i = 0; i < materialAndLabelCount; i++) {
				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(materialCount
						+ labourCount + i));
				title.setText((i + 1) + "."
						+ commonMaterials.get(materialCount + labourCount
								+ i));
				rating.setText("Quantity");
				rating.setTypeface(null, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");

				// Combined rates come from their snapshot and keep their 580 + i ids, so onClick
				// still matches them.
				fl_materialRate = Float
						.parseFloat(editTextMaterialLabourValue.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);

				ratePerUnit.setId(i + 580);
				ratePerUnit.setOnClickListener(this);
				
				EditText editTextQuantity = (EditText) getView().findViewById(
						R.id.editText1);
				float editQuantVal = Float.parseFloat(editTextQuantity
						.getText().toString());
				fl_materialQuantity = Float
						.parseFloat(materialQuantities.get(materialCount + labourCount
								+ i));
				Float temp = Float.parseFloat(itemQuantities.get(0));

				fl_updateMaterialQuantity = fl_materialQuantity * editQuantVal
						/ temp;
				fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);

				amountText.setText("Amount in Rs :");

				String newEditTextVal = ratePerUnit.getText().toString();
				String newTextViewVal = rate.getText().toString();
				Log.e("edittext", "new edit text val" + newEditTextVal);
				Log.e("textview", "new text view  val" + newTextViewVal);
				float int_Qty = Float.parseFloat(newTextViewVal);
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				updateTotalC = updateTotalC + Amount;

				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				LabourAndMaterialContainer.addView(addView);
			}
			totalofC = (TextView) getView().findViewById(R.id.totalC);

			String str_TotalC = String.format("%.2f", updateTotalC);
			totalofC.setText(str_TotalC);
			totalABandC = (TextView) getView().findViewById(R.id.totalABC);

			// The grand total is the sum of the three local totals; for example, 350.00 + 120.25 +
			// 80.00 = 550.25.
			float updatetotalABandC = updatetotalA + updateTotalB
					+ updateTotalC;
			String str_totalABandC = String.format("%.2f", updatetotalABandC);
			totalABandC.setText(str_totalABandC);

		}

	}

	/**
	 * Rebuilds all rows for a new item quantity. Rates are carried over from the current fields,
	 * and each quantity becomes the stored quantity times quantityValue divided by the base in
	 * itemQuantities.
	 */
	public void UpdateLayOutValue(String quantityValue) {
		float fl_updateMaterialQuantity = 0;
		float temptoatalA = 0;
		// The font is loaded from the assets on every call, so the rebuilt rows use the same
		// Roboto face as the rows built in onCreateView.
		Typeface custom_font = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/Roboto-Regular.ttf");

		// Section 1 rebuilds the material rows. Their rates come from the current fields, so rates
		// edited earlier survive a quantity change.
		if (numberOfSection == 1) {
			editTextValue = new ArrayList<String>();
			editTextLabourValue = new ArrayList<String>();
			for (int i = 0; i < materialCount; i++) {

				final EditText et = (EditText) getView().findViewById(i + 500);
				String placed = et.getText().toString();
				editTextValue.add(placed);

			}
			if (materialCount > 0) {
				matertialContainerLayout.removeAllViews();
			}
			for (int i = 0; i < materialCount; i++) {
				// The dialog has already checked that quantityValue parses and is at least 1; it
				// is parsed again on every row.
				float fl_quantityvalue = Float.parseFloat(quantityValue);

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(i));
				unitname.setTypeface(custom_font);
				title.setText((i + 1) + "." + commonMaterials.get(i));
				title.setTypeface(custom_font);
				rating.setText("Quantity");
				rating.setTypeface(custom_font, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(custom_font, Typeface.BOLD);
				fl_materialRate = Float.parseFloat(editTextValue.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);

				// The id is set back to 500 + i so that rate taps and later rebuilds still find
				// this row's field.
				ratePerUnit.setId(i + 500);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setTypeface(custom_font);
				ratePerUnit.setOnClickListener(this);

				fl_materialQuantity = Float.parseFloat(materialQuantities.get(i));
				Float temp = Float.parseFloat(itemQuantities.get(0));

				// The new quantity is the stored quantity times the entered value over the base;
				// for example, 0.5 x 2 / 1 = 1.00, rounded half up to two decimals before it is
				// shown.
				fl_updateMaterialQuantity = fl_materialQuantity
						* fl_quantityvalue / temp;
				fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);

				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);

				String newEditTextVal = ratePerUnit.getText().toString();
				String newTextViewVal = rate.getText().toString();
				float int_Qty = Float.parseFloat(newTextViewVal);
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				temptoatalA = temptoatalA + Amount;
				String str_amount = String.format("%.2f", Amount);
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);

				matertialContainerLayout.addView(addView);
			}
			// material + labour data, updated in place in each combined row's own widgets
			for (int i = 0; i < materialAndLabelCount; i++) {
				float fl_quantityvalue = Float.parseFloat(quantityValue);
				View addView = matertialContainerLayout.getChildAt(materialCount + i);
				ratePerUnit = (EditText) addView.findViewById(i + 580);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				// Rate
				fl_materialRate = Float.parseFloat(ratePerUnit.getText().toString());
				String str_materialRate = String.format("%.2f",
						fl_materialRate);

				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setTypeface(custom_font);
				// quantity
				fl_materialQuantity = Float.parseFloat(materialQuantities.get(i));
				Float temp = Float.parseFloat(itemQuantities.get(0));
				fl_updateMaterialQuantity = fl_materialQuantity
						* fl_quantityvalue / temp;
				fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);

				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);
				
				String newEditTextVal = ratePerUnit.getText().toString();
				float int_Qty = Float.parseFloat(rate.getText().toString());
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				temptoatalA = temptoatalA + Amount;
				String str_amount = String.format("%.2f", Amount);
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);
			}
			// The section 1 total covers both the material and the combined amounts, as in
			// onCreateView.
			totalofA = (TextView) getView().findViewById(R.id.totalA);
			String str_TotalA = String.format("%.2f", temptoatalA);
			totalofA.setText(str_TotalA);
			totalofA.setTypeface(custom_font);
		}
		// Section 2 snapshots the material and labour rates, clears both containers and rebuilds
		// them at the new quantity.
		if (numberOfSection == 2) {
			float updatetotalA = 0;
			float updateTotalB = 0;
			editTextValue = new ArrayList<String>();
			editTextLabourValue = new ArrayList<String>();
			for (int i = 0; i < materialCount; i++) {

				String placed = ((EditText) getView()
						.findViewById(i + 500)).getText().toString();
				editTextValue.add(placed);

			}
			for (int i = 0; i < labourCount; i++) {

				String placed = ((EditText) getView()
						.findViewById(i + 550)).getText().toString();
				editTextLabourValue.add(placed);

			}
			for (int in = 0; in < editTextValue.size(); in++) {
				Log.e("TAG", "edit value= " + editTextValue.get(in));
			}
			for (int in = 0; in < editTextLabourValue.size(); in++) {
				Log.e("TAG", "edit value= " + editTextLabourValue.get(in));
			}
			matertialContainerLayout.removeAllViews();
			labourContainerLayout.removeAllViews();
			for (int i = 0; i < materialCount; i++) {

				float fl_quantityvalue = Float.parseFloat(quantityValue);
				String val = ratePerUnit.getText().toString();

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(i));
				unitname.setTypeface(custom_font);
				title.setText((i + 1) + "." + commonMaterials.get(i));
				title.setTypeface(custom_font);
				rating.setText("Quantity");
				rating.setTypeface(custom_font, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(custom_font, Typeface.BOLD);

				Log.e("TSring val", "valu in str=" + val);
				// Rates come from the snapshot taken before the containers were cleared, not from
				// the text read into val.
				fl_materialRate = Float.parseFloat(editTextValue.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);

				ratePerUnit.setId(i + 500);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setTypeface(custom_font);
				ratePerUnit.setOnClickListener(this);

				fl_materialQuantity = Float.parseFloat(materialQuantities.get(i));
				Float temp = Float.parseFloat(itemQuantities.get(0));

				fl_updateMaterialQuantity = fl_materialQuantity
						* fl_quantityvalue / temp;
				fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);

				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);
				String newEditTextVal = ratePerUnit.getText().toString();
				String newTextViewVal = rate.getText().toString();
				float int_Qty = Float.parseFloat(newTextViewVal);
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				updatetotalA = updatetotalA + Amount;
				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);
				matertialContainerLayout.addView(addView);
			}

			// Total A is shown before the labour rows are rebuilt; A + B is summed from the locals
			// at the end.
			totalofA = (TextView) getView().findViewById(R.id.totalA);
			String str_TotalA = String.format("%.2f", updatetotalA);
			totalofA.setText(str_TotalA);
			totalofA.setTypeface(custom_font);

			for (int i = 0; i < labourCount; i++) {

				float fl_quantityvalue = Float.parseFloat(quantityValue);

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(materialCount + i));
				unitname.setTypeface(custom_font);
				title.setText((i + 1) + "."
						+ commonMaterials.get(materialCount + i));
				title.setTypeface(custom_font);
				rating.setText("Quantity");
				rating.setTypeface(custom_font, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(custom_font, Typeface.BOLD);

				// Labour rates come from their snapshot, so rates edited earlier are kept.
				fl_materialRate = Float.parseFloat(editTextLabourValue.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setTypeface(custom_font);
				ratePerUnit.setId(i + 550);
				ratePerUnit.setOnClickListener(this);

				fl_materialQuantity = Float.parseFloat(materialQuantities.get(materialCount
						+ i));
				Float temp = Float.parseFloat(itemQuantities.get(0));

				fl_updateMaterialQuantity = fl_materialQuantity
						* fl_quantityvalue / temp;
				fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);

				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);

				String newEditTextVal = ratePerUnit.getText().toString();
				String newTextViewVal = rate.getText().toString();
				Log.e("edittext", "new edit text val" + newEditTextVal);
				Log.e("textview", "new text view  val" + newTextViewVal);
				float int_Qty = Float.parseFloat(newTextViewVal);
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				updateTotalB = updateTotalB + Amount;

				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);

				labourContainerLayout.addView(addView);
			}
			totalofB = (TextView) getView().findViewById(R.id.totalB);
			String str_TotalB = String.format("%.2f", updateTotalB);
			totalofB.setText(str_TotalB);
			totalofB.setTypeface(custom_font);
			totalAandB = (TextView) getView().findViewById(R.id.totalAB);

			// A + B uses the totals of the rebuilt rows; for example, 700.00 + 240.50 = 940.50.
			float updateTotalAandB = updatetotalA + updateTotalB;
			String str_totalAandB = String.format("%.2f", updateTotalAandB);
			totalAandB.setText(str_totalAandB);

		}
		// three section
		if (numberOfSection == 3) {
			float updatetotalA = 0;
			float updateTotalB = 0;
			float updateTotalC = 0;
			editTextValue = new ArrayList<String>();
			editTextLabourValue = new ArrayList<String>();
			editTextMaterialLabourValue = new ArrayList<String>();
			for (int i = 0; i < materialCount; i++) {

				String placed = ((EditText) getView()
						.findViewById(i + 500)).getText().toString();
				editTextValue.add(placed);

			}
			for (int i = 0; i < labourCount; i++) {

				String placed = ((EditText) getView()
						.findViewById(i + 550)).getText().toString();
				editTextLabourValue.add(placed);

			}
			for (int i = 0; i < materialAndLabelCount; i++) {

				String placed = ((EditText) getView()
						.findViewById(i + 580)).getText().toString();
				editTextMaterialLabourValue.add(placed);

			}
			for (int in = 0; in < editTextValue.size(); in++) {
				Log.e("TAG", "edit value= " + editTextValue.get(in));
			}
			for (int in = 0; in < editTextLabourValue.size(); in++) {
				Log.e("TAG", "edit value= " + editTextLabourValue.get(in));
			}
			for (int in = 0; in < editTextMaterialLabourValue.size(); in++) {
				Log.e("TAG", "edit value= "
						+ editTextMaterialLabourValue.get(in));
			}
			// The containers are cleared only after all three snapshots have been taken.
			matertialContainerLayout.removeAllViews();
			labourContainerLayout.removeAllViews();
			LabourAndMaterialContainer.removeAllViews();
			for (int i = 0; i < materialCount; i++) {

				float fl_quantityvalue = Float.parseFloat(quantityValue);

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(i));
				unitname.setTypeface(custom_font);
				title.setText((i + 1) + "." + commonMaterials.get(i));
				title.setTypeface(custom_font);
				rating.setText("Quantity");
				rating.setTypeface(custom_font, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(custom_font, Typeface.BOLD);

				fl_materialRate = Float.parseFloat(editTextValue.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setTypeface(custom_font);
				ratePerUnit.setId(i + 500);
				ratePerUnit.setOnClickListener(this);

				fl_materialQuantity = Float.parseFloat(materialQuantities.get(i));
				Float temp = Float.parseFloat(itemQuantities.get(0));

				// For example, stored 1.2 with base 2 and entered 5 gives 1.2 x 5 / 2 = 3.00.
				fl_updateMaterialQuantity = fl_materialQuantity
						* fl_quantityvalue / temp;
				fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);

				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);
				String newEditTextVal = ratePerUnit.getText().toString();
				String newTextViewVal = rate.getText().toString();
				Log.e("edittext", "new edit text val" + newEditTextVal);
				Log.e("textview", "new text view  val" + newTextViewVal);
				float int_Qty = Float.parseFloat(newTextViewVal);
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				updatetotalA = updatetotalA + Amount;
				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);

				matertialContainerLayout.addView(addView);
			}
			totalofA = (TextView) getView().findViewById(R.id.totalA);
			String str_TotalA = String.format("%.2f", updatetotalA);
			totalofA.setText(str_TotalA);
			totalofA.setTypeface(custom_font);

			for (int i = 0; i < labourCount; i++) {

				float fl_quantityvalue = Float.parseFloat(quantityValue);

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(materialCount + i));
				unitname.setTypeface(custom_font);
				title.setText((i + 1) + "."
						+ commonMaterials.get(materialCount + i));
				title.setTypeface(custom_font);
				rating.setText("Quantity");
				rating.setTypeface(custom_font, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(custom_font, Typeface.BOLD);

				fl_materialRate = Float.parseFloat(editTextLabourValue.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setTypeface(custom_font);
				ratePerUnit.setId(i + 550);
				ratePerUnit.setOnClickListener(this);

				fl_materialQuantity = Float.parseFloat(materialQuantities.get(materialCount
						+ i));
				Float temp = Float.parseFloat(itemQuantities.get(0));

				// Labour quantities scale by the same factor as the material quantities, because
				// the base and the entered value are the same for every row.
				fl_updateMaterialQuantity = fl_materialQuantity
						* fl_quantityvalue / temp;
				fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);

				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);

				String newEditTextVal = ratePerUnit.getText().toString();
				String newTextViewVal = rate.getText().toString();
				Log.e("edittext", "new edit text val" + newEditTextVal);
				Log.e("textview", "new text view  val" + newTextViewVal);
				float int_Qty = Float.parseFloat(newTextViewVal);
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				updateTotalB = updateTotalB + Amount;

				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);

				labourContainerLayout.addView(addView);
			}
			totalofB = (TextView) getView().findViewById(R.id.totalB);
			String str_TotalB = String.format("%.2f", updateTotalB);
			totalofB.setText(str_TotalB);
			totalofB.setTypeface(custom_font);
			for (int i = 0; i < materialAndLabelCount; i++) {
				float fl_quantityvalue = Float.parseFloat(quantityValue);

				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.row, null);
				title = (TextView) addView.findViewById(R.id.title);
				rating = (TextView) addView.findViewById(R.id.rating);
				rateInRS = (TextView) addView.findViewById(R.id.RateInRS);
				rate = (TextView) addView.findViewById(R.id.rate);
				amountText = (TextView) addView.findViewById(R.id.AmountText);
				amountInRS = (TextView) addView.findViewById(R.id.AmountInRS);
				ratePerUnit = (EditText) addView.findViewById(R.id.releaseYear);
				unitname = (TextView) addView.findViewById(R.id.unitname);

				unitname.setText(materialUnits.get(materialCount
						+ labourCount + i));
				unitname.setTypeface(custom_font);
				title.setText((i + 1) + "."
						+ commonMaterials.get(materialCount + labourCount
								+ i));
				title.setTypeface(custom_font);
				rating.setText("Quantity");
				rating.setTypeface(custom_font, Typeface.BOLD);
				rateInRS.setText("Rate in Rs/Unit");
				rateInRS.setTypeface(custom_font, Typeface.BOLD);

				// Combined rates come from their snapshot and go back into fields with ids 580 +
				// i.
				fl_materialRate = Float
						.parseFloat(editTextMaterialLabourValue.get(i));
				String str_materialRate = String.format("%.2f",
						fl_materialRate);
				ratePerUnit.setText(str_materialRate);
				ratePerUnit.setTypeface(custom_font);
				ratePerUnit.setId(i + 580);
				ratePerUnit.setOnClickListener(this);

				fl_materialQuantity = Float
						.parseFloat(materialQuantities.get(materialCount + labourCount
								+ i));
				Float temp = Float.parseFloat(itemQuantities.get(0));

				fl_updateMaterialQuantity = fl_materialQuantity
						* fl_quantityvalue / temp;
				fl_materialQuantity = round(fl_updateMaterialQuantity, 2);
				String str_materialQuantityString = String.format("%.2f",
						fl_materialQuantity);
				rate.setText(str_materialQuantityString);
				rate.setTypeface(custom_font);
				amountText.setText("Amount in Rs :");
				amountText.setTypeface(custom_font);

				String newEditTextVal = ratePerUnit.getText().toString();
				String newTextViewVal = rate.getText().toString();
				Log.e("edittext", "new edit text val" + newEditTextVal);
				Log.e("textview", "new text view  val" + newTextViewVal);
				float int_Qty = Float.parseFloat(newTextViewVal);
				float int_rate = Float.parseFloat(newEditTextVal);

				float Amount = int_Qty * int_rate;
				updateTotalC = updateTotalC + Amount;

				String str_amount = String.format("%.2f", Amount);
				Log.e("Total", "Amount=" + Amount);
				amountInRS.setText(str_amount);
				amountInRS.setTypeface(custom_font);

				LabourAndMaterialContainer.addView(addView);
			}
			totalofC = (TextView) getView().findViewById(R.id.totalC);
			String str_TotalC = String.format("%.2f", updateTotalC);
			totalofC.setText(str_TotalC);
			totalofC.setTypeface(custom_font);

			totalABandC = (TextView) getView().findViewById(R.id.totalABC);

			// The grand total is recomputed from the three rebuilt section totals.
			float updatetotalABandC = updatetotalA + updateTotalB
					+ updateTotalC;
			String str_totalABandC = String.format("%.2f", updatetotalABandC);
			totalABandC.setText(str_totalABandC);

		}

	}

	public void materialData() {

	}

	/**
	 * Rounds to decimalPlace digits, half up, working from the float's decimal string, so a value
	 * printed as 2.675 rounds to 2.68 instead of following its binary expansion. NaN or infinity,
	 * for example from a zero base quantity, make the BigDecimal constructor throw
	 * NumberFormatException. The result is converted back to float, so it is only the nearest
	 * float to the rounded decimal.
	 */
	public static float round(float d, int decimalPlace) {
		BigDecimal bd = new BigDecimal(Float.toString(d));
		// ROUND_HALF_UP rounds ties away from zero: 1.005 gives 1.01, -1.005 gives -1.01, and
		// 1.004 gives 1.00.
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();

	}

	/**
	 * Runs the first of three chained queries with its own DatabaseAdapter. It replaces all column
	 * lists, appends the rows of type Material, sets materialCount, and then chains to the labour
	 * fetch before closing the adapter.
	 */
	public void FetchDataFromRateAnalysis(String iTemID) {
		DatabaseAdapter myDbHelper = new DatabaseAdapter(getActivity());
		myDbHelper.open();
		// Columns 0..17 map to the column lists in order. Every query used here must return at
		// least 18 columns in the same layout.
		Cursor rs = myDbHelper.fetchRateAnalysisData(iTemID);
		// All 18 lists are replaced rather than cleared, so rows from an earlier view creation are
		// dropped; the two later fetches append to these same lists.
		itemIDs = new ArrayList<String>();
		itemNames = new ArrayList<String>();
		itemTypeIDs = new ArrayList<String>();
		itemTypes = new ArrayList<String>();
		itemQuantities = new ArrayList<String>();
		notes = new ArrayList<String>();
		commonMaterials = new ArrayList<String>();
		ratesPerUnit = new ArrayList<String>();
		materialTypes = new ArrayList<String>();
		materialQuantities = new ArrayList<String>();
		rateAnalysisUnitIDs = new ArrayList<String>();
		rateAnalysisUnits = new ArrayList<String>();
		materialUnitIDs = new ArrayList<String>();
		materialUnits = new ArrayList<String>();
		inLiteVersions = new ArrayList<String>();
		imageNames = new ArrayList<String>();
		imageBLOBContents = new ArrayList<String>();
		sections = new ArrayList<String>();

		// moveToFirst returns false for an empty result, so no row is added; the isAfterLast check
		// ends the loop after the last row.
		if (rs.moveToFirst()) {
			while (rs.isAfterLast() == false) {
				itemIDs.add(rs.getString(0));
				itemNames.add(rs.getString(1));
				itemTypeIDs.add(rs.getString(2));
				itemTypes.add(rs.getString(3));
				itemQuantities.add(rs.getString(4));
				notes.add(rs.getString(5));
				commonMaterials.add(rs.getString(6));
				ratesPerUnit.add(rs.getString(7));
				materialTypes.add(rs.getString(8));
				materialQuantities.add(rs.getString(9));
				rateAnalysisUnitIDs.add(rs.getString(10));
				rateAnalysisUnits.add(rs.getString(11));
				materialUnitIDs.add(rs.getString(12));
				materialUnits.add(rs.getString(13));
				inLiteVersions.add(rs.getString(14));
				imageNames.add(rs.getString(15));
				imageBLOBContents.add(rs.getString(16));
				sections.add(rs.getString(17));
				rs.moveToNext();
			}
		}
		// The cursor is closed before the chained query runs; the adapter stays open until the
		// chain returns.
		rs.close();
		// Empty image names are dropped, then duplicates are removed in first-seen order. A
		// non-empty imageNames therefore means at least one image exists.
		imageNames.removeAll(Collections.singleton(""));
		// The blob list is cleaned the same way. removeAll drops only empty strings, so null
		// entries stay in both lists.
		imageBLOBContents.removeAll(Collections.singleton(""));

		// LinkedHashSet drops duplicates while keeping the order in which entries were first seen;
		// for example, a.png, b.png, a.png becomes a.png, b.png.
		imageNames = new ArrayList<String>(new LinkedHashSet<String>(imageNames));
		imageBLOBContents = new ArrayList<String>(new LinkedHashSet<String>(imageBLOBContents));

		for (int i = 0; i < itemIDs.size(); i++) {
			Log.e("TAG", "Common material =" + commonMaterials.get(i));

		}
		for (int i = 0; i < materialTypes.size(); i++) {
			Log.e("TAG", "material Type=" + materialTypes.get(i));
		}
		Log.e("TAG", "size of list" + imageNames.size());
		for (int i = 0; i < imageNames.size(); i++) {
			Log.e("TAG", "name image =" + imageNames.get(i));
		}

		// The counts use exact, case-sensitive matches of the type text, so a row with any other
		// type stays in the lists but is counted in no section. materialCount is set only here,
		// before any labour or combined rows are appended.
		materialCount = Collections.frequency(materialTypes, "Material");
		labourCount = Collections.frequency(materialTypes, "Labour");
		materialAndLabelCount = Collections.frequency(materialTypes,
				"Material + Labour");
		Log.e("TAG", "Material count=" + materialCount + ", Labour Count="
				+ labourCount + " material+Labour count="
				+ materialAndLabelCount);
		// The chain passes the ItemID field, which onCreateView set from the arguments before
		// calling this method. The adapter is closed only after the labour and combined fetches
		// have returned.
		FetchRateAnalysisLabourData(ItemID);
		myDbHelper.close();

	}

	/**
	 * Appends Labour rows after the material rows and recounts over the cumulative materialTypes.
	 */
	public void FetchRateAnalysisLabourData(String iTemID) {
		DatabaseAdapter myDbHelper = new DatabaseAdapter(getActivity());
		myDbHelper.open();
		// The labour rows are filled column by column in the same order as the first query, so the
		// parallel lists stay aligned.
		Cursor rs = myDbHelper.fetchRateAnalysisDataLabour(iTemID);
		if (rs.moveToFirst()) {
			while (rs.isAfterLast() == false) {
				itemIDs.add(rs.getString(0));
				itemNames.add(rs.getString(1));
				itemTypeIDs.add(rs.getString(2));
				itemTypes.add(rs.getString(3));
				itemQuantities.add(rs.getString(4));
				notes.add(rs.getString(5));
				commonMaterials.add(rs.getString(6));
				ratesPerUnit.add(rs.getString(7));
				materialTypes.add(rs.getString(8));
				materialQuantities.add(rs.getString(9));
				rateAnalysisUnitIDs.add(rs.getString(10));
				rateAnalysisUnits.add(rs.getString(11));
				materialUnitIDs.add(rs.getString(12));
				materialUnits.add(rs.getString(13));
				inLiteVersions.add(rs.getString(14));
				imageNames.add(rs.getString(15));
				imageBLOBContents.add(rs.getString(16));
				sections.add(rs.getString(17));
				rs.moveToNext();
			}
		}
		rs.close();
		// Cleaning and deduplication run again over the whole accumulated lists; entries cleaned
		// by the first fetch are left as they were.
		imageNames.removeAll(Collections.singleton(""));
		imageBLOBContents.removeAll(Collections.singleton(""));
		imageNames = new ArrayList<String>(new LinkedHashSet<String>(imageNames));
		imageBLOBContents = new ArrayList<String>(new LinkedHashSet<String>(imageBLOBContents));

		for (int i = 0; i < itemIDs.size(); i++) {
			Log.e("TAG", "Common material =" + commonMaterials.get(i));

		}
		for (int i = 0; i < materialTypes.size(); i++) {
			Log.e("TAG", "material Type=" + materialTypes.get(i));
		}
		Log.e("TAG", "size of list" + imageNames.size());
		for (int i = 0; i < imageNames.size(); i++) {
			Log.e("TAG", "name image =" + imageNames.get(i));
		}
		Log.e("size", "size=" + materialUnits.size());
		labourCount = Collections.frequency(materialTypes, "Labour");
		materialAndLabelCount = Collections.frequency(materialTypes,
				"Material + Labour");
		Log.e("TAG", "Material count=" + materialCount + ", Labour Count="
				+ labourCount + " material+Labour count="
				+ materialAndLabelCount);
		// Chains to the combined-row query while this method's adapter is still open.
		FetchRateAnalysisLabourMaterialData(ItemID);
		myDbHelper.close();

	}

	/**
	 * Last of the chained queries. It appends the combined rows after the labour rows, then does
	 * the final cleaning, including dropping empty notes, and produces the final labour and
	 * combined counts that onCreateView uses.
	 */
	public void FetchRateAnalysisLabourMaterialData(String iTemID) {
		DatabaseAdapter myDbHelper = new DatabaseAdapter(getActivity());
		myDbHelper.open();
		Cursor rs = myDbHelper.fetchRateAnalysisDataLabourMaterial(iTemID);
		if (rs.moveToFirst()) {
			while (rs.isAfterLast() == false) {
				itemIDs.add(rs.getString(0));
				itemNames.add(rs.getString(1));
				itemTypeIDs.add(rs.getString(2));
				itemTypes.add(rs.getString(3));
				itemQuantities.add(rs.getString(4));
				notes.add(rs.getString(5));
				commonMaterials.add(rs.getString(6));
				ratesPerUnit.add(rs.getString(7));
				materialTypes.add(rs.getString(8));
				materialQuantities.add(rs.getString(9));
				rateAnalysisUnitIDs.add(rs.getString(10));
				rateAnalysisUnits.add(rs.getString(11));
				materialUnitIDs.add(rs.getString(12));
				materialUnits.add(rs.getString(13));
				inLiteVersions.add(rs.getString(14));
				imageNames.add(rs.getString(15));
				imageBLOBContents.add(rs.getString(16));
				sections.add(rs.getString(17));
				rs.moveToNext();
			}
		}
		rs.close();
		imageNames.removeAll(Collections.singleton(""));
		imageBLOBContents.removeAll(Collections.singleton(""));
		// Empty notes are removed once all rows are in, so notes keeps only real notes. After
		// this, notes no longer lines up index for index with the other lists.
		notes.removeAll(Collections.singleton(""));
		imageNames = new ArrayList<String>(new LinkedHashSet<String>(imageNames));
		imageBLOBContents = new ArrayList<String>(new LinkedHashSet<String>(imageBLOBContents));

		for (int i = 0; i < itemIDs.size(); i++) {
			Log.e("TAG", "Common material =" + commonMaterials.get(i));

		}
		for (int i = 0; i < materialTypes.size(); i++) {
			Log.e("TAG", "material Type=" + materialTypes.get(i));
		}
		Log.e("TAG", "size of list" + imageNames.size());
		for (int i = 0; i < imageNames.size(); i++) {
			Log.e("TAG", "name image =" + imageNames.get(i));
		}
		Log.e("size", "note size=" + notes.size());
		for (int i = 0; i < notes.size(); i++) {
			Log.e("note", "note=" + notes.get(i));
		}

		// These are the counts the section loops and id ranges use; materialCount keeps the value
		// set in the first fetch.
		labourCount = Collections.frequency(materialTypes, "Labour");
		materialAndLabelCount = Collections.frequency(materialTypes,
				"Material + Labour");
		Log.e("TAG", "Material count=" + materialCount + ", Labour Count="
				+ labourCount + " material+Labour count="
				+ materialAndLabelCount);

		myDbHelper.close();

	}

	/**
	 * Draws the view into a new ARGB_8888 bitmap, writes it as a PNG named after img_name, and on
	 * success passes the path to emailCalled. Width and height must be positive, because
	 * Bitmap.createBitmap throws IllegalArgumentException otherwise. The bitmap takes 4 bytes per
	 * pixel, so 1080 x 5000 needs about 21.6 MB.
	 */
	public void loadBitmapFromView(View v, int width, int height, String img_name) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// Lays the view out at the given size before drawing, so the canvas captures the
		// view at that size.
		v.layout(0, 0, width, height);
		// The white fill comes first, so transparent parts of the view come out white in the PNG
		// rather than transparent.
		c.drawColor(Color.WHITE);
		v.draw(c);
		// The name is used as typed; for example, Site A gives the file Site A.png in the external
		// storage directory.
		final String mPath = Environment.getExternalStorageDirectory()
				.toString() + "/" + img_name + ".png";
		// create a file to write bitmap data
		File imageFile1 = new File(mPath);
		try {
			OutputStream fout = null;
			// If opening or writing fails, the error is printed and nothing is shared.
			fout = new FileOutputStream(imageFile1);
			// PNG is lossless, so the compressor ignores the quality value 90.
			b.compress(Bitmap.CompressFormat.PNG, 90, fout);
			fout.flush();
			fout.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// Sharing starts once the write has succeeded, using the same path string.
		emailCalled(mPath);

	}

	/**
	 * Shares the PNG through a chooser titled Email:, attaching it to an ACTION_SEND intent of
	 * type image/png as a file URI in EXTRA_STREAM. The receiving app reads the file from that
	 * path.
	 */
	public void emailCalled(String path) {
		File F = new File(path);
		Uri U = Uri.fromFile(F);
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/png");
		i.putExtra(Intent.EXTRA_STREAM, U);
		startActivity(Intent.createChooser(i, "Email:"));

	}
}
