// The generated data binding mapper of the com.dz.module.router module, which has no bound layouts in this build.
package com.dz.module.router;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
