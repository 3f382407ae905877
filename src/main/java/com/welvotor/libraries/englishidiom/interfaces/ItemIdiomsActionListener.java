/*
 * Declares one callback, onFavoriteClick, that receives the Idiom concerned.
 */
package com.welvotor.libraries.englishidiom.interfaces;

import com.welvotor.libraries.englishidiom.entities.Idiom;

public interface ItemIdiomsActionListener {
    void onFavoriteClick(Idiom idiom);
}
