/*
 * Supplies a set number of test rows for one category. Each row is a `TestItemView` titled with
 * the category title and the test number, showing the score saved in preferences for that test.
 * The count and category come from the constructor or the setters. The context must be a
 * `ListTestActivity`, because a helper is built from it for each row. Rows drawn before a category
 * is set throw inside the try block and are left without a title or score.
 */
package com.belravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belravel.View.TestItemView;
import com.belravel.englishgrammar.ListTestActivity;
import com.belravel.helper.BelravelHelper;

public class TestListViewAdapter extends BaseAdapter {

    /**
     * This is the number of rows reported to the list. It stays 0 until it is passed in or set.
     */
    private int count;
    private TypeData cat;
    private Context mContext;
    private LayoutInflater inflater;


    public void setCount(int count) {
        this.count = count;
    }

    public void setCat(TypeData cat) {
        this.cat = cat;
    }
    public TestListViewAdapter(Context context) {
        this.mContext = context;
    }

    public TestListViewAdapter(Context context, int count) {
        this.mContext = context;
        this.count = count;
    }
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BelravelHelper belravelHelper = new BelravelHelper((ListTestActivity) mContext);
        final TestItemView itemView = (TestItemView) (convertView != null ? convertView : new TestItemView(mContext, null));
        try {
            // Saved score of this test, 0 when it has not been taken yet
            int result = belravelHelper.getIntPref("cat_test_" + cat.getId() + "_" + position, 0);
            // Test numbers shown to the user start at one. For example, position 0 in a category
            // titled Verbs reads "Verbs - Test 1", and its score key is `cat_test_<id>_0`.
            itemView.setTest(result, "" + cat.getTitle() + " - Test " + (position + 1));
        } catch (Exception e) {
        }

        return itemView;
    }

}
