/*
 * Supplies the tab pages of a pager. Each page item creates its own fragment, and instantiated
 * fragments are remembered by position through weak references, so getCachedFragment can reach
 * them without keeping them alive. instantiateItem refreshes feed and web pages that ask for it
 * and hands feed pages the scroll listener. destroyItem notifies those pages and drops the cache
 * entry before the base class removes the fragment. setPageListener should be called before pages
 * are instantiated, because the listener is passed on only there.
 */
package app.store.templet;

import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.store.FeedFragment;
import app.store.Scrollable;
import app.store.WebFragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public final FragmentPagerItems pagerItems;
    /**
     * Keyed by page position. Weak references let a fragment be collected while its entry is still
     * here, and getCachedFragment then returns null.
     */
    public final SparseArrayCompat<WeakReference<Fragment>> fragments;

    public Scrollable pageListener;

    public TabPagerAdapter(FragmentManager fm, FragmentPagerItems pagerItems) {
        super(fm);
        this.pagerItems = pagerItems;
        this.fragments = new SparseArrayCompat<>(pagerItems.size());
    }

    public FragmentPagerItem getPageItem(int position) {
        return pagerItems.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = getCachedFragment(position);
        if (fragment != null) {
            if (fragment instanceof FeedFragment) {
                FeedFragment feedFragment = (FeedFragment) fragment;
                feedFragment.onPageDestroyed();
            } else if (fragment instanceof WebFragment) {
                WebFragment webFragment = (WebFragment) fragment;
                webFragment.onPageDestroyed();
            }
        }
        // Removed only after the page has been notified, so the notification can still find the
        // fragment through the cache.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pagerItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        FragmentPagerItem pageItem = getPageItem(position);
        return pageItem.createFragment(pagerItems.getContext(), position);
    }

    @Override
    public long getItemId(int position) {
        // Folds the title's hash and the item's id into the id. Changing the title or the item at
        // a position then yields a different id, and the base class looks up a different fragment
        // instead of reusing the old one.
        return super.getItemId(position) + getPageTitle(position).hashCode() + getPageItem(position).itemId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPageItem(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            if (fragment instanceof FeedFragment) {
                FeedFragment feedFragment = (FeedFragment) fragment;
                if (feedFragment.needRefresh) {
                    feedFragment.refresh();
                }
                if (pageListener != null) {
                    feedFragment.setPageListener(pageListener);
                }
            } else if (fragment instanceof WebFragment) {
                WebFragment webFragment = (WebFragment) fragment;
                if (webFragment.needRefresh) {
                    webFragment.refresh();
                }
            }
            this.fragments.put(position, new WeakReference<>(fragment));
        }
        return object;
    }

    public void setPageListener(Scrollable mPageListener) {
        pageListener = mPageListener;
    }

    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> ref = fragments.get(position);
        return ref != null ? ref.get() : null;
    }
}
