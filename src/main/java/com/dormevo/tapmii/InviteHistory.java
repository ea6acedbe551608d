/*
 * Shows the invite history tab as a list. onTaskDone fills that list with usernames from
 * infoTask's array, or shows a toast on failure. No task is started here, so infoTask must be
 * assigned before the callback runs.
 */
package com.dormevo.tapmii;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import org.json.JSONObject;

public class InviteHistory extends Fragment implements TaskDoneInterface {
	
	ListView mListView;
	InfoTask infoTask;

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_invite_history,
				container, false);
	
		Log.d("RS","History");
	    // Kept in a field so onTaskDone can attach the adapter later.
	    mListView = (ListView) rootView.findViewById(R.id.invite_history_List);
	 
		return rootView;
	}
	

	

	@Override
	public void onTaskDone(boolean success,
			String request) {
		if (!success) {
			Toast.makeText(getActivity(),"Connection error", Toast.LENGTH_LONG).show();
		}
		else {
			JSONObject b;

			// One slot per entry. A row missing "username" gets an empty name.
			String values[] = new String[infoTask.data_array.length()];
			try {
				// A non-object entry throws, and the catch leaves the remaining slots null.
				for (int i = 0; i < infoTask.data_array.length(); i++) {
					b = infoTask.data_array.getJSONObject(i);
					String name = b.optString("username");
					values[i] = name;

				}
			} catch (Exception e) {
			}

			// Each name is shown in the lblListItem view of an offer_item row.
			mListView.setAdapter(new ArrayAdapter<String>(getActivity(),
					R.layout.offer_item, R.id.lblListItem, values));
			

		}
		
	}

	
}
