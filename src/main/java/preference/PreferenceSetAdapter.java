/*
 * Turns a PreferenceSetBeanInfo into a vertical stack of sections for a vlayout DelegateAdapter.
 * Each entry of mFlagLists becomes a one-row title adapter followed by a grid of its modules.
 * setPreferenceInfo rebuilds the full list of sub adapters and then notifies each one. Every item
 * section gets the same presenter, so the selection is shared across sections.
 */
package preference;

import android.content.Context;

import app.presenter.PreferenceSetPresenter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.bean.PreferenceSetBeanInfo;

import java.util.LinkedList;
import java.util.List;

public class PreferenceSetAdapter extends DelegateAdapter {

    public PreferenceSetPresenter listener;
    public Context context;

    public PreferenceSetAdapter(VirtualLayoutManager layoutManager, boolean showFooter, Context context, PreferenceSetPresenter listener) {
        super(layoutManager, showFooter);
        this.context = context;
        this.listener = listener;
    }

    public void notifyAdapters() {
        int size = getAdaptersCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Every section is told its data changed right after setAdapters replaces them.
                findAdapterByIndex(i).notifyDataSetChanged();
            }
        }
    }

    public void setPreferenceInfo(PreferenceSetBeanInfo mPreferenceSetInfo) {
        // A null info is ignored and the current sections stay on screen.
        if (mPreferenceSetInfo != null) {
            setAdapters(buildAdapters(mPreferenceSetInfo));
            notifyAdapters();
        }
    }

    public final List<DelegateAdapter.Adapter> buildAdapters(PreferenceSetBeanInfo mPreferenceSetInfo) {
        List<DelegateAdapter.Adapter> sectionItemAdapters = new LinkedList<>();
        // A null info, a null mFlagLists or an empty list yields an empty list, which leaves the
        // screen with no sections. With three flag lists the result holds six adapters, with
        // titles at even indexes and grids at odd ones.
        if (mPreferenceSetInfo != null && mPreferenceSetInfo.mFlagLists != null && mPreferenceSetInfo.mFlagLists.size() > 0) {
            int size = mPreferenceSetInfo.mFlagLists.size();
            for (int i = 0; i < size; i++) {
                sectionItemAdapters.add(new PreferenceTitleAdapter(context, mPreferenceSetInfo.mFlagLists.get(i).name));
                sectionItemAdapters.add(new PreferenceItemAdapter(context, mPreferenceSetInfo.mFlagLists.get(i).modules,
                        listener));
            }
        }
        return sectionItemAdapters;
    }
}
