/*
 * Binds a list of Cat to grid cells. Each cell is inflated once, reused when the grid hands it
 * back, and refilled with its category's title and a background chosen by is_selected.
 */
package com.welvotor.englishidiom.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvotor.englishidiom.R;
import com.welvotor.englishidiom.db.Cat;

import java.util.ArrayList;

/**
 * Cells of the category grid: the title, on a highlighted background for the selected category.
 */
public class CatListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<Cat> cats;

	public CatListAdapter(Activity activity, ArrayList<Cat> cats) {
		this.activity = activity;
		this.cats = cats;
	}

	@Override
	public int getCount() {
		return cats.size();
	}

	@Override
	public Object getItem(int position) {
		return cats.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the category.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched from the activity on the first getView call and kept.
		if (inflater == null) inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cat_idiom_lib, parent, false);
		}
		Cat cat = cats.get(position);
		((TextView) convertView.findViewById(R.id.catTitle)).setText(cat.getTitle());
		// This is set on every bind, since a reused cell may still carry the previous category's
		// highlight.
		convertView.setBackgroundResource(cat.getIs_selected() ? R.color.colorPrimaryLight : R.color.white);
		return convertView;
	}
}
