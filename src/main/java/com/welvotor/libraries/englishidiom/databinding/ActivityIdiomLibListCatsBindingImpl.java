/*
 * Keeps a bit mask of changed inputs and copies two view-model values onto tvNoData: a string as
 * its text and an int as its visibility. setMainViewModel and the observable callbacks only set
 * bits and request a rebind. executeBindings later takes the mask, re-registers listeners on the
 * current observables and writes only the properties whose bits are set. Bit 0x1 stands for demoV,
 * 0x2 for demoText, 0x4 for the view model and 0x8 for a full invalidation.
 */
package com.welvotor.libraries.englishidiom.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvotor.libraries.englishidiom.BR;
import com.welvotor.libraries.englishidiom.R;

public class ActivityIdiomLibListCatsBindingImpl extends ActivityIdiomLibListCatsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps view ids to slots 2 to 8 of the bindings array. Slot 0 is the root, and slot 1 is
    // tvNoData, which is found without an entry here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.topHorizal, 2);
    sViewsWithIds.put(R.id.top, 3);
    sViewsWithIds.put(R.id.rlFavorite, 4);
    sViewsWithIds.put(R.id.imageview1, 5);
    sViewsWithIds.put(R.id.rlWordList, 6);
    sViewsWithIds.put(R.id.imgvWordList, 7);
    sViewsWithIds.put(R.id.lvListIdiomCats, 8);
  }
  // views
  @NonNull
  private final RelativeLayout rootLayout;

  public ActivityIdiomLibListCatsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivityIdiomLibListCatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 matches the two observable slots that executeBindings registers.
    super(bindingComponent, root, 2
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.ListView) bindings[8]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.HorizontalScrollView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvNoData.setTag(null);
    // Stores this binding on the root so a later bind on the same view can return it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs; bit 0x8 is inside both the 0xd and 0xe masks, so it alone makes
        // the next pass rewrite the text and the visibility.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.mainViewModel == variableId) {
      setMainViewModel((com.welvotor.libraries.englishidiom.viewmodel.IdiomCatViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMainViewModel(@Nullable com.welvotor.libraries.englishidiom.viewmodel.IdiomCatViewModel mainViewModel) {
    this.mMainViewModel = mainViewModel;
    synchronized(this) {
        // Bit 0x4 lies in both masks, so replacing the view model rereads both observables, even
        // when the new one is null.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.mainViewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot number passed to updateRegistration: 0 for the ObservableInt, 1 for
    // the ObservableField.
    switch (localFieldId) {
      case 0 :
        return onChangeMainViewModelDemoV((androidx.databinding.ObservableInt) object, fieldId);
      case 1 :
        return onChangeMainViewModelDemoText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMainViewModelDemoV(androidx.databinding.ObservableInt MainViewModelDemoV, int fieldId) {
    // Only whole-value notifications under BR._all set the bit; returning true makes the base
    // class schedule a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMainViewModelDemoText(androidx.databinding.ObservableField<java.lang.String> MainViewModelDemoText, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Zeroing the mask under the lock means a change arriving during this pass sets new bits for
      // a later pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int mainViewModelDemoVGetValue = 0;
    java.lang.String mainViewModelDemoTextGet = null;
    com.welvotor.libraries.englishidiom.viewmodel.IdiomCatViewModel mainViewModel = mMainViewModel;
    androidx.databinding.ObservableInt mainViewModelDemoV = null;
    androidx.databinding.ObservableField<java.lang.String> mainViewModelDemoText = null;

    if ((dirtyFlags & 0xfL) != 0) {


                // If only demoText changed, dirtyFlags is 0x2; 0x2 & 0xd is 0, so visibility is
                // skipped, while 0x2 & 0xe is 2, so only the text is rewritten.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (mainViewModel != null) {
                        // read mainViewModel.demoV
                        mainViewModelDemoV = mainViewModel.demoV;
                    }
                    // Runs even when the observable is null, so the listener tracks whatever the
                    // current view model holds.
                    updateRegistration(0, mainViewModelDemoV);

                    if (mainViewModelDemoV != null) {
                        // read mainViewModel.demoV.get()
                        mainViewModelDemoVGetValue = mainViewModelDemoV.get();
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (mainViewModel != null) {
                        // read mainViewModel.demoText
                        mainViewModelDemoText = mainViewModel.demoText;
                    }
                    updateRegistration(1, mainViewModelDemoText);

                    if (mainViewModelDemoText != null) {
                        // read mainViewModel.demoText.get()
                        mainViewModelDemoTextGet = mainViewModelDemoText.get();
                    }
                }
    }
    if ((dirtyFlags & 0xeL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNoData, mainViewModelDemoTextGet);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        // The int goes straight to setVisibility; with no view model or no demoV it stays 0, which
        // is View.VISIBLE.
        this.tvNoData.setVisibility(mainViewModelDemoVGetValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
