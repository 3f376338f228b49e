package com.dz.module.common.base;

import androidx.fragment.app.Fragment;

import com.tormedex.R;

/**
 * Fragment page of the module framework. Its root view carries the fragment's id under the tag
 * FRAGMENT_ID, which components inside use to find their page.
 */
public abstract class BaseFragment extends Fragment {

    public static final int FRAGMENT_ID = R.id.fragment_id;
}
