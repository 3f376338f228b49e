// Renamed copy of SmartTabLayout's FragmentPagerItem.of, under each name the app calls.
package pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

public final class PagerItemFactory {

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return FragmentPagerItem.of(title, clazz, args);
    }

    public static FragmentPagerItem create(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return FragmentPagerItem.of(title, clazz, args);
    }

    public static FragmentPagerItem createItem(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return FragmentPagerItem.of(title, clazz, args);
    }
}
