/*
 * Hosts the app's drawer-driven screens and keeps the signed-in user's state in static fields that
 * other classes read, such as email, password and mActivity, which InfoTask uses. onStart sends
 * the user to LoginActivity until status is 1. After that, the first onResume loads the offers
 * page, starts the survey SDK and may ask for a rating, based on a run counter kept in
 * "click_info" preferences. Drawer choices either swap fragments directly or start an InfoTask,
 * and onTaskDone uses the request keyword to pick the fragment that receives the returned array.
 */
package com.dormevo.tapmii;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jirbo.adcolony.AdColony;
import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;
import com.vungle.publisher.VunglePub;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class MainActivity extends ActionBarActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks,TaskDoneInterface {

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */

	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Static so that InfoTask and other classes can read them without holding an activity
	 * reference.
	 */
	public static String email;
	public static String server_host;
	public static String password;
	public static Bundle user_info;
	/**
	 * Assigned in onCreate; InfoTask reads resource strings through it.
	 */
	public static MainActivity mActivity;
	private CharSequence mTitle;
	/**
	 * 1 means signed in; onStart, onResume and drawer selection all check it, and logout sets it
	 * to 0.
	 */
	public static int status;
	public static String username;
	public static int balance;
	public static int type;
	public static int vungle_count;
	public static int user_id;
	/**
	 * Limits the setup in onResume to the first resume while signed in, so returning to this
	 * activity does not reload offers or ask for a rating again.
	 */
	public boolean loaded = false;
	/**
	 * Read by onSectionAttached with a 1-based number, so section 1 maps to "Offers".
	 */
	public static String[] titles = { "Offers", "Gift Store", "History",
			"Invite Friends", "Refer Code", "Mii", "Rate Mii","FAQ" };
	MenuItem points_mi;
	ProgressDialog prog_dialog;
	InfoTask infoTask;
	public boolean rate_us=false;

	public MainActivity()
	{
		// Every new instance replaces the shared static bundle with an empty one.
		user_info = new Bundle();
	}

	public String giveDate()
	{
		Calendar c = Calendar.getInstance();
		// Day-level text, so two launches on the same calendar day compare equal and keep the
		// counter.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		return sdf.format(c.getTime());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		MainActivity.server_host = getString(R.string.server_host);
		SharedPreferences sh = getSharedPreferences("click_info", MODE_PRIVATE);
		String old_date = sh.getString("date","");
		String cur_date = giveDate();
		MainActivity.vungle_count = sh.getInt("vungle_visit",0);
   
		// A new day resets the daily Vungle visit counter
		if(!cur_date.equals(old_date))
		{
			MainActivity.vungle_count=0;
			SharedPreferences.Editor ed = sh.edit();  
			ed.putString("date", cur_date);  
			ed.putInt("vungle_visit", 0);
			// commit writes synchronously, so the new date and the zero count are stored before
			// onCreate continues.
			ed.commit();
		}
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
		// Set here because InfoTask reads resources through this static reference.
		MainActivity.mActivity = this;
		VunglePub.getInstance().init(this, "YOUR_VUNGLE_APP_ID");
	
     
	
	}

	@Override
    protected void onPause() {
		super.onPause();
        VunglePub.getInstance().onPause();
    }
	@Override
	protected void onStart() {
		super.onStart();
		// Any status other than 1 opens the login screen again on every start, including when
		// control comes back from another activity.
		if (MainActivity.status != 1) {
			LoginDialog();
		}
		
	}

	@Override
    protected void onResume() {
		super.onResume();
		VunglePub.getInstance().onResume();
		if (status == 1) {
			if(loaded==false)
			{
				// Ask for a rating on the fifth run; 10 means the user already answered
				SharedPreferences sh = getSharedPreferences("click_info", MODE_PRIVATE);
						// Defaults to 1. Runs that read 1 to 4 each add one and store it, so the
						// run that reads 5 sets rate_us and stops counting. A value above 5, such
						// as 10 after the user answers, neither counts nor prompts.
						int run_count = sh.getInt("run_count",1);
						if(run_count==5){
							
							rate_us=true;
						}
						else if(run_count<5)
						{
							run_count++;
							SharedPreferences.Editor ed = sh.edit();   
					 		ed.putInt("run_count", run_count);  
							ed.commit();
						}
						Log.i("run_count",String.valueOf(run_count));

				OffersPage();
				// Runs only on the first signed-in resume, right after the offers page is shown.
				PollFish.init(this, "YOUR_POLLFISH_API_KEY", Position.MIDDLE_RIGHT, 5);
			    loaded=true;
			    if(rate_us==true)
			    {
			    	rate_us=false;
			    	AlertDialog.Builder ad =new AlertDialog.Builder(this);
			        ad.setTitle("Rate our app");
			        ad.setMessage("Enjoy fun with TapMii? Rating Now!");
			       	        		       
			        // "Rate App" and "No thanks" store 10, which is past 5, so the prompt never
			        // returns. "Remind me later" stores 5, so the prompt shows again on the next
			        // first load.
			        ad.setPositiveButton("Rate App",new DialogInterface.OnClickListener() { 

			            public void onClick(DialogInterface dialog, int which) {
			                rate_app();
			            	SharedPreferences sh = getSharedPreferences("click_info", MODE_PRIVATE); 
			            	SharedPreferences.Editor ed = sh.edit();
			                ed.putInt("run_count",10) ;
			                ed.commit();
			            }   
						
			        }).setNeutralButton("Remind me later",new DialogInterface.OnClickListener() { 

			            public void onClick(DialogInterface dialog, int which) {
			            	SharedPreferences sh = getSharedPreferences("click_info", MODE_PRIVATE); 
			            	SharedPreferences.Editor ed = sh.edit();
			                ed.putInt("run_count",5) ;
			                ed.commit();
		                
			            }   
						
			        }).setNegativeButton("No thanks",new DialogInterface.OnClickListener() { 

			            public void onClick(DialogInterface dialog, int which) {
			            	SharedPreferences sh = getSharedPreferences("click_info", MODE_PRIVATE); 
			            	SharedPreferences.Editor ed = sh.edit();
			                ed.putInt("run_count",10) ;
			                ed.commit();
						
			            }   
					  
			        });  
			        
			
			    	ad.show(); 
			

			   }

		}

	}
	}

	public void LoginDialog() {
		Intent login_intent = new Intent(this, LoginActivity.class);
		// Request code 1 is the value onActivityResult checks.
		startActivityForResult(login_intent, 1);
	}

	public void ProfilePage() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		AccountFragment fragment = new AccountFragment();
		fragmentManager.beginTransaction().replace(R.id.container, fragment)
					 .commit();
	}

	public void OffersPage() {
		OffersFragment od = new OffersFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, od).commit();

	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments

		if (MainActivity.status == 1) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			Log.d("RSSS", "Pos:" + position);
			// Positions follow the titles order: 0 Offers, 1 Gift Store, 2 History, 3 Invite
			// Friends, 4 Refer Code, 5 Mii, 6 Rate Mii, 7 FAQ.
			switch (position) {
			case 0:
				OffersPage();
				break;
			case 1:

				// onTaskDone reads data_array from whichever task this field holds when the
				// callback runs.
				infoTask = new InfoTask();
				infoTask.request = "prizes";
				infoTask.myParent = this;
				infoTask.execute((Void) null);
				prog_dialog = ProgressDialog.show(this, "Fetching data",
						"Please wait...", true);
				break;
			case 2:

				infoTask = new InfoTask();
				infoTask.request = "rewards";
				infoTask.myParent = this;
				infoTask.execute((Void) null);
				prog_dialog = ProgressDialog.show(this, "Fetching data",
						"Please wait...", true);
				break;

			case 3:

				FragmentTransaction ft = fragmentManager.beginTransaction();
				InviteFragment ivf = new InviteFragment();
				ft.replace(R.id.container, ivf).commit();
				break;

			case 4:
				Intent refer_intent = new Intent(this, ReferActivity.class);
				startActivity(refer_intent);
				break;
			case 5:
				ProfilePage();
				break;
			case 6:
				rate_app();
				break;
			case 7:

				infoTask = new InfoTask();
				infoTask.myParent = this;
				infoTask.request = "faqs";
				infoTask.execute((Void) null);
				prog_dialog = ProgressDialog.show(this, "Fetching data",
						"Please wait...", true);
				break;
			default:
				break;

			}

		}

	}
	void rate_app()
	{
	      Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
	      Log.i("rate_app","market://details?id=" + getApplicationContext().getPackageName());
	      Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
	      // Starts the store page only if some app can handle market: URIs; otherwise the failure
	      // is only logged.
	      if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0)
	      {
	         startActivity(rateAppIntent);
	      }
	      else {
	            // market app not installed
	    	  Log.d("Rs*********","rateApp error");
	      }
	}
	public void onSectionAttached(int number) {
		// number is 1-based, so 1 selects titles[0].
		mTitle = titles[number - 1];
		
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.main, menu);
			// Takes the second menu item as the balance label. It reads "coin" here and "points"
			// after a refresh or login.
			points_mi = menu.getItem(1);
			points_mi.setTitle(balance + " coin");
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			// Logout clears the saved login preferences, resets status and opens the login screen
			// again.
			SharedPreferences sh = getSharedPreferences("Login_info", MODE_PRIVATE);
			SharedPreferences.Editor edit = sh.edit();
			edit.clear();
			edit.commit();
			MainActivity.status = 0;
			LoginDialog();
			Log.d("RSSS", "Clear Login");
			return true;
		}
		if (id == R.id.action_example) {
			// No return follows this branch, so the click also reaches
			// super.onOptionsItemSelected.
			infoTask = new InfoTask();
			infoTask.myParent = this;
			infoTask.request = "user_info";
			infoTask.execute((Void) null);
			Toast.makeText(MainActivity.this,"Refreshing balance", Toast.LENGTH_LONG).show();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTaskDone(boolean success, String request) {
		// The dialog is dismissed first for every outcome, before any branch below runs.
		if(prog_dialog!=null)
		prog_dialog.dismiss();
		if (!success) {
			Toast.makeText(MainActivity.this,"Connection problem", Toast.LENGTH_LONG).show();
		} else {
			// Each list keyword sends the array to its fragment as mList, while "user_info" only
			// updates the balance.
			if (request.equals("prizes")) {
				if(prog_dialog!=null)
				prog_dialog.dismiss();
				Log.d("rs", "prize Success");
				PrizesFragment fragment = new PrizesFragment();
				fragment.mList = infoTask.data_array;
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, fragment).commit();
				
			}
			
			if (request.equals("rewards")) {
				if(prog_dialog!=null)
				prog_dialog.dismiss();
				Log.d("rs", "Rewards Success");
				MyRewards fragment = new MyRewards();
				fragment.mList = infoTask.data_array;
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, fragment).commit();
				
			}
			
			if (request.equals("faqs")) {
				if(prog_dialog!=null)
				prog_dialog.dismiss();
				Log.d("rs", "FAQ Success");
				FaqsFragment fragment = new FaqsFragment();
				fragment.mList = infoTask.data_array;
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, fragment).commit();
				
			}
			if (request.equals("user_info")) {
				JSONObject b;
				try {
					// Expects the first element to hold an integer "balance". An empty array or a
					// missing field is swallowed and leaves the balance unchanged. The balance and
					// title are set before the log line, so a failed lookup there keeps them
					// updated.
					b = infoTask.data_array.getJSONObject(0);

					MainActivity.balance=b.getInt("balance");
					points_mi.setTitle(""+MainActivity.balance
							+" points");
					
					Log.d("RSSS","Balance:" +b.getString("1")+" points");
				} catch (Exception e) {
				}
			}
             // Cleared so a later callback without a dialog does not dismiss this one again.
             prog_dialog=null;
			if (!success) {
				Toast.makeText(MainActivity.this,"Connetion problem", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the result of the login screen started by LoginDialog.
		if (requestCode == 1)
		{
		if (MainActivity.status == 1) {
			Log.d("RSSS", "Login Success");
			
			// The ad SDK is tagged with the user id and configured only after a successful login.
			AdColony.setCustomID(String.valueOf(user_id));
			AdColony.configure(
		    		MainActivity.this,
		    		"version:2.1,store:google",
		    		AdsColonyActivity.app_id,
		    		AdsColonyActivity.zone_id
		            );
			

			
			// The menu may not be built yet when login finishes; onCreateOptionsMenu sets the
			// label later in that case.
			if (points_mi != null)
				points_mi
						.setTitle(MainActivity.balance
								+ " points");
			
			
		} else {
			
			// A positive status other than 1 shows dialog 1; zero or a negative status shows
			// nothing.
			if (MainActivity.status > 0) {
				Log.i("username", ""+username);
				showDialog(1);
			}
			
		}
		}
	
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 1: the login screen closed without signing in.
		return new AlertDialog.Builder(this).setTitle("Not signed in")
				.setMessage("Please sign in to continue.").setPositiveButton("OK", null).create();
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			TextView textView = (TextView) rootView
					.findViewById(R.id.section_label);
			// Shows the section number stored by newInstance; a fragment built without arguments
			// would fail here.
			textView.setText(Integer.toString(getArguments().getInt(
					ARG_SECTION_NUMBER)));
			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			// Reports its section to the host activity, which must be a MainActivity, so the
			// action bar title can follow.
			super.onAttach(activity);
			((MainActivity) activity).onSectionAttached(getArguments().getInt(
					ARG_SECTION_NUMBER));
		}
	}

	

}
