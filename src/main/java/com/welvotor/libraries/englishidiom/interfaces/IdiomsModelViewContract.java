/*
 * Declares a view interface with two no-argument callbacks, reloadData and resetMenuItem.
 */
package com.welvotor.libraries.englishidiom.interfaces;

public interface IdiomsModelViewContract {
    interface IdiomsView {
        void reloadData();

        void resetMenuItem();
    }
}
