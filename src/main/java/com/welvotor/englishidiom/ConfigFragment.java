package com.welvotor.englishidiom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.welvotor.englishidiom.model.Voc;

import java.util.ArrayList;

/**
 * The pager's auto-scroll settings, kept in the "ielts" preferences IdiomsViewPager reads:
 * "waiting_time" (seconds between pages, 20 by default, at least 1) and "isRepeat" (start again
 * after the last page, true by default). Each change is saved at once; Done goes back to the pager
 * at the idiom it was opened from (so does Back, through IdiomsActivity).
 */
public class ConfigFragment extends Fragment {
	ArrayList<Voc> vocs;
	int position;
	SharedPreferences prefs;

	public ConfigFragment() {
	}

	public ConfigFragment(ArrayList<Voc> vocs, int position) {
		this.vocs = vocs;
		this.position = position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_config_idiom_lib, container, false);
		prefs = getActivity().getSharedPreferences("ielts", Context.MODE_PRIVATE);

		EditText waitingTime = rootView.findViewById(R.id.waiting_time);
		waitingTime.setText(Integer.toString(prefs.getInt("waiting_time", 20)));
		waitingTime.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					int seconds = Integer.parseInt(s.toString());
					if (seconds > 0) prefs.edit().putInt("waiting_time", seconds).commit();
				} catch (NumberFormatException e) {
				}
			}
		});

		CheckBox isRepeat = rootView.findViewById(R.id.is_repeat);
		isRepeat.setChecked(prefs.getBoolean("isRepeat", true));
		isRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefs.edit().putBoolean("isRepeat", isChecked).commit();
			}
		});

		rootView.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().beginTransaction()
						.replace(R.id.frame_container, new IdiomsViewPager(vocs, position))
						.commit();
			}
		});
		return rootView;
	}
}
