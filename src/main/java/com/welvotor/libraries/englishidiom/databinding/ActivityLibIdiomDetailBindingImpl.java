package com.welvotor.libraries.englishidiom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvotor.libraries.englishidiom.BR;
import com.welvotor.libraries.englishidiom.R;

/**
 * Dirty bits: 0x1 model replaced, 0x2 full invalidation. The model has no observable fields, so
 * tvNoData's visibility follows its idioms list only when the model is set or all is invalidated.
 */
public class ActivityLibIdiomDetailBindingImpl extends ActivityLibIdiomDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root and slot 1 is tvNoData, found by its tag. The others are found by id.
    sViewsWithIds.put(R.id.idiomPager, 2);
    sViewsWithIds.put(R.id.btnPrevious, 3);
    sViewsWithIds.put(R.id.tvCurrent, 4);
    sViewsWithIds.put(R.id.btnNext, 5);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  public ActivityLibIdiomDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots: the root, tvNoData and the four ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityLibIdiomDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable slots: nothing is registered, so onFieldChange never fires.
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[5]
        , (android.widget.ImageButton) bindings[3]
        , (androidx.viewpager.widget.ViewPager) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Drops the tag that was only needed to locate tvNoData.
    this.tvNoData.setTag(null);
    setRootTag(root);
    // Forces a first pass so tvNoData is set even with no model yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces pending bits. 0x2 meets the 0x3 check, so tvNoData rebinds.
        mDirtyFlags = 0x2L;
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
    // Unrecognised variable ids return false and set nothing.
    if (BR.idiomsPagerViewModel == variableId) {
      setIdiomsPagerViewModel((com.welvotor.libraries.englishidiom.viewmodel.IdiomsDetailModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setIdiomsPagerViewModel(@Nullable com.welvotor.libraries.englishidiom.viewmodel.IdiomsDetailModel idiomsPagerViewModel) {
    this.mIdiomsPagerViewModel = idiomsPagerViewModel;
    synchronized(this) {
        // Set before requestRebind so the scheduled pass reads the new model.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.idiomsPagerViewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Read and reset under the lock, so a model set during the pass is bound by the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.util.List<com.welvotor.libraries.englishidiom.entities.Idiom> idiomsPagerViewModelIdioms = null;
    int idiomsPagerViewModelIdiomsSize = 0;
    int idiomsPagerViewModelIdiomsSizeInt0ViewVISIBLEViewGONE = 0;
    com.welvotor.libraries.englishidiom.viewmodel.IdiomsDetailModel idiomsPagerViewModel = mIdiomsPagerViewModel;

    if ((dirtyFlags & 0x3L) != 0) {


                if (idiomsPagerViewModel != null) {
                    // read idiomsPagerViewModel.idioms
                    idiomsPagerViewModelIdioms = idiomsPagerViewModel.idioms;
                }

                // With no model or no list the size stays 0, so tvNoData is shown.
                if (idiomsPagerViewModelIdioms != null) {
                    // read idiomsPagerViewModel.idioms.size()
                    idiomsPagerViewModelIdiomsSize = idiomsPagerViewModelIdioms.size();
                }
                // read idiomsPagerViewModel.idioms.size() == 0 ? View.VISIBLE : View.GONE
                idiomsPagerViewModelIdiomsSizeInt0ViewVISIBLEViewGONE = ((idiomsPagerViewModelIdiomsSize == 0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.tvNoData.setVisibility(idiomsPagerViewModelIdiomsSizeInt0ViewVISIBLEViewGONE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
