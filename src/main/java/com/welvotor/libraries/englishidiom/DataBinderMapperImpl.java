/*
 * Connects layout resources to their generated binding classes and maps both ids and tags in each
 * direction. getDataBinder first turns a layout resource id into a local constant from 1 to 4
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then requires the root view's tag to equal that layout's
 * exact tag string before it builds the binding. getLayoutId does the reverse lookup from a tag
 * string to a resource id, and convertBrIdToString turns a variable id into its name.
 * collectDependencies adds the base adapters mapper alongside this one.
 */
package com.welvotor.libraries.englishidiom;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvotor.libraries.englishidiom.databinding.ActivityIdiomLibListCatsBindingImpl;
import com.welvotor.libraries.englishidiom.databinding.ActivityIdiomListFavoriteIdiomsBindingImpl;
import com.welvotor.libraries.englishidiom.databinding.ActivityIdiomListIdiomsBindingImpl;
import com.welvotor.libraries.englishidiom.databinding.ActivityLibIdiomDetailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean a layout that is not one of these four.
   */
  private static final int LAYOUT_ACTIVITYIDIOMLIBLISTCATS = 1;

  private static final int LAYOUT_ACTIVITYIDIOMLISTFAVORITEIDIOMS = 2;

  private static final int LAYOUT_ACTIVITYIDIOMLISTIDIOMS = 3;

  private static final int LAYOUT_ACTIVITYLIBIDIOMDETAIL = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_idiom_lib_list_cats, LAYOUT_ACTIVITYIDIOMLIBLISTCATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_idiom_list_favorite_idioms, LAYOUT_ACTIVITYIDIOMLISTFAVORITEIDIOMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_idiom_list_idioms, LAYOUT_ACTIVITYIDIOMLISTIDIOMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lib_idiom_detail, LAYOUT_ACTIVITYLIBIDIOMDETAIL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout gives 0 here and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A view with no tag cannot be matched to a layout variant, so it fails at once instead of
        // getting a binding.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYIDIOMLIBLISTCATS: {
          // The tag must match exactly, including the _0 suffix. A view tagged
          // "layout/activity_idiom_list_idioms_0" but passed the activity_idiom_lib_list_cats id
          // throws IllegalArgumentException.
          if("layout/activity_idiom_lib_list_cats_0".equals(tag)) {
            return new ActivityIdiomLibListCatsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_idiom_lib_list_cats is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIDIOMLISTFAVORITEIDIOMS: {
          if("layout/activity_idiom_list_favorite_idioms_0".equals(tag)) {
            return new ActivityIdiomListFavoriteIdiomsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_idiom_list_favorite_idioms is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIDIOMLISTIDIOMS: {
          if("layout/activity_idiom_list_idioms_0".equals(tag)) {
            return new ActivityIdiomListIdiomsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_idiom_list_idioms is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIBIDIOMDETAIL: {
          if("layout/activity_lib_idiom_detail_0".equals(tag)) {
            return new ActivityLibIdiomDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lib_idiom_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For a null or empty array, and in every other case too, this returns null. The tag check on
    // the first view only decides whether it throws first.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0, which is the same value that marks an unknown
    // layout in the lookup above.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an id with no entry, so an id of 5 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * The keys match the constants in BR, and both tables must change together when a variable is
     * added.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "favoriteIdiomsViewModel");
      sKeys.put(2, "idiomsPagerViewModel");
      sKeys.put(3, "idiomsViewModel");
      sKeys.put(4, "mainViewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys here are the same tag strings that getDataBinder checks, so the two lookups agree
     * on each layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_idiom_lib_list_cats_0", R.layout.activity_idiom_lib_list_cats);
      sKeys.put("layout/activity_idiom_list_favorite_idioms_0", R.layout.activity_idiom_list_favorite_idioms);
      sKeys.put("layout/activity_idiom_list_idioms_0", R.layout.activity_idiom_list_idioms);
      sKeys.put("layout/activity_lib_idiom_detail_0", R.layout.activity_lib_idiom_detail);
    }
  }
}
