package com.belravel.englishgrammar;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belravel.helper.BelravelHelper;

import java.util.Arrays;

/**
 * Test settings: how many questions, which test category and which level the tests ask for. Save
 * writes them to the int preferences testnumber, category and level, which the home takeTest and
 * the lesson tests read.
 */
public class ConfigActivity extends AppCompatActivity {
	BelravelHelper helper;
	private Spinner number;
	private Spinner category;
	private Spinner level;
	private String[] numbers;
	private int[] categoryIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		helper = new BelravelHelper(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_config);
		setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
		getSupportActionBar().setTitle(R.string.config_title);

		number = findViewById(R.id.config_number);
		category = findViewById(R.id.config_category);
		level = findViewById(R.id.config_level);
		numbers = getResources().getStringArray(R.array.config_numbers);
		categoryIds = getResources().getIntArray(R.array.config_category_ids);

		// show the saved settings, with the readers' defaults (10 questions, category 0, level 0)
		number.setSelection(Math.max(0, Arrays.asList(numbers).indexOf(Integer.toString(helper.getIntPref("testnumber", 10)))));
		int cat = helper.getIntPref("category", 0);
		for (int i = 0; i < categoryIds.length; i++) {
			if (categoryIds[i] == cat) {
				category.setSelection(i);
			}
		}
		level.setSelection(Math.min(helper.getIntPref("level", 0), level.getCount() - 1));
	}

	public void save(View view) {
		helper.setIntPref("testnumber", Integer.parseInt(numbers[number.getSelectedItemPosition()]));
		helper.setIntPref("category", categoryIds[category.getSelectedItemPosition()]);
		helper.setIntPref("level", level.getSelectedItemPosition());
		helper.toast(getResources().getString(R.string.config_saved));
		finish();
	}
}
