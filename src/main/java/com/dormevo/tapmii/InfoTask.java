/*
 * Posts the saved login email and password, plus a request keyword, to the server's get_info.php
 * endpoint on a background thread. It parses the reply body as a JSON array into data_array, then
 * passes success and the same keyword to myParent on the UI thread. Callers set request and
 * myParent before execute, and read data_array only once onTaskDone has run.
 */
package com.dormevo.tapmii;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class InfoTask extends AsyncTask<Void, Void,Boolean> {
	/**
	 * Sent as the "req" form field and handed back in onTaskDone, so one listener can tell several
	 * tasks apart.
	 */
	public String request;
	public JSONArray data_array;
	public TaskDoneInterface myParent;
	 @Override
     protected void onCancelled() {
     }

	@Override
	protected Boolean doInBackground(Void... params) {
		 try{
			 HttpClient hc = new DefaultHttpClient();
			 // Relies on MainActivity.mActivity having been assigned in MainActivity.onCreate.
			 Activity mActivity = MainActivity.mActivity;
		     String u= mActivity.getString(R.string.server_host) +"action/get_info.php";
		     HttpPost hp=new HttpPost(u);
		        List <NameValuePair>nameValuePair = new ArrayList<NameValuePair>(3);
		        nameValuePair.add(new BasicNameValuePair("email", MainActivity.email));
		        nameValuePair.add(new BasicNameValuePair("password", MainActivity.password));
		        nameValuePair.add(new BasicNameValuePair("req",request));
		        hp.setEntity(new UrlEncodedFormEntity(nameValuePair));
		        HttpResponse hr=hc.execute(hp);
		        HttpEntity en=hr.getEntity();
		        String str=convertInputStreamToString(en.getContent());
		        // An empty body becomes an empty array rather than a JSON parse error.
		        if (TextUtils.isEmpty(str))
		        	data_array = new JSONArray();
		        else
		        	data_array = new JSONArray(str);
		    }catch (Exception e){
		    	// Network, HTTP and JSON parse failures all end here as false, and data_array is
		    	// left unassigned by this run.
		    	Log.e("RSSS",e.toString());
		    	return false;
		    }
		 return true;
	}

	@Override
     protected void onPostExecute(final Boolean success) {
         myParent.onTaskDone(success,request);
   }
	private String convertInputStreamToString(InputStream en) throws IOException
	{
		BufferedReader bf=new BufferedReader(new InputStreamReader(en));
		String st="";
		String tmp;
		// Lines are joined with no separator, so newlines in the body are dropped; JSON parsing
		// does not need them.
		while((tmp=bf.readLine())!=null)
			st+=tmp;
		en.close();
		return st;
	}
}
