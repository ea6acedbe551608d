/*
 * Lists FAQ titles from the mList JSONArray and opens DetailActivity with the chosen entry's title
 * and answer. mList must be set before the activity is created, because onActivityCreated reads
 * its length straight away. Both methods index mList by list position.
 */
package com.dormevo.tapmii;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqsFragment extends ListFragment {
	
	JSONArray mList;
	
	 @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        int layout = android.R.layout.simple_list_item_activated_1;

        // Create an array adapter for the list view, using the FAQ titles
        
        String[] values = new String[mList.length()];
        // One try wraps the loop, so the first entry without "title" stops it and leaves that slot
        // and all later slots null.
        try {
        	for (int i=0; i<mList.length(); i++){
        		JSONObject b = mList.getJSONObject(i);
        		values[i] = b.getString("title");
        	}
        }
        catch(Exception e) {
        	
        }
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), layout, values);
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Open the selected FAQ entry in the detail screen
    	Intent ni = new Intent(getActivity(), DetailActivity.class);
    	ni.putExtra("label", "FAQ");
    	// If the entry lacks "title" or "answer", the extras set before the failure are kept and
    	// the detail screen still opens.
    	try {
    		ni.putExtra("title", mList.getJSONObject(position).getString("title"));
    		ni.putExtra("description", mList.getJSONObject(position).getString("answer"));
    	}
    	catch(Exception e) {
    		
    	}

    	getActivity().startActivity(ni);
    }
	
}
