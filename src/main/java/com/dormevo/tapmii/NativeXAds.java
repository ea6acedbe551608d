/*
 * An activity that opens an ad session for the current user id, shows a wait dialog, and plays
 * looping music while it waits. When the session succeeds, it fetches and shows the
 * exit-from-application placement, and the DISPLAYED ad event closes the dialog. The loaded flag
 * links the session callback and onResume: once it is true, coming back to this screen finishes
 * it. Rewards from the reward listener are only logged.
 */
package com.dormevo.tapmii;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEvent;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;

public class NativeXAds extends Activity implements TaskDoneInterface, OnAdEvent{
	
	
	ProgressDialog prog_dialog;
	
	String screenName;
	String APP_ID = "YOUR_NATIVEX_APP_ID";
	boolean loaded = false;
	
	private SessionListener sessionListener = new SessionListener() {

		@Override
		public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId) {
			// Set before success is checked, so even a failed session makes the next onResume
			// close the screen.
			loaded = true;
			if(success) {
				System.out.println("Wahoo! Ready to show an ad.");
				// Fetch and show run back to back for the same placement, with this activity
				// registered to receive its ad events.
				MonetizationManager.fetchAd(NativeXAds.this, NativeXAdPlacement.Exit_Ad_From_Application, NativeXAds.this);
				MonetizationManager.showAd(NativeXAds.this, NativeXAdPlacement.Exit_Ad_From_Application);
			} else {
				Log.d("ShowAd" , "Can't show ads , please check your connection again");
			}
		}
	
	};
	
	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		
		loaded = false;
		screenName = NativeXAdPlacement.Exit_Ad_From_Application.toString();
		// The user id comes from a static field on MainActivity and is passed as a string.
		MonetizationManager.createSession(this, APP_ID, String.valueOf(MainActivity.user_id), sessionListener);
		RewardListener rewardListener = new RewardListener()
		{
			public void onRedeem(RedeemRewardData rewardData) {
				int totalRewardAmount = 0;
				// Each reward in the redeem data is logged with its name, id and amount.
				for (Reward reward : rewardData.getRewards()) {
					Log.d("Sample","Reward: rewardName:" + reward.getRewardName() + " rewardId:"
							+ reward.getRewardId() + " amount:" + Double.toString(reward.getAmount()));
		    
					totalRewardAmount += reward.getAmount();
				}
			}
		};
		
		prog_dialog = ProgressDialog.show(NativeXAds.this, "Please wait...", "Fetching data from server");
		MonetizationManager.setRewardListener(rewardListener);
		MonetizationManager.enableLogging(true);
	}
	@Override
    public void onStart() {
        super.onStart();
    }
	@Override
	protected void onResume() {
		super.onResume();
		// A session is requested on every resume as well as in onCreate.
		MonetizationManager.createSession(getApplicationContext(), APP_ID, String.valueOf(MainActivity.user_id), sessionListener);
		// Returning to this screen after the ad has been shown closes it
		if(loaded){
			finish();
		}
		else{
			
			playAudio();
			// The first resume sets loaded itself, so any later resume finishes the screen even if
			// the session has not answered yet.
			loaded = true;
		}
	}
	private MediaPlayer musicPlayer;
	/**
	 * The player is built on first use and kept across pauses, so the music resumes where it
	 * stopped.
	 */
	private void playAudio() {
	    try {
	    	if (musicPlayer == null) {
		        prepareAudio();
		    }
			musicPlayer.start();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	private void prepareAudio() {
		try {
		    if (musicPlayer == null) { 
		    	musicPlayer = MediaPlayer.create(getApplicationContext(), R.raw.whiteeyes_la_plume);
		        // Looping keeps the track playing until onPause pauses it or onDestroy releases
		        // it.
		        musicPlayer.setLooping(true);
		    }
		} catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	@Override
	protected void onPause() {
		super.onPause();
		pauseAudio();
	}
	private void pauseAudio() {
	    try {
	        if (musicPlayer != null && musicPlayer.isPlaying()) {
	            musicPlayer.pause();
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(prog_dialog!=null) prog_dialog.dismiss();
		// Releasing and nulling the player means a later playAudio would build a fresh one.
		destroyAudio();
		MonetizationManager.release();
	}
	private void destroyAudio() {
	    if (musicPlayer != null) {
	        musicPlayer.release();
	        musicPlayer = null;
	    }
	}
	

	@Override
	public void onTaskDone(boolean success, String request) {
		if(!success){
			if(prog_dialog!=null){
    			prog_dialog.dismiss();
    		}
			Toast.makeText(NativeXAds.this, "Connection error", Toast.LENGTH_LONG).show();
			
		}else{
			Toast.makeText(NativeXAds.this,  "You have been rewarded!", Toast.LENGTH_LONG).show();
		}
		

	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onEvent(AdEvent event, String message) {
		Log.d("RSSS", message);
		switch(event){
			case DISPLAYED :
				// The wait dialog opened in onCreate stays up until the ad reports that it is
				// displayed.
				prog_dialog.dismiss();
				break;
			default:
				break;
		}
		
	}
}
