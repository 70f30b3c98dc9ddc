/*
 * End-to-end account tests: sign-up, login, profile, edit, pick-up and complaint, run against
 * CourierServer through AppTest's helpers. CourierServer's static users and received maps persist
 * across tests in one JVM, so each test uses its own email. Assertions then read those maps to see
 * what the app actually posted.
 */
package com.mibero.arihantinternational;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.CourierServer;

public class AccountTest extends AppTest {

	@Test
	public void signUpChecksTheFormThenTheUserCanLogIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.sign);
		Signup signup = next(login, Signup.class);
		// Resolves each USER name to the field id of the same name. USER has no email, so the
		// email is typed separately below.
		for (String[] field : USER) {
			type(signup, signup.getResources().getIdentifier(field[0], "id", signup.getPackageName()),
					field[1]);
		}
		type(signup, R.id.repass, "secret1");
		type(signup, R.id.email, "new@example.com");
		// Five digits makes the phone check the only one that fails, so its message is the one
		// shown.
		type(signup, R.id.phone, "98765");
		click(signup, R.id.submit);
		assertEquals("Mobile number should be of 10 digits", text(signup, R.id.serr));
		// Failed validation must send nothing, so the email is still unregistered on the server.
		assertFalse(CourierServer.users.containsKey("new@example.com"));
		type(signup, R.id.phone, "9876543210");
		click(signup, R.id.submit);
		login = next(signup, LoginActivity.class);
		type(login, R.id.userid, "new@example.com");
		type(login, R.id.pass, "secret1");
		// Logging in with the new credentials proves the server stored the posted password.
		click(login, R.id.login);
		next(login, ProfileActivity.class);
	}

	@Test
	public void profileShowsTheUserAndLogsOut() {
		ProfileActivity profile = logIn("profile@example.com");
		assertTrue(text(profile, R.id.user).startsWith("profile@example.com"));
		click(profile, R.id.edit);
		next(profile, EditActivity.class);
		// next() already consumed the edit intent, so the next started activity checked is the one
		// started by logout.
		click(profile, R.id.logout);
		next(profile, LoginActivity.class);
		assertFalse(new SessionManager(profile).checkLogin());
	}

	@Test
	public void editProfileLoadsAndStoresTheDetails() {
		ProfileActivity profile = logIn("edit@example.com");
		click(profile, R.id.edit);
		EditActivity edit = next(profile, EditActivity.class);
		// Runs EditActivity's background load so the fields hold the server's copy of USER, where
		// city is "Mumbai".
		idle();
		assertEquals("Mumbai", text(edit, R.id.city));
		type(edit, R.id.city, "Pune");
		type(edit, R.id.repass, "secret2");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Captures standard output during the submit so the test can assert that no password text
		// is printed. The finally block restores it even if the click throws.
		System.setOut(new PrintStream(out));
		try {
			click(edit, R.id.submit);
		} finally {
			System.setOut(stdout);
		}
		// repass "secret2" differs from pass "secret1".
		assertEquals("Password should be same", text(edit, R.id.serr));
		assertFalse(out.toString().contains("secret"));
		type(edit, R.id.repass, "secret1");
		// Four digits fails the six-digit pincode check while everything else passes.
		type(edit, R.id.pincode, "4110");
		click(edit, R.id.submit);
		assertEquals("Invalid Pincode", text(edit, R.id.serr));
		type(edit, R.id.pincode, "411001");
		click(edit, R.id.submit);
		next(edit, ProfileActivity.class);
		// Reads the server's stored user to confirm the update was posted.
		assertEquals("Pune", CourierServer.users.get("edit@example.com").get("city"));
	}

	@Test
	public void pickUpIsPrefilledDatedAndSent() {
		ProfileActivity profile = logIn("pick@example.com");
		click(profile, R.id.pick);
		PickActivity pick = next(profile, PickActivity.class);
		idle();
		// The name field is prefilled as fname, mname and lname joined with spaces.
		assertEquals("Ravi Kumar Shah", text(pick, R.id.name));
		assertEquals("9876543210", text(pick, R.id.number));
		click(pick, R.id.pdate);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 11 is December, shown below as 2026/12/24.
		date.updateDate(2026, 11, 24);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2026/12/24", text(pick, R.id.pdate));
		type(pick, R.id.quantity, "3");
		String server = System.getProperty("server.url");
		// Points requests at an address the test expects to fail, so the send reports an error.
		// The finally block restores the original base.
		System.setProperty("server.url", "http://127.0.0.1:1");
		try {
			click(pick, R.id.submit);
		} finally {
			System.setProperty("server.url", server);
		}
		assertEquals("Pickup not sent, please try again.", ShadowToast.getTextOfLatestToast());
		// A failed send must stay on the pick-up screen.
		assertNull(shadowOf(pick).getNextStartedActivity());
		click(pick, R.id.submit);
		next(pick, MainActivity.class);
		Map<String, String> sent = last(CourierServer.received.get("sendpick.php"));
		assertEquals("pick@example.com", sent.get("email"));
		assertEquals("2026/12/24", sent.get("date"));
		// The address is sent as add1 and add2 joined by a new line.
		assertTrue(sent.get("add").startsWith("12 Hill Road\nBandra"));
	}

	@Test
	public void complaintIsSentWithTheLoggedInEmail() {
		ProfileActivity profile = logIn("complain@example.com");
		click(profile, R.id.complain);
		ComplainActivity complain = next(profile, ComplainActivity.class);
		type(complain, R.id.awb, "AWB123456");
		type(complain, R.id.name, "Ravi");
		type(complain, R.id.phone, "9876543210");
		type(complain, R.id.details, "Parcel not delivered");
		click(complain, R.id.submit);
		next(complain, ProfileActivity.class);
		Map<String, String> sent = last(CourierServer.received.get("complain.php"));
		// The email comes from the session, not from any typed field.
		assertEquals("complain@example.com", sent.get("email"));
		assertEquals("AWB123456", sent.get("awb"));
	}

	/**
	 * Throws if the page got nothing, since received.get then returns null, or the list is empty.
	 */
	static Map<String, String> last(List<Map<String, String>> received) {
		return received.get(received.size() - 1);
	}
}
