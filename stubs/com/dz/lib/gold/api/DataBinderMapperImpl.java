// The generated data binding mapper of the com.dz.lib.gold.api module, which has no bound layouts in this build.
package com.dz.lib.gold.api;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
