/*
 * Opens each row of the offers page and checks the screen it starts while no provider has ads to
 * give: web walls load their URL with the user's id, and the SDK screens show a spinner, a no-ads
 * toast or a daily visit cap. Intents are taken from the started queue and opened with
 * AppTest.open, which also checks their target class. The last test fills an ads feed by hand
 * after the feed request fails.
 */
package com.dormevo.tapmii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vungle.publisher.EventListener;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

public class OffersTest extends AppTest {

	/**
	 * The offers page's list sits in the main layout, so it is found from the activity.
	 */
	static ListView offers(MainActivity main) {
		return (ListView) main.findViewById(R.id.offer_list);
	}

	/** Taps an offers row and returns the intent it starts. */
	static Intent tap(MainActivity main, int position) {
		ListView list = offers(main);
		list.performItemClick(row(list, position), position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void webOfferWallsLoadWithTheUsersId() {
		MainActivity main = signIn("alice@example.com", "alice123");
		OffersFragment page = (OffersFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
		// Position -1 is no list row; called straight on the page, it starts the payment wall,
		// which comes first in screens below.
		page.onItemClick(null, null, -1, -1);
		Intent[] started = { shadowOf(main).getNextStartedActivity(), tap(main, 0), tap(main, 4), tap(main, 5) };
		Class<?>[] screens = { PaymentWallWeb.class, SuperRewardsWeb.class, SuperSonicAds.class, AdWorkMedia.class };
		for (int i = 0; i < started.length; i++) {
			Activity wall = open(screens[i].asSubclass(Activity.class), started[i]);
			WebView web = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
			String url = shadowOf(web).getLastLoadedUrl();
			// alice's user id is 1, and each wall URL ends with the id parameter, hence "=1".
			assertTrue(url, url.startsWith("https://") && url.endsWith("=1"));
		}
	}

	@Test
	public void nativeXKeepsItsDialogWithoutASessionAndClosesOnTheNextResume() throws Exception {
		MainActivity main = signIn("alice@example.com", "alice123");
		Intent intent = tap(main, 1);
		assertEquals(NativeXAds.class.getName(), intent.getComponent().getClassName());
		// Gives every media source a 500 ms length and no preparing delay, so the music can start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ActivityController<NativeXAds> nativeX = Robolectric.buildActivity(NativeXAds.class, intent).setup();
		idle();
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
		// The dialog stays up without a session even though loading has run.
		assertTrue(nativeX.get().loaded);
		// musicPlayer is private, so reflection reads it.
		Field music = NativeXAds.class.getDeclaredField("musicPlayer");
		music.setAccessible(true);
		assertTrue(((MediaPlayer) music.get(nativeX.get())).isPlaying());
		// Leaving the screen and coming back is what closes it.
		nativeX.pause().resume();
		assertTrue(nativeX.get().isFinishing());
	}

	@Test
	public void adColonyWithNoReadyVideoSaysSoAndCloses() throws Exception {
		MainActivity main = signIn("alice@example.com", "alice123");
		AdsColonyActivity ads = open(AdsColonyActivity.class, tap(main, 2));
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
		// Sleeps 2300 ms of real time before running posted work; after that the no-video toast
		// has shown and the screen is finishing.
		TimeUnit.MILLISECONDS.sleep(2300);
		idle();
		assertEquals("No ads available", ShadowToast.getTextOfLatestToast());
		assertTrue(ads.isFinishing());
	}

	@Test
	public void vungleVisitsAreCountedAndCappedPerDay() throws Exception {
		MainActivity main = signIn("alice@example.com", "alice123");
		SharedPreferences clicks = main.getSharedPreferences("click_info", Context.MODE_PRIVATE);
		ActivityController<VungleAds> vungle = Robolectric.buildActivity(VungleAds.class, tap(main, 3)).setup();
		assertEquals("No ads available", ShadowToast.getTextOfLatestToast());
		assertTrue(vungle.get().isFinishing());
		// Each opening counts one visit in "click_info", even when no ad is shown.
		assertEquals(1, clicks.getInt("vungle_visit", 0));
		// An availability change that reaches the listener after the screen is gone is ignored.
		Field listener = VungleAds.class.getDeclaredField("vungleListener");
		listener.setAccessible(true);
		// The listener is called after destroy; the test passes if nothing throws.
		vungle.destroy();
		((EventListener) listener.get(vungle.get())).onAdPlayableChanged(true);

		// At 39 visits one more is allowed and saved as 40; at 40 the tap starts nothing and a
		// limit toast shows.
		MainActivity.vungle_count = 39;
		assertNotNull(tap(main, 3));
		assertEquals(40, clicks.getInt("vungle_visit", 0));
		assertNull(tap(main, 3));
		assertEquals("Limit has been reached", ShadowToast.getTextOfLatestToast());

		// A new day lifts the cap, and a second start on that day keeps it lifted.
		clicks.edit().putString("date", "01/01/2000").commit();
		// An old stored date makes the next start see a new day.
		for (int start = 0; start < 2; start++) {
			controller.destroy();
			MainActivity.status = 0;
			// launch() runs before next(), so controller.get() is already the new MainActivity.
			main = back(launch(), next(controller.get(), LoginActivity.class));
			// Both starts read 0, so the second start on the same day does not bring the cap back.
			assertEquals(0, MainActivity.vungle_count);
		}
		assertEquals(VungleAds.class.getName(), tap(main, 3).getComponent().getClassName());
	}

	@Test
	public void adsFeedFailsQuietlyAndAGivenFeedIsShownAndOpened() throws Exception {
		MainActivity main = signIn("alice@example.com", "alice123");
		String logo = main.getString(R.string.server_host) + "upload/logo/1.png";
		JSONArray feed = new JSONArray().put(new org.json.JSONObject().put("title", "Puzzle Quest")
				.put("urlImg", logo).put("urlApp", "market://details?id=com.example.puzzle"));

		LinearLayout drawer = (LinearLayout) main.findViewById(R.id.ads_drawer);
		AdsBarFragment bar = new AdsBarFragment(drawer, main);
		idle();
		// The feed request fails quietly and the title stays empty.
		assertEquals("", bar.mAds_title.getText().toString());
		bar.data_array = feed;
		// setupView fills the bar from data_array, here set by hand.
		bar.setupView();
		assertEquals("Puzzle Quest", bar.mAds_title.getText().toString());
		drawer.performClick();
		// Clicking the bar opens the entry's urlApp.
		assertEquals("market://details?id=com.example.puzzle", shadowOf(main).getNextStartedActivity().getDataString());

		AppNextAdsActivity appNext = Robolectric.buildActivity(AppNextAdsActivity.class).setup().get();
		idle();
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		ListView list = (ListView) appNext.findViewById(R.id.ads_list);
		// With no feed, no adapter is set and the spinner is closed.
		assertNull(list.getAdapter());
		appNext.data_array = feed;
		appNext.setupListView();
		View first = row(list, 0);
		assertEquals("Puzzle Quest", ((TextView) first.findViewById(R.id.row_label)).getText().toString());
		// The row shows 200 points although the feed entry gives no point value.
		assertEquals("200", ((TextView) first.findViewById(R.id.row_points)).getText().toString());
		list.performItemClick(first, 0, 0);
		assertEquals("market://details?id=com.example.puzzle", shadowOf(appNext).getNextStartedActivity().getDataString());
	}
}
