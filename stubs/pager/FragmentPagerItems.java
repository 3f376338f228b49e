// SmartTabLayout's FragmentPagerItems as the app's fork has it: the same list, plus the tab to open first (-10 for none).
package pager;

import android.content.Context;

public class FragmentPagerItems extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems {

    public int selectPosition = -10;

    public FragmentPagerItems(Context context) {
        super(context);
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    public static class Creator extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.Creator {
        private final FragmentPagerItems items;

        public Creator(Context context) {
            super(context);
            items = new FragmentPagerItems(context);
        }

        @Override
        public FragmentPagerItems create() {
            return items;
        }
    }
}
