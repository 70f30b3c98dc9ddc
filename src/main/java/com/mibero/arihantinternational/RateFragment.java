/*
 * Shipping-rate lookup screen backed by one endpoint whose "list" parameter selects the reply.
 * When the view is created online, FetchJSON and FetchJSONWeight load the country and weight lists
 * into the two spinners. Submit checks that real values are selected, stores them in scountry and
 * sweight, and runs DownloadJSON. DownloadJSON posts them with "ans" and shows the reply's rate,
 * weight and delivery time in a dialog, or a toast when no rate came back. All three tasks write
 * the shared jsonobject, jsonarray and arraylist fields.
 */
package com.mibero.arihantinternational;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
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

public class RateFragment extends Fragment {

	static Context context;
	JSONObject jsonobject,jsonobject2;
	JSONArray jsonarray,jsonarray2;
	String scountry, srate, sweight, sworking_days;
	TextView text, tcountry, tweight, rate, working_days;
	ArrayList<HashMap<String, String>> arraylist;
	Spinner country, weight;
	Button submit;
	ProgressDialog progress;
	String list;
	/**
	 * Only ever appended to: each fetch run adds its entries after those already present.
	 */
	List<String> listcountry = new ArrayList<String>();
	List<String> listweight = new ArrayList<String>();
	private String URL_FEED = "http://rates-host.example/app/rates.php";
	int counter=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_rate, container,
				false);

		country = (Spinner) rootView.findViewById(R.id.country);
		weight = (Spinner) rootView.findViewById(R.id.weight);
		submit = (Button) rootView.findViewById(R.id.submit);

		// Offline at creation leaves both spinners without adapters, so getSelectedItem returns
		// null and the submit check rejects it.
		if (isOnline()) {
			new FetchJSON().execute();
			new FetchJSONWeight().execute();
			
			
		}

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOnline()) {
					// The null checks come first so toString is never called on an empty spinner;
					// matches acts as equality here because the placeholder texts hold no regex
					// symbols.
					if (country.getSelectedItem() == null || weight.getSelectedItem() == null
							|| country.getSelectedItem().toString()
							.matches("Select Country")||weight.getSelectedItem().toString()
							.matches("Select Weight")) {
						Toast.makeText(getActivity(), "Fill all the required fields..",
								Toast.LENGTH_LONG).show();
					} else {
						// Stored in fields because DownloadJSON reads them on its worker thread.
						scountry = country.getSelectedItem().toString();
						sweight = weight.getSelectedItem().toString();
						new DownloadJSON().execute();
					}
				}
			}
		});
		return rootView;
	}

	public boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {

			return true;
		}
		return false;
	}

	private class FetchJSON extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> para = new ArrayList<NameValuePair>();

			// "list" picks the reply: "country" and "weight" return the spinner lists, and "ans"
			// returns a rate.
			para.add(new BasicNameValuePair("list", "country"));

			arraylist = new ArrayList<HashMap<String, String>>();
			// Retrieve JSON Objects from the given URL address
			jsonobject = JSONfunctions.makeHttpRequest(URL_FEED, "POST", para);
			Log.e("json", jsonobject.toString());
			try {
				// Locate the array name in JSON
				jsonarray = jsonobject.getJSONArray("country");
				Log.e("aa", "ae");
				// Country names are appended in server order, which becomes the spinner order.
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);
					listcountry.add(jsonobject.getString("country"));
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
				// getActivity() is null once the fragment is detached, so the adapter is built
				// only while an activity exists.
				if (getActivity() == null) {
					return;
				}
				ArrayAdapter<String> aa = new ArrayAdapter<String>(
						getActivity(),
						android.R.layout.simple_spinner_item, listcountry);
				aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				country.setAdapter(aa);
			
			

		}
	}

	
	private class FetchJSONWeight extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> para = new ArrayList<NameValuePair>();

			para.add(new BasicNameValuePair("list", "weight"));

			arraylist = new ArrayList<HashMap<String, String>>();
			// Retrieve JSON Objects from the given URL address
			jsonobject = JSONfunctions.makeHttpRequest(URL_FEED, "POST", para);
			Log.e("json", jsonobject.toString());
			try {
				// Locate the array name in JSON
				jsonarray = jsonobject.getJSONArray("weight");
				Log.e("aa", "ae");

				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);
					listweight.add(jsonobject.getString("weight"));
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
				if (getActivity() == null) {
					return;
				}
				ArrayAdapter<String> bb = new ArrayAdapter<String>(
						getActivity(),
						android.R.layout.simple_spinner_item, listweight);
				bb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				weight.setAdapter(bb);
			
			

		}
	}

	private class DownloadJSON extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(getActivity());
			progress.setMessage("Fetching Rates...");
			progress.setIndeterminate(false);
			progress.setCancelable(true);
			Log.d("request!", "starting");
			progress.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> para = new ArrayList<NameValuePair>();

			para.add(new BasicNameValuePair("country", scountry));
			para.add(new BasicNameValuePair("weight", sweight));
			para.add(new BasicNameValuePair("list", "ans"));
			Log.e("country", scountry);
			Log.e("weight", sweight);
			// Reset before the request so a reply without a rate shows the toast instead of the
			// previous result.
			srate = null;
			arraylist = new ArrayList<HashMap<String, String>>();
			// Retrieve JSON Objects from the given URL address
			jsonobject = JSONfunctions.makeHttpRequest(URL_FEED, "POST", para);
			Log.e("json", jsonobject.toString());
			try {
				// Locate the array name in JSON
				jsonarray = jsonobject.getJSONArray("rates");
				Log.e("aa", "ae");

				// The last element of "rates" wins; it also overwrites scountry and sweight with
				// the server's values, and the dialog shows those.
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);

					// Retrieve JSON Objects
					scountry = jsonobject.getString("country");
					sworking_days = jsonobject.getString("workingdays");
					srate = jsonobject.getString("rate");
					sweight = jsonobject.getString("weight");

				}

			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// When detached, the task returns before touching the progress dialog or any views.
			if (getActivity() == null) {
				return;
			}
			progress.dismiss();
			if (srate == null) {
				Toast.makeText(getActivity(), "Rate not available, please try again.",
						Toast.LENGTH_LONG).show();
				return;
			}
			final Dialog consent = new Dialog(getActivity());
			consent.setContentView(R.layout.dialog_rate);
			consent.setTitle("Price List");
			// Views are looked up in the dialog's own layout, not the fragment's root view.
			tcountry = (TextView) consent.findViewById(R.id.country);
			tweight = (TextView) consent.findViewById(R.id.weight);
			working_days = (TextView) consent
					.findViewById(R.id.workingdays);
			rate = (TextView) consent.findViewById(R.id.rate);
			tcountry.setText("Country: " + scountry);
			// The server's rate string is shown unparsed with " rs/kg" added.
			rate.setText("Rate: " + srate + " rs/kg");
			tweight.setText("Weight: " + sweight);
			working_days.setText("Delvery Time: " + sworking_days);
			consent.show();
		}
	}

}
