// The generated data binding mapper of the com.dz.platform.login.base module, which has no bound layouts in this build.
package com.dz.platform.login.base;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
