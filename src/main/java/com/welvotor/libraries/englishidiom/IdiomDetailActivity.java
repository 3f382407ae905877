/*
 * Shows the idioms of one category as pages in a ViewPager, starting at the index passed in the
 * intent. onCreate reads the catId and position extras, then builds the binding and
 * IdiomsDetailModel, and then builds the pager over the model's idioms list. It wires the next and
 * previous buttons and finally sets the title from the model's category. The order matters,
 * because the pager, the buttons and the title all read mIdiomDetailModel, which initDataBinding
 * creates. A "current/total" counter is kept in step with the selected page.
 */
package com.welvotor.libraries.englishidiom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.welvotor.libraries.englishidiom.databinding.ActivityLibIdiomDetailBinding;
import com.welvotor.libraries.englishidiom.viewmodel.IdiomsDetailModel;
import com.welvotor.libraries.englishidiom.views.IdiomPagerAdapter;

/*
 * show the idioms of a category one per page
 */
public class IdiomDetailActivity extends AppCompatActivity{
    private static final String TAG = "IdiomDetailActivity";
    Long catId;
    int position = 0;
    ActivityLibIdiomDetailBinding mIdiomDetailBinding;
    IdiomsDetailModel mIdiomDetailModel;
    private IdiomPagerAdapter mAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Both extras default to 0 when absent.
        catId = intent.getLongExtra("catId", 0);
        position = intent.getIntExtra("position", 0);

        initDataBinding();
        setContentViewPager();
        initActions();
        _setActivityTitle();
    }
    private void _setActivityTitle(){
        // mIdiomDetailModel.cat must be non-null here, or getTitle throws.
        setTitle(mIdiomDetailModel.cat.getTitle());
    }
    private void initDataBinding(){
        mIdiomDetailBinding = DataBindingUtil.setContentView(this, R.layout.activity_lib_idiom_detail);
        mIdiomDetailModel = new IdiomsDetailModel(this, catId);
        mIdiomDetailBinding.setIdiomsPagerViewModel(mIdiomDetailModel);
    }
    private void initActions(){
        mIdiomDetailBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current  = viewPager.getCurrentItem();
                // Wraps from the last page to the first. For example, with 5 idioms, page 4 goes
                // to page 0. An empty list has no page to go to.
                if(mIdiomDetailModel.idioms.isEmpty()) return;
                current = (current+1) % mIdiomDetailModel.idioms.size();
                viewPager.setCurrentItem(current);
            }
        });
        mIdiomDetailBinding.btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current  = viewPager.getCurrentItem();
                // Wraps from the first page to the last: with 5 idioms, page 0 becomes 5 and then
                // 4.
                if(current <1) current = mIdiomDetailModel.idioms.size();
                current = current -1;
                viewPager.setCurrentItem(current);
            }
        });
    }
    protected void setContentViewPager() {
        viewPager = findViewById(R.id.idiomPager);
        mAdapter = new IdiomPagerAdapter(getSupportFragmentManager(), mIdiomDetailModel.idioms);
        mAdapter.saveState();
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(position);
        // The counter is 1-based, so position 0 of 5 idioms shows "1/5". It is set here by hand
        // because the listener below is not yet registered when setCurrentItem runs.
        mIdiomDetailBinding.tvCurrent.setText((position+1) + "/" + mIdiomDetailModel.idioms.size());

        // Create a new page change listener
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageScrolled: " + position);
                mIdiomDetailBinding.tvCurrent.setText((position+1) + "/" + mIdiomDetailModel.idioms.size());
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
