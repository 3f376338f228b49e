// The generated data binding mapper of the com.dz.module.log module, which has no bound layouts in this build.
package com.dz.module.log;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
