/*
 * Posts the login fields to action/login.php off the main thread and reads a line-based reply into
 * MainActivity static fields. doInBackground sets MainActivity.status: 1 for success, 2 for
 * "password", 3 for "confirm", 0 for any other reply and -1 for any exception. onPostExecute then
 * maps that status to a myParent.onTaskDone call. The public fields and myParent must be set
 * before execute.
 */
package com.dormevo.tapmii;

import android.os.AsyncTask;
import android.os.Bundle;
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

public class UserLoginTask extends AsyncTask<Void, Void, Boolean>{
	public String mUsername;
	public String mPassword;
	public String mEmail;
	public int user_type;
	public TaskDoneInterface myParent;
	
	
    @Override
    protected Boolean doInBackground(Void... params) {
	  try{
		  
		 HttpClient httpClient = new DefaultHttpClient();
		 
		 String server = MainActivity.server_host + "action/login.php";
				 
		 HttpPost httpPost = new HttpPost(server);
		 List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(5);
		 nameValuePair.add(new BasicNameValuePair("username", mUsername));
		 nameValuePair.add(new BasicNameValuePair("email", mEmail));
		 nameValuePair.add(new BasicNameValuePair("password", mPassword));
		 nameValuePair.add(new BasicNameValuePair("type", String.valueOf(user_type)));
		 // The device id comes from MainActivity.mActivity's content resolver, so that activity
		 // reference must already be set.
		 String android_id = Settings.Secure.getString(MainActivity.mActivity.getContentResolver(),
                 Settings.Secure.ANDROID_ID); 
		 nameValuePair.add(new BasicNameValuePair("device_id", android_id));
		 
		 httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		 HttpResponse response = httpClient.execute(httpPost);
		 
		 HttpEntity en = response.getEntity();
		 BufferedReader brd=new BufferedReader(new InputStreamReader(en.getContent()));
		 
		 // The first line of the reply is a status word that chooses the branch below.
		 String str = brd.readLine();
		 Log.e("RSSS", str);
		 
		 if(str.equals("success"))
		 {
			 // After "success", five more lines are read in fixed order: username, balance, user
			 // id, referral amount and referral percent. A missing or non-numeric line throws into
			 // the catch, which sets status to -1 even though earlier fields have already been
			 // written.
			 MainActivity.status = 1;
			 MainActivity.username = brd.readLine();
			 MainActivity.balance = Integer.valueOf(brd.readLine());
			 MainActivity.user_id = Integer.valueOf(brd.readLine());
			 
			 Log.d("rs", "Login");
			 
			 // ref info
			 Bundle b = MainActivity.user_info;
			 b.putInt("ref_amount", Integer.valueOf(brd.readLine()));
			 b.putInt("ref_percent", Integer.valueOf(brd.readLine()));
			 
			 return true;
		 }
		 else if(str.equals("password"))
		 {
			 MainActivity.status = 2;
			 return false;
		 }
		 else if(str.equals("confirm"))
		 {
			 MainActivity.status = 3;
			 return false;
		 }
		 else {
			 MainActivity.status = 0;
			 return false;	 	 
		 }
		 
		 
	  } catch (Exception e) {
		  Log.e("RSSS", e.toString(), e);
		  MainActivity.status = -1;
		  return false;
	  }
    }

    @Override
    protected void onPostExecute(final Boolean success) {
    	// Branches on status rather than on success. Only status 1 stores the email and password.
    	// Statuses 0 and -1 both report "login" with false.
    	if(MainActivity.status == 1)
        {
    		MainActivity.email = mEmail;
    		MainActivity.password = mPassword;
    		myParent.onTaskDone(success, "login");
        }
		 else if(MainActivity.status == 2)
		 {
			 myParent.onTaskDone(false, "password");
		 }
		 else if(MainActivity.status == 3)
		 {
			 myParent.onTaskDone(false, "confirm");
		 }
		 else {
			 myParent.onTaskDone(false, "login");	 	 
		 }
    }

    @Override
    protected void onCancelled() {
    }
}
