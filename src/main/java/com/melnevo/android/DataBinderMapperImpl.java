/*
 * Turns an inflated root view into the data binding class for one of three layouts. A layout
 * resource id is first mapped to a small local id. The view's tag must then equal that layout's
 * "layout/<name>_0" string before the binding is built. getLayoutId runs the reverse path, from
 * tag to resource id, and convertBrIdToString turns a binding id back into its name. Both reverse
 * tables sit in nested holder classes, so each is filled only when first read.
 */
package com.melnevo.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnevo.android.databinding.CommonStubBindingImpl;
import com.melnevo.android.databinding.CustomTitleBarBindingImpl;
import com.melnevo.android.databinding.FragHomeCoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_COMMONSTUB = 1;

  private static final int LAYOUT_CUSTOMTITLEBAR = 2;

  private static final int LAYOUT_FRAGHOMECO = 3;

  /**
   * Maps resource id to local id. SparseIntArray.get yields 0 for an unknown id, so local ids
   * start at 1 and 0 means the layout is not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_stub, LAYOUT_COMMONSTUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_title_bar, LAYOUT_CUSTOMTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_home_co, LAYOUT_FRAGHOMECO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means layoutId is not one of the three layouts here, and the method then returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // A known layout whose view carries any other tag throws IllegalArgumentException instead of
      // returning null. For example, a frag_home_co root tagged "layout/common_stub_0" fails.
      switch(localizedLayoutId) {
        case  LAYOUT_COMMONSTUB: {
          if ("layout/common_stub_0".equals(tag)) {
            return new CommonStubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_stub is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMTITLEBAR: {
          if ("layout/custom_title_bar_0".equals(tag)) {
            return new CustomTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGHOMECO: {
          if ("layout/frag_home_co_0".equals(tag)) {
            return new FragHomeCoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_home_co is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty views answer null before the lookup. Otherwise only views[0] is checked for a
    // tag, and every path that does not throw returns null.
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
    if (tag == null) {
      return 0;
    }
    // Inverse of the tag check above: "layout/custom_title_bar_0" gives R.layout.custom_title_bar,
    // while null or unknown tags give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A one-element list holding the library's base adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/common_stub_0", com.melnevo.android.R.layout.common_stub);
      sKeys.put("layout/custom_title_bar_0", com.melnevo.android.R.layout.custom_title_bar);
      sKeys.put("layout/frag_home_co_0", com.melnevo.android.R.layout.frag_home_co);
    }
  }
}
