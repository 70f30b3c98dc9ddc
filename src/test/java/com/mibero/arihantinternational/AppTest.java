/*
 * Base class for the Robolectric tests. Once per class it makes sure server.url points at a
 * CourierServer on a loopback port, and before each test it makes AsyncTasks run inline. The
 * static helpers drive screens through their views: type sets text, click performs a click and
 * drains the main looper, and next opens the activity that was just started.
 */
package com.mibero.arihantinternational;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.CourierServer;

/**
 * Runs the screens under Robolectric against the stand-in server in stubs/, started once on a
 * free loopback port. Background tasks run at once, so idle() delivers their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Starts a server only when server.url is unset, so a run given -Dserver.url uses that
		// server instead. Port 0 lets the system choose a free port. Later classes find the
		// property set and reuse the first server.
		if (System.getProperty("server.url") == null) {
			int port = CourierServer.start(0).getAddress().getPort();
			System.setProperty("server.url", "http://127.0.0.1:" + port);
		}
	}

	@Before
	public void runTasksAtOnce() {
		// doInBackground then runs during execute on the calling thread, while onPostExecute is
		// still queued on the main looper until idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** A user's fields under the names that register.php takes, which are also the form's ids. */
	static final String[][] USER = { { "fname", "Ravi" }, { "mname", "Kumar" }, { "lname", "Shah" },
			{ "pass", "secret1" }, { "phone", "9876543210" }, { "dob", "1990/01/02" },
			{ "add1", "12 Hill Road" }, { "add2", "Bandra" }, { "add3", "West" }, { "city", "Mumbai" },
			{ "state", "Maharashtra" }, { "country", "India" }, { "pincode", "400050" } };

	/** Logs in through LoginActivity as a user registered on the stand-in with USER's fields. */
	static ProfileActivity logIn(String email) {
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair("email", email));
		for (String[] field : USER) {
			para.add(new BasicNameValuePair(field[0], field[1]));
		}
		// Registers directly over HTTP. If the email already exists, the refusal is ignored and
		// login still works because the password is always USER's "secret1".
		JSONfunctions.makeHttpRequest("https://www.courier-app.example/app/register.php", "POST", para);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userid, email);
		type(login, R.id.pass, "secret1");
		click(login, R.id.login);
		// Fails in next() if the login did not reach the profile.
		return next(login, ProfileActivity.class);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Idling after the click delivers any task result or posted work before the caller asserts.
	 */
	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Opens the screen that activity started last, as the app would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity activity, Class<T> expected) {
		// getNextStartedActivity removes the intent it returns. If nothing was started it returns
		// null, and the next line fails with a NullPointerException.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Builds a fresh activity from the same intent, so its extras reach the new screen.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
