/*
 * Inflates the test list row layout into itself and fills it with one test's title and either a
 * coloured score badge or an edit icon. Both constructors inflate the same layout with this view
 * as root, so `setTest` can only look up the child views after construction has finished.
 */
package com.belravel.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.belravel.englishgrammar.R;

public class TestItemView extends RelativeLayout {
    Context mContext;
    public TestItemView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true as the third argument attaches the inflated children directly under this
        // `RelativeLayout`, which is where `findViewById` in `setTest` looks for them.
        li.inflate(R.layout.item_list_test, this, true);
    }

    public TestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.item_list_test, this, true);
    }

    public void setTest(int result, String testTitle) {
        ((TextView) findViewById(R.id.testTitle)).setText(testTitle);

        ImageView test_tick = findViewById(R.id.testImg);
        // A positive result shows the score badge, coloured by grade; otherwise the edit icon is shown
        if(result > 0) {
            TextView resultView = findViewById(R.id.testResult);
            resultView.setVisibility(VISIBLE);
            // The percentage falls into grade bands: below 50 is bad, 50 to 64 is passed, 65 to 84
            // is good, and 85 and up is wonderful. For example, 70 fails the first two tests and
            // gets the good circle.
            if(result < 50) resultView.setBackgroundResource(R.drawable.circle_bad);
            else if (result < 65) resultView.setBackgroundResource(R.drawable.circle_passed);
            else if (result < 85) resultView.setBackgroundResource(R.drawable.circle_good);
            else resultView.setBackgroundResource(R.drawable.circle_wonderful);
            resultView.setText("" + result + "%");
            test_tick.setVisibility(GONE);
        } else {
            findViewById(R.id.testResult).setVisibility(GONE);
            test_tick.setVisibility(VISIBLE);
        }
        // The icon is built and set on every call, whichever branch ran, so the image view always
        // holds the 48dp edit icon.
        IconicsDrawable iconicsDrawable = new IconicsDrawable(getContext())
                .color(getResources().getColor(R.color.colorPrimaryDark))
                .sizeDp(48);
        iconicsDrawable.icon(GoogleMaterial.Icon.gmd_edit).color(getResources().getColor(R.color.colorPrimary));
        test_tick.setImageDrawable(iconicsDrawable);
    }
}
