/*
 * Fills a given LinearLayout with a single ad, using a plain click listener rather than an Android
 * fragment. The constructor adds an image view and a title view, then starts an AdsTask that
 * downloads a JSON offer list into the shared data_array field. When the download succeeds,
 * onPostExecute calls setupView on the UI thread. setupView shows the first entry's title and
 * image and makes the whole layout clickable. onClick then opens that entry's urlApp with
 * ACTION_VIEW.
 */
package com.dormevo.tapmii;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class AdsBarFragment implements View.OnClickListener {
	
	TextView mAds_title;
	ImageView mAds_image;
	JSONArray data_array;
	AdsTask adsTask;
	View myView;
	Activity myParent;
	String ads_url;
	
	/**
	 * The image view is added before the title view. myParent is assigned after execute, but
	 * onPostExecute runs later on the UI thread, after the constructor has returned, so setupView
	 * sees it set.
	 */
	public AdsBarFragment(LinearLayout linearLayout,Activity con){
		mAds_title = new TextView(con);
		mAds_title.setGravity(Gravity.CENTER_VERTICAL);
		mAds_image = new ImageView(con);
	    linearLayout.addView(mAds_image);
	    linearLayout.addView(mAds_title);
	    adsTask = new AdsTask();
	    adsTask.execute((Void)null);
	    myView = linearLayout;
	    Log.d("RSSS","AdsBar");
	    myParent = con;
		
	}
	
	/**
	 * Only entry 0 is shown. The steps run in order inside one try, so a missing key skips every
	 * step after it. For example, a missing "urlImg" leaves the title set but no image and no
	 * click listener.
	 */
	public void setupView(){
		try {
			JSONObject b = data_array.getJSONObject(0);
			mAds_title.setText(b.getString("title"));
			String image_url = b.getString("urlImg");  
			int loader = android.R.drawable.spinner_background;
			ImageLoader imgLoader = new ImageLoader(myParent.getApplicationContext());
			imgLoader.DisplayImage(image_url, loader, mAds_image);
			myView.setOnClickListener(this);
			ads_url = b.getString("urlApp");
		}
		catch (Exception e) {
			
		}
		adsTask = null;
		
	}
	@Override
	public void onClick(View v){
	
	    Intent i = new Intent(Intent.ACTION_VIEW);   
	    i.setData(Uri.parse(ads_url));   
	    myParent.startActivity(i); 
		
	}
	
class AdsTask extends AsyncTask<Void, Void, Boolean> {
		
		
		/**
		 * count is appended to cnt, so the default of 1 asks for a single offer.
		 */
		String request_uri = "https://admin.appnext.com/offerWallApi.aspx?id=YOUR_APPNEXT_ID&type=json&pbk=300&cnt=";
		int count=1;
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			try {
			    
			    HttpClient httpClient = new DefaultHttpClient();

			    HttpPost httpPost = new HttpPost(request_uri + count);

			    // Making HTTP Request
			    HttpResponse httpResponse = httpClient.execute(httpPost);

			    // writing response to log
			    HttpEntity en = httpResponse.getEntity();
			    String json_str = convertInputStreamToString(en.getContent());
			    Log.d("RSSS", json_str);
				JSONObject jsonObj = new JSONObject(json_str);
				data_array = jsonObj.getJSONArray("apps");
			    // An empty "apps" array counts as a failure, so setupView never runs against an
			    // array of length 0.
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
		
		/**
		 * readLine drops line breaks, so the lines are joined with no separator. This is harmless
		 * for JSON.
		 */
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
			
			// On failure the views stay empty and no click listener is set.
			if (success) {
				setupView();
			} 
			
		}

		@Override
		protected void onCancelled() {
			
			
		}
	}
	
}
