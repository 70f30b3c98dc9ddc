/*
 * Courier-tracking chooser. When Track is pressed while online, it hides the keyboard and reads
 * the selected courier and its position. It takes the entry at that same index from the
 * trackall_couriers_website array and opens SocialActivity on that address, unless the "Select
 * Courier" entry is chosen. The spinner entries and the array must line up index by index.
 */
package com.mibero.arihantinternational;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Spinner;

public class TrackingAllFragment extends Fragment {

	static Context context;
	Button track;
	Spinner courier;
	String scourier;
	String[] websites;
	int counter = 0;
	int pos = 0;
	View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_trackall, container,
				false);

		track = (Button) rootView.findViewById(R.id.track);
		courier = (Spinner) rootView.findViewById(R.id.courier);
		// Makes the root view focusable in touch mode and gives it focus; the same two calls are
		// repeated before returning.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();

		track.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOnline()) {
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
	                        Context.INPUT_METHOD_SERVICE); 
					// The keyboard is hidden through the root view's window token before the
					// screen changes.
					inputManager.hideSoftInputFromWindow(rootView.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					scourier = courier.getSelectedItem().toString();
					pos = courier.getSelectedItemPosition();
					websites = getResources().getStringArray(R.array.trackall_couriers_website);
					// The lookup runs before the placeholder check, so the array needs an entry
					// even at the placeholder's position, or this index throws.
					String temp=websites[pos];
					if (!scourier.matches("Select Courier")) {
						Intent intent = new Intent(getActivity(),
								SocialActivity.class);
						intent.putExtra("courier", scourier);
						// SocialActivity loads the "website" extra; the other two extras travel
						// with it.
						intent.putExtra("website", temp);
						intent.putExtra("pos",pos);
						startActivity(intent);
					}
				}
			}
		});
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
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

}
