/*
 * Pages through a list of idioms, building one `IdiomDetailFragment` per page from the id of the
 * idiom at that position. As a `FragmentStatePagerAdapter`, it lets the fragment manager drop
 * pages away from the current one and restore them later, so `getItem` may run more than once for
 * the same position.
 */
package com.welvotor.libraries.englishidiom.views;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welvotor.libraries.englishidiom.entities.Idiom;
import com.welvotor.libraries.englishidiom.ui.main.IdiomDetailFragment;

import java.util.List;

public class IdiomPagerAdapter extends FragmentStatePagerAdapter  {
    private static final String TAG = "IdiomPagerAdapter";
    /**
     * The page order and page count follow this list, which is held as passed in and is not
     * copied.
     */
    List<Idiom> idiomList;

    public IdiomPagerAdapter(@NonNull FragmentManager fm, List<Idiom> list) {
        super(fm);
        this.idiomList = list;
    }

    @Override
    public int getCount() {
        return  idiomList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        IdiomDetailFragment fragment = IdiomDetailFragment.newInstance(idiomList.get(position).getId());
        Log.d(TAG, "getItem: position: " + position + " Id: " + idiomList.get(position).getId());
        Log.d(TAG, "getItem: " + fragment);
        return fragment;
    }
}
