/*
 * Short-lived screen that plays one rewarded video through the AdColony SDK. onCreate configures
 * the SDK, shows a progress dialog and schedules a timer. The timer's first tick, after 2 seconds,
 * posts work to the UI thread that cancels the timer, shows the ad if it is ready or a toast if
 * not, and finishes the activity either way. onResume uses the loaded flag to ignore the first
 * resume and to finish on a later one. onPause and onDestroy pair the SDK's pause and listener
 * removal with the setup done in onCreate.
 */
package com.dormevo.tapmii;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;

import java.util.Timer;
import java.util.TimerTask;

public class AdsColonyActivity extends Activity implements AdColonyAdListener, AdColonyAdAvailabilityListener, TaskDoneInterface{

	static String app_id = "YOUR_ADCOLONY_APP_ID";
	static String zone_id = "YOUR_ADCOLONY_ZONE_ID";
	RelativeLayout adLayout;
	AdColonyV4VCAd ad;
	ProgressDialog prog_dialog;
    Button btn;
	boolean loaded = false;
	boolean loaded_ads =false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flurry);
        // configure runs before the ad object is built. Phones are locked to portrait, while
        // tablets keep their orientation.
        AdColony.configure( this, "version:1.0,store:google", app_id, zone_id );
        AdColony.addAdAvailabilityListener(this);
        if (!AdColony.isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        Log.d("RSSS", "Create");
        ad = new AdColonyV4VCAd().withListener(this).withConfirmationDialog();
        prog_dialog= ProgressDialog.show(AdsColonyActivity.this, "Please wait...", "Loading Video..");
        // The Handler is created on the UI thread, so the posted Runnable can touch the dialog and
        // the activity, which the Timer's own thread must not do.
        final Handler handler = new Handler();
        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    	timer.cancel();
                    	if (AdsColonyActivity.this.isFinishing()) return;
                    	prog_dialog.dismiss();
                    	// The loaded_ads flag stops any later posted run from showing the ad a
                    	// second time.
                    	if (ad.isReady() && !loaded_ads) {
                    		loaded_ads = true;
                    		ad.show();
                    	}
                    	else {	
                    		Toast.makeText(AdsColonyActivity.this, "No ads available", Toast.LENGTH_LONG).show();
                    	}
                    	AdsColonyActivity.this.finish();
                    }
                });
            }
        }, 2000, 1000);
        // Trace: onCreate leaves loaded false, the first onResume sets it true, and a resume after
        // the ad has paused the activity resumes the SDK and finishes.
        loaded = false;
        
    }
    
	@Override
    public void onStart() {
        super.onStart();
    }
    /** Called when returning to the activity */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("RSSS", "Resume");
        if (loaded) {
        	AdColony.resume(this);
            finish();
        }
        else
        	loaded = true;
     
    }
    
    /** Called when leaving the activity */
    @Override
    protected void onPause() {
        super.onPause();
        AdColony.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdColony.removeAdAvailabilityListener(this);
    }
    
    public void onTaskDone(boolean success, String request) {
		Toast.makeText(AdsColonyActivity.this, "You have been rewarded!", Toast.LENGTH_LONG).show();
	}    
    
    /**
     * An availability change only dismisses the dialog. Showing the ad is left to the timer's run.
     */
    public void onAdColonyAdAvailabilityChange( boolean available, String zone_id ) {
        Log.d("RSSS", "Changed");
    	prog_dialog.dismiss();
    }
    
    public void onAdColonyAdAttemptFinished( AdColonyAd ad ) {
        
    	Log.d("RSSS", "attemp"); 
        
    }
    
    public void onAdColonyAdStarted( AdColonyAd ad ) {
    	Log.d("RSSS", "started");
    	
    }   
    
    @Override
    public void onBackPressed() {
    	// finish is called before super.onBackPressed, which would also finish the activity.
    	this.finish();
    	super.onBackPressed();
    }
    
    
    
}
