// The generated data binding mapper of the com.dz.module.bridge module, which has no bound layouts in this build.
package com.dz.module.bridge;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
