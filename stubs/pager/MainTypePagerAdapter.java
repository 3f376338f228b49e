// Renamed copy of SmartTabLayout's FragmentPagerItemAdapter.
package pager;

import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

public class MainTypePagerAdapter extends FragmentPagerItemAdapter {

    public MainTypePagerAdapter(FragmentManager fm, com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems pages) {
        super(fm, pages);
    }
}
