/*
 * Checks the screens that talk to the server: login, forgot password, enquiry and rates, plus
 * GetJSONObject. Each test drives the views through AppTest's helpers, then asserts on shown text,
 * toasts, the latest dialog or what CourierServer recorded.
 */
package com.mibero.arihantinternational;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.CourierServer;

public class NetworkTest extends AppTest {

	@Test
	public void logInChecksTheFieldsAndThePassword() {
		// This email has upper case, a hyphen and several dots, and it must still pass the login
		// form's check.
		SessionManager session = new SessionManager(logIn("login@Mail-1.example.co.uk"));
		assertTrue(session.checkLogin());
		assertEquals("login@Mail-1.example.co.uk", session.getUserDetails().get(SessionManager.KEY_EMAIL));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each row holds an email, a password and the message expected in txt: first an empty
		// field, then an email without @, then a wrong password.
		String[][] tries = { { "", "secret1", "Email or Password required." },
				{ "login.example.com", "secret1", "Enter valid email." },
				{ "login@Mail-1.example.co.uk", "wrong", "Invalid email or password." } };
		for (String[] attempt : tries) {
			type(login, R.id.userid, attempt[0]);
			type(login, R.id.pass, attempt[1]);
			click(login, R.id.login);
			assertEquals(attempt[2], text(login, R.id.txt));
		}
	}

	@Test
	public void forgotPasswordKnowsTheUsers() {
		logIn("forgot@Mail-1.example.co.uk");
		Forgotpass forgot = Robolectric.buildActivity(Forgotpass.class).setup().get();
		// Without an @, the email is rejected locally with "Email incorrect."
		type(forgot, R.id.remail, "forgot");
		click(forgot, R.id.request);
		assertEquals("Email incorrect.", text(forgot, R.id.serr));
		// A well-formed address the server does not know gets the server's own message.
		type(forgot, R.id.remail, "nobody@example.com");
		click(forgot, R.id.request);
		assertEquals("User does not exists.", text(forgot, R.id.serr));
		type(forgot, R.id.remail, "forgot@Mail-1.example.co.uk");
		click(forgot, R.id.request);
		next(forgot, LoginActivity.class);
	}

	@Test
	public void enquiryNeedsTheRequiredFieldsThenIsSent() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.enquiry);
		idle();
		type(main, R.id.conperson, "Asha Rao");
		type(main, R.id.email, "asha@example.com");
		type(main, R.id.mobile, "9822012345");
		type(main, R.id.subject, "Bulk shipping");
		((Spinner) main.findViewById(R.id.country)).setSelection(2);
		// details is still empty, so a toast appears and nothing is posted.
		click(main, R.id.submit);
		assertEquals("Fill all the required fields..", ShadowToast.getTextOfLatestToast());
		assertTrue(!CourierServer.received.containsKey("enquiry.php"));
		type(main, R.id.details, "Forty cartons to Dubai");
		click(main, R.id.submit);
		List<Map<String, String>> enquiries = CourierServer.received.get("enquiry.php");
		assertEquals("Forty cartons to Dubai", enquiries.get(0).get("details"));
		// The country spinner's index 2 is sent as "United States".
		assertEquals("United States", enquiries.get(0).get("country"));
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
	}

	@Test
	public void ratesListsTheChoicesAndShowsTheRate() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.rates);
		// The pending transaction is run without idling the looper, so the rate lists have not
		// loaded and submit only shows the toast.
		main.getFragmentManager().executePendingTransactions();
		main.findViewById(R.id.submit).performClick();
		assertEquals("Fill all the required fields..", ShadowToast.getTextOfLatestToast());
		shadowOf(main).clickMenuItem(R.id.home);
		main.getFragmentManager().executePendingTransactions();
		idle();
		// This time idle runs the loads that fill both spinners from rates.php.
		shadowOf(main).clickMenuItem(R.id.rates);
		idle();
		Spinner country = (Spinner) main.findViewById(R.id.country);
		Spinner weight = (Spinner) main.findViewById(R.id.weight);
		assertEquals("Select Country", country.getItemAtPosition(0));
		assertEquals("Select Weight", weight.getItemAtPosition(0));
		click(main, R.id.submit);
		assertEquals("Fill all the required fields..", ShadowToast.getTextOfLatestToast());
		// Index 2 picks "United Kingdom" and "1 kg", because index 0 holds the placeholder.
		// CourierServer's table gives 1200 and "4-6 days" for that pair.
		country.setSelection(2);
		weight.setSelection(2);
		click(main, R.id.submit);
		Dialog prices = ShadowDialog.getLatestDialog();
		assertEquals("Price List", shadowOf(prices).getTitle());
		assertEquals("Country: United Kingdom", ((TextView) prices.findViewById(R.id.country)).getText().toString());
		assertEquals("Rate: 1200 rs/kg", ((TextView) prices.findViewById(R.id.rate)).getText().toString());
		assertEquals("Delvery Time: 4-6 days", ((TextView) prices.findViewById(R.id.workingdays)).getText().toString());
	}

	@Test
	public void getJSONObjectFetchesAPageOnEitherPath() throws Exception {
		String url = "http://rates-host.example/app/rates.php?list=weight";
		JSONObject weights = GetJSONObject.getJSONObject(url);
		// Index 2 is "1 kg" because the list starts with "Select Weight".
		assertEquals("1 kg", weights.getJSONArray("weight").getJSONObject(2).getString("weight"));
		int sdk = Build.VERSION.SDK_INT;
		// Forces SDK_INT to 8 so GetJSONObject runs as on an older version. The reply must equal
		// the first one, and the real value is restored in finally.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 8);
		try {
			assertEquals(weights.toString(), GetJSONObject.getJSONObject(url).toString());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
