/*
 * Posts the registration fields to action/register_user.php off the main thread and reduces the
 * first reply line to a boolean. Failure reasons go into MainActivity.status: 2 for "email", 3 for
 * "username", 5 for "device" and 4 for any other reply. Success and exceptions leave status
 * unchanged. onPostExecute and onCancelled both report the request as "register", so a caller must
 * read status to learn why registration failed.
 */
package com.dormevo.tapmii;

import android.os.AsyncTask;
import android.provider.Settings;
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

public class UserRegisterTask extends AsyncTask<Void, Void, Boolean> {
	
	public String username;
	public String email;
	public String password;
	public TaskDoneInterface myParent;
	public int type;

	@Override
	protected Boolean doInBackground(Void... params) {
		
		try{
			  
			 HttpClient httpClient = new DefaultHttpClient();
			 
			 String server = MainActivity.server_host + "action/register_user.php";
					 
			 HttpPost httpPost = new HttpPost(server);
			 List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(4);
			 nameValuePair.add(new BasicNameValuePair("email", email));
			 nameValuePair.add(new BasicNameValuePair("password", password));
			 nameValuePair.add(new BasicNameValuePair("username", username));
			 String android_id = Settings.Secure.getString(MainActivity.mActivity.getContentResolver(),
	                 Settings.Secure.ANDROID_ID); 
			 nameValuePair.add(new BasicNameValuePair("device_id", android_id));
			 
			 // Any type other than 1, including 0 or 2, is sent as "0".
			 if(type == 1) 
				 nameValuePair.add(new BasicNameValuePair("type", "1"));
			 else  nameValuePair.add(new BasicNameValuePair("type", "0"));
			 
			 httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			 HttpResponse response = httpClient.execute(httpPost);
			 
			 HttpEntity en = response.getEntity();
			 BufferedReader brd=new BufferedReader(new InputStreamReader(en.getContent()));
			 
			 String str = brd.readLine();
			 Log.d("Response", str);
			 
			 if(str.equals("success"))
			 {
				 return true;
			 }
			 else if(str.equals("email"))
			 {
				 MainActivity.status = 2;
				 return false;
			 }
			 else if(str.equals("username"))
			 {
				 MainActivity.status = 3;
				 return false;
			 }
			 else if(str.equals("device"))
			 {
				 MainActivity.status = 5;
				 return false;
			 }
			 else {
				 MainActivity.status = 4;
				 return false;
			 }
			 
		  } catch (Exception e) {
			  // status is not set here, so it keeps whatever value it had before.
			  Log.d("Failed*********:", e.toString());
			  return false;
		  }
	}
	
	@Override
	protected void onPostExecute(final Boolean success) {
		// Both branches use the same request name; only the flag differs.
		if(success)
		{
			Log.d("rs", "Success");
			myParent.onTaskDone(success, "register");
		}
		else {
			 myParent.onTaskDone(false, "register");	 
		 }
	}
	
	/**
	 * A cancelled task is reported to myParent as a failed registration.
	 */
	@Override
    protected void onCancelled() {
		myParent.onTaskDone(false, "register");
    }

}
