/*
 * Wraps a private SharedPreferences file holding the login flag, uid and email. createLoginSession
 * writes all three, isLoggedIn and checkLogin read the flag, getUserDetails returns both strings,
 * and logoutUser clears the file. This file is separate from the one PickActivity reads its email
 * from.
 */
package com.mibero.arihantinternational;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;
	/**
	 * Zero is the value of Context.MODE_PRIVATE.
	 */
	int PRIVATE_MODE = 0;
	private static final String PREF_NAME = "REALROOM";
	private static final String IS_LOGIN = "IsLoggedIn";
	public static final String KEY_UID = "uid";
	public static final String KEY_EMAIL = "email";

	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// A single editor serves every write; commit saves synchronously, and its boolean result
		// is ignored.
		editor = pref.edit();
	}

	public void createLoginSession(String uid, String email) {
		editor.putBoolean(IS_LOGIN, true);
		editor.putString(KEY_UID, uid);
		editor.putString(KEY_EMAIL, email);
		System.out.println("UID" + uid + "EMAIL" + email);
		editor.commit();
	}

	public boolean checkLogin() {
		boolean temp = false;
		if (!this.isLoggedIn()) {
			System.out.println("Session NO");
			temp = false;
		} else {
			System.out.println("Session YES");
			temp = true;
		}
		return temp;
	}

	/**
	 * Each value is null when no session has been stored.
	 */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_UID, pref.getString(KEY_UID, null));
		user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
		return user;
	}

	public void logoutUser() {
		// clear removes every key in the file, including the flag, so isLoggedIn returns false
		// afterwards.
		editor.clear();
		editor.commit();
	}

	public boolean isLoggedIn() {
		return pref.getBoolean(IS_LOGIN, false);
	}
}
