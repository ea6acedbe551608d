/*
 * Lists offers fetched from a JSON offer-wall endpoint and opens the chosen offer's link. onCreate
 * starts an AdsTask with count 25 and shows a progress dialog. The task stores the parsed "apps"
 * array in the activity's data_array, and its onPostExecute builds the list and dismisses the
 * dialog. AdsAdapter and onItemClick then read data_array by row position. This works because the
 * title array is built from data_array in the same order.
 */
package com.dormevo.tapmii;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppNextAdsActivity extends ActionBarActivity implements AdapterView.OnItemClickListener{

	ListView mListView;
	AdsAdapter adsAdapter;
	AdsTask adsTask;
	public JSONArray data_array;
	ProgressDialog prog_dialog;
	boolean loaded = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adsview);
        TextView header = (TextView) findViewById(R.id.ads_title);
        header.setText("AppNext offers");
        mListView= (ListView) findViewById(R.id.ads_list);
        mListView.setOnItemClickListener(this);
        adsTask = new AdsTask();
        // A count above 1 makes the task add the user's id as pbk as well as cnt.
        adsTask.count = 25;
        adsTask.execute((Void)null);
        prog_dialog = ProgressDialog.show(AppNextAdsActivity.this, "Wait for a sec", "Loading offers...");
    }
    
    /**
     * Runs only after a successful fetch. If an entry lacks "title", the exception is logged and
     * that slot and all later slots stay null.
     */
    public void setupListView(){
    	
    	 String[] values = new String[data_array.length()];
         try {
         	for (int i=0; i<data_array.length(); i++){
         		JSONObject b = data_array.getJSONObject(i);
         		values[i] = b.getString("title");
         	}
         }
         catch(Exception e) {
         	Log.d("RSSS", e.toString());
         }
         adsAdapter = new AdsAdapter(this, android.R.layout.simple_list_item_1,  values);
         mListView.setAdapter(adsAdapter);
    }

    /**
     * The adapter inflates prizes_layout anew for every row. Each row gets its own ImageLoader,
     * with spinner_background as the placeholder while the image loads.
     */
    public class AdsAdapter extends ArrayAdapter<String> {
		
		private final Context context;
	    private final String[] values;

	    public AdsAdapter(Context context, int resource, String[] values) {
	        super(context, resource, values);
	        this.context = context;
	        this.values = values;
	        
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        LayoutInflater inflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View rowView = inflater.inflate(R.layout.prizes_layout, parent, false);
	        TextView textView = (TextView) rowView.findViewById(R.id.row_label);
	        TextView point_view = (TextView) rowView.findViewById(R.id.row_points);
	        ImageView imageView = (ImageView) rowView.findViewById(R.id.row_icon);
	        textView.setText(values[position]);
	        try {
	        	JSONObject b = data_array.getJSONObject(position);
	        	// Every row shows the same fixed points text, whatever the entry holds.
	        	point_view.setText("200");
	        	String image_url = b.getString("urlImg");  
	        	int loader = android.R.drawable.spinner_background;
				ImageLoader imgLoader = new ImageLoader(getApplicationContext());
				imgLoader.DisplayImage(image_url, loader, imageView);
	        }
	        catch(Exception e) {
	        	Log.e("RSSS", e.toString());
	        }
	        
	    
	        return rowView;
	    }
	  } 
    
    /**
     * The position indexes data_array directly. If "urlApp" is missing, the error is logged and
     * nothing is opened.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
    	try {
        	JSONObject b = data_array.getJSONObject(position);
            String url = b.getString("urlApp");   
        
            Intent i = new Intent(Intent.ACTION_VIEW);   
            i.setData(Uri.parse(url));   
            startActivity(i); 
    	}
    	catch(Exception e) {
    		Log.d("RSSS", e.toString());
    	}
      
    }
    
    class AdsTask extends AsyncTask<Void, Void, Boolean> {
		
		
		String request_uri = "https://admin.appnext.com/offerWallApi.aspx?id=YOUR_APPNEXT_ID&type=json&cnt=";
		int count=10;
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			try {
			    
			    
			    HttpClient httpClient = new DefaultHttpClient();
			    String parse_str = request_uri+count;
			    // For example, count 25 gives request_uri + "25&pbk=" + user_id, while count 1
			    // sends no pbk.
			    if (count>1)
			    	parse_str += "&pbk="+MainActivity.user_id;
			    Log.d("RSSS",parse_str);
			    HttpPost httpPost = new HttpPost(parse_str);

			    // Making HTTP Request
			    HttpResponse httpResponse = httpClient.execute(httpPost);

			    // writing response to log
			    HttpEntity en = httpResponse.getEntity();
			    String json_str = convertInputStreamToString(en.getContent());
			    Log.d("RSSS", json_str);
				JSONObject jsonObj = new JSONObject(json_str);
				data_array = jsonObj.getJSONArray("apps");
			    // An empty "apps" array is treated as a failure, so the dialog closes and the list
			    // stays empty.
			    if (data_array.length() == 0) {
			    	Log.d("RSSS", "JSON failed");
			    	return false;
			    }
			} catch (Exception e) {
			    Log.d("rs", e.toString());
			    return false;
			}
		
			
			return true;
			}
		
		private String convertInputStreamToString(InputStream inputStream) throws IOException{
	        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
	        String line = "";
	        String result = "";
	        while((line = bufferedReader.readLine()) != null)
	            result += line;

	        inputStream.close();
	        return result;

	    }

		
		

		@Override
		protected void onPostExecute(final Boolean success) {
			
			if (success) {
				setupListView();
			} 
			// The dialog is dismissed on both success and failure.
			prog_dialog.dismiss();
		}

		@Override
		protected void onCancelled() {
			// A cancelled fetch closes the screen instead of leaving an empty list.
			prog_dialog.dismiss();
			AppNextAdsActivity.this.finish();
		}
	}
}
