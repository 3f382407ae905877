/*
 * Updates tvNoData from two observables on IdiomsViewModel: demoText for its text and demoV for
 * its visibility. Changes only set bits in mDirtyFlags and request a rebind, and executeBindings
 * applies them later in one pass. That pass clears the mask, re-registers listeners on the current
 * observables and writes only the affected properties. The bits are 0x1 for demoV, 0x2 for
 * demoText, 0x4 for the view model and 0x8 for a full refresh.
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

public class ActivityIdiomListIdiomsBindingImpl extends ActivityIdiomListIdiomsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 2 is the list; slot 0 is the root and slot 1 is tvNoData, which needs no id entry.
    sViewsWithIds.put(R.id.lvListIdiomCats, 2);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ActivityIdiomListIdiomsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ActivityIdiomListIdiomsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observable slots, matching registrations 0 and 1 in executeBindings.
    super(bindingComponent, root, 2
        , (android.widget.ListView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvNoData.setTag(null);
    // Lets a later bind on this root return this binding instead of building another.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A lone 0x8 satisfies both the 0xd and 0xe checks, redoing the text and the visibility.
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
    // Any other variable id yields false, which signals that this layout does not declare it.
    if (BR.idiomsViewModel == variableId) {
      setIdiomsViewModel((com.welvotor.libraries.englishidiom.viewmodel.IdiomsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setIdiomsViewModel(@Nullable com.welvotor.libraries.englishidiom.viewmodel.IdiomsViewModel idiomsViewModel) {
    this.mIdiomsViewModel = idiomsViewModel;
    synchronized(this) {
        // Set on every call, even for the same object, so both observables are always reread.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.idiomsViewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIdiomsViewModelDemoV((androidx.databinding.ObservableInt) object, fieldId);
      case 1 :
        return onChangeIdiomsViewModelDemoText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIdiomsViewModelDemoV(androidx.databinding.ObservableInt IdiomsViewModelDemoV, int fieldId) {
    // Returning true here makes the base class schedule a rebind for the bit just set.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIdiomsViewModelDemoText(androidx.databinding.ObservableField<java.lang.String> IdiomsViewModelDemoText, int fieldId) {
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
      // Taking and clearing the mask under the lock prevents a concurrent change from being wiped
      // out.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.databinding.ObservableField<java.lang.String> idiomsViewModelDemoText = null;
    int idiomsViewModelDemoVGetValue = 0;
    androidx.databinding.ObservableInt idiomsViewModelDemoV = null;
    java.lang.String idiomsViewModelDemoTextGet = null;
    com.welvotor.libraries.englishidiom.viewmodel.IdiomsViewModel idiomsViewModel = mIdiomsViewModel;

    if ((dirtyFlags & 0xfL) != 0) {


                // A new view model gives dirtyFlags 0x4; 0x4 & 0xd and 0x4 & 0xe are both 4, so
                // both branches run.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (idiomsViewModel != null) {
                        // read idiomsViewModel.demoV
                        idiomsViewModelDemoV = idiomsViewModel.demoV;
                    }
                    updateRegistration(0, idiomsViewModelDemoV);

                    if (idiomsViewModelDemoV != null) {
                        // read idiomsViewModel.demoV.get()
                        idiomsViewModelDemoVGetValue = idiomsViewModelDemoV.get();
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (idiomsViewModel != null) {
                        // read idiomsViewModel.demoText
                        idiomsViewModelDemoText = idiomsViewModel.demoText;
                    }
                    // Passing null detaches the earlier listener when the view model or demoText
                    // is absent.
                    updateRegistration(1, idiomsViewModelDemoText);

                    if (idiomsViewModelDemoText != null) {
                        // read idiomsViewModel.demoText.get()
                        idiomsViewModelDemoTextGet = idiomsViewModelDemoText.get();
                    }
                }
    }
    if ((dirtyFlags & 0xeL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNoData, idiomsViewModelDemoTextGet);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        // Falls back to 0, which is View.VISIBLE, when demoV cannot be read.
        this.tvNoData.setVisibility(idiomsViewModelDemoVGetValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
