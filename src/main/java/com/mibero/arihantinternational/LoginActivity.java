/*
 * Handles sign-in and links to the signup and forgot-password screens. A login click rejects blank
 * fields and malformed emails, then starts loginAttempt. That task posts the email and password to
 * the login script. On success 1 it saves the email in preferences under "myemail", starts a
 * session with the server's message as the id, opens ProfileActivity and closes this screen. Any
 * other reply shows the server's message, and a parse failure shows a fixed retry text.
 */
package com.mibero.arihantinternational;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	EditText user = null;
	EditText pass = null;
	
	Button log;
	Button signup;
	Button fpass;
	int counter = 10;
	JSONObject jsonparser = new JSONObject();
	// url to check login credentials
	private static final String loginUrl = "https://www.courier-app.example/app/login.php";

	// JSON tags
	private static final String message = "message";
	private static final String success = "success";
	SharedPreferences someData;
	SessionManager session;
	Context context;
	String username,password;
	TextView tv;
	ProgressDialog progress;
	public static String filename = "MySharedString"; //  Name of the file
	// Preferences file that keeps the email of the logged in user.

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		someData =getSharedPreferences(filename,MODE_PRIVATE); // object created of that file
		session = new SessionManager(getApplicationContext()); //session manager created to maintain the login info
		log = (Button) findViewById(R.id.login);
		signup = (Button) findViewById(R.id.sign);
		fpass = (Button) findViewById(R.id.forgot);
		user = (EditText) findViewById(R.id.userid);
		pass = (EditText) findViewById(R.id.pass);
		tv = (TextView) findViewById(R.id.txt);
		
		signup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this, Signup.class);
				startActivity(i);
				
			}
		});
		fpass.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent j = new Intent(LoginActivity.this, Forgotpass.class);
				startActivity(j);
			}
		});
		
		log.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Same address pattern as the forgot-password screen. Blank fields are checked
				// first, so an empty email shows "required" rather than "Enter valid email."
				String emailstr="[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
				username = user.getText().toString();
				password = pass.getText().toString();
				if(username.matches("")  || password.matches(""))
				{
					tv.setText("Email or Password required.");
					
				}
				else if(username.matches(emailstr))
				{
				// Each click builds a new task, because a task can run only once and its field
				// initializers capture the current inputs.
				new loginAttempt().execute();
				}
				else
				{
					tv.setText("Enter valid email.");
				}
				
			}
		});
	}
	
	@Override
	public void onBackPressed(){
		finish();
	}


	class loginAttempt extends AsyncTask<String, String, String> {
		/**
		 * These initializers run when the task is built on the UI thread, so the background work
		 * uses the values from the moment of the click. This password also shadows the activity's
		 * field of the same name.
		 */
		String email = user.getText().toString();
		String password = pass.getText().toString();
		/**
		 * If a JSONException occurs, flag is 0 and uid holds a failure message, which
		 * onPostExecute shows.
		 */
		int flag = 0;
		String uid = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress =new ProgressDialog(LoginActivity.this);
		    progress.setMessage("Attempting login..."); 
		    progress.setIndeterminate(false); 
		    progress.setCancelable(true);
		    Log.d("request!", "starting");
		    progress.show();
		}

		@Override
		protected String doInBackground(String... params) {
			
			int res;

			try {

				List<NameValuePair> para = new ArrayList<NameValuePair>();

				para.add(new BasicNameValuePair("user_email", email));

				para.add(new BasicNameValuePair("user_password", password));

				Log.d("request!", "starting");
				// Posting user data to script.
				JSONObject json = JSONfunctions.makeHttpRequest(
						loginUrl, "POST",
						para);
				// full json response

				Log.d("Login attempt", json.toString());

				// json success element

				res = json.getInt(success);
				
				// Only success 1 counts as a login; every other value, including 0, takes the
				// failure branch and shows the server's message.
				if (res == 1) {
					flag = 1;
					// On success the server's message is kept as the user id that onPostExecute
					// hands to the session manager.
					uid = json.getString(message);
					Log.e("uid",uid);
					SharedPreferences.Editor editor = someData.edit(); //it allows modification to editor
					editor.putString("myemail", email); 							// only accessible by this our app
					// commit() writes synchronously; here it runs on the worker thread, so the
					// wait does not block the UI.
					editor.commit();
					return json.getString(message);
				} else {
					flag = 0;
					uid = json.getString(message);
					Log.e("uid",uid);
					return json.getString(message);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				flag = 0;
				uid = "Login failed, please try again.";
			}

			return null;
		}

		/**
		 * The returned string is ignored; flag and uid, set in doInBackground, carry the outcome.
		 */
		protected void onPostExecute(String file_url) {
			if (flag == 0) {
				Log.e("uid",uid);
				tv.setText(uid);
				
				
			} else {
				// The session is recorded before ProfileActivity starts.
				session.createLoginSession(uid, email);
				Intent i = new Intent(getApplicationContext(), ProfileActivity.class);
				startActivity(i);
				finish();
				}
		// Reached on both paths, so the progress dialog closes even after finish().
		progress.dismiss();
		}
	}
}
