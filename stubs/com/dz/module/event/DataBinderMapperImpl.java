// The generated data binding mapper of the com.dz.module.event module, which has no bound layouts in this build.
package com.dz.module.event;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
