/*
 * Pickup-request form that sends the typed address, name, number, quantity and date to the server,
 * together with the email stored in preferences. On creation, if an email is stored and the device
 * is online, GetDetails posts it and prefills name, number and address from the reply. The date
 * field opens a DatePickerDialog backed by myCalendar, and the chosen date is written back as
 * text. Submit runs UploadJSON; on success it moves to MainActivity and closes this screen,
 * otherwise it shows a toast. Both tasks share the progress field and the s-prefixed string
 * fields.
 */
package com.mibero.arihantinternational;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickActivity extends Activity {
	/**
	 * Name of the preferences file that onCreate reads; its "myemail" key supplies the email used
	 * by both requests.
	 */
	public static String filename = "MySharedString";
	EditText add, pdate, number, name, quantity;
	Context mycontext;
	Button submit;
	ProgressDialog progress;

	ArrayList<HashMap<String, String>> arraylist;
	JSONArray jsonarray;
	JSONObject jsonobject;
	/**
	 * These fields are written in doInBackground and read in onPostExecute; AsyncTask runs the two
	 * in that order, so the UI thread sees the finished values.
	 */
	String sname, snumber, squantity, sadd, sdate;
	String sfname, smname, slname, spass, sadd1, sadd2, sadd3, scity, scountry,
			sstate, spincode, sdob, sphone, semail;
	String email;

	SharedPreferences someData;

	private String URL_FEED = "https://www.shipping-app.example/app/sendpick.php";
	private String URL_FEED2 = "https://www.shipping-app.example/app/getdetails.php";

	/**
	 * Stays at this initial value when no "myemail" key is stored; UploadJSON sends whatever it
	 * holds.
	 */
	String emailid = "";

	/**
	 * One calendar seeds the dialog and stores the pick, so reopening the dialog starts at the
	 * last chosen date.
	 */
	Calendar myCalendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick);

		add = (EditText) findViewById(R.id.add);
		pdate = (EditText) findViewById(R.id.pdate);
		number = (EditText) findViewById(R.id.number);
		name = (EditText) findViewById(R.id.name);
		quantity = (EditText) findViewById(R.id.quantity);
		submit = (Button) findViewById(R.id.submit);

		myCalendar = Calendar.getInstance();
		someData = getSharedPreferences(filename, MODE_PRIVATE);
		// Prefill happens only when both an email is stored and a network is connected; otherwise
		// the fields keep their layout contents.
		if (someData.contains("myemail")) {
			emailid = someData.getString("myemail", "");
			if (isOnline()) {
				new GetDetails().execute();
			}
		}
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String tempadd = add.getText().toString();
				String tempnumber = number.getText().toString();
				String tempquantity = quantity.getText().toString();
				String tempname = name.getText().toString();
				// matches("") is true only for a zero-length string, so text made only of spaces
				// counts as filled; the date field is not part of this check.
				if (tempadd.matches("") || tempnumber.matches("")
						|| tempquantity.matches("") || tempname.matches("")) {

				} else {

					new UploadJSON().execute();
				}
			}

		});
		pdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calendar.MONTH and the dialog both count months from zero, so the value passes
				// through unchanged.
				new DatePickerDialog(PickActivity.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

	}

	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear arrives zero-based, the same as Calendar.MONTH, so it is stored as is;
			// for example, the third month arrives and is stored as 2.
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}

	};

	private void updateLabel() {

		String myFormat = "yyyy/MM/dd";
		// Locale.US keeps ASCII digits whatever the device locale; MM and dd pad to two digits, so
		// the fifth day of the third month prints with "/03/05".
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		pdate.setText(sdf.format(myCalendar.getTime()));
	}

	public boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected; no active network
		// gives null and thus false.
		if (networkInfo != null && networkInfo.isConnected()) {

			return true;
		}
		return false;
	}

	private class GetDetails extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			progress = new ProgressDialog(PickActivity.this);
			progress.setMessage("Fetching Details...");
			progress.setIndeterminate(false);
			progress.setCancelable(true);
			Log.d("request!", "starting");
			progress.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> para = new ArrayList<NameValuePair>();

			para.add(new BasicNameValuePair("email", emailid));

			arraylist = new ArrayList<HashMap<String, String>>();
			// Retrieve JSON Objects from the given URL address
			jsonobject = JSONfunctions.makeHttpRequest(URL_FEED2, "POST", para);
			try {
				// Locate the array name in JSON
				jsonarray = jsonobject.getJSONArray("details");
				Log.e("aa", "ae");
				// Each pass overwrites the fields, so the last element of "details" wins; an empty
				// array leaves them as they were.
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);
					// Retrieve JSON Objects
					sfname = jsonobject.getString("fname");
					smname = jsonobject.getString("mname");
					slname = jsonobject.getString("lname");
					spass = jsonobject.getString("password");
					sadd1 = jsonobject.getString("add1");
					sphone = jsonobject.getString("mobile");
					sadd2 = jsonobject.getString("add2");
					sadd3 = jsonobject.getString("add3");
					scity = jsonobject.getString("city");
					scountry = jsonobject.getString("country");
					sstate = jsonobject.getString("state");
					spincode = jsonobject.getString("pincode");
					sdob = jsonobject.getString("dob");

				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			progress.dismiss();
			// sfname is null only when no record was parsed during this activity's life, so the
			// form is left as the user typed it.
			if (sfname == null) {
				return;
			}
			name.setText(sfname + " " + smname + " " + slname);
			number.setText(sphone);
			// Address is laid out over lines: three address lines, then "city - pincode", then
			// "state, country".
			add.setText(sadd1 + "\n" + sadd2 + "\n" + sadd3 + "\n" + scity
					+ " - " + spincode + "\n" + sstate + ", " + scountry);
		}
	}

	private class UploadJSON extends AsyncTask<Void, Void, Void> {
		/**
		 * Becomes true only once the reply has a "success" array; the array's contents are not
		 * inspected.
		 */
		boolean sent = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress = new ProgressDialog(PickActivity.this);
			progress.setMessage("Sending PickUp...");
			progress.setIndeterminate(false);
			progress.setCancelable(true);
			Log.d("request!", "starting");
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Field values are read here at send time, not at click time, so they reflect the form
			// when the task starts.
			sadd = add.getText().toString();
			snumber = number.getText().toString();
			sname = name.getText().toString();
			squantity = quantity.getText().toString();
			sdate = pdate.getText().toString();

			List<NameValuePair> para = new ArrayList<NameValuePair>();

			para.add(new BasicNameValuePair("add", sadd));
			para.add(new BasicNameValuePair("name", sname));
			para.add(new BasicNameValuePair("number", snumber));
			para.add(new BasicNameValuePair("quantity", squantity));
			para.add(new BasicNameValuePair("email", emailid));
			para.add(new BasicNameValuePair("date", sdate));

			arraylist = new ArrayList<HashMap<String, String>>();
			// Retrieve JSON Objects from the given URL address
			jsonobject = JSONfunctions.makeHttpRequest(URL_FEED, "POST", para);
			Log.e("json", jsonobject.toString());
			try {
				// Locate the array name in JSON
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

			// Dismissed before the result check so the dialog closes on both success and failure.
			progress.dismiss();
			if (!sent) {
				Toast.makeText(PickActivity.this, "Pickup not sent, please try again.",
						Toast.LENGTH_LONG).show();
				return;
			}

			// finish() removes this form from the back stack, so Back from MainActivity does not
			// return to it.
			Intent i = new Intent(PickActivity.this, MainActivity.class);
			startActivity(i);
			finish();

		}
	}
}
