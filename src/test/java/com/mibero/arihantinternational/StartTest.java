package com.mibero.arihantinternational;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	@Test
	public void startShowsServices() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView services = (ExpandableListView) main.findViewById(R.id.services);
		assertEquals(6, services.getExpandableListAdapter().getGroupCount());
	}
}
