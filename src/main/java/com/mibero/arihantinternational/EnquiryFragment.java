/*
 * Presents an enquiry form and sends it to a remote script in the background, then returns to the
 * home screen. A submit click checks connectivity and the required fields, then copies every input
 * into the string fields. It then starts UploadJSON, which reads those fields on a worker thread.
 * The task posts them as name-value pairs and reads the "enquiry" array from the JSON reply. On
 * the UI thread it then dismisses the progress dialog, shows a thank-you dialog and swaps
 * HomeFragment into frame_container. Both isOnline and the post-execute step call getActivity(),
 * so they rely on the fragment being attached.
 */
package com.mibero.arihantinternational;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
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
import android.widget.Button;
import android.widget.EditText;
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

public class EnquiryFragment extends Fragment{
	EditText contact_person,company_name,address,email,phone,mobile,fax,subject,details;
	Spinner country;
	/**
	 * Snapshots of the inputs, filled on the UI thread at submit time, so the background task
	 * never reads the views themselves.
	 */
	String scontact_person,scompany_name,saddress,semail,sphone,smobile,sfax,scountry,ssubject,sdetails;
	static Context context;
	Button submit;
	JSONObject jsonobject,jsonobject2;
	JSONArray jsonarray,jsonarray2;
	ProgressDialog progress;
	TextView text;
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * Endpoint that receives the enquiry as a POST.
	 */
	private String URL_FEED="https://www.courier-app.example/app/enquiry.php";
	int counter = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_enquiry, container, false);
		contact_person = (EditText)rootView.findViewById(R.id.conperson);
		company_name = (EditText)rootView.findViewById(R.id.company);
		address = (EditText)rootView.findViewById(R.id.add);
		country = (Spinner)rootView.findViewById(R.id.country);
		email = (EditText)rootView.findViewById(R.id.email);
		phone = (EditText)rootView.findViewById(R.id.phone);
		mobile = (EditText)rootView.findViewById(R.id.mobile);
		fax = (EditText)rootView.findViewById(R.id.fax);
		subject = (EditText)rootView.findViewById(R.id.subject);
		details = (EditText)rootView.findViewById(R.id.details);
		submit = (Button)rootView.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) { 
				 if(isOnline())
				 {
				// Required fields are contact person, country, email, mobile, subject and details.
				// Company, address, phone and fax may be blank. The country spinner counts as
				// empty while it still shows "Select Country". matches("") is true only for an
				// empty string, so input made only of spaces passes.
				if(contact_person.getText().toString().matches("") || country.getSelectedItem().toString().matches("Select Country") || email.getText().toString().matches("") || mobile.getText().toString().matches("") || subject.getText().toString().matches("") || details.getText().toString().matches(""))
		       {
				 Toast.makeText(getActivity(), "Fill all the required fields..", Toast.LENGTH_LONG).show();  
			}      
		       else
		       {
		        
		    	// All ten snapshots must be assigned before execute() below, because
		    	// doInBackground reads them.
		    	scontact_person = contact_person.getText().toString();
		    	semail = email.getText().toString();
		    	scompany_name = company_name.getText().toString();
		    	saddress = address.getText().toString();
		    	scountry = country.getSelectedItem().toString();
		    	sphone = phone.getText().toString();
		    	smobile = mobile.getText().toString();
		    	sfax = fax.getText().toString();
		    	ssubject = subject.getText().toString();
		    	sdetails = details.getText().toString();
		    	new UploadJSON().execute();
		    	}
			}}
		});
		return rootView;
	}
	// UploadJSON AsyncTask
		private class UploadJSON extends AsyncTask<Void, Void, Void> {
			
			@Override
			protected void onPreExecute() {
			    super.onPreExecute();
			    // Kept in a field so onPostExecute can dismiss the same dialog.
			    progress = new ProgressDialog(getActivity());
			    progress.setMessage("Sending Enquiry..."); //and message inside
			    progress.setIndeterminate(false);
			    // Cancelable only hides the dialog; the upload itself keeps running.
			    progress.setCancelable(true);
			    Log.d("request!", "starting");
			    progress.show();
			}
			
			protected Void doInBackground(Void... params) { 
				// Each value is posted under a fixed key; the optional fields are sent even when
				// blank.
				List<NameValuePair> para = new ArrayList<NameValuePair>();
				para.add(new BasicNameValuePair("contact_person",scontact_person));
				para.add(new BasicNameValuePair("company_name",scompany_name));
				para.add(new BasicNameValuePair("email",semail));
				para.add(new BasicNameValuePair("address",saddress));
				para.add(new BasicNameValuePair("country",scountry));
				para.add(new BasicNameValuePair("phone",sphone));
				para.add(new BasicNameValuePair("mobile",smobile));
				para.add(new BasicNameValuePair("subject",ssubject));
				para.add(new BasicNameValuePair("fax",sfax));
				para.add(new BasicNameValuePair("details",sdetails));
				 arraylist = new ArrayList<HashMap<String, String>>();
					jsonobject = JSONfunctions
							.makeHttpRequest(URL_FEED, "POST", para);
					Log.e("json",jsonobject.toString());
				 // Locate the array name in JSON
				    try {
				    	// A reply without an "enquiry" array throws JSONException, which is only
				    	// logged. onPostExecute then runs exactly as it does after a good reply.
				    	jsonarray = jsonobject.getJSONArray("enquiry");

						Log.e("aa", "ae");
						
						// Each pass reassigns jsonobject, so after the loop it holds the last
						// array element, or the top-level reply if the array is empty.
						for (int i = 0; i < jsonarray.length(); i++) {
							jsonobject = jsonarray.getJSONObject(i);
		 								}
				    	 
					} catch (JSONException e1) {
							Log.e("Error",e1.getMessage());
							e1.printStackTrace();
						}
					return null;
			}

			@Override
			protected void onPostExecute(Void args) {
				// If the fragment was detached while the request ran, getActivity() is null, so
				// this returns before the dialog and fragment transaction that need it.
				if (getActivity() == null) {
					return;
				}
				progress.dismiss();
				Dialog consent = new Dialog(getActivity());
				consent.setTitle("Thank You..\nYou will be contacted soon..");
				consent.show();
				
				// Replacing the content of frame_container removes this form from the screen once
				// the thank-you dialog is shown.
				Fragment fragment = new HomeFragment();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment).commit();

				
		    	
			}
		}
		/**
		 * getActiveNetworkInfo() returns null when there is no default network, so both null and a
		 * not-yet-connected network count as offline.
		 */
		public boolean isOnline() {
		    ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		    return (networkInfo != null && networkInfo.isConnected());
		}
}
