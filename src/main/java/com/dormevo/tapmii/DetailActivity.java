/*
 * Shows one text item passed in the starting Intent, with an ad strip below it and a PollFish
 * survey hook. The "label" extra becomes the window title, while "title" and "description" fill
 * two text views. FaqsFragment opens this screen with the label "FAQ".
 */
package com.dormevo.tapmii;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;

public class DetailActivity extends ActionBarActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		Intent ni = getIntent();
		setContentView(R.layout.activity_detail);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		TextView title_txtView = (TextView) findViewById(R.id.detail_title);
		setTitle(ni.getStringExtra("label"));
		title_txtView.setText(ni.getStringExtra("title"));
		
		TextView desc_txtView = (TextView) findViewById(R.id.desc_textView);
		desc_txtView.setText(ni.getStringExtra("description"));
		LinearLayout layView = (LinearLayout)findViewById(R.id.ads_drawer);
		// The strip object is not kept. It adds its own views and runs its own download.
		new AdsBarFragment(layView, this);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // PollFish is initialised on every resume, placed at the bottom right.
        PollFish.init(this, "YOUR_POLLFISH_API_KEY", Position.BOTTOM_RIGHT, 5);
    }
	
	 
    

    /**
     * The up arrow closes this activity rather than rebuilding a parent. Returning true marks the
     * event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Pop off this activity.
        finish();
        return true;
    }
   
}
