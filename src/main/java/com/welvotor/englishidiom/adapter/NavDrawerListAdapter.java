/*
 * Inflates drawer rows only when no recycled view is given and fills them from NavDrawerItem. Each
 * item decides whether its counter shows. The adapter reads the list it was handed and keeps no
 * copy, so items changed in that list show up on the next redraw.
 */
package com.welvotor.englishidiom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotor.englishidiom.R;
import com.welvotor.englishidiom.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * Rows of the category drawer: icon, title, and the counter when the item asks for it.
 */
public class NavDrawerListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is its position, so ids change if items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_drawer_idiom_lib, parent, false);
		}
		NavDrawerItem item = navDrawerItems.get(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		TextView counter = convertView.findViewById(R.id.counter);
		// The counter is hidden explicitly in the else branch, so a recycled row that showed a
		// count does not keep it.
		if (item.getCounterVisibility()) {
			counter.setText(item.getCount());
			counter.setVisibility(View.VISIBLE);
		} else {
			counter.setVisibility(View.GONE);
		}
		return convertView;
	}
}
