/*
 * Builds a two-tab host whose first tab holds the invite form and whose second tab holds the
 * invite history. Each time the second tab is selected, an InfoTask with the "invite" keyword
 * starts and a blocking progress dialog is shown. onTaskDone turns the returned array into
 * usernames and binds them through InvitesAdapter to the history list, which it finds in the
 * activity's view tree. It then dismisses the dialog. The infoTask and prog_dialog fields carry
 * the running request from onTabChanged to onTaskDone.
 */
package com.dormevo.tapmii;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteFragment extends Fragment implements
		TabHost.OnTabChangeListener, TaskDoneInterface  {

	private FragmentTabHost mTabHost;
	ProgressDialog prog_dialog;
    InfoTask infoTask;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The tab host itself is this fragment's root view, and the child fragment manager keeps
		// the tab fragments nested inside this fragment.
		mTabHost = new FragmentTabHost(getActivity());
		mTabHost.setup(getActivity(), getChildFragmentManager(),
				R.layout.fragment_invite);
		Bundle arg1 = new Bundle();
		arg1.putInt("Arg for Frag1", 1);
		mTabHost.addTab(
				mTabHost.newTabSpec("Tab1").setIndicator("Invite Friends"),
						MyInviteFragment.class, arg1);

	    Bundle arg2 = new Bundle();
		arg2.putInt("Arg for Frag2", 2);
		mTabHost.addTab(mTabHost.newTabSpec("Tab2").setIndicator("Invite List"),
				InviteHistory.class, arg2);

		mTabHost.setOnTabChangedListener(this);
		return mTabHost;
	}
	@Override
	public void onDestroyView() {
	  super.onDestroyView();
	  // Drops the reference so the destroyed view hierarchy is not kept alive.
	  mTabHost=null;
	}
	@Override
	public void onTabChanged(String tabId) {
		
			Log.d("RS:Tab",tabId);
			// The invite list tab loads its entries from the server each time it is shown
			if(tabId.equals("Tab2"))
			{
				infoTask = new InfoTask();
				infoTask.myParent = this;
				infoTask.request="invite";
			    infoTask.execute((Void) null);
			    prog_dialog = ProgressDialog.show(getActivity(),"Fetching Data","Please wait...", true);
			}
	}
	 /**
	  * Row adapter in which values holds the display name for each position and mList holds the
	  * raw JSON row at the same index, read for points and date.
	  */
	 public class InvitesAdapter extends ArrayAdapter<String> {
			private final Context context;
			private final String[] values;
			public JSONArray mList;
			
			public InvitesAdapter(Context context, int resource,
					String[] objects) {
				super(context, resource,objects);
				this.context = context;
				this.values = objects;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// A new row is inflated on every call; convertView is not reused.
				View rowView = inflater.inflate(R.layout.invite_history_layout, parent,
						false);
				TextView textView = (TextView) rowView.findViewById(R.id.row_label);
				TextView point_view = (TextView)rowView.findViewById(R.id.row_points);
				TextView date_view = (TextView)rowView.findViewById(R.id.invite_row_date);
				textView.setText(values[position]);
				
				JSONObject b;
				// If mList is unset, or a row lacks "point" or "date_refer", the exception is
				// swallowed and those two views keep their layout defaults while the name still
				// shows.
				try {
					b = mList.getJSONObject(position);
					point_view.setText(b.getString("point")+" ");
					date_view.setText(b.getString("date_refer"));
					
				} catch (Exception e) {
				}
				
				return rowView;
			}
		}

	@Override
	public void onTaskDone(boolean success,
			String request) {
    
		if (!success) {
			if(prog_dialog!=null)
				prog_dialog.dismiss();
			Toast.makeText(getActivity(),"Connection error", Toast.LENGTH_LONG).show();
		}
		else {
			JSONObject b;
             // Ensures length() below can run; an empty array produces an empty list.
             if(infoTask.data_array == null)
             {
            	 infoTask.data_array = new JSONArray();
             }
			String values[] = new String[infoTask.data_array.length()];
			// A row without "username" gets an empty name.
			try {
				// A non-object entry throws and ends the loop, leaving every later slot null.
				for (int i = 0; i < infoTask.data_array.length(); i++) {
					b = infoTask.data_array.getJSONObject(i);
					String name = b.optString("username");
					values[i] = name;
                    

				}
			} catch (Exception e) {
			}

			InvitesAdapter mAdapter = new InvitesAdapter(getActivity(),
					android.R.layout.simple_list_item_1, values);
			mAdapter.mList= infoTask.data_array;
			// Searched in the activity's hierarchy, so this only finds the list once the history
			// tab's view is attached.
			ListView mListView = (ListView) getActivity().findViewById(
					R.id.invite_history_List);
			mListView.setAdapter(mAdapter);
			prog_dialog.dismiss();

		}
		
	}
}
