/*
 * Shows the account screen: the balance and username held in MainActivity's static fields, an ad
 * strip in the ads_drawer layout, and a list of log entries fetched in the background.
 * onCreateView builds the views, starts an InfoTask with request "balance" and this fragment as
 * its myParent, and opens a progress dialog. onTaskDone then turns the task's data_array into one
 * row string per entry and hands both the strings and the raw array to RSLogAdapter. The adapter
 * reads the array by row position for each row's date and icon, so the strings and the array must
 * keep the same order and length.
 */
package com.dormevo.tapmii;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountFragment extends Fragment implements TaskDoneInterface  {
    
    public ListView mListView;
	public int point;
	public String refer_code;
	public InfoTask infoTask;
	public ProgressDialog prog_dialog;
	public View myView;
	AdsBarFragment mAdsBar;
	RSLogAdapter myAdapter;
	
     
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View newView = inflater.inflate(R.layout.fragment_account, container, false);
        myView = newView;
        
        LinearLayout layView = (LinearLayout)myView.findViewById(R.id.ads_drawer);
        TextView point_txt = (TextView) myView.findViewById(R.id.points_textView);
        point_txt.setText(String.valueOf(MainActivity.balance));
        TextView refer_txt = (TextView) myView.findViewById(R.id.refer_textView);
        
        TextView title = (TextView) myView.findViewById(R.id.detail_title);
        title.setText(MainActivity.username);
        refer_txt.setText(MainActivity.username);
        
        // The constructor adds its own image and title views to layView and starts its own
        // download, so nothing else is needed to fill the strip.
        mAdsBar=new AdsBarFragment(layView, getActivity());
        
        infoTask = new InfoTask();
		infoTask.myParent = this;
		infoTask.request = "balance";
		infoTask.execute((Void)null);
        
        mListView= (ListView) myView.findViewById(R.id.points_log);
        
        prog_dialog = ProgressDialog.show(getActivity(), "Loading..", "Fetching data...");
        
        return newView;
    }

	@Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * The request argument is not checked. On failure, the dialog is dismissed if it exists and a
     * toast is shown. On success, one try block wraps the whole loop, so the first entry without
     * "desc" ends it. For example, with three entries where the second has no "desc", values
     * becomes {desc0, null, null}.
     */
    public void onTaskDone(boolean success, String request) {
		if (!success) {
			if (prog_dialog != null)
				prog_dialog.dismiss();
			Toast.makeText(getActivity(), "Connection error", Toast.LENGTH_LONG).show();
		} else {
			JSONArray mList = infoTask.data_array;
			
	        String[] values = new String[mList.length()];
	        try {
	        	for (int i=0; i<mList.length(); i++){
	        		JSONObject b = mList.getJSONObject(i);
	        		values[i] = b.getString("desc");
	        	}
	        }
	        catch(Exception e) {
	        	
	        }
	        // The adapter is built on MainActivity.mActivity rather than getActivity(). mList
	        // receives the same JSONArray the strings came from, so row i can read its date and
	        // type from entry i.
	        myAdapter = new RSLogAdapter(MainActivity.mActivity, android.R.layout.simple_list_item_1, android.R.id.text1,  values);
	        myAdapter.mList=infoTask.data_array;
	        mListView.setAdapter(myAdapter);
	        prog_dialog.dismiss();
	        // The task is dropped once its array has been handed to the adapter.
	        infoTask = null;
		}
		
	}
    
    
	 /**
	  * ArrayAdapter that inflates log_layout anew for every row and ignores convertView. The label
	  * comes from values[position] and is rendered as HTML. The date and icon come from mList at
	  * the same position.
	  */
	 public class RSLogAdapter extends ArrayAdapter<String> {
			private final Context context;
		    private final String[] values;
		    public JSONArray mList;
		    public int[] res_arr;
		    

		    public RSLogAdapter(Context context, int resource, int id, String[] values) {
		        super(context, resource, id, values);
		        this.context = context;
		        this.values = values;
		        
		    }

		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        LayoutInflater inflater = (LayoutInflater) context
		            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        View rowView = inflater.inflate(R.layout.log_layout, parent, false);
		        TextView textView = (TextView) rowView.findViewById(R.id.row_label);
		        ImageView imageView = (ImageView) rowView.findViewById(R.id.row_icon);
		        TextView dateView = (TextView) rowView.findViewById(R.id.date_text);
		        textView.setText(Html.fromHtml(values[position]));
		        // type "2" entries get the heart icon, all others the download icon
		        try {
		        	// If the entry lacks "date" or "type", the catch leaves the date blank and the
		        	// icon as the layout's default.
		        	JSONObject b = mList.getJSONObject(position);
		        	dateView.setText(b.getString("date"));
		        	if (b.getString("type").equals("2"))
		        		imageView.setImageResource(R.drawable.heart);
		        	else
		        		imageView.setImageResource(R.drawable.download);
		        }
		        catch(Exception e) {
		        	
		        }
		        
		    
		        rowView.setSelected(true);
		        
		        return rowView;
		    }
		  } 
        
    
}
