/*
 * Lists the entries of a JSON array as reward rows and opens a detail screen for a tapped entry.
 * mList must be set before onActivityCreated runs, because that method builds a title array from
 * it. It also hands the same array to the adapter, so each row can read its date, status and logo
 * id by position. Tapping a row copies that entry's fields into extras for RewardDetail.
 */
package com.dormevo.tapmii;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRewards extends ListFragment {
	
	JSONArray mList;
	public class PrizesAdapter extends ArrayAdapter<String>{

		private final Context context;
	  	private final String[] values;

	  	public PrizesAdapter(Context context, int resourceId,
	  		String[] values) {
	  		super(context, resourceId, values);
	  		this.context = context;
	  		this.values = values;

	  	}
	  	/**
	  	 * Separate from the fragment's own mList; onActivityCreated sets it right after
	  	 * construction, and it must be set before any row is drawn.
	  	 */
	  	public JSONArray mList;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    View rowView = null;
			    
			    try {
			    	// The row data comes from the JSON entry at this position and the label from
			    	// values, so both must keep the same order and length.
			    	JSONObject b = mList.getJSONObject(position);
				    
			    	rowView = inflater.inflate(R.layout.myrewards_layout, parent, false);
				    TextView textView = (TextView) rowView.findViewById(R.id.row_label);
				    TextView date_view = (TextView) rowView.findViewById(R.id.invite_row_date);
				    TextView status_view = (TextView) rowView.findViewById(R.id.row_status);
				    
				    ImageView imageView = (ImageView) rowView.findViewById(R.id.row_icon);
				    textView.setText(values[position]);
				    date_view.setText(b.getString("req_time"));
				    status_view.setText(b.getString("status"));
				    // The logo address is server_host, then upload/logo/, then the entry id and
				    // .png; for example, id 12 gives server_host followed by upload/logo/12.png.
				    String image_url = getActivity().getString(R.string.server_host)+"upload/logo/"+b.getString("id")+".png";
				    int loader =R.drawable.ic_drawer;
				    ImageLoader imgLoader = new ImageLoader(getActivity().getApplicationContext());
					imgLoader.DisplayImage(image_url, loader, imageView);
				} catch (Exception e) {
				}
			    
			    
			    
			    return rowView;
		}
	    
	  	
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		JSONObject json =null;
		// One title per entry, in mList order. An entry without "title" gets an empty one.
		String[] values = new String[mList.length()];
		try {
			for(int i=0;i<mList.length();i++){
				json =mList.getJSONObject(i);
				values[i] =json.optString("title");   
			}
		} catch (Exception ignored) {}
		PrizesAdapter adapter = new PrizesAdapter(getActivity(), android.R.layout.simple_list_item_1, values);	
		// Hands the adapter the same JSONArray the titles were read from, so labels and row
		// details refer to the same entries.
		adapter.mList = mList;
		setListAdapter(adapter);
		
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent ni = new Intent(getActivity(),RewardDetail.class);
		
		try {
			
			JSONObject b = mList.getJSONObject(position);
			// getString throws if id is missing, which skips the remaining extras, but the detail
			// screen still starts; the opt calls fall back to an empty string or 0 instead.
			ni.putExtra("prize_id", b.getString("id"));
			ni.putExtra("label", "Prizes");
			ni.putExtra("title", b.optString("title"));
			ni.putExtra("point", b.optInt("point"));
			ni.putExtra("description", b.optString("description"));
			ni.putExtra("logo", b.getString("id"));
        	ni.putExtra("type", "view");
		} catch (Exception e) {}
		getActivity().startActivity(ni);
		
	}

}
