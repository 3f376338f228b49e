/*
 * Shows the discover tab as a two-column RecyclerView filled by a DiscoverAdapter, with a loading
 * layout and a default view for the no-network and no-data states. The title bar and layout depend
 * on StyleConfig.getStyle(). initData starts a DiscoverPresenterImpl bound to this fragment as its
 * DiscoverView. The presenter drives the screen through the DiscoverView callbacks, each of which
 * wraps its view changes in a Runnable handed to TaskRunner.runOnMain. Search buttons in the
 * several title styles share one click timestamp, and the presenter is destroyed together with the
 * view.
 */
package app.maintype;

import app.comic.select.DiscoverView;

import app.core.StatisticsHelper;
import app.core.ViewUtils2;
import app.core.StyleConfig;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.DiscoverPresenterImpl;
import app.presenter.DiscoverPresenter;

import app.http.TaskRunner;

import app.ui.list.GridSpaceDecoration;

import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.discover.DiscoverAdapter;
import com.tormedex.activity.discover.DiscoverInfo;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianZhongCommonTitleStyle2;
import com.tormedex.view.DianZhongCommonTitleStyle3;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.shelf.ShelfTitleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@SensorsDataFragmentTitle(title = "MainDiscoverFragment")
public class MainDiscoverFragment extends BaseFragment2 implements DiscoverView {


    public DianzhongDefaultView emptyView;
    public RelativeLayout loadingLayout;
    /**
     * Hidden by the two placeholder states and shown again only by showListViews.
     */
    public RecyclerView discoverList;
    public DiscoverAdapter adapter;
    public DiscoverPresenter presenter;
    /**
     * This field and the other title widgets below are looked up by id in whichever style layout
     * was inflated. Any widget missing from that layout stays null, which is why setListener
     * checks each one before use.
     */
    public DianZhongCommonTitle commonTitle;
    public DianZhongCommonTitleStyle2 titleStyle2;
    public DianZhongCommonTitleStyle3 titleStyle3;
    public RelativeLayout style11Title;
    public ImageView searchButton;
    public TextView headerText;
    public ShelfTitleView shelfTitle;
    public ImageView mineButton;
    /**
     * One debounce timestamp shared by every search button, whichever title style provides it.
     */
    public long lastClickTime = 0;

