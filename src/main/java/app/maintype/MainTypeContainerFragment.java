/*
 * Hosts the category tab of the main screen, choosing its header layout, its child content
 * fragment and its title view from the current StyleConfig style. initView looks up the title
 * variants, search box, avatar and bottom cell, and setListener wires handlers only to the views
 * that were found. initData adds the style's content fragment into one fixed container. The
 * fragment registers with EventBusUtils in initView and unregisters in onDestroy. Bus events
 * carrying a CellRechargeBean show a bottom cell, and another event code hides it; all search and
 * login entry points share one click timestamp.
 */
package app.maintype;

import app.core.PrefsStore;
import app.core.LoginWayManager;
import app.core.ImageLoader3;
import app.core.StyleConfig;
import app.core.ThemeStyles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import app.config.AppState;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianZhongCommonTitleStyle2;
import com.tormedex.view.DianZhongCommonTitleStyle3;
import com.tormedex.view.GiftCellView;
import com.tormedex.view.SelectableRoundedImageView;
import com.tormedex.view.store.StoreBottomCellView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.fragment.MainTypeStyle11Fragment;
import app.ui.fragment.MainTypeStyle5ContentFragment;
import app.ui.fragment.MainTypeContentFragment2;

@SensorsDataFragmentTitle(title = "MainTypeFragment")
public class MainTypeContainerFragment extends BaseFragment2 {

    /**
     * Request code of the event whose bundle carries a serialized CellRechargeBean under
     * "cellRechargeBean"; onEventMainThread passes that bean to refreshBottomCell.
     */
    private static final int REQUEST_ID_CELL = 81111129;

    /**
     * Title and header views looked up in initView; any of them stays null when the inflated
     * layout lacks it, which is why later uses check for null first.
     */
    public DianZhongCommonTitle commonTitle;
    public DianZhongCommonTitleStyle2 titleStyle2View;
    public DianZhongCommonTitleStyle3 titleStyle3View;
    public View titleStyle4View;
    public View titleStyle1View;
    public View titleStyle19View;
    public SelectableRoundedImageView avatarImage;
    public RelativeLayout searchLayout;
    public GiftCellView giftCellView;
    public StoreBottomCellView bottomCellView;
    /**
     * Millisecond time of the last accepted click, shared by every search and avatar listener, so
     * one accepted click blocks all of them for the next 1000 ms.
     */
    public long lastClickTime = 0;
    /**
     * Bean last accepted by refreshBottomCell, kept so the 410020 event can check whether the
     * visible cell is of type 35.
     */
    public CellRechargeBean cellRechargeBean;

