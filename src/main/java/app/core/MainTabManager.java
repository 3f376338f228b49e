/*
 * Holds the list of main tabs. initTabs rebuilds it from three parallel constant arrays, giving
 * tabs at positions 0, 1 and 2 each with a key, an extra tag, a fragment class, an icon and a
 * title. getTabs hands out that same list, so callers see the tabs from the latest initTabs call.
 */
package app.core;

import app.maintype.StoreFragment;
import com.tormedex.bean.MainTabBean;
import teenager.TeeSetFragment;
import teenager.TeeShelfFragment;

import java.util.ArrayList;
import java.util.List;

public class MainTabManager {
    // 单例实例
    private static volatile MainTabManager instance = null;
    // 常量数组
    private static final String[] TAB_KEYS = {"shelf", "store", "personal"};
    // 图标数组
    private static final int[] TAB_ICONS = {
            app.R.drawable.app_tab_shelf_selector,
            app.R.drawable.app_tab_store_selector,
            app.R.drawable.app_tab_personal_selector
    };
    // 标题数组
    private static final String[] TAB_TITLES = {"书架", "书城", "设置"};

    private List<MainTabBean> tabs = new ArrayList<>();

    // 获取单例
    public static MainTabManager getInstance() {
        if (instance == null) {
            synchronized (MainTabManager.class) {
                if (instance == null) {
                    instance = new MainTabManager();
                }
            }
        }
        return instance;
    }

    // 获取tab列表
    public List<MainTabBean> getTabs() {
        // Returns the internal list itself, which stays empty until initTabs runs, and changes a
        // caller makes to it change the manager's list.
        return tabs;
    }

    // 初始化tab数据
    public void initTabs() {
        // Clearing first keeps repeated calls from adding duplicate tabs.
        tabs.clear();
        MainTabBean tab1 = new MainTabBean(0, TAB_KEYS[0], "qsnsj", TeeShelfFragment.class, TAB_ICONS[0], TAB_TITLES[0]);
        MainTabBean tab2 = new MainTabBean(1, TAB_KEYS[1], "qsnsc", StoreFragment.class, TAB_ICONS[1], TAB_TITLES[1]);
        MainTabBean tab3 = new MainTabBean(2, TAB_KEYS[2], "qsnwd", TeeSetFragment.class, TAB_ICONS[2], TAB_TITLES[2]);
        tabs.add(tab1);
        tabs.add(tab2);
        tabs.add(tab3);
    }
}
