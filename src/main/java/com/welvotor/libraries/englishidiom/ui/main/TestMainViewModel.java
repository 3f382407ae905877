/*
 * An empty ViewModel subclass with no state or methods of its own.
 */
package com.welvotor.libraries.englishidiom.ui.main;

import androidx.lifecycle.ViewModel;

public class TestMainViewModel extends ViewModel {
}
