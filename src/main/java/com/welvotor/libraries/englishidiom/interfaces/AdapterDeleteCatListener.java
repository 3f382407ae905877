/*
 * Declares one callback, onDelteCat, that receives an IdiomCat.
 */
package com.welvotor.libraries.englishidiom.interfaces;

import com.welvotor.libraries.englishidiom.entities.IdiomCat;

public interface AdapterDeleteCatListener {
    void onDelteCat(IdiomCat idiomCat);
}
