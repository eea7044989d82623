/*
 * Maps layout resources to their binding classes for the data binding library. A layout resource
 * id is first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, and only when
 * one is found is the view's tag compared with the expected layout tag before a binding is built.
 * Two further static tables answer the reverse questions: a tag string back to its layout id, and
 * a BR id back to its property name. Other layouts are covered by the mappers that
 * collectDependencies returns.
 */
package com.work.light.sale;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.work.light.sale.databinding.ActivityMyCodeBindingImpl;
import com.work.light.sale.databinding.ActivityMyGoldBindingImpl;
import com.work.light.sale.databinding.FragmentSlideBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMYCODE = 1;

  private static final int LAYOUT_ACTIVITYMYGOLD = 2;

  private static final int LAYOUT_FRAGMENTSLIDE = 3;

  /**
   * SparseIntArray.get yields 0 for a missing key, so the local numbers start at 1 and 0 keeps
   * meaning not one of these layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_code, LAYOUT_ACTIVITYMYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_gold, LAYOUT_ACTIVITYMYGOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_slide, LAYOUT_FRAGMENTSLIDE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For example, R.layout.activity_my_gold maps to 2, so the view's tag must equal
    // layout/activity_my_gold_0; an unknown layout id gives 0 and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMYCODE: {
          if ("layout/activity_my_code_0".equals(tag)) {
            return new ActivityMyCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYGOLD: {
          if ("layout/activity_my_gold_0".equals(tag)) {
            return new ActivityMyGoldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_gold is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLIDE: {
          if ("layout/fragment_slide_0".equals(tag)) {
            return new FragmentSlideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_slide is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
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
    // This is the reverse of the tag check in getDataBinder: a null or unknown tag yields 0 rather
    // than throwing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so ids past 31 give null, while 31
    // gives status.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds three new mapper instances from the dependency libraries.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.bingoogolapple.baseadapter.DataBinderMapperImpl());
    result.add(new cn.bingoogolapple.photopicker.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keys and names here must stay in step with the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(33);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "uiHandler");
      sKeys.put(2, "viewHolder");
      sKeys.put(3, "statusModel");
      sKeys.put(4, "model");
      sKeys.put(5, "assTopicContentId");
      sKeys.put(6, "userData");
      sKeys.put(7, "assUserInfoId");
      sKeys.put(8, "channelStatus");
      sKeys.put(9, "remark");
      sKeys.put(10, "lightningCoinTotal");
      sKeys.put(11, "praiseTotal");
      sKeys.put(12, "loginName");
      sKeys.put(13, "noticeSoundFlag");
      sKeys.put(14, "csFlag");
      sKeys.put(15, "followTotal");
      sKeys.put(16, "assTopicId");
      sKeys.put(17, "followStatus");
      sKeys.put(18, "shopFlag");
      sKeys.put(19, "sex");
      sKeys.put(20, "deptId");
      sKeys.put(21, "engineerFlag");
      sKeys.put(22, "avatar");
      sKeys.put(23, "userName");
      sKeys.put(24, "userId");
      sKeys.put(25, "billData");
      sKeys.put(26, "fansTotal");
      sKeys.put(27, "createTime");
      sKeys.put(28, "location");
      sKeys.put(29, "vipFlag");
      sKeys.put(30, "img2");
      sKeys.put(31, "status");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks, so a change to one must be made in
     * the other as well.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_my_code_0", R.layout.activity_my_code);
      sKeys.put("layout/activity_my_gold_0", R.layout.activity_my_gold);
      sKeys.put("layout/fragment_slide_0", R.layout.fragment_slide);
    }
  }
}
