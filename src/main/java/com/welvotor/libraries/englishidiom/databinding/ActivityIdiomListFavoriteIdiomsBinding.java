/*
 * Builds the binding for the favorite-idioms screen. It holds a ListView and a TextView from
 * layout activity_idiom_list_favorite_idioms and one bindable IdiomFavoriteIdiomsViewModel. The
 * inflate overloads create the views and the binding together, and the bind overloads attach to an
 * existing tree. The subclass implements the view-model setter and the pass that copies values
 * onto the views.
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
import com.welvotor.libraries.englishidiom.viewmodel.IdiomFavoriteIdiomsViewModel;

public abstract class ActivityIdiomListFavoriteIdiomsBinding extends ViewDataBinding {
  @NonNull
  public final ListView lvListIdiomCats;

  @NonNull
  public final TextView tvNoData;

  /**
   * Null until setFavoriteIdiomsViewModel is called; the subclass reads it at the start of each
   * binding pass.
   */
  @Bindable
  protected IdiomFavoriteIdiomsViewModel mFavoriteIdiomsViewModel;

  /**
   * The two view arguments come already cast from the subclass's bindings array.
   */
  protected ActivityIdiomListFavoriteIdiomsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView lvListIdiomCats, TextView tvNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvListIdiomCats = lvListIdiomCats;
    this.tvNoData = tvNoData;
  }

  @Nullable
  public IdiomFavoriteIdiomsViewModel getFavoriteIdiomsViewModel() {
    return mFavoriteIdiomsViewModel;
  }

  /**
   * The implementation stores the value, marks it dirty and requests a rebind.
   */
  public abstract void setFavoriteIdiomsViewModel(
      @Nullable IdiomFavoriteIdiomsViewModel favoriteIdiomsViewModel);

  @NonNull
  public static ActivityIdiomListFavoriteIdiomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIdiomListFavoriteIdiomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding inflates the layout and builds the matching subclass in one step.
    return ViewDataBinding.<ActivityIdiomListFavoriteIdiomsBinding>inflateInternal(inflater, R.layout.activity_idiom_list_favorite_idioms, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIdiomListFavoriteIdiomsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIdiomListFavoriteIdiomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIdiomListFavoriteIdiomsBinding>inflateInternal(inflater, R.layout.activity_idiom_list_favorite_idioms, null, false, component);
  }

  public static ActivityIdiomListFavoriteIdiomsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIdiomListFavoriteIdiomsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Assumes the view is the root of an activity_idiom_list_favorite_idioms tree.
    return (ActivityIdiomListFavoriteIdiomsBinding)bind(component, view, R.layout.activity_idiom_list_favorite_idioms);
  }
}
