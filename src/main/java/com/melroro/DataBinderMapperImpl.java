/*
 * Resolves this module's layouts to their ViewDataBinding classes for the data binding library.
 * layoutIndexes turns a layout resource id into a local index from 1 to 14. getDataBinder then
 * checks the root view's tag against the expected "layout/<name>_0" string before it builds the
 * binding, and it throws when the tag is missing or different. getLayoutId runs the reverse lookup
 * from tag to resource id through InnerLayoutIdLookup, and convertBrIdToString reads
 * InnerBrLookup. collectDependencies returns the mappers of other modules so that their layouts
 * can be resolved alongside these.
 */
package com.melroro;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.CompRightsCenterOpenRightsBinding;
import app.binding.FragmentRightsCenterMgkBinding;
import app.binding.FragmentRightsCenterSvipBinding;
import app.binding.FragmentRightsCenterVipBinding;
import app.binding.ImageTextBinding;
import app.binding.RecyclerImageBinding;
import app.binding.RecyclerPanelBinding;
import app.binding.RightsCenterGoodsItemCompBinding;
import app.binding.RightsCenterPayItemCompBinding;
import app.binding.RightsCenterPayTypeTitleCompBinding;
import app.binding.RightsCenterRightsItemCompBinding;
import app.binding.RightsCenterVipUnshelveCompBinding;
import app.binding.RightsPanelBinding;
import app.binding.UserCenterBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for an absent key, and the indexes start at 1, so 0 means the
   * layout id is not one of these fourteen; both getDataBinder overloads rely on that with their >
   * 0 test.
   */
  public static final SparseIntArray layoutIndexes = new SparseIntArray(14);

  static {
    // Each index here must match a case number in getDataBinder, and each layout also needs a tag
    // entry in InnerLayoutIdLookup; adding a layout means changing all three places with the same
    // index and tag.
    layoutIndexes.put(R.layout.activity_rights_center, 1);
    layoutIndexes.put(R.layout.comp_rights_center_open_rights, 2);
    layoutIndexes.put(R.layout.comp_rights_center_vip, 3);
    layoutIndexes.put(R.layout.fragment_rights_center_mgk, 4);
    layoutIndexes.put(R.layout.fragment_rights_center_sqk, 5);
    layoutIndexes.put(R.layout.fragment_rights_center_svip, 6);
    layoutIndexes.put(R.layout.fragment_rights_center_vip, 7);
    layoutIndexes.put(R.layout.rights_center_goods_item_comp, 8);
    layoutIndexes.put(R.layout.rights_center_pay_item_comp, 9);
    layoutIndexes.put(R.layout.rights_center_pay_type_title_comp, 10);
    layoutIndexes.put(R.layout.rights_center_rights_item_comp, 11);
    layoutIndexes.put(R.layout.rights_center_rights_title_comp, 12);
    layoutIndexes.put(R.layout.rights_center_user_info_comp, 13);
    layoutIndexes.put(R.layout.rights_center_vip_unshelve_comp, 14);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity equals the fifteen mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(15);
    // Each call creates fresh instances of the other modules' mappers.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.app.hubert.guide.DataBinderMapperImpl());
    result.add(new com.dz.lib.gold.api.DataBinderMapperImpl());
    result.add(new com.dz.lifecycle.api.DataBinderMapperImpl());
    result.add(new com.dz.module.base.DataBinderMapperImpl());
    result.add(new com.dz.module.bridge.DataBinderMapperImpl());
    result.add(new com.dz.module.common.DataBinderMapperImpl());
    result.add(new com.dz.module.event.DataBinderMapperImpl());
    result.add(new com.dz.module.log.DataBinderMapperImpl());
    result.add(new com.dz.module.other.base.DataBinderMapperImpl());
    result.add(new com.dz.module.other.sdk.core.DataBinderMapperImpl());
    result.add(new com.dz.module.router.DataBinderMapperImpl());
    result.add(new com.dz.module.ui.DataBinderMapperImpl());
    result.add(new com.dz.platform.login.base.DataBinderMapperImpl());
    result.add(new com.dz.platform.share.base.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not listed maps to 0 here and falls through to return null.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view passed in is asked for its tag.
      final Object tag = view.getTag();
      // A root view without a tag cannot be matched to its layout, so it fails with a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case returns only when the tag is exactly that layout's "_0" string; any other tag
      // throws an IllegalArgumentException that names the layout and the tag received.
      switch(localizedLayoutId) {
        case  1: {
          // Example: R.layout.activity_rights_center maps to index 1, the tag must equal
          // "layout/activity_rights_center_0", and the result is a UserCenterBinding. In several
          // cases, such as 3, 5, 12 and 13, the binding class name differs from the layout name,
          // and the switch alone decides which class a layout gets.
          if ("layout/activity_rights_center_0".equals(tag)) {
            return new UserCenterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rights_center is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/comp_rights_center_open_rights_0".equals(tag)) {
            return new CompRightsCenterOpenRightsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for comp_rights_center_open_rights is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/comp_rights_center_vip_0".equals(tag)) {
            return new RightsPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for comp_rights_center_vip is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_rights_center_mgk_0".equals(tag)) {
            return new FragmentRightsCenterMgkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rights_center_mgk is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_rights_center_sqk_0".equals(tag)) {
            return new RecyclerPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rights_center_sqk is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_rights_center_svip_0".equals(tag)) {
            return new FragmentRightsCenterSvipBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rights_center_svip is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_rights_center_vip_0".equals(tag)) {
            return new FragmentRightsCenterVipBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rights_center_vip is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/rights_center_goods_item_comp_0".equals(tag)) {
            // Indexes 8 to 14 build their bindings from a one-element array, the same constructor
            // form that the View[] overload below calls with the caller's array.
            return new RightsCenterGoodsItemCompBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for rights_center_goods_item_comp is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/rights_center_pay_item_comp_0".equals(tag)) {
            return new RightsCenterPayItemCompBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for rights_center_pay_item_comp is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/rights_center_pay_type_title_comp_0".equals(tag)) {
            return new RightsCenterPayTypeTitleCompBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for rights_center_pay_type_title_comp is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/rights_center_rights_item_comp_0".equals(tag)) {
            return new RightsCenterRightsItemCompBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for rights_center_rights_item_comp is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/rights_center_rights_title_comp_0".equals(tag)) {
            return new RecyclerImageBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for rights_center_rights_title_comp is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/rights_center_user_info_comp_0".equals(tag)) {
            return new ImageTextBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for rights_center_user_info_comp is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/rights_center_vip_unshelve_comp_0".equals(tag)) {
            return new RightsCenterVipUnshelveCompBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for rights_center_vip_unshelve_comp is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in layoutIndexes, because every known index either
    // returns a binding or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag yields 0 before the lookup, and an unknown tag also yields 0 because the map
    // returns null and the ternary avoids unboxing it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array yields null before any tag is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag decides the layout; tags of later views are never checked,
      // though the whole array goes to the binding constructor.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only indexes 8 to 14 have cases here, so layouts 1 to 7 still fall out of the switch and
      // return null from this overload even though their ids are known.
      switch(localizedLayoutId) {
        case  8: {
          if ("layout/rights_center_goods_item_comp_0".equals(tag)) {
            return new RightsCenterGoodsItemCompBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for rights_center_goods_item_comp is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/rights_center_pay_item_comp_0".equals(tag)) {
            return new RightsCenterPayItemCompBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for rights_center_pay_item_comp is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/rights_center_pay_type_title_comp_0".equals(tag)) {
            return new RightsCenterPayTypeTitleCompBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for rights_center_pay_type_title_comp is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/rights_center_rights_item_comp_0".equals(tag)) {
            return new RightsCenterRightsItemCompBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for rights_center_rights_item_comp is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/rights_center_rights_title_comp_0".equals(tag)) {
            return new RecyclerImageBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for rights_center_rights_title_comp is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/rights_center_user_info_comp_0".equals(tag)) {
            return new ImageTextBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for rights_center_user_info_comp is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/rights_center_vip_unshelve_comp_0".equals(tag)) {
            return new RightsCenterVipUnshelveCompBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for rights_center_vip_unshelve_comp is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so any id other than 0 yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Holds a single entry: id 0 mapped to "_all".
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * The keys are exactly the tag strings that getDataBinder compares against, and the values are
     * the layout ids used as keys in layoutIndexes, so a tag resolves to the case that accepts it.
     * Example: "layout/fragment_rights_center_sqk_0" gives R.layout.fragment_rights_center_sqk,
     * which layoutIndexes maps to 5, and case 5 builds a RecyclerPanelBinding.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_rights_center_0", com.melroro.R.layout.activity_rights_center);
      sKeys.put("layout/comp_rights_center_open_rights_0", com.melroro.R.layout.comp_rights_center_open_rights);
      sKeys.put("layout/comp_rights_center_vip_0", com.melroro.R.layout.comp_rights_center_vip);
      sKeys.put("layout/fragment_rights_center_mgk_0", com.melroro.R.layout.fragment_rights_center_mgk);
      sKeys.put("layout/fragment_rights_center_sqk_0", com.melroro.R.layout.fragment_rights_center_sqk);
      sKeys.put("layout/fragment_rights_center_svip_0", com.melroro.R.layout.fragment_rights_center_svip);
      sKeys.put("layout/fragment_rights_center_vip_0", com.melroro.R.layout.fragment_rights_center_vip);
      sKeys.put("layout/rights_center_goods_item_comp_0", com.melroro.R.layout.rights_center_goods_item_comp);
      sKeys.put("layout/rights_center_pay_item_comp_0", com.melroro.R.layout.rights_center_pay_item_comp);
      sKeys.put("layout/rights_center_pay_type_title_comp_0", com.melroro.R.layout.rights_center_pay_type_title_comp);
      sKeys.put("layout/rights_center_rights_item_comp_0", com.melroro.R.layout.rights_center_rights_item_comp);
      sKeys.put("layout/rights_center_rights_title_comp_0", com.melroro.R.layout.rights_center_rights_title_comp);
      sKeys.put("layout/rights_center_user_info_comp_0", com.melroro.R.layout.rights_center_user_info_comp);
      sKeys.put("layout/rights_center_vip_unshelve_comp_0", com.melroro.R.layout.rights_center_vip_unshelve_comp);
    }
  }
}
