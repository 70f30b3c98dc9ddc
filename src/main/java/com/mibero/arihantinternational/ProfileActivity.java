/*
 * Shows the logged-in user's email and id, read from SessionManager once in onCreate. Buttons open
 * the edit, complaint and pick-up screens, and logout clears the session before returning to
 * login.
 */
package com.mibero.arihantinternational;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The logged-in user's screen: who is logged in, the screens that need a login, and logout.
 */
public class ProfileActivity extends Activity {
	SessionManager session;
	TextView user;
	Button logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		session = new SessionManager(getApplicationContext());
		HashMap<String, String> details = session.getUserDetails();
		user = (TextView) findViewById(R.id.user);
		user.setText(details.get(SessionManager.KEY_EMAIL) + "\nUser id: "
				+ details.get(SessionManager.KEY_UID));
		open(R.id.edit, EditActivity.class);
		open(R.id.complain, ComplainActivity.class);
		open(R.id.pick, PickActivity.class);
		logout = (Button) findViewById(R.id.logout);
		logout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				session.logoutUser();
				startActivity(new Intent(ProfileActivity.this, LoginActivity.class));
				// finish removes the profile, so Back from the login screen does not return to a
				// logged-out profile.
				finish();
			}
		});
	}

	/**
	 * Wires a button to start the given activity. The class is captured as final so the listener
	 * can use it.
	 */
	private void open(int button, final Class<? extends Activity> screen) {
		findViewById(button).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(ProfileActivity.this, screen));
			}
		});
	}
}
