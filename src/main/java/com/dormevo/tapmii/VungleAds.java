package com.dormevo.tapmii;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

/**
 * Exists only to play one incentivized ad and then close. The ad carries MainActivity.user_id,
 * which must be set before this starts.
 */
public class VungleAds extends Activity implements TaskDoneInterface{

    /**
     * The SDK instance
     */
    final VunglePub vunglePub = VunglePub.getInstance();
    ProgressDialog prog_dialog;
    /**
     * Becomes true on the first onResume or when the ad starts. After that, a resume or a playable
     * change closes the screen.
     */
    boolean loaded = false;
    /**
     * Shows a progress dialog and requests an incentivized ad for the current user.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaded = false;

        // Dismissed by onAdStart, onAdPlayableChanged or onDestroy, whichever runs.
        prog_dialog = ProgressDialog.show(this, "Please wait...", "Fetching data from server");
        
        vunglePub.setEventListeners(vungleListener);
        
        AdConfig overrideConfig = new AdConfig();
        overrideConfig.setIncentivized(true);
        overrideConfig.setSoundEnabled(true);
        overrideConfig.setIncentivizedUserId(String.valueOf(MainActivity.user_id));
        
        vunglePub.playAd(overrideConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate and is passed to the SDK. Any later resume means the
        // user is back from the ad.
        if(loaded) this.finish();
        else
        {
	        vunglePub.onResume();
	        loaded = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        vunglePub.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        vunglePub.removeEventListeners(vungleListener);
        // Cleared so this activity never dismisses it twice.
        if(prog_dialog != null)
        {
        	prog_dialog.dismiss();
        	prog_dialog = null;
        }
    }

    /**
     * The Vungle listener receiving the ad callbacks.
     */
    
    private final EventListener vungleListener = new EventListener() {

        /**
         * Indicates that an ad has successfully started in a new Activity.
         */
        @Override
        public void onAdStart() {
        	if(prog_dialog != null) prog_dialog.dismiss();
        	loaded = true;
        }

        /**
         * Indicates that an ad has finished and the user has returned to your app.
         */
        @Override
        public void onAdEnd(final boolean wasCallToActionClicked) {
        	
        	VungleAds.this.finish();

        }

        /**
         * Indicates that the Vungle SDK is not ready to play an ad.
         */
        @Override
        public void onAdUnavailable(final String reason) {
        	Toast.makeText(VungleAds.this, "No ads available", Toast.LENGTH_LONG).show();
        	VungleAds.this.finish();
        }

        /**
         * Called when ad availability changes; plays the ad if none has been shown yet.
         */
        @Override
        public void onAdPlayableChanged(final boolean isAdPlayable) {
        	
       	
        	if(prog_dialog != null) prog_dialog.dismiss();
        	// It only retries playAd when this fires before the first onResume. After that, loaded
        	// is already true and the screen closes.
        	if(loaded) VungleAds.this.finish();
        	else {
        		AdConfig overrideConfig = new AdConfig();
                overrideConfig.setIncentivized(true);
                overrideConfig.setSoundEnabled(true);
                overrideConfig.setIncentivizedUserId(String.valueOf(MainActivity.user_id));
                vunglePub.playAd(overrideConfig);
        	}
        }

		@Override
		public void onVideoView(boolean isCompletedView,
				int watchedMillis, int videoDurationMillis) {
			Log.d("RSSS", "onVideoView");
		}
    };


	@Override
	public void onTaskDone(boolean success, String request) {
		// The message appears whatever success holds.
		Toast.makeText(this, "You have been rewarded!", Toast.LENGTH_LONG).show();
		Log.d("RSSS", "Complete");
	}

	@Override
    public void onBackPressed() {
		this.finish();
        super.onBackPressed();
    }
}
