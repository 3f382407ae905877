/*
 * Makes pages on demand. FragmentStatePagerAdapter keeps only pages near the current one alive and
 * saves the state of the others.
 */
package com.welvotor.englishidiom.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welvotor.englishidiom.IdiomDetailFragment;
import com.welvotor.englishidiom.model.Voc;

import java.util.ArrayList;

/**
 * One IdiomDetailFragment page per idiom of the list, by the idiom's id.
 */
public class VocsPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Voc> vocs;

	public VocsPagerAdapter(FragmentManager fm, ArrayList<Voc> vocs) {
		super(fm);
		this.vocs = vocs;
	}

	@Override
	public Fragment getItem(int position) {
		// The idiom id is a String parsed as an int, so a non-numeric id throws
		// NumberFormatException here.
		return IdiomDetailFragment.newInstance(Integer.parseInt(vocs.get(position).getId()));
	}

	@Override
	public int getCount() {
		return vocs.size();
	}
}
