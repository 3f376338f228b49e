/*
 * Pager adapter that shows one page per rights tab. bindRightsCenter must run before the pager
 * asks for count, titles or pages, because tabItems and rightsCenter are set only there.
 * instantiateItem gets each page from getTabView, which builds views through createTabView and
 * caches them by tab type. The page View doubles as the page object, so isViewFromObject compares
 * identity, and destroyItem only detaches the view, which stays cached for reuse.
 */
package app.rights.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.dz.lib.utils.ALog;
import com.tormedex.functions.rights.model.RightsCenterBean;
import com.tormedex.functions.rights.model.RightsTabItem;
import com.tormedex.functions.rights.ui.components.OpenRightsComp;
import com.tormedex.functions.rights.ui.components.OpenRightsVipComp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * TabViewPageAdapter
 */
public class RightsTabPagerAdapter extends PagerAdapter {


    private static final String TAG = "TabViewPageAdapter";

    public ArrayList<RightsTabItem> tabItems;
    public RightsCenterBean rightsCenter;

    /**
     * Keyed by tab type, so two tabs with the same type share one View instance.
     */
    public HashMap<String, View> viewCache = new HashMap<>();

    /**
     * getTabView
     *
     * @param context context
     * @param position position
     * @return View
     */
    public final View getTabView(Context context, int position) {
        RightsTabItem item = tabItems.get(position);
        String type = item.getType();
        // A hit returns the existing view without rebinding data.
        if (viewCache.containsKey(type)) {
            return viewCache.get(type);
        }
        View view = createTabView(context, item);
        // Unknown types get an empty placeholder View, which is cached too, so createTabView is
        // not called again for that type.
        if (view == null) {
            view = new View(context);
        }
        viewCache.put(type, view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        ALog.debug(TAG, "getCount:position=" + tabItems.size());
        return tabItems.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Only detaches the view. The instance remains in viewCache and is added again on the next
        // instantiateItem.
        container.removeView((View) object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabItems.get(position).getTabName();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ALog.debug(TAG, "instantiateItem:position=" + position);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = getTabView(container.getContext(), position);
        // A cached view can still be attached when its type is instantiated again. Removing it
        // from the container first lets addView accept it when the container is its parent.
        if (view.getParent() != null) {
            container.removeView(view);
        }
        container.addView(view, layoutParams);
        return view;
    }

    /**
     * bindRightsCenter
     *
     * @param rightsCenter rightsCenter
     */
    public void bindRightsCenter(RightsCenterBean rightsCenter) {
        // viewCache is not cleared here, so views already built keep the data they were bound
        // with.
        this.tabItems = rightsCenter.getRightsItems();
        this.rightsCenter = rightsCenter;
    }


    public final View createTabView(Context context, RightsTabItem tabItem) {

        // The type is matched against four fixed strings. TextUtils.equals treats a null type as
        // no match, so it falls through to null.
        String type = tabItem.getType();

//      svip权益
        if (TextUtils.equals("svip",type)) {
            OpenRightsComp view = new OpenRightsComp(context);
            view.bindData(rightsCenter.getSvipInfo());
            return view;
        }

//      vip权益
        if (TextUtils.equals("vip",type)){
            OpenRightsVipComp view = new OpenRightsVipComp(context);
            view.bindData(rightsCenter.getVipInfo());
            return view;
        }

//      书券权益
        if (TextUtils.equals("sqk",type)){
            OpenRightsComp view = new OpenRightsComp(context);
            view.bindData(rightsCenter.getDiscount_card_info());
            return view;
        }

//      免广告权益
        if (TextUtils.equals("mgk",type)){
            OpenRightsComp view = new OpenRightsComp(context);
            view.bindData(rightsCenter.getAdvert_free_info());
            return view;
        }

        // A null result makes getTabView substitute and cache an empty View.
        return null;
    }
}
