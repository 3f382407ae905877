package com.welvotor.libraries.englishidiom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welvotor.libraries.englishidiom.R;
import com.welvotor.libraries.englishidiom.viewmodel.IdiomsDetailModel;

/**
 * Binding for activity_lib_idiom_detail. It exposes the pager, its buttons, the page counter and
 * tvNoData and holds the idioms detail model.
 */
public abstract class ActivityLibIdiomDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final ViewPager idiomPager;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvNoData;

  /**
   * Stays null until setIdiomsPagerViewModel is called. While it is null, tvNoData has visibility
   * VISIBLE.
   */
  @Bindable
  protected IdiomsDetailModel mIdiomsPagerViewModel;

  /**
   * _localFieldCount is the number of observable slots registered. The subclass passes 0: the
   * model has no observable fields.
   */
  protected ActivityLibIdiomDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnNext, ImageButton btnPrevious, ViewPager idiomPager, TextView tvCurrent,
      TextView tvNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.idiomPager = idiomPager;
    this.tvCurrent = tvCurrent;
    this.tvNoData = tvNoData;
  }

  @Nullable
  public IdiomsDetailModel getIdiomsPagerViewModel() {
    return mIdiomsPagerViewModel;
  }

  /**
   * Implementations mark the model dirty and schedule a rebind. The views update on the next pass.
   */
  public abstract void setIdiomsPagerViewModel(@Nullable IdiomsDetailModel idiomsPagerViewModel);

  @NonNull
  public static ActivityLibIdiomDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLibIdiomDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLibIdiomDetailBinding>inflateInternal(inflater, R.layout.activity_lib_idiom_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLibIdiomDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLibIdiomDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLibIdiomDetailBinding>inflateInternal(inflater, R.layout.activity_lib_idiom_detail, null, false, component);
  }

  /**
   * The view must come from activity_lib_idiom_detail.
   */
  public static ActivityLibIdiomDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLibIdiomDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLibIdiomDetailBinding)bind(component, view, R.layout.activity_lib_idiom_detail);
  }
}
