// The generated data binding mapper of the com.dz.module.other.sdk.core module, which has no bound layouts in this build.
package com.dz.module.other.sdk.core;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
