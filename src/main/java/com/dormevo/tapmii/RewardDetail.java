/*
 * Displays a reward passed in through Intent extras. The label becomes the window title, and the
 * title, HTML description and optional logo are loaded into the layout. An AdsBarFragment is
 * attached to ads_drawer. The screen takes no input, and up navigation finishes it.
 */
package com.dormevo.tapmii;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RewardDetail extends ActionBarActivity {

	public ProgressDialog prog_dialog;
	DoTask doTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_reward_detail);
		
		Intent ni = this.getIntent();
		
		TextView title_txtView = (TextView) this.findViewById(R.id.detail_title);
		this.setTitle(ni.getStringExtra("label"));

		title_txtView.setText(ni.getStringExtra("title"));
		TextView desc_txtView = (TextView) this.findViewById(R.id.desc_textView);
		desc_txtView.setText(Html.fromHtml(ni.getStringExtra("description")));

		String image_file = ni.getStringExtra("logo");
		
		// A null or empty logo skips the load. Logo "7" gives server_host + "upload/logo/7.png".
		if(!TextUtils.isEmpty(image_file))
		{
			String image_url = this.getString(R.string.server_host) +"upload/logo/"+ image_file +".png";
		
			ImageView imageView = (ImageView) this.findViewById(R.id.detail_image);
			
			int loader = R.drawable.ic_drawer;
	                 
	         ImageLoader imgLoader = new ImageLoader(getApplicationContext());
	                 
	        // whenever you want to load an image from url
	        // call DisplayImage function
	        // url - image url to load
	        // loader - loader image, will be displayed before getting image
	        // image - ImageView 
	               imgLoader.DisplayImage(image_url, loader, imageView);
		}
		
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		LinearLayout layView = (LinearLayout) this.findViewById(R.id.ads_drawer);
		// Attaches the ad bar to the ads_drawer layout of this screen.
		new AdsBarFragment(layView, this);
		
		Log.d("rs*****", "Detail");

	}

	@Override
	public boolean onSupportNavigateUp() {
		this.finish();
	   return true;
	}
}
