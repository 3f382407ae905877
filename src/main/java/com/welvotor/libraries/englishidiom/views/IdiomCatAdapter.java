/*
 * Lists idiom categories as `ItemIdiomCatView` rows, each showing a title and an idiom count. A
 * tap on a row's delete button is passed to a listener along with that row's category. The adapter
 * itself never changes its list; it only reports the tap.
 */
package com.welvotor.libraries.englishidiom.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvotor.libraries.englishidiom.R;
import com.welvotor.libraries.englishidiom.entities.IdiomCat;
import com.welvotor.libraries.englishidiom.interfaces.AdapterDeleteCatListener;

import java.util.List;

public class IdiomCatAdapter extends BaseAdapter {
    private List<IdiomCat> cats;
    private Context mContext;
    private AdapterDeleteCatListener onItemDelete;
    public IdiomCatAdapter(Context context, List<IdiomCat> cats, AdapterDeleteCatListener onItemDelete) {
        this.mContext = context;
        this.cats = cats;
        this.onItemDelete = onItemDelete;
    }

    @Override
    public int getCount() {
        return cats.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are cast to `ItemIdiomCatView`. The delete listener is set again on each
        // bind so that it names the category now shown at this position, not the one the row held
        // before reuse.
        final ItemIdiomCatView itemView = (ItemIdiomCatView) (convertView != null ? convertView : new ItemIdiomCatView(mContext));
        final View.OnClickListener onclickDelete = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemDelete.onDelteCat(cats.get(position));
            }
        };
        itemView.findViewById(R.id.btn_delete_note).setOnClickListener(onclickDelete);
        itemView.drawView(cats.get(position));
        return itemView;
    }
}
