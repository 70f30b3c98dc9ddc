/*
 * Loads the signed-in user's profile into an editable form, checks the edits, and posts them back
 * to the server. onCreate reads the stored email, shows it, and starts GetDetails. GetDetails
 * looks the user up by that email, copies the reply into the s* string fields, and writes them
 * into the inputs on the UI thread. When the submit click passes validation it starts UpdateUser.
 * UpdateUser reads the inputs again, posts all fourteen values, and on success opens
 * ProfileActivity and finishes. Both tasks share the s* fields and the single mProgressDialog
 * reference.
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
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditActivity extends Activity {
	/**
	 * Same preferences name as ComplainActivity, so the "myemail" value written elsewhere is
	 * visible here.
	 */
	public static String filename = "MySharedString";

	Button submit;
	static Context context;
	ProgressDialog mProgressDialog;
	EditText fname, mname, lname, pass, repass, dob, add1, add2, add3,
			city, state, pincode, country, phone;

	String fnameText, lnameText, emailText, phoneText,
			add1Text, add2Text, add3Text, cityText, pincodeText, stateText,
			countryText, dobText, mnameText;
	/**
	 * Shared buffer: GetDetails fills these from the server reply, and UpdateUser overwrites them
	 * from the inputs before sending.
	 */
	String sfname, smname, slname, spass, semail, sphone, sadd1, sadd2, sadd3,
			scity, sstate, spincode, scountry, sdob;
	private static final String URL_FEED = "https://www.parcel-service.example/app/update_user.php";
	private static final String URL_FEED2 = "https://www.parcel-service.example/app/getdetails.php";
	JSONArray jsonarray, jsonarray2;
	JSONObject jsonobject, jsonobject2;
	ArrayList<HashMap<String, String>> arraylist, arraylist2;
	Button reset;
	SharedPreferences someData;
	/**
	 * Read from preferences key "myemail". It is the lookup key GetDetails sends and the value
	 * shown in the non-editable email view.
	 */
	String emailid;
	TextView email, serr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit);

		someData = getSharedPreferences(filename, MODE_PRIVATE);
		if (someData.contains("myemail")) {
			emailid = someData.getString("myemail", "");
		}

		submit = (Button) findViewById(R.id.submit);
		fname = (EditText) findViewById(R.id.fname);
		mname = (EditText) findViewById(R.id.mname);
		lname = (EditText) findViewById(R.id.lname);
		pass = (EditText) findViewById(R.id.pass);
		email = (TextView) findViewById(R.id.email);
		repass = (EditText) findViewById(R.id.repass);
		phone = (EditText) findViewById(R.id.phone);
		add1 = (EditText) findViewById(R.id.add1);
		add2 = (EditText) findViewById(R.id.add2);
		add3 = (EditText) findViewById(R.id.add3);
		city = (EditText) findViewById(R.id.city);
		pincode = (EditText) findViewById(R.id.pincode);
		state = (EditText) findViewById(R.id.state);
		country = (EditText) findViewById(R.id.country);
		dob = (EditText) findViewById(R.id.dob);
		serr = (TextView) findViewById(R.id.serr);

		// Shown before the details request starts so the email is visible while loading;
		// onPostExecute sets it again.
		email.setText(emailid);
		new GetDetails().execute();

		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				fnameText = fname.getText().toString();
				lnameText = lname.getText().toString();
				String passtext = pass.getText().toString();
				emailText = email.getText().toString();
				String rePass = repass.getText().toString();
				phoneText = phone.getText().toString();
				add1Text = add1.getText().toString();
				add2Text = add2.getText().toString();
				add3Text = add3.getText().toString();
				cityText = city.getText().toString();
				pincodeText = pincode.getText().toString();
				stateText = state.getText().toString();
				countryText = country.getText().toString();
				dobText = dob.getText().toString();
				mnameText = mname.getText().toString();

				boolean flag = false;
				// matches("") needs the whole string to match an empty pattern, so only truly
				// empty fields fail here. A field holding a single space passes.
				if (fnameText.matches("") || lnameText.matches("")
						|| mnameText.matches("") || passtext.matches("")
						|| emailText.matches("") || rePass.matches("")
						|| phoneText.matches("") || add1Text.matches("")
						|| add2Text.matches("") || add3Text.matches("")
						|| cityText.matches("") || pincodeText.matches("")
						|| stateText.matches("") || countryText.matches("")
						|| dobText.matches("")) {

					serr.setText("Please fill all the details.");

					flag = true;
				} else {

					// The later checks still run after a failure, and each one overwrites serr.
					// With both a bad phone and a bad pincode only "Invalid Pincode" is shown,
					// though flag is true either way.
					if (!passtext.equals(rePass)) {
						serr.setText("Password should be same");
						flag = true;
					}

					// Exactly ten ASCII digits: "9876543210" passes, while "+919876543210" fails
					// on the '+' and on length.
					String regexStr = "^[0-9]{10}$";

					if (!phoneText.matches(regexStr)) {
						serr.setText("Mobile number should be of 10 digits");
						flag = true;
					}

					String emailstr = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

					if (!emailText.matches(emailstr)) {
						serr.setText("Invalid Email");
						flag = true;
					}

					// Exactly six digits, e.g. "110001" passes and "11000" fails.
					String pinStr = "^[0-9]{6}$";

					if (!pincodeText.matches(pinStr)) {
						serr.setText("Invalid Pincode");
						flag = true;

					}

				}

				// flag is false only when every field is filled and all format checks passed.
				if (!flag) {
					// if no fields are empty connect to Internet
					new UpdateUser().execute();
				}
			}
		});

	}

	private class UpdateUser extends AsyncTask<Void, Void, Void> {
		/**
		 * Set only after the reply parses with a "success" array; decides the outcome in
		 * onPostExecute.
		 */
		boolean saved = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(EditActivity.this);
			// Set progressdialog title
			mProgressDialog.setTitle("Updating Details");
			// Set progressdialog message
			mProgressDialog.setMessage("Please Wait...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Reads the inputs again instead of reusing the *Text copies taken at click time; the
			// two are the same unless the form changed in between.
			sfname = fname.getText().toString();
			slname = lname.getText().toString();
			smname = mname.getText().toString();
			semail = email.getText().toString();
			spass = pass.getText().toString();

			sphone = phone.getText().toString();
			sdob = dob.getText().toString();
			sadd1 = add1.getText().toString();
			sadd2 = add2.getText().toString();
			sadd3 = add3.getText().toString();
			scity = city.getText().toString();
			scountry = country.getText().toString();
			sstate = state.getText().toString();
			spincode = pincode.getText().toString();

			// Outgoing keys "pass" and "phone" differ from the "password" and "mobile" keys
			// GetDetails reads from the server.
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("fname", sfname));
			para.add(new BasicNameValuePair("mname", smname));
			para.add(new BasicNameValuePair("lname", slname));
			para.add(new BasicNameValuePair("email", semail));
			para.add(new BasicNameValuePair("pass", spass));
			para.add(new BasicNameValuePair("phone", sphone));
			para.add(new BasicNameValuePair("dob", sdob));
			para.add(new BasicNameValuePair("add1", sadd1));
			para.add(new BasicNameValuePair("add2", sadd2));
			para.add(new BasicNameValuePair("add3", sadd3));
			para.add(new BasicNameValuePair("city", scity));
			para.add(new BasicNameValuePair("state", sstate));
			para.add(new BasicNameValuePair("country", scountry));
			para.add(new BasicNameValuePair("pincode", spincode));

			Log.e("semail", semail);
			arraylist = new ArrayList<HashMap<String, String>>();

			jsonobject = JSONfunctions.makeHttpRequest(URL_FEED, "POST", para);
			Log.e("json", jsonobject.toString());

			try {

				// As in ComplainActivity, success means only that a "success" array is present; a
				// missing or wrong-typed key lands in the catch with saved still false.
				jsonarray = jsonobject.getJSONArray("success");
				Log.e("aa", "ae");
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);
				}
				saved = true;

			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			mProgressDialog.dismiss();
			// Failure keeps the form and its contents on screen and reports through serr instead
			// of a toast.
			if (!saved) {
				serr.setText("Details not updated, please try again.");
				return;
			}

			// On success ProfileActivity is opened and finish() removes this form from the back
			// stack.
			Intent i = new Intent(EditActivity.this, ProfileActivity.class);

			startActivity(i);

			finish();
		}
	}

	private class GetDetails extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the shared mProgressDialog reference, so the following dismiss acts on the
			// dialog created here.
			mProgressDialog = new ProgressDialog(EditActivity.this);

			mProgressDialog.setTitle("Loading Catalogues");

			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);

			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> paras = new ArrayList<NameValuePair>();
			paras.add(new BasicNameValuePair("email", emailid));
			Log.e("email", emailid);
			arraylist2 = new ArrayList<HashMap<String, String>>();

			jsonobject2 = JSONfunctions.makeHttpRequest(URL_FEED2, "POST",
					paras);
			// The response carries the stored password, so its body is not logged
			Log.e("json", "details received");

			try {

				// Every element of "details" overwrites the same s* fields, so with several
				// entries the last one wins. With an empty array the fields keep their earlier
				// values. If a key is missing, getString throws partway through, and the fields
				// read before it keep their new values while the rest keep their old ones.
				jsonarray2 = jsonobject2.getJSONArray("details");
				Log.e("aa", "ae");
				for (int i = 0; i < jsonarray2.length(); i++) {
					jsonobject2 = jsonarray2.getJSONObject(i);
					Log.e("1", "1");

					sfname = jsonobject2.getString("fname");
					smname = jsonobject2.getString("mname");
					slname = jsonobject2.getString("lname");
					spass = jsonobject2.getString("password");
					sadd1 = jsonobject2.getString("add1");
					sphone = jsonobject2.getString("mobile");
					sadd2 = jsonobject2.getString("add2");
					sadd3 = jsonobject2.getString("add3");
					scity = jsonobject2.getString("city");
					scountry = jsonobject2.getString("country");
					sstate = jsonobject2.getString("state");
					spincode = jsonobject2.getString("pincode");
					sdob = jsonobject2.getString("dob");

				}

			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// Close the progressdialog
			mProgressDialog.dismiss();

			// Runs whether or not parsing succeeded, writing whatever the s* fields hold at this
			// point into the inputs.
			fname.setText(sfname);
			mname.setText(smname);
			lname.setText(slname);
			// The stored password goes into both password boxes, so the equality check at submit
			// passes unless the user edits only one of them.
			pass.setText(spass);
			email.setText(emailid);
			repass.setText(spass);
			phone.setText(sphone);
			add1.setText(sadd1);
			add2.setText(sadd2);
			add3.setText(sadd3);
			city.setText(scity);
			state.setText(sstate);
			country.setText(scountry);
			pincode.setText(spincode);
			dob.setText(sdob);

		}
	}
}
