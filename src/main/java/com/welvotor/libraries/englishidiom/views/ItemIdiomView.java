/*
 * Inflates the idiom row layout and draws an idiom's word, an optional note and its like state.
 * `drawView` fills the whole row and ends by calling `setLike`. The adapter also calls `setLike`
 * on its own after a favourite tap, to refresh just the like count and the heart icon.
 */
package com.welvotor.libraries.englishidiom.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvotor.libraries.englishidiom.R;
import com.welvotor.libraries.englishidiom.entities.Idiom;

public class ItemIdiomView extends LinearLayout {
    Context mContext;
    public ItemIdiomView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.idiom_lib_idiom_item, this, true);
    }

    public void drawView(Idiom idiom) {
        TextView idiom_word = findViewById(R.id.tvIdiom);
        idiom_word.setText(idiom.getWord());

        // The note line is only shown when the idiom has a note
        TextView idiom_note = findViewById(R.id.tvNote);
        if(idiom.getNote() != null && !idiom.getNote().isEmpty()){
            idiom_note.setText(idiom.getNote());
            idiom_note.setVisibility(View.VISIBLE);
        } else {
            idiom_note.setVisibility(View.GONE);
        }
        setLike(idiom);

    }

    public void setLike(Idiom idiom) {
        TextView number_like = findViewById(R.id.tvNumberLike);
        // Prepending an empty string turns the int vote count into text. Passing the int itself to
        // `setText` would make it be read as a string resource id.
        number_like.setText("" + idiom.getNumb_vote());

        ImageView imgView = findViewById(R.id.imgIdiomFavorite);
        // Only a favourite value of exactly 1 shows the filled heart; 0 or any other value shows
        // the outline.
        if (idiom.getFavorite() == 1) {
            imgView.setImageResource(R.drawable.ic_action_favorite);
        } else {
            imgView.setImageResource(R.drawable.ic_action_favorite_outline);
        }
    }
}
