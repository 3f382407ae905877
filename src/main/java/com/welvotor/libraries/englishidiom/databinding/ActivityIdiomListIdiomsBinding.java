/*
 * Builds the binding for the idioms list screen. It holds a ListView and a TextView from layout
 * activity_idiom_list_idioms and one bindable IdiomsViewModel. The inflate overloads create the
 * views with the binding, and the bind overloads wrap an existing tree. The subclass implements
 * setIdiomsViewModel and applies the view model's values.
 */
package com.welvotor.libraries.englishidiom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvotor.libraries.englishidiom.R;
import com.welvotor.libraries.englishidiom.viewmodel.IdiomsViewModel;

public abstract class ActivityIdiomListIdiomsBinding extends ViewDataBinding {
  @NonNull
  public final ListView lvListIdiomCats;

  @NonNull
  public final TextView tvNoData;

  /**
   * Stays null until setIdiomsViewModel runs; the subclass reads it during each binding pass.
   */
  @Bindable
  protected IdiomsViewModel mIdiomsViewModel;

  protected ActivityIdiomListIdiomsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView lvListIdiomCats, TextView tvNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvListIdiomCats = lvListIdiomCats;
    this.tvNoData = tvNoData;
  }

  @Nullable
  public IdiomsViewModel getIdiomsViewModel() {
    return mIdiomsViewModel;
  }

  /**
   * The implementation must mark the view model dirty and request a rebind as well as store it.
   */
  public abstract void setIdiomsViewModel(@Nullable IdiomsViewModel idiomsViewModel);

  @NonNull
  public static ActivityIdiomListIdiomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIdiomListIdiomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The caller must attach the root itself when attachToRoot is false.
    return ViewDataBinding.<ActivityIdiomListIdiomsBinding>inflateInternal(inflater, R.layout.activity_idiom_list_idioms, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIdiomListIdiomsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIdiomListIdiomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is returned unattached.
    return ViewDataBinding.<ActivityIdiomListIdiomsBinding>inflateInternal(inflater, R.layout.activity_idiom_list_idioms, null, false, component);
  }

  public static ActivityIdiomListIdiomsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIdiomListIdiomsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of activity_idiom_list_idioms.
    return (ActivityIdiomListIdiomsBinding)bind(component, view, R.layout.activity_idiom_list_idioms);
  }
}
