/*
 * Shows the idioms of one category as a list and opens the swipeable viewer at the tapped idiom.
 * The category id comes from the catID argument, and the last tapped row is remembered per
 * category so the list scrolls back to it on the next visit.
 */
package com.welvotor.englishidiom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welvotor.englishidiom.adapter.CustomListAdapter;
import com.welvotor.englishidiom.db.Cat;
import com.welvotor.englishidiom.db.Model;
import com.welvotor.englishidiom.model.Voc;
import com.welvotor.helper.BelravelHelper;

import java.util.ArrayList;

public class IdiomsListFragment extends Fragment {
	private ListView listView;
	private CustomListAdapter adapter;
	Fragment fragment = null;
	ArrayList<Voc> vocs;
	ArrayList<Cat> types;
	BelravelHelper helper;

	public IdiomsListFragment() {

	}

	Model datasource = IdiomLibMainActivity.model;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		helper = new BelravelHelper(getActivity());
		// Defaults to category 1 when catID is absent; getArguments must not be null.
		int catId = getArguments().getInt("catID", 1);
		try {
			// When the static model of IdiomLibMainActivity is null, this throws
			// NullPointerException, and the catch opens a private Model, reads once and closes it.
			vocs = datasource.getIdiomsByCat(catId);

		} catch (NullPointerException ex) {
			datasource = new Model(getActivity());
			vocs = datasource.getIdiomsByCat(catId);
			datasource.close();
		}

		View rootView = inflater.inflate(
				R.layout.fragment_list_vocs_idiom_lib, container, false);

		listView = rootView.findViewById(R.id.list);

		adapter = new CustomListAdapter(getActivity(), vocs);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// getting values from selected ListItem

				fragment = new IdiomsViewPager(vocs, position);
				if (fragment != null) {
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction()
							.replace(R.id.frame_container, fragment).commit();
					
					// Stored per category, for example under voc_position_3, and read back below
					// to scroll the list to the last opened row.
					helper.setIntPref("voc_position_"+catId, position);
				}
			}
		});
		
		listView.setSelection(helper.getIntPref("voc_position_"+catId, 0));

		return rootView;
	}
}
