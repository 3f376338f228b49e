// The generated data binding mapper of the com.dz.lifecycle.api module, which has no bound layouts in this build.
package com.dz.lifecycle.api;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
