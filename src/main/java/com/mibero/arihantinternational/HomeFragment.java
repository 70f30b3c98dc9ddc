/*
 * Builds the home screen's expandable list from ExpandableListDataPump.getData(). onCreateView
 * turns each map entry into a group map and a list of child maps, each keyed "text".
 * SimpleExpandableListAdapter binds that key to android.R.id.text1 in both the group row and the
 * child row.
 */
package com.mibero.arihantinternational;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The services list: a group for each title of ExpandableListDataPump.getData(), its text as the
 * child.
 */
public class HomeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to its
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		// Groups appear in the map's iteration order. The adapter pairs groups.get(i) with
		// children.get(i), so both lists must be appended together on each pass.
		for (Map.Entry<String, List<String>> service : ExpandableListDataPump.getData().entrySet()) {
			groups.add(Collections.singletonMap("text", service.getKey()));
			List<Map<String, String>> texts = new ArrayList<Map<String, String>>();
			for (String text : service.getValue()) {
				texts.add(Collections.singletonMap("text", text));
			}
			children.add(texts);
		}
		// The same from/to pair serves groups and children, since both built-in row layouts hold a
		// TextView with id text1.
		String[] from = { "text" };
		int[] to = { android.R.id.text1 };
		ExpandableListView services = (ExpandableListView) rootView.findViewById(R.id.services);
		services.setAdapter(new SimpleExpandableListAdapter(getActivity(), groups,
				android.R.layout.simple_expandable_list_item_1, from, to, children,
				android.R.layout.simple_list_item_1, from, to));
		return rootView;
	}
}
