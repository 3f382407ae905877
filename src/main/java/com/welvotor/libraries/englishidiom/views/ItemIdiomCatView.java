/*
 * Inflates the category row layout into itself and fills it with a category's title and its idiom
 * count. The count is shown as the number followed by " Idioms", for example "12 Idioms".
 */
package com.welvotor.libraries.englishidiom.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvotor.libraries.englishidiom.R;
import com.welvotor.libraries.englishidiom.entities.IdiomCat;

public class ItemIdiomCatView extends LinearLayout {
    Context mContext;
    public ItemIdiomCatView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with this view as root, so `drawView` finds the title and count
        // views among its own children.
        li.inflate(R.layout.idiom_lib_cat_item, this, true);
    }

    public void drawView(IdiomCat cat) {
        TextView title = findViewById(R.id.catTitle);
        title.setText(cat.getTitle());

        TextView numberIdiom = findViewById(R.id.tvNumberIdiom);
        numberIdiom.setText(cat.getNumb_idiom() + " Idioms");

    }
}
