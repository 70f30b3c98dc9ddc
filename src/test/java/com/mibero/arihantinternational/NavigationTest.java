/*
 * Checks the home list and the menu routing of a MainActivity built in a field initializer. JUnit
 * makes a new test instance, and so a new activity, for each test. shown() reads whichever
 * fragment frame_container currently holds.
 */
package com.mibero.arihantinternational;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationTest extends AppTest {
	MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	Fragment shown() {
		return main.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	@Test
	public void startShowsTheServicesAndExpandsOne() {
		assertTrue(shown() instanceof HomeFragment);
		ExpandableListView services = (ExpandableListView) main.findViewById(R.id.services);
		// Six matches the number of entries ExpandableListDataPump.getData() returns.
		assertEquals(6, services.getExpandableListAdapter().getGroupCount());
		// Clicking group 0 expands it. The forced layout then creates the rows, so its first child
		// sits at position 1.
		services.performItemClick(services.getChildAt(0), 0, 0);
		services.layout(0, 0, 480, 4000);
		TextView group = (TextView) services.getChildAt(0).findViewById(android.R.id.text1);
		TextView text = (TextView) services.getChildAt(1).findViewById(android.R.id.text1);
		assertEquals(ExpandableListDataPump.getData().get(group.getText().toString()).get(0),
				text.getText().toString());
	}

	@Test
	public void menuOpensEveryScreen() {
		// Parallel to shown: clicking fragments[i] must leave an instance of shown[i] in the
		// frame.
		int[] fragments = { R.id.track, R.id.rates, R.id.enquiry, R.id.home };
		Class<?>[] shown = { TrackingAllFragment.class, RateFragment.class, EnquiryFragment.class,
				HomeFragment.class };
		for (int i = 0; i < fragments.length; i++) {
			shadowOf(main).clickMenuItem(fragments[i]);
			// commit is asynchronous, so the looper must run before the fragment is checked.
			idle();
			assertEquals(shown[i], shown().getClass());
		}
		shadowOf(main).clickMenuItem(R.id.pickup);
		next(main, PickActivity.class);
		shadowOf(main).clickMenuItem(R.id.login);
		next(main, LoginActivity.class);
		// After logIn saves a session, the same menu item now leads to the profile.
		logIn("menu@example.com");
		shadowOf(main).clickMenuItem(R.id.login);
		next(main, ProfileActivity.class);
	}

	@Test
	public void trackingOpensTheChosenCouriersPage() {
		shadowOf(main).clickMenuItem(R.id.track);
		idle();
		// With the spinner left at its default choice, the click starts nothing.
		click(main, R.id.track);
		assertNull(shadowOf(main).getNextStartedActivity());
		((Spinner) main.findViewById(R.id.courier)).setSelection(2);
		click(main, R.id.track);
		SocialActivity page = next(main, SocialActivity.class);
		WebView webview = (WebView) page.findViewById(R.id.webview);
		// The opened page must be the site at the same index as the spinner choice.
		assertEquals(main.getResources().getStringArray(R.array.trackall_couriers_website)[2],
				shadowOf(webview).getLastLoadedUrl());
	}
}
