/*
 * Signs users in through the login screen, opens drawer pages by row (1 gift store, 2 reward
 * history, 3 invites, 4 refer screen, 5 account, 6 rate, 7 FAQ) and checks rows, started screens,
 * dialogs, toasts and MainActivity.balance against the server's replies. Several tests stop the
 * server midway to check each page's connection-error toast and that its spinner closes. Balances
 * follow from the accounts the server starts with: alice holds 1500 points and carol 50.
 */
package com.dormevo.tapmii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerPagesTest extends AppTest {

	/**
	 * Reads a TextView by id under parent as a plain string.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * The drawer page now shown is the fragment in R.id.container.
	 */
	static Fragment page(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Taps a row of the page's list and opens the screen it starts. */
	<T extends android.app.Activity> T tap(MainActivity main, ListView list, int position, Class<T> type) {
		// row builds a laid-out view for the position, so the click listener gets a real row as a
		// finger tap would give it.
		list.performItemClick(row(list, position), position, position);
		return next(main, type);
	}

	/** Installs an app whose activity handles the intent. */
	static void handles(MainActivity main, Intent intent, String packageName, String activityName) {
		// Both the activity's and its application's package name are set so the package manager
		// can resolve the intent to this app.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = packageName;
		app.activityInfo.name = activityName;
		app.activityInfo.applicationInfo = new ApplicationInfo();
		app.activityInfo.applicationInfo.packageName = packageName;
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(intent, app);
	}

	static void click(int button) {
		// Presses a button on the newest dialog, then runs the work its handler posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void giftStoreListsPrizesAndRedeemsOne() {
		MainActivity main = signIn("alice@example.com", "alice123");
		// A balance refresh still under way when the store opens answers first.
		main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_example));
		// Row 1 opens the prize list fetched from the server, which holds three prizes.
		pick(main, 1);
		ListView list = ((PrizesFragment) page(main)).getListView();
		assertEquals(3, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Amazon Gift Card $5", text(first, R.id.row_label));
		assertEquals("500", text(first, R.id.row_points));

		PrizeDetail detail = tap(main, list, 0, PrizeDetail.class);
		// Lets the prize logo's fetch finish so the decoded 64-pixel bitmap replaces the loader
		// image.
		idle();
		assertEquals("Amazon Gift Card $5", text(detail.getWindow().getDecorView(), R.id.detail_title));
		assertEquals("500 points", text(detail.getWindow().getDecorView(), R.id.prize_point));
		assertEquals("Point: 500 A $5 gift card code sent to your email.",
				text(detail.getWindow().getDecorView(), R.id.desc_textView));
		ImageView logo = (ImageView) detail.findViewById(R.id.detail_image);
		assertEquals(64, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
		// The redeem footer shows because 1500 points cover the 500-point price; carol's 50 hide
		// it in a later test.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.footer_not).getVisibility());

		detail.onRedeem(null);
		// The positive button of the confirmation sends the redemption.
		click(AlertDialog.BUTTON_POSITIVE);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Congratulations!", shadowOf(done).getTitle());
		assertEquals(detail.getString(R.string.redeem_complete_desc), shadowOf(done).getMessage());
		assertFalse(detail.prog_dialog.isShowing());
		// 1500 minus the card's 500 leaves 1000.
		assertEquals(1000, MainActivity.balance);
	}

	@Test
	public void payPalPrizeNeedsAnAddressAndHistoryShowsIt() {
		MainActivity main = signIn("alice@example.com", "alice123");
		pick(main, 1);
		PrizeDetail detail = tap(main, ((PrizesFragment) page(main)).getListView(), 1, PrizeDetail.class);
		detail.onRedeem(null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The cash prize asks for an address in an EditText set as the dialog's view.
		EditText address = (EditText) shadowOf(ask).getView();
		address.setText("alice.paypal");
		click(AlertDialog.BUTTON_POSITIVE);
		// An address that is not in email form is refused and the balance stays at 1500.
		assertEquals("No email address", ShadowToast.getTextOfLatestToast());
		assertEquals(1500, MainActivity.balance);

		detail.onRedeem(null);
		address.setText("alice@paypal.example");
		click(AlertDialog.BUTTON_POSITIVE);
		// 1500 minus the 1000-point price of the cash prize leaves 500.
		assertEquals(500, MainActivity.balance);

		// Row 2 lists this user's redemptions; the one just made is the first row, still Pending.
		pick(main, 2);
		ListView history = ((MyRewards) page(main)).getListView();
		View first = row(history, 0);
		assertEquals("PayPal Cash $10", text(first, R.id.row_label));
		assertEquals("Pending", text(first, R.id.row_status));
		assertFalse(text(first, R.id.invite_row_date).isEmpty());
		RewardDetail reward = tap(main, history, 0, RewardDetail.class);
		assertEquals("PayPal Cash $10", text(reward.getWindow().getDecorView(), R.id.detail_title));
		// The detail text carries the address given at redemption after the prize's description.
		assertEquals("$10 sent to your PayPal account. PayPal: alice@paypal.example",
				text(reward.getWindow().getDecorView(), R.id.desc_textView));
	}

	@Test
	public void tooFewCoinsHideRedeemAndAFailedRedemptionSaysSo() {
		MainActivity main = signIn("carol@example.com", "carol123");
		pick(main, 1);
		PrizeDetail detail = tap(main, ((PrizesFragment) page(main)).getListView(), 0, PrizeDetail.class);
		// carol's 50 points are under the 500-point price, so the redeem footer is hidden, yet
		// onRedeem can still be called.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.footer_not).getVisibility());
		detail.onRedeem(null);
		click(AlertDialog.BUTTON_POSITIVE);
		// The server's refusal reaches the user as the generic connection toast, and the 50 points
		// stay.
		assertEquals("Connection error", ShadowToast.getTextOfLatestToast());
		assertEquals(50, MainActivity.balance);
	}

	@Test
	public void referCodeCreditsOnceAndRefusesBadCodes() {
		MainActivity main = signIn("carol@example.com", "carol123");
		pick(main, 4);
		// Row 4 starts a separate screen rather than swapping the page.
		ReferActivity refer = next(main, ReferActivity.class);
		EditText code = (EditText) refer.findViewById(R.id.refer_Text);
		// An empty code, an unknown one and the user's own are refused; alice's code works once
		// and a second use is turned down.
		String[][] cases = { { "", "Wrong Code" }, { "nobody", "Wrong Code" }, { "carol", "Wrong Code" },
				{ "alice", "Congratulations!" }, { "alice", "You already referred one" } };
		for (String[] c : cases) {
			code.setText(c[0]);
			refer.onRefer(null);
			idle();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// Only the one accepted code paid: 50 plus 100 is 150.
		assertEquals(150, MainActivity.balance);
		server.stop();
		refer.onRefer(null);
		idle();
		// With the server stopped the refer screen shows its own error text and still closes its
		// spinner.
		assertEquals("Connection Problem", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
	}

	@Test
	public void inviteButtonsShareAndInviteListShowsWhoUsedTheCode() throws Exception {
		// carol uses alice's code directly on the server, so alice's invite list has a row before
		// she signs in.
		post("do.php", "email=carol@example.com&password=carol123&req=referer&code=alice");
		MainActivity main = signIn("alice@example.com", "alice123");
		pick(main, 3);
		// The invite page's view is a tab host; Tab2 holds the list of users who used the code.
		FragmentTabHost tabs = (FragmentTabHost) page(main).getView();
		main.findViewById(R.id.invite_facebook_btn).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The first share button wraps its send intent, aimed at one app's package, in a chooser.
		assertEquals("com.facebook.katana", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

		// Once one app is registered for plain-text sends, the SMS button starts that app's
		// activity by name instead of a chooser.
		handles(main, new Intent(Intent.ACTION_SEND).setType("text/plain"),
				"com.example.messaging", "com.example.messaging.SMSShareActivity");
		main.findViewById(R.id.invite_sms_btn).performClick();
		assertEquals("com.example.messaging.SMSShareActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.invite_email_btn).performClick();
		// The email button goes through a chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

		tabs.setCurrentTabByTag("Tab2");
		idle();
		ListView list = (ListView) main.findViewById(R.id.invite_history_List);
		View first = row(list, 0);
		assertEquals("carol", text(first, R.id.row_label));
		// The referral's 100 points are shown with a trailing space.
		assertEquals("100 ", text(first, R.id.row_points));
		assertFalse(text(first, R.id.invite_row_date).isEmpty());

		// A row without a username keeps the rows after it, in the list and in the history tab.
		InfoTask reply = new InfoTask();
		// The first entry has only a point value, the second only a username.
		reply.data_array = new JSONArray("[{\"point\":\"5\"},{\"username\":\"dave\"}]");
		InviteFragment invites = (InviteFragment) page(main);
		// The reply is placed where onTaskDone reads it, so no request is made.
		invites.infoTask = reply;
		invites.onTaskDone(true, "invite");
		// dave is at row 1: the entry without a username still fills row 0.
		assertEquals("dave", text(row(list, 1), R.id.row_label));
		InviteHistory history = (InviteHistory) invites.getChildFragmentManager().findFragmentByTag("Tab2");
		history.infoTask = reply;
		history.onTaskDone(true, "invite");
		// The history tab shows the nameless entry as an empty label and keeps dave after it.
		assertEquals("", text(row(history.mListView, 0), R.id.lblListItem));
		assertEquals("dave", text(row(history.mListView, 1), R.id.lblListItem));
	}

	@Test
	public void miiShowsBalanceCodeAndPointsLogAndRefreshUpdatesBalance() throws Exception {
		post("do.php", "email=carol@example.com&password=carol123&req=referer&code=alice");
		MainActivity main = signIn("alice@example.com", "alice123");
		// Row 5 is the account page.
		pick(main, 5);
		View account = page(main).getView();
		// 1600 is the 1500 alice starts with plus the 100-point referral bonus from carol's use of
		// the code.
		assertEquals("1600", text(account, R.id.points_textView));
		assertEquals("alice", text(account, R.id.detail_title));
		assertEquals("alice", text(account, R.id.refer_textView));
		ListView log = (ListView) account.findViewById(R.id.points_log);
		View welcome = row(log, 0), referral = row(log, 1);
		assertEquals("Welcome bonus", text(welcome, R.id.row_label));
		// Log rows pick their icon by entry kind: the welcome bonus and the referral use different
		// drawables.
		assertEquals(R.drawable.download, shadowOf(((ImageView) welcome.findViewById(R.id.row_icon))
				.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.heart, shadowOf(((ImageView) referral.findViewById(R.id.row_icon))
				.getDrawable()).getCreatedFromResId());

		// Redeems the 500-point card for alice on the server, without going through the app.
		post("do.php", "email=alice@example.com&password=alice123&req=prize&id=1");
		main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_example));
		idle();
		// The refresh menu item fetches the balance: 1600 minus 500 is 1100, and the menu title
		// shows it too.
		assertEquals(1100, MainActivity.balance);
		assertEquals("1100 points", main.points_mi.getTitle().toString());
	}

	@Test
	public void rateOpensTheStoreAndTheFifthStartAsksOnce() {
		MainActivity main = signIn("alice@example.com", "alice123");
		pick(main, 6);
		// With no app able to handle the store link, picking rate starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dormevo.tapmii"));
		handles(main, market, "com.example.store", "com.example.store.Store");
		pick(main, 6);
		// Once a store handles the link, the same row opens the app's store page.
		assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());

		// The first sign-in was start 1; starts 2 to 4 do not ask, the fifth does.
		for (int start = 2; start <= 4; start++) {
			restart();
			assertFalse(ratePromptShowing());
		}
		restart();
		// The fifth start asks; the neutral button lets it ask again on the next start, and after
		// the negative button the start after that does not ask.
		assertTrue(ratePromptShowing());
		click(AlertDialog.BUTTON_NEUTRAL);
		restart();
		assertTrue(ratePromptShowing());
		click(AlertDialog.BUTTON_NEGATIVE);
		restart();
		assertFalse(ratePromptShowing());
	}

	/** Closes the app and starts it again; the saved login signs in. */
	void restart() {
		// Destroying the activity and setting status back to 0 makes the next launch open the
		// login screen again, where the saved credentials sign in.
		controller.destroy();
		MainActivity.status = 0;
		MainActivity main = launch();
		back(main, next(main, LoginActivity.class));
	}

	static boolean ratePromptShowing() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Any other dialog, or a dismissed prompt, counts as not asking.
		return dialog != null && dialog.isShowing() && "Rate our app".equals(shadowOf(dialog).getTitle());
	}

	@Test
	public void faqListOpensEachAnswer() {
		MainActivity main = signIn("alice@example.com", "alice123");
		pick(main, 7);
		// Row 7 lists the questions as plain strings.
		ListView list = ((FaqsFragment) page(main)).getListView();
		assertEquals("How do I earn coins?", list.getAdapter().getItem(0));
		// Tapping a question opens its answer in a separate detail screen.
		DetailActivity detail = tap(main, list, 1, DetailActivity.class);
		assertEquals("When do I get my prize?", text(detail.getWindow().getDecorView(), R.id.detail_title));
		assertEquals("Requests are checked and sent within a few days.",
				text(detail.getWindow().getDecorView(), R.id.desc_textView));
	}

	@Test
	public void serverDownShowsEachPagesConnectionToast() {
		MainActivity main = signIn("alice@example.com", "alice123");
		server.stop();
		// Rows 1, 2 and 7 share the same connection text, and the spinner must close each time.
		for (int row : new int[] { 1, 2, 7 }) {
			pick(main, row);
			assertEquals("Connection problem", ShadowToast.getTextOfLatestToast());
			assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		}
		// The account page words its error differently.
		pick(main, 5);
		assertEquals("Connection error", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		pick(main, 3);
		// Clears the toast left by row 5, which has the same text, so the check below sees only
		// the one from the history tab.
		ShadowToast.reset();
		((FragmentTabHost) page(main).getView()).setCurrentTabByTag("Tab2");
		idle();
		assertEquals("Connection error", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
	}
}