    @Override
    public void refreshDiscoverData() {
        // Despite the name, this shows the no-network state: the list and loading layout are
        // hidden and the default view gets the no-network image, title and settings text.
        TaskRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // Unlike the loading-dialog methods, this runnable checks only for a detached
                // fragment, not for a finishing activity.
                discoverList.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                emptyView.setImageviewMark(R.drawable.def_no_net);
                // getActivity() is null once the fragment is detached, and the runnable then
                // returns above.
                emptyView.settextViewTitle(getActivity().getString(R.string.net_work_notuse));
                emptyView.setTextviewOper(getActivity().getString(
                        R.string.net_work_setting));
                if (emptyView != null) {
                    if (emptyView.getVisibility() != View.VISIBLE) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void showNoDataView() {
        // Builds the no-data state the same way as refreshDiscoverData, using the no-book image
        // and the discover texts.
        TaskRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                discoverList.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                emptyView.setImageviewMark(R.drawable.def_no_book);
                emptyView.settextViewTitle(getActivity().getString(R.string.no_discover_title));
                emptyView.setTextviewOper(getActivity().getString(
                        R.string.no_discover_title_opition));
                if (emptyView != null) {
                    if (emptyView.getVisibility() != View.VISIBLE) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void bindDiscoverInfo(final DiscoverInfo info) {
        TaskRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Switches the list into view and hides the loading and default views before the
                // adapter receives the new info.
                showListViews();
                adapter.setData(info);
            }
        });
    }

    @Override
    public void showLoadDataDialog() {
        TaskRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Skips the change when the host activity is gone or already finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Visibility is changed only when the layout was found and its state would
                // actually differ; dismissLoadDataDialog below mirrors this in reverse.
                if (loadingLayout != null) {
                    if (loadingLayout.getVisibility() != View.VISIBLE) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void dismissLoadDataDialog() {
        TaskRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (loadingLayout != null) {
                    if (loadingLayout.getVisibility() == View.VISIBLE) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so it is null while the fragment is detached. The layout
        // manager, decoration and adapter built in initView all receive this value.
        return getActivity();
    }

    public final void showListViews() {
        // The three views are set without null checks, so each one must exist in every style
        // layout.
        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        discoverList.setVisibility(View.VISIBLE);
    }

    @Override
    public View getTitleView() {
        // Must stay in step with inflate. style11 and style14 use their own headers, style2 and
        // style3 their styled titles, and style1 or any unknown style the common title. For
        // example, an unrecognised "style9" returns commonTitle from the style1 layout.
        String style = StyleConfig.getStyle();
        switch (style) {
            case "style11":
                return style11Title;
            case "style14":
                return shelfTitle;
            case "style1":
                return commonTitle;
            case "style2":
                return titleStyle2;
            case "style3":
                return titleStyle3;
            default:
                return commonTitle;
        }
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // "style3" inflates the fragment_discover_style12 layout, and unknown styles fall back to
        // the style1 layout, which matches the commonTitle returned by getTitleView.
        String style = StyleConfig.getStyle();
        switch (style) {
            case "style11":
                return inflater.inflate(R.layout.fragment_discover_style11, container, false);
            case "style14":
                return inflater.inflate(R.layout.fragment_discover_style14, container, false);
            case "style1":
                return inflater.inflate(R.layout.fragment_discover_style1, container, false);
            case "style2":
                return inflater.inflate(R.layout.fragment_discover_style2, container, false);
            case "style3":
                return inflater.inflate(R.layout.fragment_discover_style12, container, false);
            default:
                return inflater.inflate(R.layout.fragment_discover_style1, container, false);
        }
    }

    @Override
    public void initData(View view) {
        // The presenter starts immediately, so its callbacks can arrive from here on; they touch
        // views found in initView.
        presenter = new DiscoverPresenterImpl(this);
        presenter.start();
    }

    @Override
    public void initView(View view) {
        emptyView = view.findViewById(R.id.defaultView);
        loadingLayout = view.findViewById(R.id.loading);
        discoverList = view.findViewById(R.id.discover_list);
        commonTitle = view.findViewById(R.id.commonTitle);
        titleStyle2 = view.findViewById(R.id.commonTitleStyle2);
        titleStyle3 = view.findViewById(R.id.commonTitleStyle3);
        style11Title = view.findViewById(R.id.relativeLayout);
        searchButton = view.findViewById(R.id.imageViewSearch);
        headerText = view.findViewById(R.id.textView);
        shelfTitle = view.findViewById(R.id.shelfTitle);
        mineButton = view.findViewById(R.id.imageViewOper);
        ImageView mineIcon = view.findViewById(R.id.imageViewMine);
        ViewUtils2.applyTextStyle(headerText);
        // A grid of two spans per row. A span size of 2 gives an item the full row, and 1 gives it
        // half.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // the adapter decides how many of the two columns an item takes
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup is read only when the list lays out, and by then the adapter field
                // below has been assigned, so the reference resolves.
                return adapter.getSpanSize(position);
            }
        });
        discoverList.setLayoutManager(layoutManager);
        // Only style11 adds the spacing decoration, built for the same two columns.
        if (StyleConfig.getStyle().equals("style11")) {
            discoverList.addItemDecoration(new GridSpaceDecoration(getContext(), 2));
        }
        adapter = new DiscoverAdapter(getContext());
        discoverList.setAdapter(adapter);
        // Logs a single "find_opened" count each time the view is built.
        StatisticsHelper.logEventCount(getActivity(), "find_opened", null, 1L);

    }

    @Override
    public void setListener(View view) {
        // Only some style layouts contain this search icon.
        if (searchButton != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    long currentTime = System.currentTimeMillis();
                    // ignore repeated clicks within one second
                    if ((currentTime - lastClickTime) > 1000) {
                        lastClickTime = currentTime;
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // The default view is used without a null check, so every style layout must contain it.
        // Its operation button, shown with the network-setting or discover text, is handled by the
        // presenter.
        emptyView.setOperClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                presenter.onEmptyOperClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // In the common title, the right-hand button is search, with the same one-second debounce.
        if (commonTitle != null) {
            commonTitle.setRightClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - lastClickTime) > 1000) {
                        lastClickTime = currentTime;
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // In the style2 and style3 titles, the first operation button opens search.
        if (titleStyle2 != null) {
            titleStyle2.setOper1Listener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - lastClickTime) > 1000) {
                        lastClickTime = currentTime;
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (titleStyle3 != null) {
            titleStyle3.setOper1Listener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - lastClickTime) > 1000) {
                        lastClickTime = currentTime;
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (mineButton != null) {
            mineButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    FragmentActivity activity = getActivity();
                    // The mine menu opens only when the host is Main2Activity; in any other host,
                    // the tap is just tracked.
                    if (activity != null && activity instanceof Main2Activity) {
                        ((Main2Activity) activity).showMineMenu();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public String getTagName() {
        return "MainDiscoverFragment";
    }


    @Override
    public void onDestroyView() {
        // The presenter is released whenever the view is torn down, after the base class has done
        // its own teardown.
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar colour is applied again on every resume.
        setStatusBarColor();
    }
}
