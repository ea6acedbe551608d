/*
 * Sends the referral code typed into refer_Text to the server with a DoTask request "referer" and
 * shows a progress dialog. When onTaskDone arrives, the result is reported as a toast. onCreate
 * attaches an AdsBarFragment to the ads_drawer layout.
 */
package com.dormevo.tapmii;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;

public class ReferActivity extends ActionBarActivity  implements TaskDoneInterface {

	ProgressDialog prog_dialog;
	DoTask doTask;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_refer);
		
		LinearLayout layView = (LinearLayout) this.findViewById(R.id.ads_drawer);
		new AdsBarFragment(layView, this);

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	protected void onResume() {
		super.onResume();
	 PollFish.init(this, "YOUR_POLLFISH_API_KEY", Position.BOTTOM_RIGHT , 5);
	}
	
	@Override
	public boolean onSupportNavigateUp() {
	    this.finish();
	    return true;
	}
	
	
	public void onRefer(View view)
	{
		// A new task is made per click because an AsyncTask runs once. It is kept in the field so
		// onReferComplete can read its res_success.
		doTask = new DoTask();
		EditText code_textView = (EditText) this.findViewById(R.id.refer_Text);
		String str = code_textView.getText().toString();
		
		String[] keys = new String[2];
		keys[0] = "code";
		// The text is sent as it is, even when empty, paired with keys[0] "code".
		String[] values = {str};
		
		doTask.keys = keys;
		doTask.values = values;
		doTask.myParent= this;
		doTask.request="referer";
		
		doTask.execute((Void)null);
		
		// onReferComplete dismisses this dialog.
		prog_dialog = ProgressDialog.show(this, "Connecting server", "Please wait...", true);
	}
	
	public void onReferComplete(Boolean success)
	{
		if(prog_dialog != null) prog_dialog.dismiss();
		
		// On failure, DoTask's res_success tells "again" (already referred) from "failed" (wrong
		// code). Anything else counts as a connection problem.
		if(success) Toast.makeText(this, "Congratulations!", Toast.LENGTH_SHORT).show();
		else if(doTask.res_success.equals("again"))
			Toast.makeText(this, "You already referred one", Toast.LENGTH_LONG).show();
		else if(doTask.res_success.equals("failed"))
			Toast.makeText(this, "Wrong Code", Toast.LENGTH_LONG).show();
		else Toast.makeText(this, "Connection Problem", Toast.LENGTH_LONG).show();
	
	}

	@Override
	public void onTaskDone(boolean success, String request) {
		// The request name is ignored because this screen only sends "referer".
		onReferComplete(success);
		
	}

}
