/*
 * Pages through the idioms of a category with a ViewPager. It shows a position counter, next and
 * previous buttons that wrap around, an auto-advance timer and a button that opens the config
 * screen. The list comes from the constructor when opened from the list fragment, or from the
 * shared Model for IdiomsActivity.current_cat when built by newInstance. position is the one index
 * that the buttons, the timer and swipes all update, and the counter shows it one-based against
 * size.
 */
package com.welvotor.englishidiom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.welvotor.englishidiom.adapter.VocsPagerAdapter;
import com.welvotor.englishidiom.animation.ZoomOutPageTransformer;
import com.welvotor.englishidiom.db.Model;
import com.welvotor.englishidiom.model.Voc;

import java.util.ArrayList;

public class IdiomsViewPager extends Fragment {

	private ViewPager viewPager;
	private VocsPagerAdapter mAdapter;

	private Voc voc;
	Model datasource;
	ArrayList<Voc> vocs;
	int position;
	int size = 1;
	TextView sentencesLbl;
	SharedPreferences prefs;
	Boolean isPlaying = false;

	View rootView;

	private Handler mHandler = new Handler();
	FragmentActivity activity;

	/**
	 * Delay between auto-advances in milliseconds. It is reset from the waiting_time preference,
	 * given in seconds, each time auto scroll is toggled.
	 */
	private int mInterval = 20000; // 20 seconds by default, can be changed later

	public IdiomsViewPager() {

	}

	/**
	 * Only the start page travels in the arguments; vocs stays null on this path, so onCreate
	 * loads the list.
	 */
	public static IdiomsViewPager newInstance(int page) {
		IdiomsViewPager myFragment = new IdiomsViewPager();

		Bundle args = new Bundle();
		args.putInt("position", page);
		myFragment.setArguments(args);

		return myFragment;
	}

	/**
	 * Used by the list fragment. The list is held by reference and no arguments are set, so
	 * onCreate keeps it.
	 */
	public IdiomsViewPager(ArrayList<Voc> vocs, int pos) {
		this.vocs = vocs;
		this.datasource = IdiomsActivity.datasource;
		this.position = pos;
		this.size = vocs.size();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		datasource = IdiomsActivity.datasource;
		activity = getActivity();
		// Arguments exist on the newInstance path, where a separate Model is opened first.
		if (getArguments() != null) {
			position = getArguments().getInt("position");
			try {
				datasource = new Model(getContext());
			} catch (Exception ex) {

			}
		}

		// With no list yet, a Model opened above is closed unless it is the shared one. The idioms
		// are then read through IdiomsActivity's Model for its current category.
		if (vocs == null) {
			if (datasource != IdiomsActivity.datasource) datasource.close();
			datasource = IdiomsActivity.datasource;
			vocs = datasource
					.getIdiomsByCat(Integer.parseInt(IdiomsActivity.current_cat
							.getId()));
			this.size = vocs.size();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_view_voc_idiom_lib, container, false);
		TextView current = rootView.findViewById(R.id.current);

		// The counter is one-based: position 0 in a list of 12 shows 1/12.
		current.setText((position + 1) + "/" + this.size);

		viewPager = rootView.findViewById(R.id.view_pager);

		mAdapter = new VocsPagerAdapter(activity.getSupportFragmentManager(),
				vocs);
		mAdapter.saveState();
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(position);
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int pos) {
				TextView current = rootView
						.findViewById(R.id.current);
				current.setText((pos + 1) + "/" + size);

				// Swipes update position, so the buttons and the timer continue from the visible
				// page.
				position = pos;
			}

		});

		sentencesLbl = rootView.findViewById(R.id.sentencesLbl);
		prefs = getActivity().getSharedPreferences("ielts", Context.MODE_PRIVATE);

		rootView.findViewById(R.id.next).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						nextVoc();
					}
				});
		rootView.findViewById(R.id.prev).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						prevVoc();
					}
				});
		rootView.findViewById(R.id.auto_scroll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int waiting_time = prefs.getInt("waiting_time", 20);
						mInterval = waiting_time * 1000;
						ImageView autoScrollIcon = (ImageView) v;
						if (!isPlaying) {
							isPlaying = true;
							autoScrollIcon.setImageResource(R.drawable.ic_pause);
							// Steps back one because the timer's first run calls nextVoc at once,
							// which lands on the page already shown before the first delay starts.
							position = position - 1;
							startRepeatingTask();
						} else {
							autoScrollIcon.setImageResource(R.drawable.ic_play);
							stopRepeatingTask();
							isPlaying = false;
						}
					}
				});
		rootView.findViewById(R.id.config).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Fragment fragment = new ConfigFragment(vocs, position);
						SharedPreferences.Editor editor = prefs.edit();
						// The visible index is saved as voc_pos in the ielts preferences before
						// the config screen replaces this fragment.
						editor.putInt("voc_pos", position);
						editor.commit();
						FragmentManager fragmentManager = getFragmentManager();
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, fragment)
								.commit();
					}
				});
		return rootView;
	}

	Runnable mStatusChecker = new Runnable() {
		@Override
		public void run() {
			// auto scroll only works when a handler was set up
			if (mHandler != null) {
				// Each run schedules the next one before advancing, so the cycle repeats every
				// mInterval until stopRepeatingTask removes the callback.
				mHandler.postDelayed(mStatusChecker, mInterval);
				nextVoc();
			}
		}
	};

	void startRepeatingTask() {
		mStatusChecker.run();
	}

	void stopRepeatingTask() {
		ImageView auto_scroll_toggle = rootView
				.findViewById(R.id.auto_scroll);
		auto_scroll_toggle.setImageResource(R.drawable.ic_play);

		if (mHandler != null) {
			mHandler.removeCallbacks(mStatusChecker);
		}
		isPlaying = false;
	}

	private void nextVoc() {
		position = position + 1;
		// Stepping past the last item stops auto scroll when isRepeat is false, but the modulo
		// still wraps: with size 5, position 4 becomes 5 and then 0.
		if (position == this.size && !prefs.getBoolean("isRepeat", true)) {
			stopRepeatingTask();
		}
		position = position % this.size;
		viewPager.setCurrentItem(position);
	}

	private void prevVoc() {
		position = position - 1;
		if (position < 0) {
			// Going back from the first item wraps to the last.
			position = vocs.size() - 1;
		}

		viewPager.setCurrentItem(position);
	}

	@Override
	public void onDestroyView() {
		// Removes the pending timer callback so no auto-advance runs after the view is gone.
		stopRepeatingTask();
		super.onDestroyView();
	}
}
