/*
 * Abstract base that exposes a user info component, a default view, a frame layout, an image, a
 * tab layout and a view pager as public final fields for a concrete binding. The constructor
 * forwards obj, root and flag to ViewDataBinding, then stores six of its eight view arguments.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.view.CustomScrollViewPager;
import com.dz.module.ui.widget.DzFrameLayout;
import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzView;
import com.tormedex.functions.rights.ui.components.UserInfoComp;
import com.tormedex.view.DianzhongDefaultView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public abstract class UserTabsBaseBinding extends ViewDataBinding {

    @NonNull
    public final UserInfoComp userInfo;
    @NonNull
    public final DianzhongDefaultView defaultView;
    @NonNull
    public final DzFrameLayout frameLayout;
    @NonNull
    public final DzImageView imageView;
    @NonNull
    public final SmartTabLayout tabLayout;
    @NonNull
    public final CustomScrollViewPager viewPager;

    public UserTabsBaseBinding(Object obj, View root, int flag
            , UserInfoComp userInfo
            , DianzhongDefaultView defaultView
            , DzFrameLayout imageLayout
            , DzImageView imageView
            , DzFrameLayout tabContainer
            , SmartTabLayout tabs
            , DzView dzView
            , CustomScrollViewPager viewPager
    ) {
        super(obj, root, flag);

        this.userInfo = userInfo;
        this.defaultView = defaultView;
        // The frameLayout field holds the imageLayout argument, while tabContainer and dzView are
        // accepted but stored in no field.
        this.frameLayout = imageLayout;
        this.imageView = imageView;
        this.tabLayout = tabs;
        this.viewPager = viewPager;
    }
}
