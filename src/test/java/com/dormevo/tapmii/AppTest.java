package com.dormevo.tapmii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dormevo.tapmii.server.RewardsServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app under Robolectric against the server stand-in, started afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	RewardsServer server;
	ActivityController<MainActivity> controller;

	@Before
	public void startServer() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		String host = RuntimeEnvironment.getApplication().getString(R.string.server_host);
		server = RewardsServer.start(URI.create(host).getPort());
		// The app keeps its signed-in state in statics, which outlive one test.
		MainActivity.status = 0;
		MainActivity.balance = 0;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the app as its launcher does. */
	MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/** Opens the screen that activity started last, as Android would. */
	<T extends Activity> T next(Activity activity, Class<T> type) {
		return open(type, shadowOf(activity).getNextStartedActivity());
	}

	/** Opens the screen an intent names, which must be of the given type. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	LoginActivity type(LoginActivity login, String email, String password, String username) {
		((EditText) login.findViewById(R.id.login_email)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		((EditText) login.findViewById(R.id.login_username)).setText(username);
		return login;
	}

	/** Hands the finished login screen's result back to MainActivity, which resumes. */
	MainActivity back(MainActivity main, LoginActivity login) {
		idle();
		assertTrue(login.isFinishing());
		controller.pause().stop();
		shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_CANCELED, null);
		controller.restart().resume();
		idle();
		return main;
	}

	/** Launches the app and signs in through its login screen. */
	MainActivity signIn(String email, String password) {
		MainActivity main = launch();
		LoginActivity login = type(next(main, LoginActivity.class), email, password, "");
		login.onLogin(null);
		return back(main, login);
	}

	void pick(MainActivity main, int row) {
		ListView drawer = (ListView) main.findViewById(R.id.navigation_drawer);
		drawer.performItemClick(null, row, row);
		idle();
	}

	/** Posts a form to the server stand-in directly, to set up another user's part. */
	static void post(String action, String form) throws Exception {
		String host = RuntimeEnvironment.getApplication().getString(R.string.server_host);
		HttpURLConnection connection = (HttpURLConnection) new URL(host + "action/" + action).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(HttpURLConnection.HTTP_OK, connection.getResponseCode());
		connection.getInputStream().close();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View row(ListView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getAdapter().getView(position, null, list);
	}
}
