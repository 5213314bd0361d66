/*
 * Drives a two-level picker over the local database and opens the chosen item's rate analysis.
 * onActivityCreated loads item types into spinner1. Picking a type looks up its type ID, loads the
 * matching item names and rebuilds spinner2's adapter. Picking an item stores iTemName, looks up
 * iTemID and shows the button, which hands both to a RateAnalysis fragment. The callbacks share
 * state only through fields, so iTemtypeId, scondDD_ItemName, iTemID and iTemName hold the results
 * of the latest selection, and each fetch method opens its own DatabaseAdapter and closes it
 * before returning.
 */
package com.norvatra.rateAnalysisFree;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment  {
	
	ListView lv;
	 Fragment RateAnalysis = null;
	 private Spinner spinner1, spinner2;
	 private Button getRateAnalysis;
	 private String[] state = { "" };
	 private String[] subItem = {"subitem1","subitem2","subitem3","subitem4","subitem5","subitem6","subitem7","subitem8","subitem9","subitem10"};
	 private String iTemName = "";
	 String iTemID;
	 TextView msgText;
	 TextView textview;
	 private static final String TAG=null;
	 ArrayList<HashMap<String, String>> jsonlist = new ArrayList<HashMap<String, String>>();
	
	 /**
	  * itemTypeIDs and itemTypeNames are parallel lists for spinner1; scondDD_ItemName backs
	  * spinner2 and is replaced on every type change.
	  */
	 List<String> itemTypeIDs, itemTypeNames,scondDD_ItemID, scondDD_ItemTypeID,scondDD_ItemName;
	 int check1,check2;
	 String iTemtypeId;
	 Boolean isTablet; 
	 String phoneNumber;
	
	 
	 private String android_id;
	 private static final String  TYPEID= "Type";
	 private static final String  TYPENAME= "name";

	 
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) 
	{		
		// Clears the title, then switches the action bar to the custom customtitle view further
		// down.
		getActivity().getActionBar().setTitle("");
		View rootView=inflater.inflate(R.layout.fragment_home, container,false);
		RelativeLayout rl=(RelativeLayout)rootView.findViewById(R.id.farg_main);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		 Point size = new Point();
		 display.getSize(size);
		 // Height in pixels of the default display, used to size the main layout below.
		 int height1=size.y;			
		 Context context=getActivity();
		 isTablet=isTablet(context);
		 Log.e("Bool", "bool="+isTablet);
		 // Tablets keep 170 px below the layout and phones 90 px, so on a 1920 px phone the layout
		 // gets 1830 px.
		 if(isTablet){
			 rl.getLayoutParams().height=height1-170;
		 }else{
			 rl.getLayoutParams().height=height1-90;
		 }
	
		 AdView adview =(AdView)rootView.findViewById(R.id.adView);
		 AdRequest adRequest = new AdRequest.Builder().build();
		 adview.loadAd(adRequest); 
		 android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                 Settings.Secure.ANDROID_ID); 
		 getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		 getActivity().getActionBar().setCustomView(R.layout.customtitle); 
		 TextView tx=(TextView)rootView.findViewById(R.id.textView1);	
		 TextView tx2=(TextView)rootView.findViewById(R.id.textView2);
		 Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/Roboto-Regular.ttf");
		 tx.setTypeface(custom_font);
		 tx2.setTypeface(custom_font);
		 msgText=(TextView)rootView.findViewById(R.id.message);
		 msgText.setVisibility(View.INVISIBLE);
		 
		
		
		spinner1 = (Spinner) rootView.findViewById(R.id.spinnerstate);	
		spinner2 = (Spinner) rootView.findViewById(R.id.spinner1);
        
		
		// The selection listeners fire only after an adapter is set in onActivityCreated, by which
		// time getRateAnalysis has been assigned below.
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				spinner1.setSelection(position);
				String selState=(String) spinner1.getSelectedItem();
					// The button stays hidden until spinner2 reports a selection from the list
					// rebuilt for this type.
					getRateAnalysis.setVisibility(View.INVISIBLE);
					fetchiTemTypeIDFromName(selState);
					
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

			
		});
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				spinner2.setSelection(position);
				String selState=(String) spinner2.getSelectedItem();
						iTemName=selState;
						getRateAnalysis.setVisibility(View.VISIBLE);
						// Resolves the item ID now, so the button handler can read iTemID without
						// a query.
						fetchItemIDFromItemNameSecondDD(selState);
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

			
		});
		
		getRateAnalysis=(Button)rootView.findViewById(R.id.RateData);
		getRateAnalysis.setVisibility(View.INVISIBLE);
	
		getRateAnalysis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		
			
					// iTemID and iTemName are passed to the constructor and kept in the arguments,
					// which a fragment made again by the system reads them from.
					RateAnalysis rateAnalysis = new RateAnalysis(iTemID, iTemName);
					Bundle args = new Bundle();
					args.putString("ItemID", iTemID);
					args.putString("iTemName", iTemName);
					rateAnalysis.setArguments(args);
					FragmentManager fragmentManager=getFragmentManager();
					FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.frame_container,rateAnalysis);
					// Adding the transaction to the back stack lets Back pop RateAnalysis and show
					// this fragment again.
					fragmentTransaction.addToBackStack( null );
					fragmentTransaction.commit();
				}
			
		});
		return rootView;
	}
	/**
	 * The masked size is compared by order (small, normal, large, xlarge), so both large and
	 * xlarge screens count as tablets.
	 */
	public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	 	super.onActivityCreated(savedInstanceState);
	 	 // This runs before the adapter is built, because itemTypeNames is still null until
	 	 // fetchFirstDropDownData fills it.
	 	 fetchFirstDropDownData();
		// spinner1 shows itemTypeNames, the second cursor column, while itemTypeIDs holds the first
		// column at the same index.
		ArrayAdapter<String>	adapter_state=new ArrayAdapter<String>(getActivity(),
					R.layout.mulitline_spinner_dropdown_item, android.R.id.text1,itemTypeNames) {
		 

			    @Override
			    public View getDropDownView(int position, View convertView, ViewGroup parent) {
			        View v = super.getDropDownView(position, convertView, parent);
			        // let long item names wrap in the drop-down
			        v.post(new Runnable() {
			            @Override
			            public void run() {
			                TextView tv = (TextView) v.findViewById(android.R.id.text1);			         
			                tv.setSingleLine(false);
			            }
			        });

			        return v;
			    }
			};			
		adapter_state .setDropDownViewResource( R.layout.mulitline_spinner_dropdown_item);
			spinner1.setAdapter(adapter_state);
		
		
	}
	/**
	 * Must run after fetchScondDDData, since it reads the scondDD_ItemName list that call builds;
	 * an empty list shows msgText and still sets an empty adapter.
	 */
	public void ShowDataForScondDD(){
		if(scondDD_ItemName.size()==0){
			msgText.setVisibility(View.VISIBLE);
		}else{
			msgText.setVisibility(View.INVISIBLE);
		}
		 
		// Same wrapping drop-down as spinner1 uses, built over the item names for the current
		// type.
		ArrayAdapter<String>adapter_state=new ArrayAdapter<String>(getActivity(),
				R.layout.mulitline_spinner_dropdown_item, android.R.id.text1,scondDD_ItemName) {
	 

		    @Override
		    public View getDropDownView(int position, View convertView, ViewGroup parent) {
		        View v = super.getDropDownView(position, convertView, parent);
		        v.post(new Runnable() {
		            @Override
		            public void run() {
		                TextView tv = (TextView) v.findViewById(android.R.id.text1);			         
		                tv.setSingleLine(false);
		            }
		        });

		        return v;
		    }
		};			
 	    adapter_state .setDropDownViewResource( R.layout.mulitline_spinner_dropdown_item);
		 spinner2.setAdapter(adapter_state);
		
	}
	/**
	 * Reads every row of the second table as type ID, item ID and name (columns 0 to 2) and logs
	 * each triple.
	 */
	public void fetchalldataFromsecondDD(){
		DatabaseAdapter myDbHelper = new DatabaseAdapter(getActivity());
		myDbHelper.open();		 
		Cursor rs =  myDbHelper.fetchSecondData();
		List<String> typeIDs = new ArrayList<String>();
		List<String> itemIDs = new ArrayList<String>();
		List<String> itemNames = new ArrayList<String>();
	
			
		if (rs.moveToFirst()) {
			do {
				typeIDs.add(rs.getString(0));
				itemIDs.add(rs.getString(1));
				itemNames.add(rs.getString(2));
					
			} while (rs.moveToNext());
		}
		for (int i = 0; i < typeIDs.size(); i++) {
			Log.e(TAG, "typeID in frag="+typeIDs.get(i)+", "+"itemID:"+itemIDs.get(i)+", "+"itemName:"+itemNames.get(i));
		}
		myDbHelper.close();
		 
		
	}
	
	
	
	/**
	 * Expects the name to match at least one row; when names repeat, the first row's column 0
	 * becomes iTemID.
	 */
	public void fetchItemIDFromItemNameSecondDD(String Name){
		
		DatabaseAdapter myDbHelper = new DatabaseAdapter(getActivity());
		myDbHelper.open();		 
		 Cursor rs =  myDbHelper.fetchItemIDFromSecondDD(Name);
		rs.moveToFirst();
		iTemID=rs.getString(0);	
		rs.close();
		
		Log.e(TAG, "Item typye ID="+iTemID);
	  
		myDbHelper.close();
		
	}
	 /**
	  * Takes the type ID from column 0 of the first matching row, then fills the item list and
	  * rebuilds spinner2 in that order.
	  */
	 public void fetchiTemTypeIDFromName(String name){		
		
		DatabaseAdapter myDbHelper = new DatabaseAdapter(getActivity());
		myDbHelper.open();		 
		 Cursor rs =  myDbHelper.fetchItemTypeIDFromFIrstDD(name);
		rs.moveToFirst();
		iTemtypeId=rs.getString(0);
		rs.close();
	
		Log.e(TAG, "Item typye ID="+iTemtypeId);
		fetchScondDDData(iTemtypeId);
		myDbHelper.close();
		ShowDataForScondDD();
		
	}
		
	/**
	 * Builds fresh lists on every call, so repeated calls never duplicate entries; an empty table
	 * leaves spinner1 with no items.
	 */
	public void fetchFirstDropDownData(){
		
		DatabaseAdapter myDbHelper = new DatabaseAdapter(getActivity());
		myDbHelper.open();		 
		 Cursor rs =  myDbHelper.fetchData();
		 itemTypeIDs = new ArrayList<String>();
		 itemTypeNames = new ArrayList<String>();
		if (rs.moveToFirst()) {
			do {
				itemTypeIDs.add(rs.getString(0));
				itemTypeNames.add(rs.getString(1));
					
			} while (rs.moveToNext());
		}
		rs.close();
		myDbHelper.close();
		
	}
	/**
	 * Collects columns 15 and 16 of every rate analysis row into local lists.
	 */
	public void FetchAllDataFromRateAnalysis(){
		
		DatabaseAdapter myDbHelper = new DatabaseAdapter(getActivity());
		myDbHelper.open();		 
		 Cursor rs =  myDbHelper.fetchAllRateAnalysisData();
		
		 List<String> imageNames= new ArrayList<String>();
		 List<String> imageBLOBContents= new ArrayList<String>();
	
		if (rs.moveToFirst()) {
			do {
				imageNames.add(rs.getString(15));
				imageBLOBContents.add(rs.getString(16));
				
					
			} while (rs.moveToNext());
		}
		myDbHelper.close();
		
	}
	
	private static BitmapDrawable getDrawable() {
		
	
		return null;
	}

	/**
	 * Only column 2, the item name, is read; the type ID and item ID lists are reset to empty
	 * here.
	 */
	public void fetchScondDDData(String ID){
		
		DatabaseAdapter myDbHelper = new DatabaseAdapter(getActivity());
		myDbHelper.open();		 
		 Cursor rs =  myDbHelper.fetchScondDDData(ID);
		 scondDD_ItemTypeID = new ArrayList<String>();
		 scondDD_ItemID = new ArrayList<String>();
		 scondDD_ItemName = new ArrayList<String>();
		 
			
		if (rs.moveToFirst()) {
			do {
				 scondDD_ItemName.add(rs.getString(2));
					
			} while (rs.moveToNext());
		}
		rs.close();
		for (int i = 0; i < scondDD_ItemName.size(); i++) {
			Log.e(TAG,"name="+scondDD_ItemName.get(i));
			
		}
		myDbHelper.close();
		
	}

}
