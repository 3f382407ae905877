/*
 * Lists idioms as `ItemIdiomView` rows and sends taps on each row's favourite icon to a listener.
 * When a tap arrives, the listener is called first with the tapped idiom. The row then redraws its
 * like count and icon from that same idiom object, so any change the listener made to the object
 * shows at once.
 */
package com.welvotor.libraries.englishidiom.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvotor.libraries.englishidiom.R;
import com.welvotor.libraries.englishidiom.entities.Idiom;
import com.welvotor.libraries.englishidiom.interfaces.ItemIdiomsActionListener;

import java.util.List;

public class IdiomAdapter extends BaseAdapter {
    private List<Idiom> idioms;
    private Context mContext;
    private ItemIdiomsActionListener onItemIconClick;
    public IdiomAdapter(Context context, List<Idiom> idioms, ItemIdiomsActionListener onItemIconClick) {
        this.mContext = context;
        this.idioms = idioms;
        this.onItemIconClick = onItemIconClick;
    }

    @Override
    public int getCount() {
        return idioms.size();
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
        // Recycled rows are cast back to `ItemIdiomView`, so the list must only hand back rows
        // that this adapter created.
        final ItemIdiomView itemView = (ItemIdiomView) (convertView != null ? convertView : new ItemIdiomView(mContext));
        final View.OnClickListener onclickLike = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemIconClick.onFavoriteClick(idioms.get(position));
                itemView.setLike(idioms.get(position));
            }
        };
        // The click listener is replaced on every bind. This makes a recycled row act on the idiom
        // at its new position rather than the one it showed before.
        itemView.findViewById(R.id.imgIdiomFavorite).setOnClickListener(onclickLike);
        itemView.drawView(idioms.get(position));
        return itemView;
    }

}
