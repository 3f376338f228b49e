/*
 * Keeps the main screen's tab list in a singleton. loadTabs rebuilds the list from JSON stored
 * under "dz.key_main_tab_json", keeping only tabs whose tag appears in tabTags and filling the log
 * id, fragment, icon and a missing title from the arrays at that index. If fewer than three tabs
 * remain, or reading fails, initDefaultTabs installs shelf, store, sort and personal. Lookups scan
 * tabs by tag and fall back to fixed indexes, and each rebuild is logged through reportTabs as
 * event "maintab". The list and the index fields are public and unsynchronized.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.MainTabBeanInfo;
import com.tormedex.fragment.main.MainSignFragment;

import app.analytics.StatisticsManager;
import app.http.TaskRunner;
import app.maintype.MainChannelFragment;
import app.maintype.MainDiscoverFragment;
import app.maintype.MainFreeFragment;
import app.maintype.MainPersonalFragment;
import app.maintype.MainShelfFragment;
import app.maintype.MainTypeContainerFragment;
import app.maintype.MainTypeFragment;
import app.maintype.MainVipFragment;
import app.maintype.StoreFragment;
import app.ui.fragment.ClassifyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainTabManager2 {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile MainTabManager2 instance = null;

    public static MainTabManager2 getInstance() {
        if (null == instance) {
            synchronized (MainTabManager2.class) {
                if (null == instance) {
                    instance = new MainTabManager2();
                }
            }
        }

        return instance;
    }

    public List<MainTabBean> tabs = new ArrayList<>();
    public int defaultEnterIndex = 0;

    public int defaultOutIndex = 0;

    /**
     * tabTags, tabIcons, tabLogIds, tabFragments and tabTitles are parallel arrays of 11 entries
     * each, matched by index, so a new tab needs an entry at the same position in every one of
     * them.
     */
    public static final String[] tabTags = {"shelf", "store", "sort", "personal", "free", "discover", "rank", "channel", "vip", "voice", "sign"};

    public static final int[] tabIcons = {
            R.drawable.tab_selector_shelf,
            R.drawable.tab_selector_store,
            R.drawable.tab_selector_sort,
            R.drawable.tab_selector_my,
            R.drawable.tab_selector_free,
            R.drawable.tab_selector_found,
            R.drawable.tab_selector_rank,
            R.drawable.tab_selector_free,
            R.drawable.tab_selector_free,
            R.drawable.tab_selector_sort,
            R.drawable.tab_selector_sign
    };

    public static final String[] tabLogIds = {"sj", "sc", "fl", "wd", "mf", "fx", "rk", "ch", "vip", "sing", "sign"};

    /**
     * The "sort" fragment is chosen once, when the class loads; initDefaultTabs checks ThemeStyles
     * again at call time.
     */
    public static final Class<?>[] tabFragments =
            {
                    MainShelfFragment.class,
                    StoreFragment.class,
                    (ThemeStyles.isStyle3() || ThemeStyles.isStyle20()) ? ClassifyFragment.class : MainTypeContainerFragment.class,
                    MainPersonalFragment.class,
                    MainFreeFragment.class,
                    MainDiscoverFragment.class,
                    MainTypeFragment.class,
                    MainChannelFragment.class,
                    MainVipFragment.class,
                    MainChannelFragment.class,
                    MainSignFragment.class
            };

    public static final String[] tabTitles = {"书架", "书城", "分类", "我的", "免费", "发现", "排行", "精选", "VIP", "听书", "签到"};

    public List<MainTabBean> getTabs() {
        return tabs;
    }

    /**
     * Compares against the default entry tab, not the current selection. Without a store tab,
     * storeTabIndex falls back to 1.
     */
    public boolean isOnStoreTab() {
        return storeTabIndex() == defaultEnterIndex;
    }

    /**
     * Returns 0 for an empty ward or for no match, which cannot be told apart from a match on the
     * first tab.
     */
    public int indexOfTab(String ward) {
        if (TextUtils.isEmpty(ward)) {
            return 0;
        }

        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                MainTabBean mainTabBean = tabs.get(i);
                if (mainTabBean != null && ward.equals(mainTabBean.tab)) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * The list is copied when called, so the logged text reflects its contents at that moment.
     */
    public final void reportTabs(final boolean isDefault, final List<MainTabBean> tabs) {
        final List<MainTabBean> snapshot = new ArrayList<>(tabs);
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                // "1" marks the built-in list from initDefaultTabs and "0" marks a list loaded
                // from JSON.
                map.put("isdefault", isDefault ? "1" : "0");
                map.put("tabs", snapshot.toString());
                StatisticsManager.getInstance().logEvent("maintab", map, "");
            }
        });

    }

    public int getDefaultOutIndex() {
        return defaultOutIndex;
    }

    /**
     * Falls back to 0, the shelf's position in the default list, just as storeTabIndex falls back
     * to 1.
     */
    public int shelfTabIndex() {
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                MainTabBean tabBean = tabs.get(i);
                if (tabBean != null && "shelf".equals(tabBean.tab)) {
                    return i;
                }
            }
        }

        return 0;
    }

    public int storeTabIndex() {
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                MainTabBean tabBean = tabs.get(i);
                if (tabBean != null && "store".equals(tabBean.tab)) {
                    return i;
                }
            }
        }

        return 1;
    }

    public final void initDefaultTabs() {
        tabs.clear();
        // Both indexes reset to 0, so the shelf is the entry and exit tab of the built-in list.
        defaultEnterIndex = 0;
        defaultOutIndex = 0;

        MainTabBean shelf = new MainTabBean(0, tabTags[0], tabLogIds[0], tabFragments[0], tabIcons[0], tabTitles[0]);
        MainTabBean store = new MainTabBean(1, tabTags[1], tabLogIds[1], tabFragments[1], tabIcons[1], tabTitles[1]);

        Class<?> typeFrag = MainTypeContainerFragment.class;
        if (ThemeStyles.isStyle3() || ThemeStyles.isStyle20()) {
            typeFrag = ClassifyFragment.class;
        }
        MainTabBean type = new MainTabBean(2, tabTags[2], tabLogIds[2], typeFrag, tabIcons[2], tabTitles[2]);

        MainTabBean my = new MainTabBean(3, tabTags[3], tabLogIds[3], tabFragments[3], tabIcons[3], tabTitles[3]);

        tabs.add(shelf);
        tabs.add(store);
        tabs.add(type);
        tabs.add(my);

        reportTabs(true, tabs);
    }

    /**
     * Unlike indexOfTab, this returns null for an empty tag or for no match.
     */
    public MainTabBean findTab(String tab) {
        if (tabs.size() > 0) {
            for (MainTabBean mainTab : tabs) {
                if (null != mainTab && !TextUtils.isEmpty(mainTab.tab) && !TextUtils.isEmpty(tab)) {
                    if (tab.equals(mainTab.tab)) {
                        return mainTab;
                    }
                }
            }
        }
        return null;
    }

    public int getDefaultEnterIndex() {
        return defaultEnterIndex;
    }

    /**
     * The list is cleared first, so any failure below ends in initDefaultTabs rather than leaving
     * an empty list.
     */
    public void loadTabs(Context context) {
        tabs.clear();
        try {
            String tabJson = PrefsStore.initInstance(context).readString("dz.key_main_tab_json");
            if (!TextUtils.isEmpty(tabJson)) {
                JSONObject jsonObject = new JSONObject(tabJson);
                MainTabBeanInfo mainTabBeanInfo = new MainTabBeanInfo().parseJSON(jsonObject);
                List<MainTabBean> tabBeans = mainTabBeanInfo.getValidTabBean();

                // At least three tabs are needed both before and after filtering. For example,
                // four beans with one unknown tag leave three, which are accepted; two unknown
                // tags leave two, so the defaults are used instead.
                if (tabBeans != null && tabBeans.size() >= 3) {
                    List<MainTabBean> validTabs = new ArrayList<>();
                    for (int i = 0; i < tabBeans.size(); i++) {
                        MainTabBean bean = tabBeans.get(i);
                        if (bean != null && !TextUtils.isEmpty(bean.tab)) {
                            // The tags in tabTags are all distinct, so each bean matches at most
                            // one index even though the loop does not break.
                            for (int j = 0; j < tabTags.length; j++) {
                                if (TextUtils.equals(bean.tab, tabTags[j])) {
                                    bean.logId = tabLogIds[j];
                                    bean.glcass = tabFragments[j];
                                    // A VIP tab gets res -10 instead of the drawable from
                                    // tabIcons.
                                    if (!bean.isVip()) {
                                        bean.res = tabIcons[j];
                                    } else {
                                        bean.res = -10;
                                    }
                                    if (TextUtils.isEmpty(bean.title)) {
                                        bean.title = tabTitles[j];
                                    }
                                    validTabs.add(bean);
                                }
                            }
                        }
                    }

                    if (validTabs.size() >= 3) {
                        tabs.addAll(validTabs);

                        for (int i = 0; i < tabs.size(); i++) {
                            MainTabBean bean = tabs.get(i);
                            // index is renumbered to the bean's position in the filtered list, not
                            // its position in the JSON.
                            bean.index = i;
                            // If defaultEnter or defaultOut names no kept tab, the earlier index
                            // value stays while it is within the list, else it becomes 0.
                            if (TextUtils.equals(bean.tab, mainTabBeanInfo.defaultEnter)) {
                                defaultEnterIndex = i;
                            }
                            if (TextUtils.equals(bean.tab, mainTabBeanInfo.defaultOut)) {
                                defaultOutIndex = i;
                            }
                        }

                        if (defaultEnterIndex < 0 || defaultEnterIndex >= tabs.size()) {
                            defaultEnterIndex = 0;
                        }
                        if (defaultOutIndex < 0 || defaultOutIndex >= tabs.size()) {
                            defaultOutIndex = 0;
                        }

                        reportTabs(false, tabs);

                        return;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        initDefaultTabs();
    }

    /**
     * A position past the end returns null; a negative position is passed on to ArrayList.get,
     * which throws.
     */
    public MainTabBean getTab(int position) {
        if (position < tabs.size()) {
            return tabs.get(position);
        }
        return null;
    }
}
