/*
 * Hosts the app's fragment screens in frame_container and routes the action-bar menu. Menu items
 * for home, track, rates and enquiry swap the fragment. Pick-up and login start separate
 * activities instead.
 */
package com.mibero.arihantinternational;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The app's start. It shows HomeFragment in frame_container; its action-bar menu opens the other
 * screens.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// On recreation the fragment manager restores the fragment that was shown, so the home
		// screen is added only on first creation.
		if (savedInstanceState == null) {
			show(new HomeFragment());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			show(new HomeFragment());
			return true;
		case R.id.track:
			show(new TrackingAllFragment());
			return true;
		case R.id.rates:
			show(new RateFragment());
			return true;
		case R.id.enquiry:
			show(new EnquiryFragment());
			return true;
		case R.id.pickup:
			startActivity(new Intent(this, PickActivity.class));
			return true;
		case R.id.login:
			// The session is checked at click time. A logged-in user goes to ProfileActivity and
			// anyone else to LoginActivity.
			SessionManager session = new SessionManager(getApplicationContext());
			startActivity(new Intent(this, session.checkLogin() ? ProfileActivity.class
					: LoginActivity.class));
			return true;
		}
		// Items not handled above fall through to the framework's default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * replace runs without addToBackStack, so Back leaves the activity instead of returning to the
	 * previous fragment.
	 */
	private void show(Fragment fragment) {
		getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
	}
}
