package com.belravel.helper;

import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

/**
 * Loads a remote image into an ImageView, keeping the view's current image until it arrives.
 */
public class ImageLoader {
    public void DisplayImage(String url, ImageView imageView) {
        Ion.with(imageView).load(url);
    }
}
