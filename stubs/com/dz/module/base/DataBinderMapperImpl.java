// The generated data binding mapper of the com.dz.module.base module, which has no bound layouts in this build.
package com.dz.module.base;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
