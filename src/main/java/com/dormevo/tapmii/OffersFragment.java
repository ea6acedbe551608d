/*
 * Shows a fixed list of six offer sources above an ads bar and maps each tapped row position to
 * the activity for that source. Position 3 is gated by a visit counter. The counter lives in
 * MainActivity.vungle_count, is saved under vungle_visit in the click_info preferences, and is
 * capped at VUNGLE_LIMIT. The result and task callbacks only show toasts or log.
 */
package com.dormevo.tapmii;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class OffersFragment extends Fragment implements AdapterView.OnItemClickListener, TaskDoneInterface  {

	ArrayList<Bundle> mList;
	ListView mListView;
	public OffersFragment(){
		
	}
	/**
	 * Upper bound on counted visits: at a count of 39 one more visit is allowed and stores 40,
	 * after which that row only shows a toast.
	 */
	final int VUNGLE_LIMIT=40;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newView = inflater.inflate(R.layout.fragment_offers, container, false);
		
		mListView = (ListView) newView.findViewById(R.id.offer_list);
		String[] values;
		// The label order fixes the positions that onItemClick switches on, so reordering the
		// labels means changing the cases too.
		if(MainActivity.vungle_count<VUNGLE_LIMIT)
			values = new String[] {"SuperRewards Offers", "NativeX Offers", "AdsColony Video Offers", "Vungle Video Offers", "SuperSonicAds Offers", "AdWork Offers"};
		else
			values = new String[] {"SuperRewards Offers", "NativeX Offers", "AdsColony Video Offers", "Vungle Video Offers", "SuperSonicAds Offers", "AdWork Offers"};
		// Each row uses the offer_item layout, with lblListItem as the TextView that shows the
		// label.
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(),
	         R.layout.offer_item,
	         R.id.lblListItem, values));
		
		LinearLayout layView = (LinearLayout) newView.findViewById(R.id.ads_drawer);
		new AdsBarFragment(layView, getActivity());
		mListView.setOnItemClickListener(this);
		
		return newView;
	}
	
	/**
	 * Inflates a fresh prizes_layout row for each position and sets only its row_label from
	 * values; convertView is not reused.
	 */
	public class OffersAdapter extends ArrayAdapter<String>{

		private final Context context;
	  	private final String[] values;

	  	public OffersAdapter(Context context, int resourceId,
	  		String[] values) {
	  		super(context, resourceId, values);
	  		this.context = context;
	  		this.values = values;

	  	}
	  	public ArrayList<Bundle> mList;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    View rowView = null;
			    
			    	rowView = inflater.inflate(R.layout.prizes_layout, parent, false);
				    TextView textView = (TextView) rowView.findViewById(R.id.row_label);
				    textView.setText(values[position]);
			    
			    
			    
			    return rowView;
		}
	    
	  	
	}
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		
		// The position is the row index, 0 to 5 for the six labels, and a value with no case does
		// nothing.
		switch(position){
			case -1:
				Intent ii = new Intent(getActivity(),PaymentWallWeb.class);
				getActivity().startActivity(ii);
				break;
			case 0:
				Intent ni = new Intent(getActivity(),SuperRewardsWeb.class);
				getActivity().startActivity(ni);
				break;
			case 1:
				Intent n = new Intent(getActivity(),NativeXAds.class);
				getActivity().startActivity(n);
				break;
			case 2:
				Intent na = new Intent(getActivity(),AdsColonyActivity.class);
				getActivity().startActivity(na);
				break;
			case 3:
				
				SharedPreferences.Editor e;
				// Vungle visits are counted and capped at VUNGLE_LIMIT
				if(MainActivity.vungle_count<VUNGLE_LIMIT){
					SharedPreferences sh = MainActivity.mActivity.getSharedPreferences("click_info", Context.MODE_PRIVATE);
					e = sh.edit();
					// Pre-increment updates the static counter first, so memory and preferences
					// hold the same new value; for example, 7 becomes 8 in both.
					e.putInt("vungle_visit", ++MainActivity.vungle_count);
					// commit writes synchronously, so the count is stored before the next activity
					// starts.
					e.commit();
					Intent nab = new Intent(getActivity(),VungleAds.class);
					getActivity().startActivity(nab);
					
				}else{
					Toast.makeText(getActivity(), "Limit has been reached", Toast.LENGTH_LONG).show();
				}
				break;
			case 4:
				Intent nml = new Intent(getActivity(),SuperSonicAds.class);
				getActivity().startActivity(nml);
				break;
			case 5:
				Intent rs = new Intent(getActivity(),AdWorkMedia.class);
				getActivity().startActivity(rs);
				break;
			default:
				break;
		}
	}
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 1 shows a success toast, and every result is still passed on to the
		// superclass.
		if (requestCode == 1) {
			Toast.makeText(getActivity(), "Success", Toast.LENGTH_LONG).show();
	    
	    } 
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onTaskDone(boolean success, String request) {
		if(!success){
			Toast.makeText(getActivity(), "Connection error", Toast.LENGTH_LONG).show();
			
		}else{
			
			Log.d("RSSS","Flurry Done");
		}
		
	}

	
}
