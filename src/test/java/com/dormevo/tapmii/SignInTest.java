package com.dormevo.tapmii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

	@Test
	public void firstStartOpensLoginAndSeededAccountSignsIn() {
		MainActivity main = signIn("alice@example.com", "alice123");
		assertEquals(1, MainActivity.status);
		assertEquals("alice", MainActivity.username);
		assertEquals(1500, MainActivity.balance);
		ListView offers = (ListView) main.findViewById(R.id.offer_list);
		assertEquals(6, offers.getAdapter().getCount());
		assertEquals("1500 points", main.points_mi.getTitle().toString());
	}
}
