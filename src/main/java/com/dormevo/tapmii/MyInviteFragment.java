/*
 * Shows the invite screen, where four buttons share one click handler and an ads bar sits in the
 * ads_drawer layout. The Facebook and Twitter buttons send a fixed text to one app package through
 * a chooser. The SMS and email buttons search the installed plain-text send targets for an
 * activity class name containing a keyword and open the first match directly. When nothing
 * matches, they fall back to a chooser.
 */
package com.dormevo.tapmii;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

public class MyInviteFragment extends Fragment implements View.OnClickListener {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with attachToRoot false because the fragment machinery adds the returned view
		// to the container itself.
		View newView = inflater.inflate(
				R.layout.fragment_invite_child, container, false);
		Log.d("RS","MyInvite");
		Button b= (Button)newView.findViewById(R.id.invite_facebook_btn);
		b.setOnClickListener(this);
		Button t_btn= (Button)newView.findViewById(R.id.invite_twitter_btn);
		t_btn.setOnClickListener(this);
		Button email_btn= (Button)newView.findViewById(R.id.invite_email_btn);
		email_btn.setOnClickListener(this);
		Button sms_btn= (Button)newView.findViewById(R.id.invite_sms_btn);
		sms_btn.setOnClickListener(this);
		LinearLayout layView = (LinearLayout) newView.findViewById(R.id.ads_drawer);
		// The ads bar object is not kept; its constructor receives the ads_drawer layout and the
		// activity it fills.
		new AdsBarFragment(layView, getActivity());
		return newView;
	}
	@Override
	public void onClick(View v) {
		// Stays null for the two package-specific buttons, so the shared send block further down
		// runs only for the SMS and email buttons.
		String app_name=null;
		if(v.getId()==R.id.invite_facebook_btn){
			
			
			Log.d("RSSS","InviteFacebook");
			
			Log.d("RSSS","InviteFacebook");
			Intent waIntent = new Intent(Intent.ACTION_SEND);
			waIntent.setType("text/plain");

			String text ="Earn More Free Gift Card, tap this link. https://play.google.com/store/apps/details?id=com.dormevo.tapmii";

			// Restricting the intent to one package limits the chooser to that app's share
			// targets.
			waIntent.setPackage("com.facebook.katana");
			waIntent.putExtra(Intent.EXTRA_TEXT, text);
			 startActivity(Intent.createChooser(waIntent, "Share with Facebook"));
		}else if(v.getId()==R.id.invite_twitter_btn){
			
			Log.d("RSSS","InviteTwitter");
			Intent waIntent = new Intent(Intent.ACTION_SEND);
			waIntent.setType("text/plain");

			String text ="Earn More Free Gift Card, tap this link. https://play.google.com/store/apps/details?id=com.dormevo.tapmii";

			waIntent.setPackage("com.twitter.android");
			waIntent.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(waIntent, "Share with Twitter"));
					
		}
		else if(v.getId()==R.id.invite_sms_btn){
			app_name="SMS";
			
		}
		else if(v.getId()==R.id.invite_email_btn){
			app_name="Email";
			
		}
		if(app_name!=null){
			boolean shared = false;
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "TapMii");
			
			String shareBody = "Earn Coin for Downloading Apps and Watching Videos! Just in TapMii mobile app! Tap More Earn More? Tap this link. https://play.google.com/store/apps/details?id=com.dormevo.tapmii";
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			// Lists every activity that can handle this plain-text send; flag 0 applies no extra
			// match filtering.
			List<ResolveInfo> activityList = v.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
			// Prefer a share target whose activity name matches the chosen service
		    for (final ResolveInfo app : activityList) {
		       
		        // A case-sensitive substring test on the class name, and the first match in list
		        // order wins. For example, a class ending in EmailComposer matches "Email", but
		        // one ending in emailComposer does not.
		        if((app.activityInfo.name).contains(app_name)) {
		            final ActivityInfo activity = app.activityInfo;
		            final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
		            shareIntent .addCategory(Intent.CATEGORY_LAUNCHER);
		            // The explicit component set below skips the chooser, and these flags start
		            // the target in a task of its own.
		            shareIntent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		            shareIntent .setComponent(name);
		            v.getContext().startActivity(shareIntent);
		            shared = true;
		            break;
		       }
		    }
		    if (!shared){
		    	startActivity(Intent.createChooser(shareIntent, "Choose other service to invite your friend.."));
		    }
	    }
		
	    
		
    }
}
