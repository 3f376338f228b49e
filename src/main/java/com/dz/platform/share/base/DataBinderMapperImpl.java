/*
 * Data-binding mapper for a module that declares no bound layouts of its own. Its lookup tables
 * are empty, so layout requests find nothing here, and the framework relies on the mappers
 * returned by collectDependencies.
 */
package com.dz.platform.share.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so get returns 0 for every layout and the tag checks below never throw.
   */
  public static final SparseIntArray viewTagRequired = new SparseIntArray(0);
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the mappers of the six modules this one builds on; the initial capacity matches that
    // count.
    ArrayList<DataBinderMapper> dependencies = new ArrayList<DataBinderMapper>(6);
    dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    dependencies.add(new com.dz.lifecycle.api.DataBinderMapperImpl());
    dependencies.add(new com.dz.module.base.DataBinderMapperImpl());
    dependencies.add(new com.dz.module.bridge.DataBinderMapperImpl());
    dependencies.add(new com.dz.module.event.DataBinderMapperImpl());
    dependencies.add(new com.dz.module.router.DataBinderMapperImpl());
    return dependencies;
  }
  
  @Override
  public String convertBrIdToString(int localId) {
    // Yields "_all" for id 0 and null for any other id, since SparseArray.get returns null when
    // the key is absent.
    return InnerBrLookup.brNames.get(localId);
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int tagRequiredIndex = viewTagRequired.get(layoutId);
    if (tagRequiredIndex > 0 && view.getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    // No layout of this module is mapped, so null tells the merged mapper to try the other
    // mappers.
    return null;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if (views != null && views.length != 0 && viewTagRequired.get(layoutId) > 0 && views[0].getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    return null;
  }
  
  @Override
  public int getLayoutId(String tag) {
    if (tag == null)
      return 0; 
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    // A null tag and an unknown tag both map to 0, and with an empty map every tag is unknown.
    return (tmpVal == null) ? 0 : tmpVal.intValue();
  }
  
  public static class InnerBrLookup {
    public static final SparseArray<String> brNames = new SparseArray<String>(1);
    
    static {
      brNames.put(0, "_all");
    }
  }
  
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
