/*
 * Builds the binding for the category list screen. It holds eight non-null view references from
 * layout activity_idiom_lib_list_cats and one bindable IdiomCatViewModel. The static inflate
 * overloads create the view tree and its binding together. The bind overloads attach a binding to
 * a tree that already exists. Both routes end in ViewDataBinding, which creates the concrete
 * subclass; callers then supply the view model through setMainViewModel.
 */
package com.welvotor.libraries.englishidiom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvotor.libraries.englishidiom.R;
import com.welvotor.libraries.englishidiom.viewmodel.IdiomCatViewModel;

public abstract class ActivityIdiomLibListCatsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout imageview1;

  @NonNull
  public final RelativeLayout imgvWordList;

  @NonNull
  public final ListView lvListIdiomCats;

  @NonNull
  public final RelativeLayout rlFavorite;

  @NonNull
  public final RelativeLayout rlWordList;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final HorizontalScrollView topHorizal;

  @NonNull
  public final TextView tvNoData;

  /**
   * Read by the subclass on each binding pass; null until setMainViewModel is first called.
   */
  @Bindable
  protected IdiomCatViewModel mMainViewModel;

  /**
   * _localFieldCount is how many observable slots the subclass may register; the view arguments
   * arrive already cast from the subclass's lookup array.
   */
  protected ActivityIdiomLibListCatsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout imageview1, RelativeLayout imgvWordList, ListView lvListIdiomCats,
      RelativeLayout rlFavorite, RelativeLayout rlWordList, LinearLayout top,
      HorizontalScrollView topHorizal, TextView tvNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageview1 = imageview1;
    this.imgvWordList = imgvWordList;
    this.lvListIdiomCats = lvListIdiomCats;
    this.rlFavorite = rlFavorite;
    this.rlWordList = rlWordList;
    this.top = top;
    this.topHorizal = topHorizal;
    this.tvNoData = tvNoData;
  }

  @Nullable
  public IdiomCatViewModel getMainViewModel() {
    return mMainViewModel;
  }

  /**
   * Abstract so the implementation can mark its dirty state and schedule a rebind along with
   * storing the value.
   */
  public abstract void setMainViewModel(@Nullable IdiomCatViewModel mainViewModel);

  @NonNull
  public static ActivityIdiomLibListCatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIdiomLibListCatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters, and the caller adds the
    // returned root view itself.
    return ViewDataBinding.<ActivityIdiomLibListCatsBinding>inflateInternal(inflater, R.layout.activity_idiom_lib_list_cats, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIdiomLibListCatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIdiomLibListCatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is never attached to any container.
    return ViewDataBinding.<ActivityIdiomLibListCatsBinding>inflateInternal(inflater, R.layout.activity_idiom_lib_list_cats, null, false, component);
  }

  public static ActivityIdiomLibListCatsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIdiomLibListCatsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_idiom_lib_list_cats tree, since the cast assumes
    // the base class returns this layout's binding type.
    return (ActivityIdiomLibListCatsBinding)bind(component, view, R.layout.activity_idiom_lib_list_cats);
  }
}
