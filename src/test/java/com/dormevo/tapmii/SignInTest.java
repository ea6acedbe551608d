package com.dormevo.tapmii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

	@Test
	public void firstStartOpensLoginAndHomeTogglesTheDrawer() {
		MainActivity main = launch();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		// The drawer's toggle takes the home button (its slide animation needs drawing to run).
		assertTrue(main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
	}

	@Test
	public void seededAccountSignsInToTheOffersPageWithItsBalance() {
		MainActivity main = signIn("alice@example.com", "alice123");
		assertEquals(1, MainActivity.status);
		assertEquals("alice", MainActivity.username);
		ListView offers = (ListView) main.findViewById(R.id.offer_list);
		assertEquals("SuperRewards Offers", offers.getAdapter().getItem(0));
		assertEquals("1500 points", main.points_mi.getTitle().toString());
	}

	@Test
	public void eachLoginFailureShowsItsMessageAndKeepsTheScreen() {
		MainActivity main = launch();
		LoginActivity login = next(main, LoginActivity.class);
		type(login, "alice@example.com", "", "").onLogin(null);
		assertEquals("Enter your email and password", ShadowToast.getTextOfLatestToast());
		String[][] cases = { { "nobody@example.com", "x", "Login failed. Check your connection" },
				{ "alice@example.com", "wrong", "Wrong password" },
				{ "bob@example.com", "bob123", "Confirm your email first" } };
		for (String[] c : cases) {
			type(login, c[0], c[1], "").onLogin(null);
			idle();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertFalse(login.isFinishing());
		}
		// Leaving the login screen unsigned tells the user instead of crashing.
		shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_CANCELED, null);
		assertEquals("Not signed in", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		server.stop();
		type(login, "alice@example.com", "alice123", "").onLogin(null);
		idle();
		assertEquals("Login failed. Check your connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newAccountRegistersAndSignsIn() {
		MainActivity main = launch();
		LoginActivity login = type(next(main, LoginActivity.class), "dave@example.com", "dave123", "dave");
		login.onRegister(null);
		MainActivity signedIn = back(main, login);
		assertTrue(ShadowToast.showedToast("Registration complete"));
		assertEquals("dave", MainActivity.username);
		assertEquals("0 points", signedIn.points_mi.getTitle().toString());
	}

	@Test
	public void takenEmailUsernameOrDeviceIsRefused() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "alice-phone");
		LoginActivity login = next(launch(), LoginActivity.class);
		type(login, "dave@example.com", "dave123", "").onRegister(null);
		assertEquals("Enter your email, password and username", ShadowToast.getTextOfLatestToast());
		String[][] cases = { { "alice@example.com", "dave", "This email is already registered" },
				{ "dave@example.com", "carol", "This username is taken" },
				{ "dave@example.com", "dave", "This device is already registered" } };
		for (String[] c : cases) {
			type(login, c[0], "dave123", c[1]).onRegister(null);
			idle();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertFalse(login.isFinishing());
		}
	}

	@Test
	public void savedCredentialsSignInUntilLogOut() {
		MainActivity main = signIn("alice@example.com", "alice123");
		controller.destroy();
		MainActivity.status = 0;

		// A restart signs in at once with the saved details.
		main = launch();
		LoginActivity login = next(main, LoginActivity.class);
		main = back(main, login);
		assertEquals(1, MainActivity.status);

		MenuItem logOut = new RoboMenuItem(R.id.action_settings);
		assertTrue(main.onOptionsItemSelected(logOut));
		assertEquals(0, MainActivity.status);
		login = next(main, LoginActivity.class);
		idle();
		assertFalse(login.isFinishing());
		assertNull(main.getSharedPreferences("Login_info", Context.MODE_PRIVATE).getString("email", null));
	}
}
