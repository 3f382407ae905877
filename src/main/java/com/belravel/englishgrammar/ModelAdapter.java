/*
 * Adapts a list of stories for a list view, where each row shows the story title and an image
 * fetched by its intro image name. getCount and getItem read the list passed in, while getView and
 * getItemId read a copy taken in the constructor.
 */
package com.belravel.englishgrammar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.adapter.Story;
import com.belravel.helper.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ModelAdapter extends BaseAdapter {
    private Context context;
    private List<Story> arrayLesson;
    private ArrayList<Story> arraylist;
    public ImageLoader imageLoader;
    LayoutInflater inflater;

    public ModelAdapter(Context context, List<Story> arrayLesson) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrayLesson = arrayLesson;
        this.arraylist = new ArrayList<Story>();
        this.arraylist.addAll(arrayLesson);
    }
    /**
     * Inflates a fresh row on every call and leaves the recycled view unused. imageLoader is a
     * public field that the caller has to assign before the first call.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Story model = arraylist.get(position);
        View v = mInflater.inflate(R.layout.item_list_lesson, parent, false);
        ImageView image = v.findViewById(R.id.icon);
        String url = "http://media.example/android/truyen_ngan/" + model.getIntroImg();
        imageLoader.DisplayImage(url, image);
        ((TextView) v.findViewById(R.id.label)).setText(model.getTitle());
        return v;
    }

    @Override
    public int getCount() {
        if (arrayLesson != null) {
            return arrayLesson.size();
        } else {
            return 0;
        }

    }

    /**
     * For a null or empty list this returns the boxed Integer 0 instead of a story.
     */
    @Override
    public Object getItem(int position) {
        if (arrayLesson != null && arrayLesson.size() > 0) {
            return arrayLesson.get(position);
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the story at that position in the constructor's copy.
        return arraylist.get(position).getId();
    }
}
