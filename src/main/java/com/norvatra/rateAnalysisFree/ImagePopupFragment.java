/*
 * Shows the full-image dialog layout, and its close button finishes the host activity rather than
 * removing just this fragment.
 */
package com.norvatra.rateAnalysisFree;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

public class ImagePopupFragment extends Fragment{
	
	
	private Button close;
	
	private ImageView popupImage;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.custom_fullimage_dialog, container,
				false);
		
		
		popupImage = (ImageView) rootView.findViewById(R.id.fullimage);
		
		close = (Button) rootView.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getActivity().finish();
				
			}
		});
		
		
		return rootView;
	}
	
}
