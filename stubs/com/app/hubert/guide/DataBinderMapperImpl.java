// The generated data binding mapper of the com.app.hubert.guide module, which has no bound layouts in this build.
package com.app.hubert.guide;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
