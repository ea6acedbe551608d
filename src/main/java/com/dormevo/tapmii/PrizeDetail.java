/*
 * Shows one prize passed in through Intent extras and lets the user redeem it. onCreate fills the
 * title, HTML description, point cost and logo from the extras, and hides the footer_not view when
 * the cost is above MainActivity.balance. onRedeem opens dialog 3, which asks for an email
 * address, when the title mentions paypal, and dialog 1 otherwise. Either Yes button starts a
 * DoTask with request "prize" and this activity as myParent, then shows prog_dialog. onTaskDone,
 * the TaskDoneInterface callback, dismisses prog_dialog and either toasts an error or opens dialog
 * 2, whose OK button closes the screen.
 */
package com.dormevo.tapmii;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;

public class PrizeDetail extends ActionBarActivity implements TaskDoneInterface {

	public ProgressDialog prog_dialog;
	DoTask doTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_prize_detail);
		
		Intent ni = this.getIntent();
		
		TextView title_txtView = (TextView) this.findViewById(R.id.detail_title);
		this.setTitle(ni.getStringExtra("label"));

		// A missing "point" extra counts as 0, so the footer stays visible. With point 500 and
		// balance 300 the footer is hidden; with point 300 and balance 300 it stays.
		if(ni.getIntExtra("point", 0) > MainActivity.balance)
		{
			this.findViewById(R.id.footer_not).setVisibility(View.INVISIBLE);
		}

		title_txtView.setText(ni.getStringExtra("title"));
		TextView desc_txtView = (TextView) this.findViewById(R.id.desc_textView);
		desc_txtView.setText(Html.fromHtml(ni.getStringExtra("description")));
		TextView point_txtView = (TextView) this.findViewById(R.id.prize_point);

		String image_file = ni.getStringExtra("logo");
		
		// The same default applies here, so an absent extra is shown as "0 points".
		point_txtView.setText(String.valueOf(ni.getIntExtra("point", 0)) + " points");
		
		// The load is skipped for a null or empty logo, so no request is made. Logo "12" gives
		// server_host + "upload/logo/12.png".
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
		
		// The up arrow is handled by onSupportNavigateUp below.
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		Log.d("rs*****", "Detail");

	}
	
	/**
	 * Finishing returns to whichever screen started this one rather than to a declared parent.
	 * Returning true marks up navigation as handled.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		this.finish();
	   return true;
	}
	
	/**
	 * Takes a View so it can serve as a click handler. The check ignores case, so a title such as
	 * "PayPal Cash" opens the email dialog 3.
	 */
	public void onRedeem(View view)
	{
		String title = this.getIntent().getStringExtra("title");
		if(title.toLowerCase().contains("paypal"))
			this.showDialog(3);
		else this.showDialog(1);
	}
	
	/**
	 * PollFish is initialised again on every resume, including a return from another screen, with
	 * the survey shown at the middle right.
	 */
	protected void onResume() {
		super.onResume();
	 PollFish.init(this, "YOUR_POLLFISH_API_KEY", Position.MIDDLE_RIGHT , 5);
	}
	
	/**
	 * Builds the dialogs that showDialog asks for: 1 is a plain confirm, 2 is the success message
	 * and 3 is a confirm with an email field. Any other id returns null. showDialog creates each
	 * id once and reuses it, so dialog 3 keeps its EditText and any earlier text.
	 */
	protected Dialog onCreateDialog(int id) 
	{
		AlertDialog dialog = null;
		switch (id) {
        case 1:

        	Intent ni = this.getIntent();
        	dialog =  new AlertDialog.Builder(this)
        	.setTitle("Are you sure you want to request for " + ni.getStringExtra("title")+"?") // Set Alert Dialog Title
        	.setPositiveButton("Yes", new DialogInterface.OnClickListener() { // Set Positive Button
        		public void onClick(DialogInterface dialog,int whichButton){ 
        			// An AsyncTask can execute only once, so each confirmation builds a new
        			// DoTask.
        			doTask = new DoTask();
        			doTask.request = "prize";
        			String[] keys = new String[2];
        			keys[0] = "id";
        			Intent data = getIntent();
        			Log.d("RSSS", data.getStringExtra("prize_id"));
        			// Only the prize id is sent, paired with keys[0] "id".
        			String[] values = {data.getStringExtra("prize_id")};
        			doTask.keys = keys;
        			doTask.values = values;
        			doTask.myParent = PrizeDetail.this;
        			doTask.execute((Void)null);
        			
        			// The dialog is indeterminate and stays up until onTaskDone dismisses it.
        			prog_dialog = ProgressDialog.show(PrizeDetail.this, "Connecting server", "Please wait...", true);
        		}
        	}) // End of setPositiveButton
        	.setNegativeButton("No",new DialogInterface.OnClickListener(){ // Set Negative Button
        		public void onClick(DialogInterface dialog,int whichButton){ 
        		}
        	}).create(); // End of setNegativeButton
        	break;
        case 2:
        	dialog = new AlertDialog.Builder(this)
        	.setTitle("Congratulations!") // Set Alert Dialog Title
        	.setMessage(this.getString(R.string.redeem_complete_desc))
        	.setPositiveButton("OK", new DialogInterface.OnClickListener() { // Set Positive Button
        		public void onClick(DialogInterface dialog,int whichButton){ 
        			finish();
        		}
        	}).create(); // End of setPositiveButton

        	
        	break;
        case 3:
        	// It is final so the Yes listener can read it when the button is pressed.
        	final EditText input = new EditText(this);
        	input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        	input.setHint("Your paypal address");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            input.setLayoutParams(lp);
            
        	Intent ni1 = this.getIntent();
        	dialog =  new AlertDialog.Builder(this)
        	.setTitle("Are you sure you want to request for " + ni1.getStringExtra("title")+"?") // Set Alert Dialog Title
        	.setView(input)
        	.setPositiveButton("Yes", new DialogInterface.OnClickListener() { // Set Positive Button
        		public void onClick(DialogInterface dialog,int whichButton){ 
        			String str = input.getText().toString();
        			// The only check is for an '@'. "a@b" is sent; "abc" shows a toast and sends
        			// nothing.
        			if(str.contains("@"))
        			{
	        			doTask = new DoTask();
	        			doTask.request = "prize";
	        			String[] keys = new String[3];
	        			keys[0] = "id";
	        			keys[1] = "meta_data";
	        			Intent data = getIntent();
	        			
	        			// These values pair with keys "id" and "meta_data", so the typed address
	        			// goes out as meta_data.
	        			String[] values = {data.getStringExtra("prize_id"), str};
	        			doTask.keys = keys;
	        			doTask.values = values;
	        			doTask.myParent = PrizeDetail.this;
	        			doTask.execute((Void)null);
	        			
	        			prog_dialog = ProgressDialog.show(PrizeDetail.this, "Connecting server", "Please wait...", true);
        			}
        			else Toast.makeText(PrizeDetail.this, "No email address", Toast.LENGTH_LONG).show();
        		}
        	}) // End of setPositiveButton
        	.setNegativeButton("No",new DialogInterface.OnClickListener(){ // Set Negative Button
        		public void onClick(DialogInterface dialog,int whichButton){ 
        		}
        	}).create(); // End of setNegativeButton
        	break;
			
		
		}
		
		return dialog;
	}
	
	/**
	 * A true result opens dialog 2; false shows a short toast.
	 */
	public void onRedeemComplete(Boolean success)
	{
		if(!success)
		{
			Toast.makeText(this, "Connection Problem", Toast.LENGTH_SHORT).show();
		}
		else this.showDialog(2);
		
	}

	/**
	 * The progress dialog is dismissed in both branches before the result is shown. request is
	 * ignored because this screen only issues "prize".
	 */
	@Override
	public void onTaskDone(boolean success, String request) {
		if(!success)
		{
			if(this.prog_dialog != null) prog_dialog.dismiss();
			Toast.makeText(this, "Connection error", Toast.LENGTH_LONG).show();
			
		}
		else {
			if(this.prog_dialog != null) prog_dialog.dismiss();
			onRedeemComplete(success);
		}
	}

}
