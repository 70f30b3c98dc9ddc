/*
 * Lets a user request a password reset by email. A click checks the address against a pattern and,
 * if it fits, starts Forgot. Forgot posts user_email to the reset script and reads the integer
 * "success" from the reply. A success of 1 opens LoginActivity and closes this screen. Any other
 * outcome shows a fixed "does not exist" message.
 */
package com.mibero.arihantinternational;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

public class Forgotpass extends Activity{
	EditText email;
	TextView serr;
	Button request;
	//JSONObject
	JSONObject jsonparser = new JSONObject();

	// url to check whether the email exists
	private static final String forgotUrl = "https://www.courier-app.example/app/forgot_pass.php";

	// JSON tags
	private static final String message = "message";
	private static final String success = "success";
	ProgressDialog pDialog;
	int flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpass);

		request = (Button) findViewById(R.id.request);
		email = (EditText) findViewById(R.id.remail);
		serr = (TextView)findViewById(R.id.serr);
		request.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String emailstr="[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
				String emaili=email.getText().toString();
				if(emaili.matches(emailstr))
				{
				new Forgot().execute();
				flag=1;
				}
				else
				{
					serr.setText("Email incorrect.");
				}
			}
		});
	}
	class Forgot extends AsyncTask<String, String, String> {
		/**
		 * This field shadows the activity's flag of the same name. onPostExecute reads this one,
		 * which stays 0 unless the reply carries success 1.
		 */
		int flag = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Forgotpass.this); 
			pDialog.setMessage("Resetting Password"); 
			pDialog.setIndeterminate(false); 
			pDialog.setCancelable(true); 
			Log.d("request!", "starting");
			pDialog.show();
		}

		
		@Override
		protected String doInBackground(String... params) {
			String em = email.getText().toString();
			int fres;

			try {

				List<NameValuePair> para = new ArrayList<NameValuePair>();

				para.add(new BasicNameValuePair("user_email", em));

				Log.d("request!", "starting");
				// Posting user data to script.
				JSONObject json = JSONfunctions.makeHttpRequest(
						forgotUrl, "POST",
						para);
				// full json response

				Log.d("Create response", json.toString());

				// json success element

				fres = json.getInt(success);
				
				// success 1 sets flag to 1 and success 0 sets it to 0. Any other value skips both
				// branches and returns null with flag still 0. A JSONException does the same.
				if (fres == 1) {
					flag = 1;
					return json.getString(message);
				} else if (fres == 0) {
					flag = 0;
					return json.getString(message);
				}
			}  catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * The returned message string is ignored; only flag picks the branch, and the failure text
		 * is fixed rather than taken from the server.
		 */
		protected void onPostExecute(String file_url) {
			if (flag == 1) {
				// user exists, go to login page
				
				Intent i = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(i);
				finish();

			} else {
				serr.setText("User does not exists.");

			}
			// Runs in both branches, including after finish(), so the dialog is always closed.
			pDialog.dismiss();
		}
	}
}
