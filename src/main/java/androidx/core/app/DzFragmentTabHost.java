package androidx.core.app;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * The app's tab host for its main windows: one fragment per tab, shown in android.R.id.tabcontent.
 */
public class DzFragmentTabHost extends FragmentTabHost {

    public DzFragmentTabHost(Context context) {
        super(context);
    }

    public DzFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