    /**
     * Several styles share one layout (style6 with style19, style11 with style18), and every
     * unlisted style, style5 included, falls back to the default layout. A switch on a String
     * throws NullPointerException when getStyle() returns null, so a style must be set before the
     * view is created.
     */
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String styleName = StyleConfig.getStyle();
        switch (styleName) {
            case "style1":
                return inflater.inflate(2131493267, container, false);
            case "style2":
                return inflater.inflate(2131493269, container, false);
            case "style3":
                return inflater.inflate(2131493270, container, false);
            case "style4":
                return inflater.inflate(2131493271, container, false);
            case "style6":
            case "style19":
                return inflater.inflate(2131493272, container, false);
            case "style7":
                return inflater.inflate(2131493273, container, false);
            case "style11":
            case "style18":
                return inflater.inflate(2131493293, container, false);
            default:
                return inflater.inflate(2131493264, container, false);
        }
    }

    @Override
    public void initData(View view) {
        if (commonTitle != null) {
            commonTitle.setViewLineVisible(View.GONE);
        }
        // Every branch adds exactly one child into the same container id; commitAllowingStateLoss
        // lets the commit run even after state was saved, though the change can then be lost if
        // the activity is restored.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (fragmentTransaction == null) {
            return;
        }
        String styleName = StyleConfig.getStyle();
        // The child choice does not follow the layout choice in inflate: style5 gets its own
        // content fragment inside the default layout, style19 gets style11's fragment while
        // sharing style6's layout, and style2, style6, style7 and any other style get
        // MainTypeContentFragment2.
        switch (styleName) {
            case "style1":
                fragmentTransaction.add(2131296865, new MainTypeNewFragment()).commitAllowingStateLoss();
                break;
            case "style3":
            case "style4":
                fragmentTransaction.add(2131296865, new MainTypeStyle4Fragment()).commitAllowingStateLoss();
                break;
            case "style5":
                fragmentTransaction.add(2131296865, new MainTypeStyle5ContentFragment()).commitAllowingStateLoss();
                break;
            case "style11":
            case "style18":
            case "style19":
                fragmentTransaction.add(2131296865, new MainTypeStyle11Fragment()).commitAllowingStateLoss();
                break;
            default:
                fragmentTransaction.add(2131296865, new MainTypeContentFragment2()).commitAllowingStateLoss();
                break;
        }
    }

    @Override
    public void initView(View view) {
        EventBusUtils.register(this);
        commonTitle = view.findViewById(2131298815);
        titleStyle1View = view.findViewById(2131298825);
        // For style11 and style18 the style-1 title slot points at the child fragment container
        // itself, and getTitleView returns that container for these styles.
        if (ThemeStyles.isStyle11() || ThemeStyles.isStyle18()) {
            titleStyle1View = view.findViewById(2131296865);
        }
        // Unlike the switch statements, these equality checks tolerate a null style.
        if (StyleConfig.getStyle() != null && StyleConfig.getStyle().equals("style5")) {
            titleStyle1View.setVisibility(View.GONE);
        }

        // Only style7 has a gift cell, and it is filled at once from stored JSON rather than from
        // a bus event.
        if (StyleConfig.getStyle() != null && StyleConfig.getStyle().equals("style7")) {
            giftCellView = (GiftCellView) view.findViewById(2131297360);
            loadGiftCell();
        }
        titleStyle2View = view.findViewById(2131296599);
        titleStyle3View = view.findViewById(2131296600);
        titleStyle4View = view.findViewById(2131296601);
        titleStyle19View = view.findViewById(2131298145);
        avatarImage = view.findViewById(2131297169);
        searchLayout = view.findViewById(2131298036);
        // For style19 the avatar becomes a 32 dp square, and the search box matches its parent's
        // width at 28 dp high with 60% opacity. The casts require both views to sit in a
        // RelativeLayout and the context to be an Activity; otherwise they throw
        // ClassCastException.
        if (ThemeStyles.isStyle19()) {
            ImageLoader3.loadAvatar((Activity) getContext(), avatarImage);

            RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) avatarImage.getLayoutParams();
            avatarParams.width = DensityUtils.dpToPx(AppState.getContext(), 32);
            avatarParams.height = DensityUtils.dpToPx(AppState.getContext(), 32);
            avatarImage.setLayoutParams(avatarParams);

            RelativeLayout.LayoutParams searchParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
            searchParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            searchParams.height = DensityUtils.dpToPx(AppState.getContext(), 28);
            searchLayout.setLayoutParams(searchParams);
            searchLayout.setAlpha(0.6f);
        }
        bottomCellView = view.findViewById(2131296403);
    }

    /**
     * Restores the gift cell from the JSON saved under "GIFT_CELL". It does nothing when the view
     * is missing, the fragment has no activity, or nothing is stored. Malformed JSON is printed
     * and skipped, so the cell keeps its previous content.
     */
    public void loadGiftCell() {
        if (giftCellView == null || getActivity() == null) {
            return;
        }
        String jsonString = PrefsStore.initInstance(mActivity).readString("GIFT_CELL");
        if (!TextUtils.isEmpty(jsonString)) {
            CellRechargeBean bean = new CellRechargeBean();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                bean.parse(jsonObject);
                giftCellView.setData(bean, "flyj", "flyj", "分类");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so bus events stop reaching the fragment once it
        // is destroyed.
        EventBusUtils.unregister(this);
    }

    /**
     * Only two request codes trigger work here; any other code is handled by the superclass alone.
     */
    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        if (eventMessage.getRequestCode() == REQUEST_ID_CELL) {
            refreshBottomCell((CellRechargeBean) eventMessage.getBundle().getSerializable("cellRechargeBean"));
        } else if (eventMessage.getRequestCode() == 410020) {
            // The cell is hidden only when the bean last accepted by refreshBottomCell has type
            // 35; a cell showing any other type stays visible.
            if (bottomCellView != null && cellRechargeBean != null && cellRechargeBean != null && cellRechargeBean.getType() == 35) {
                bottomCellView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns without effect when the layout has no bottom cell view.
     */
    public void refreshBottomCell(CellRechargeBean cellRechargeBean) {
        if (bottomCellView == null) {
            return;
        }

        // && binds tighter than ||, so a null bean is always ignored and a type 35 bean only when
        // isBottomCellDismissed() is true. An ignored bean leaves the previous cell and stored bean as they
        // were.
        if (cellRechargeBean == null || cellRechargeBean.getType() == 35 && PrefsStore.getInstance().isBottomCellDismissed()) {
            return;
        }
        // An accepted bean replaces the stored one, makes the cell visible, fills it, and asks the
        // view to hide itself after the bean's showTime.
        this.cellRechargeBean = cellRechargeBean;
        bottomCellView.setVisibility(View.VISIBLE);
        bottomCellView.setData(cellRechargeBean, "fl", "fl", "分类", "cell_sort_bottom", "gif_cell_bottom");
        bottomCellView.hideAfterDelay(cellRechargeBean.showTime);
    }

    /**
     * The avatar is reloaded on every resume, so a login finished in LoginActivity shows up once
     * the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor();
        refreshAvatar();
    }

    public void refreshAvatar() {
        // Logged-out users keep whatever image the layout or an earlier load put in the view.
        if (avatarImage != null && PrefsStore.initInstance(getContext()).isLoggedIn()) {
            ImageLoader3.loadAvatar((Activity) getContext(), avatarImage);
        }
    }

    /**
     * All five search entries use the same handler body, and each one is wired only if its view
     * was found in the layout.
     */
    @Override
    public void setListener(View view) {
        if (commonTitle != null) {
            commonTitle.setRightClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Debounce example: an accepted click at 5000 ms sets lastClickTime to 5000; a
                    // click at 5800 (gap 800) is ignored; a click at 6001 (gap 1001) opens search.
                    // The analytics call below still runs for ignored clicks.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (titleStyle2View != null) {
            titleStyle2View.setOper1Listener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (titleStyle3View != null) {
            titleStyle3View.setOper1Listener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (titleStyle4View != null) {
            titleStyle4View.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (searchLayout != null) {
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (avatarImage != null) {
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Tapping the avatar while logged in does nothing except the analytics call.
                    if (!PrefsStore.initInstance(getContext()).isLoggedIn()) {
                        long currentTime = System.currentTimeMillis();
                        // 防止短时间内多次点击
                        if (currentTime - lastClickTime > 1000) {
                            lastClickTime = currentTime;
                            // 创建意图并启动登录活动
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            getContext().startActivity(intent);
                            // 显示活动
                            IssActivity.showActivity(getContext());
                            LoginWayManager.getInstance().setPendingAction(14);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Maps the style to a title view in the same way inflate maps it to a layout. style7, style11,
     * style18 and any unlisted style get titleStyle1View, which for style11 and style18 is the
     * child container set in initView. The result can be null when the layout lacks that view.
     */
    @Override
    public View getTitleView() {
        String styleName = StyleConfig.getStyle();
        switch (styleName) {
            case "style1":
                return titleStyle1View;
            case "style2":
                return titleStyle2View;
            case "style3":
                return titleStyle3View;
            case "style4":
                return titleStyle4View;
            case "style6":
            case "style19":
                return titleStyle19View;
            default:
                return titleStyle1View;
        }
    }

    @Override
    public String getTagName() {
        return "MainTypeFragment";
    }
}
