/*
 * Background POST to the server's action/do.php carrying the stored email and password, the
 * request name and any extra form pairs. Callers set myParent, request, keys and values before
 * calling execute. The first response line is kept in res_success. When that line is "success", a
 * non-empty second line replaces MainActivity.balance. The outcome goes back through
 * myParent.onTaskDone on the UI thread, and a cancel reports false with a null request.
 */
package com.dormevo.tapmii;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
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

public class DoTask extends AsyncTask<Void, Void, Boolean> {
	
	public TaskDoneInterface myParent;
	public String request;
	public ArrayList<Bundle> data_array;
	public String res_success;
	/**
	 * keys and values are read in parallel: values[i] is sent under keys[i].
	 */
	String[] keys;
	String[] values;
	
	
	
	
	protected Boolean doInBackground(Void... params) {
		HttpResponse response;
		
		try {
		    HttpClient httpClient = new DefaultHttpClient();
		    
		    // The path is appended straight to the server_host resource, so that string must end
		    // with a slash.
		    String server = MainActivity.mActivity.getString(R.string.server_host) +"action/do.php"; 
		    HttpPost httpPost = new HttpPost(server);
		    
		    // The capacity of 4 is only an initial size. The list grows to fit the extra pairs.
		    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(4);
		    
		    nameValuePair.add(new BasicNameValuePair("email", MainActivity.email));
		    nameValuePair.add(new BasicNameValuePair("password", MainActivity.password));
		    nameValuePair.add(new BasicNameValuePair("req", request));
		    
		    // extra parameters run until the first null key
		    int i = 0;
		    while (keys[i] != null) {
		    	nameValuePair.add(new BasicNameValuePair(keys[i], values[i]));
		    	i++;
		    }
		    
		    
		    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

		    response = httpClient.execute(httpPost);

		    HttpEntity en = response.getEntity();

			// writing response to log
		    BufferedReader brd = new BufferedReader(new InputStreamReader(en.getContent()));
		    String str = brd.readLine();
		    Log.d("rs", str);
		    res_success = str;
		    // Trace: a body of "success" then "150" sets balance to 150 and returns true.
		    // "success" alone returns true and leaves balance unchanged. Any other first line
		    // returns false. A non-numeric second line throws, which the catch turns into false
		    // with res_success cleared.
		    if (str.equals("success")) {
		    	str = brd.readLine();
		    	if (!TextUtils.isEmpty(str))
		    		MainActivity.balance = Integer.valueOf(str);
		    	return true;
		    }
		    else
		    	return false;
		    
		} catch (Exception e) {
		    Log.d("rs", e.toString());
		    // An empty res_success tells callers that no reply line was read, which differs from a
		    // reply that was not "success".
		    res_success = "";
		    return false;
		}
		}



	@Override
	protected void onPostExecute(final Boolean success) {
		
		// request is passed back so that a parent running several tasks can tell their results
		// apart.
		myParent.onTaskDone(success, request);
	}

	@Override
	protected void onCancelled() {
		myParent.onTaskDone(false, null);
	}
}
