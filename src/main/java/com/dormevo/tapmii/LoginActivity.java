/*
 * Both buttons and the auto sign-in start an asynchronous task with myParent set to this activity,
 * then show a spinner; onTaskDone handles the reply, keyed by its request string. A successful
 * registration chains straight into login with the same form fields. A successful login stores
 * MainActivity.email and MainActivity.password back into "Login_info" before finishing.
 * Registration failures pick their message from the code left in MainActivity.status.
 */
package com.dormevo.tapmii;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Sign in or register. Started by MainActivity for result 1; it finishes once MainActivity.status
 * is 1. Saved credentials in "Login_info" sign in at once.
 */
public class LoginActivity extends ActionBarActivity implements TaskDoneInterface {

	EditText email_text;
	EditText password_text;
	EditText username_text;
	/**
	 * Holds the spinner of the latest request; onTaskDone dismisses it and checks for null first,
	 * so a reply that comes with no spinner shown does not throw.
	 */
	ProgressDialog prog_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		email_text = (EditText) findViewById(R.id.login_email);
		password_text = (EditText) findViewById(R.id.login_password);
		username_text = (EditText) findViewById(R.id.login_username);

		// onTaskDone writes these keys after each successful login, so a later start fills the
		// form and signs in with no taps.
		SharedPreferences sh = getSharedPreferences("Login_info", MODE_PRIVATE);
		String email = sh.getString("email", "");
		String password = sh.getString("password", "");
		// A missing key reads as the "" default, which counts as empty, so the form is left blank
		// and waits for input.
		if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
			email_text.setText(email);
			password_text.setText(password);
			login(email, password);
		}
	}

	public void onLogin(View view) {
		String email = email_text.getText().toString();
		String password = password_text.getText().toString();
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password))
			Toast.makeText(this, "Enter your email and password", Toast.LENGTH_LONG).show();
		else login(email, password);
	}

	/**
	 * Unlike login, registration needs all three fields; an empty one shows a toast and starts no
	 * task.
	 */
	public void onRegister(View view) {
		UserRegisterTask registerTask = new UserRegisterTask();
		registerTask.email = email_text.getText().toString();
		registerTask.password = password_text.getText().toString();
		registerTask.username = username_text.getText().toString();
		if (TextUtils.isEmpty(registerTask.email) || TextUtils.isEmpty(registerTask.password)
				|| TextUtils.isEmpty(registerTask.username)) {
			Toast.makeText(this, "Enter your email, password and username", Toast.LENGTH_LONG).show();
			return;
		}
		// The task leaves status as it was on success and on a connection failure.
		MainActivity.status = 0;
		registerTask.myParent = this;
		registerTask.execute((Void) null);
		prog_dialog = ProgressDialog.show(this, "Registering", "Please wait...", true);
	}

	/**
	 * The current username field goes along too, even when it is empty.
	 */
	void login(String email, String password) {
		UserLoginTask loginTask = new UserLoginTask();
		loginTask.mEmail = email;
		loginTask.mPassword = password;
		loginTask.mUsername = username_text.getText().toString();
		loginTask.user_type = 0;
		loginTask.myParent = this;
		loginTask.execute((Void) null);
		prog_dialog = ProgressDialog.show(this, "Signing in", "Please wait...", true);
	}

	@Override
	public void onTaskDone(boolean success, String request) {
		if (prog_dialog != null)
			prog_dialog.dismiss();
		// A register reply is told apart by its request string; any other string belongs to a
		// login reply.
		if (request.equals("register")) {
			if (success) {
				Toast.makeText(this, "Registration complete", Toast.LENGTH_LONG).show();
				// Signs in with what is still in the form, so a new account is logged in without
				// retyping; that login's reply comes back through this method again.
				login(email_text.getText().toString(), password_text.getText().toString());
			} else if (MainActivity.status == 2)
				Toast.makeText(this, "This email is already registered", Toast.LENGTH_LONG).show();
			else if (MainActivity.status == 3)
				Toast.makeText(this, "This username is taken", Toast.LENGTH_LONG).show();
			else if (MainActivity.status == 5)
				Toast.makeText(this, "This device is already registered", Toast.LENGTH_LONG).show();
			else Toast.makeText(this, "Registration failed", Toast.LENGTH_LONG).show();
		} else if (success) {
			// Saves MainActivity.email and password rather than the form fields.
			SharedPreferences.Editor ed = getSharedPreferences("Login_info", MODE_PRIVATE).edit();
			ed.putString("email", MainActivity.email);
			ed.putString("password", MainActivity.password);
			ed.commit();
			// Finishing hands control back to MainActivity, which started this screen for a
			// result.
			finish();
		} else if (request.equals("password"))
			Toast.makeText(this, "Wrong password", Toast.LENGTH_LONG).show();
		else if (request.equals("confirm"))
			Toast.makeText(this, "Confirm your email first", Toast.LENGTH_LONG).show();
		else Toast.makeText(this, "Login failed. Check your connection", Toast.LENGTH_LONG).show();
	}
}
