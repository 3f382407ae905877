/*
 * Feeds a list view from a list of `Story` items. Each row shows the story's title, with its first
 * letter raised by a shared helper and then parsed as HTML, next to its vote count. The adapter
 * reads the list it was given on every call rather than keeping a copy.
 */
package com.belravel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belravel.englishgrammar.R;
import com.belravel.helper.CommonHelper;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<Story> vocs;
	
	public CustomListAdapter(Activity a, ArrayList<Story> v){
		activity = a;
		vocs = v;
	}
	@Override
	public int getCount() {
		return vocs.size();
	}

	@Override
	public Object getItem(int position) {
		return vocs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched on the first row that is drawn and kept for all later rows.
		if(inflater==null) inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Recycled rows are reused as they are and only new rows are inflated. Because of this,
		// both texts below are set again on every bind.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_list_lesson, null);
		}

		TextView labelView = convertView.findViewById(R.id.label);
		labelView.setText(Html.fromHtml(CommonHelper.firstUpperCase(vocs.get(position).getTitle())));
		
		((TextView) convertView.findViewById(R.id.vote_text)).setText(Integer.toString(vocs.get(position).getVote()));
		
		return convertView;
	}

}
