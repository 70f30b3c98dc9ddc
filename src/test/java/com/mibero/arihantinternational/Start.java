/*
 * Builds MainActivity under Robolectric and prints the text of every visible, non-empty TextView
 * in its window. print walks the view tree depth-first, so lines come out in layout order.
 */
package com.mibero.arihantinternational;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start on this machine, where Robolectric is the device: it launches MainActivity
 * against the server that server.url names (else a stand-in of its own) and prints the text its
 * screen shows. Run as the README says; the test run leaves it out by its name.
 */
public class Start extends AppTest {

	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The decor view is the window's root, so the walk also covers the action bar.
		print(main.getWindow().getDecorView());
	}

	static void print(View view) {
		// isShown is true only when the view and all its ancestors are visible. Buttons are
		// TextViews, so their labels print too.
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
