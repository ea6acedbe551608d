/*
 * Opens a connection to each of the first count URLs in sUrl in turn, disconnecting at once, and
 * publishes percent progress after each. The URLs passed to execute are not read, so callers must
 * set sUrl and count first. An exception on one URL is swallowed and the loop moves on.
 * Cancellation is checked after each URL that connected.
 */
package com.dormevo.tapmii;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<URL, Integer, Long> {
	
	public String[] sUrl;
	public int count;
	
	protected Long doInBackground(URL... s) {
    	long totalSize = 0;
    	InputStream input = null; 
    	for (int i=0; i<count; i++) {
    		try {
        		URL url = new URL(sUrl[i]);
		        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		        connection.connect();
		        connection.disconnect();
		        
		        // For example, count 4 publishes 0, 25, 50 and 75. Progress is computed before i
		        // advances, so 100 is never sent.
		        publishProgress((int) ((i / (float) count) * 100));
		        
		        if (isCancelled()) 	{
		        	return totalSize;
		        }
            
    		} catch (Exception e) { 
    		} finally {
    			try {
    				if (input != null) 
    					input.close(); 
    			} catch (IOException ignored) { 
    			}
    		}
    	}
		return totalSize;
	}
}
