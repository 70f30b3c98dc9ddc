/*
 * Validates the registration form on the UI thread, then posts it through a CreateUser AsyncTask.
 * The click handler fills the shared para list, and doInBackground later reads that list. So para
 * must be set before execute, and the task's success field decides where onPostExecute goes.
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

/**
 * Registration form. It checks the fields as EditActivity does and posts them under
 * EditActivity's names; on success 1 it goes back to LoginActivity, otherwise it shows the
 * server's message.
 */
public class Signup extends Activity {
	private static final String URL_FEED = "https://www.courier-app.example/app/register.php";
	// Posted names, each with the field it is read from.
	private static final String[] names = { "fname", "mname", "lname", "email", "pass", "phone",
			"dob", "add1", "add2", "add3", "city", "state", "country", "pincode" };
	/**
	 * Parallel to names: names[i] is posted with the text of the field ids[i]. Both arrays must
	 * keep the same length and order.
	 */
	private static final int[] ids = { R.id.fname, R.id.mname, R.id.lname, R.id.email, R.id.pass,
			R.id.phone, R.id.dob, R.id.add1, R.id.add2, R.id.add3, R.id.city, R.id.state,
			R.id.country, R.id.pincode };

	EditText repass;
	TextView serr;
	Button submit;
	ProgressDialog mProgressDialog;
	List<NameValuePair> para;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		repass = (EditText) findViewById(R.id.repass);
		serr = (TextView) findViewById(R.id.serr);
		submit = (Button) findViewById(R.id.submit);

		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Rebuilt on every click, so a retry posts the current field values.
				para = new ArrayList<NameValuePair>();
				String error = null;
				for (int i = 0; i < ids.length; i++) {
					String value = ((EditText) findViewById(ids[i])).getText().toString();
					para.add(new BasicNameValuePair(names[i], value));
					// matches("") is true only for an empty string. A field holding just spaces
					// counts as filled.
					if (value.matches("")) {
						error = "Please fill all the details.";
					}
				}
				String rePass = repass.getText().toString();
				// repass is checked for emptiness but is never posted.
				if (rePass.matches("")) {
					error = "Please fill all the details.";
				}
				// Format checks run only when every field is filled. For example, phone "98765"
				// with all else valid gives "Mobile number should be of 10 digits".
				if (error == null) {
					// As in EditActivity, the last failing check gives the message.
					if (!value(R.id.pass).equals(rePass)) {
						error = "Password should be same";
					}
					if (!value(R.id.phone).matches("^[0-9]{10}$")) {
						error = "Mobile number should be of 10 digits";
					}
					if (!value(R.id.email).matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
						error = "Invalid Email";
					}
					if (!value(R.id.pincode).matches("^[0-9]{6}$")) {
						error = "Invalid Pincode";
					}
				}
				if (error == null) {
					// A new task is made per click because an AsyncTask instance can execute only
					// once.
					new CreateUser().execute();
				} else {
					serr.setText(error);
				}
			}
		});
	}

	private String value(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	private class CreateUser extends AsyncTask<Void, Void, String> {
		/**
		 * Stays 0 when the reply lacks "success", so any failed request lands in the error branch.
		 */
		int success = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(Signup.this);
			mProgressDialog.setTitle("Creating Account");
			mProgressDialog.setMessage("Please Wait...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// makeHttpRequest returns an empty object on a network or parse failure, so getInt
			// then throws and null is returned.
			JSONObject json = JSONfunctions.makeHttpRequest(URL_FEED, "POST", para);
			try {
				// success is assigned before the message is read. A reply with success but no
				// message still counts as success.
				success = json.getInt("success");
				return json.getString("message");
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(String message) {
			mProgressDialog.dismiss();
			if (success == 1) {
				startActivity(new Intent(Signup.this, LoginActivity.class));
				finish();
			} else {
				// On failure message may be null, which TextView shows as empty text.
				serr.setText(message);
			}
		}
	}
}
