/*
 * Sends a customer complaint to the server and, once the server accepts it, moves on to the
 * profile screen. onCreate reads the signed-in email from shared preferences and makes the submit
 * button start an UploadJSON task. That task shows a progress dialog and reads the four form
 * fields. It then posts them with the email through JSONfunctions.makeHttpRequest and decides
 * success from the reply. Finally it either shows a retry toast or opens ProfileActivity and
 * closes this screen.
 */
package com.mibero.arihantinternational;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplainActivity extends Activity {

	/**
	 * Set only when the preferences hold "myemail"; otherwise it stays null and is still passed as
	 * the "email" parameter.
	 */
	String emailid;
	TextView name, number, awb, details;
	Button submit;
	ProgressDialog progress;
	String sawb, snumber, sname, sdetails, semail;
	ArrayList<HashMap<String, String>> arraylist;
	SharedPreferences someData;
	/**
	 * Same preferences file name as EditActivity, so both screens read the same stored email.
	 */
	public static String filename = "MySharedString";
	private String URL_FEED = "https://www.parcel-service.example/app/complain.php";
	JSONObject jsonobject;
	JSONArray jsonarray;
	Context mycontext;
	String sfname,slname,smname,email,spass,sphone,sdob,sadd,sadd1,sadd2,sadd3,scity,scountry,sstate,spincode,squantity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);

		someData = getSharedPreferences(filename, MODE_PRIVATE);
		if (someData.contains("myemail")) {
			emailid = someData.getString("myemail", "");
		}

		name = (TextView) findViewById(R.id.name);
		number = (TextView) findViewById(R.id.phone);
		awb = (TextView) findViewById(R.id.awb);
		details = (TextView) findViewById(R.id.details);
		submit = (Button) findViewById(R.id.submit);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh task is built on every tap because an AsyncTask instance can be executed
				// only once.
				new UploadJSON().execute();
			}
		});
	}

	/**
	 * Returns true only when there is an active network and it reports itself connected; a null
	 * NetworkInfo counts as offline.
	 */
	public boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else
			return false;
	}

	private class UploadJSON extends AsyncTask<Void, Void, Void> {
		/**
		 * Written by doInBackground and read by onPostExecute to choose between the failure toast
		 * and navigation.
		 */
		boolean sent = false;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Create a progressdialog
			progress = new ProgressDialog(ComplainActivity.this);
			// Set progressdialog message
			progress.setMessage("Sending Complain...");
			// Set progressdialog indeterminate false
			progress.setIndeterminate(false);
			// Set progressdialog cancelable true
			progress.setCancelable(true);
			Log.d("request!", "starting");
			// Show progressdialog
			progress.show();

		}

		@SuppressWarnings("deprecation")
		@Override
		protected Void doInBackground(Void... params) {

			sawb = awb.getText().toString();
			snumber = number.getText().toString();
			sname = name.getText().toString();
			sdetails = details.getText().toString();

			// These keys (awb, name, number, details, email) are the form field names the server
			// receives.
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("awb", sawb));
			para.add(new BasicNameValuePair("name", sname));
			para.add(new BasicNameValuePair("number", snumber));
			para.add(new BasicNameValuePair("details", sdetails));
			para.add(new BasicNameValuePair("email", emailid));

			arraylist = new ArrayList<HashMap<String, String>>();

			jsonobject = JSONfunctions.makeHttpRequest(URL_FEED, "POST", para);
			Log.e("json", jsonobject.toString());
			try {

				// Success depends only on the reply having a JSON array under "success". A missing
				// key or a non-array value throws JSONException, so sent stays false.
				jsonarray = jsonobject.getJSONArray("success");
				Log.e("aa", "ae");
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);
				}
				sent = true;

			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// Close progressdialog
			progress.dismiss();
			// On failure the activity stays open with the fields intact, so the user can submit
			// again.
			if (!sent) {
				Toast.makeText(ComplainActivity.this, "Complain not sent, please try again.",
						Toast.LENGTH_LONG).show();
				return;
			}
			// finish() after starting ProfileActivity takes this screen off the back stack, so
			// Back does not return to the sent form.
			Intent i = new Intent(ComplainActivity.this, ProfileActivity.class);
			startActivity(i);
			finish();

		}
	}

}
