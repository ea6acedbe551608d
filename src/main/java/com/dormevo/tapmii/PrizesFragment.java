/*
 * Lists prizes from mList, a JSONArray that must be set before onActivityCreated runs. Each
 * entry's title becomes an adapter value. Each row reads its point and logo_id from the same index
 * of the array. Clicking a row copies that prize's fields into extras and opens PrizeDetail.
 */
package com.dormevo.tapmii;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class PrizesFragment extends ListFragment {
	/**
	 * If this is still null when onActivityCreated runs, the length() call throws.
	 */
	JSONArray mList;
	
	
	public class PrizesAdapter extends ArrayAdapter<String> {
		  private final Context context;
		  private final String[] values;
		  /**
		   * Assigned after construction. values[i] must describe the same prize as mList index i.
		   */
		  public JSONArray mList;

		  public PrizesAdapter(Context context, int textViewResourceId,
				  String[] values) {
		    super(context, textViewResourceId, values);
		    this.context = context;
		    this.values = values;
		  }

		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    
		    View rowView = null;
		    if(position != -1)
		    {
			    rowView = inflater.inflate(R.layout.prizes_layout, parent, false);
			    TextView textView = (TextView) rowView.findViewById(R.id.row_label);
			    TextView point_view = (TextView) rowView.findViewById(R.id.row_points);
			    ImageView imageView = (ImageView) rowView.findViewById(R.id.row_icon);
			    textView.setText(values[position]);
			    JSONObject b;
			    String image_url = null;
				// A missing field stops this block early. The point text keeps its layout value
				// and image_url stays null, and that null is still passed to DisplayImage.
				try {
					b = mList.getJSONObject(position);
					point_view.setText(b.getString("point"));
					image_url = getActivity().getString(R.string.server_host) +"upload/logo/"+ b.getString("logo_id") +".png";
				} catch (Exception e) {	}
				   
			         
				int loader = R.drawable.ic_drawer;
		                 
		        // A new ImageLoader is created for every row that is drawn.
		        ImageLoader imgLoader = new ImageLoader(getActivity().getApplicationContext());
		        imgLoader.DisplayImage(image_url, loader, imageView);
		    }
		    return rowView;
		  }
		} 
	
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	
		// If one entry lacks a title, the loop stops there and the remaining values stay null.
		String[] values = new String[mList.length()];
		try {
			for(int i=0;i<mList.length();i++)
	    	{
				values[i] = mList.getJSONObject(i).getString("title");
	    	}
		} catch (Exception e) {}
		
	    PrizesAdapter adapter = new PrizesAdapter(getActivity(),
	        android.R.layout.simple_list_item_1, values);
	    // The adapter shares this same array rather than a copy made here.
	    adapter.mList = mList;
	    this.setListAdapter(adapter);
	    this.getListView().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.back_gradient));
	    this.getListView().setDivider(new ColorDrawable(Color.LTGRAY));
	    this.getListView().setDividerHeight(1);
	    
	}
	
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent ni = new Intent(getActivity(), PrizeDetail.class);
		try {
			JSONObject b = mList.getJSONObject(position);
			ni.putExtra("prize_id", b.getString("id"));
			ni.putExtra("label", "Prizes");
			ni.putExtra("title", b.getString("title"));
			ni.putExtra("point", b.getInt("point"));
			// Point 100 and desc "Gift" give "Point: 100\nGift" as the description extra.
			String str = "Point: " + b.getString("point")+ "\n" + b.getString("desc");
			ni.putExtra("description", str);
			
			ni.putExtra("logo", b.getString("logo_id"));
		} catch (Exception e) {	}
		
		this.getActivity().startActivity(ni);
	}
}
