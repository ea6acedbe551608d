package com.dormevo.tapmii;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app under Robolectric, its host here, against the server stand-in, and prints what
 * the screens show. Not a test: README's start command runs it. With -Demail= and -Dpassword= it
 * also signs in and prints the first page.
 */
public class AppLauncher extends AppTest {

	@Test
	public void start() {
		MainActivity main = launch();
		LoginActivity login = next(main, LoginActivity.class);
		print(login);
		String email = System.getProperty("email");
		if (email != null) {
			type(login, email, System.getProperty("password"), "").onLogin(null);
			print(back(main, login));
		}
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0)
				System.out.println(text.getText());
			else if (text.getHint() != null)
				System.out.println("[" + text.getHint() + "]");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
