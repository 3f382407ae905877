/*
 * Drives tvNoData from two observables on IdiomFavoriteIdiomsViewModel: tvNoData supplies the text
 * and vNoData the visibility int. Setters and change callbacks only OR bits into mDirtyFlags and
 * ask for a rebind. executeBindings snapshots and clears the mask, re-registers listeners and
 * updates only the properties whose bits are set. The bits are 0x1 for vNoData, 0x2 for tvNoData,
 * 0x4 for the view model and 0x8 for invalidateAll.
 */
package com.welvotor.libraries.englishidiom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvotor.libraries.englishidiom.BR;
import com.welvotor.libraries.englishidiom.R;

public class ActivityIdiomListFavoriteIdiomsBindingImpl extends ActivityIdiomListFavoriteIdiomsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the list needs an id-based slot (2); slot 0 is the root and slot 1 is tvNoData.
    sViewsWithIds.put(R.id.lvListIdiomCats, 2);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ActivityIdiomListFavoriteIdiomsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the bindings array length, slots 0 to 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ActivityIdiomListFavoriteIdiomsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2
        , (android.widget.ListView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Clears the marker tags that mapBindings relied on to locate these views.
    this.tvNoData.setTag(null);
    setRootTag(root);
    // Schedules a first pass so the text and visibility are set even before a view model arrives.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 falls in both the 0xd and 0xe masks, so one pass refreshes both properties.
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
    if (BR.favoriteIdiomsViewModel == variableId) {
      setFavoriteIdiomsViewModel((com.welvotor.libraries.englishidiom.viewmodel.IdiomFavoriteIdiomsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setFavoriteIdiomsViewModel(@Nullable com.welvotor.libraries.englishidiom.viewmodel.IdiomFavoriteIdiomsViewModel favoriteIdiomsViewModel) {
    this.mFavoriteIdiomsViewModel = favoriteIdiomsViewModel;
    synchronized(this) {
        // Bit 0x4 appears in both masks, so a new view model, or null, rereads both observables.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.favoriteIdiomsViewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeFavoriteIdiomsViewModelVNoData((androidx.databinding.ObservableInt) object, fieldId);
      case 1 :
        return onChangeFavoriteIdiomsViewModelTvNoData((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFavoriteIdiomsViewModelVNoData(androidx.databinding.ObservableInt FavoriteIdiomsViewModelVNoData, int fieldId) {
    // ObservableInt and ObservableField report their changes under BR._all, so only that id marks
    // the field dirty.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeFavoriteIdiomsViewModelTvNoData(androidx.databinding.ObservableField<java.lang.String> FavoriteIdiomsViewModelTvNoData, int fieldId) {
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
      // Snapshot-and-clear under the lock keeps changes made during the pass for a later one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int favoriteIdiomsViewModelVNoDataGetValue = 0;
    androidx.databinding.ObservableField<java.lang.String> favoriteIdiomsViewModelTvNoData = null;
    java.lang.String favoriteIdiomsViewModelTvNoDataGet = null;
    androidx.databinding.ObservableInt favoriteIdiomsViewModelVNoData = null;
    com.welvotor.libraries.englishidiom.viewmodel.IdiomFavoriteIdiomsViewModel favoriteIdiomsViewModel = mFavoriteIdiomsViewModel;

    if ((dirtyFlags & 0xfL) != 0) {


                // For example, after vNoData changes alone dirtyFlags is 0x1; 0x1 & 0xd is 1, so
                // visibility is reread, and 0x1 & 0xe is 0, so the text is left alone.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (favoriteIdiomsViewModel != null) {
                        // read favoriteIdiomsViewModel.vNoData
                        favoriteIdiomsViewModelVNoData = favoriteIdiomsViewModel.vNoData;
                    }
                    // Swaps the slot 0 listener to the current observable, or clears it when the
                    // observable is null.
                    updateRegistration(0, favoriteIdiomsViewModelVNoData);

                    if (favoriteIdiomsViewModelVNoData != null) {
                        // read favoriteIdiomsViewModel.vNoData.get()
                        favoriteIdiomsViewModelVNoDataGetValue = favoriteIdiomsViewModelVNoData.get();
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (favoriteIdiomsViewModel != null) {
                        // read favoriteIdiomsViewModel.tvNoData
                        favoriteIdiomsViewModelTvNoData = favoriteIdiomsViewModel.tvNoData;
                    }
                    updateRegistration(1, favoriteIdiomsViewModelTvNoData);

                    if (favoriteIdiomsViewModelTvNoData != null) {
                        // read favoriteIdiomsViewModel.tvNoData.get()
                        favoriteIdiomsViewModelTvNoDataGet = favoriteIdiomsViewModelTvNoData.get();
                    }
                }
    }
    if ((dirtyFlags & 0xeL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNoData, favoriteIdiomsViewModelTvNoDataGet);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        // With no view model or no vNoData the value stays 0 (View.VISIBLE), so the view shows.
        this.tvNoData.setVisibility(favoriteIdiomsViewModelVNoDataGetValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
