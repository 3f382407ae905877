/*
 * Builds each row lazily in getView and renders the word and meaning as HTML. isNew sets the new
 * label by comparing the idiom's updated timestamp with the static newDate, which is read on every
 * call. Item ids are simply list positions.
 */
package com.welvotor.englishidiom.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvotor.englishidiom.IdiomLibMainActivity;
import com.welvotor.englishidiom.R;
import com.welvotor.englishidiom.model.Voc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Rows of idioms: the word and its meaning, in the order of the list given. Idioms updated on or
 * after IdiomLibMainActivity.newDate (the day of the newest idiom) are marked as new.
 */
public class CustomListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<Voc> vocs;

	public CustomListAdapter(Activity activity, ArrayList<Voc> vocs) {
		this.activity = activity;
		this.vocs = vocs;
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
		// The inflater is fetched on the first getView call and reused after that.
		if (inflater == null) inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_voc_idiom_lib, parent, false);
		}
		Voc voc = vocs.get(position);
		((TextView) convertView.findViewById(R.id.tvWord)).setText(Html.fromHtml(voc.getWord()));
		((TextView) convertView.findViewById(R.id.tvMeaning)).setText(Html.fromHtml(voc.getMean()));
		// Both VISIBLE and GONE are set on every call because a recycled row still shows the
		// previous idiom's label state.
		convertView.findViewById(R.id.new_label).setVisibility(isNew(voc) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private boolean isNew(Voc voc) {
		// When newDate is not yet set, no idiom counts as new.
		if (IdiomLibMainActivity.newDate == null) return false;
		try {
			// Only a strictly earlier time fails the test, so an idiom updated exactly at newDate
			// is marked new. Parsing uses the default time zone.
			return !new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(voc.getUpdated())
					.before(IdiomLibMainActivity.newDate);
		} catch (ParseException e) {
			// A timestamp that does not match the pattern hides the label.
			return false;
		}
	}
}
