// The generated data binding mapper of the com.dz.module.ui module, which has no bound layouts in this build.
package com.dz.module.ui;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
