/*
 * Shows the second-level entries of one top-level rank as a vertical list and can slide an
 * update-time tip over it. initData reads three things from the arguments: the serialized "top"
 * bean, an optional "second" id and "utime". It sets topId and secondId, then builds the adapter
 * with the marked entry. Tapping an entry stores its id and opens RankTopActivity for the
 * topId/secondId pair. When a first-page book list arrives, the tip slides down, waits, then
 * slides back up, gated by a flag held by the RankTopActivity host.
 */
package app.ui.fragment;

import app.comic.select.RankListView;

import app.core.StyleConfig;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.maintype.BaseFragment2;

import app.presenter.DataPresenter;
import app.presenter.RankChannelChildPresenter;

import com.dz.lib.utils.DensityUtils;

import com.tormedex.activity.RankTopActivity;
import com.tormedex.adapter.RankChannelChildItemAdapter;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.List;

@SensorsDataFragmentTitle(title = "ChannelRankChildFragment")
public class ChannelRankChildFragment extends BaseFragment2 implements RankListView {

    /**
     * setupAdapter dereferences this, so initView must have assigned it before initData reaches
     * setupAdapter.
     */
    public RecyclerView recyclerView;
    public DataPresenter presenter;
    /**
     * topId and secondId start empty so getPI can tell an unconfigured fragment from a configured
     * one.
     */
    public String topId = "";
    public String secondId = "";
    /**
     * Comes from Bundle.getString("utime"), so it is null when the key is absent; setRankBookList
     * checks it with TextUtils.isEmpty, which accepts null.
     */
    public String updateTime = "";
    public TextView timeTipView;
    public RankChannelChildItemAdapter adapter;

    /**
     * Joins the two ids with an underscore, e.g. topId "12" and secondId "3" give "12_3".
     */
    public String getRankKey() {
        StringBuilder builder = new StringBuilder();
        builder.append(topId).append("_").append(secondId);
        return builder.toString();
    }

    @Override
    public String getPI() {
        // Either id being non-empty is enough, e.g. topId "7" with an empty secondId reports "7_";
        // only when both are empty does the base class value apply.
        if (!TextUtils.isEmpty(topId) || !TextUtils.isEmpty(secondId)) {
            return getRankKey();
        }
        return super.getPI();
    }

    @Override
    public String getTagName() {
        return "RankTopDetailFragment";
    }

    @Override
    public String getRankTypeName() {
        return "0";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131493192, container, false);
    }

    @Override
    public void initData(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The presenter exists only when arguments were supplied; onDestroy null-checks it for
            // that reason.
            presenter = new RankChannelChildPresenter(this);
            RankTopResBeanInfo.RandTopBean randTopBeanInfo = (RankTopResBeanInfo.RandTopBean) bundle.getSerializable("top");
            if (randTopBeanInfo == null) {
                return;
            }
            // This local shadows the field, which is why the assignments below go through
            // this.secondId.
            String secondId = bundle.getString("second");
            updateTime = bundle.getString("utime");
            List<RankTopResBeanInfo.RandSecondBean> data = randTopBeanInfo.rankSecondResBeans;
            topId = randTopBeanInfo.id;
            // A missing or empty "second" falls back to the first entry's id, so this path needs
            // rankSecondResBeans to be non-null and non-empty or get(0) throws.
            if (TextUtils.isEmpty(secondId)) {
                this.secondId = data.get(0).id;
            } else {
                this.secondId = secondId;
            }
            // Runs after secondId is settled so findSelectedIndex marks the right row.
            setupAdapter(data);
        }

    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(2131298002);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        timeTipView = view.findViewById(2131297940);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void showView() {

    }

    @Override
    public void showEmpty() {
       isAdded();
    }

    @Override
    public void stopLoadMore() {

    }

    @Override
    public void showLoadProgresss() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void setRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo) {

    }

    @Override
    public void setRankBookList(List<BookSimpleBean> rankBookList, boolean isLoadMoreSuccess) {
        // Only a first load (not load-more) with a known update time triggers the tip.
        if (!isLoadMoreSuccess) {
            if (!TextUtils.isEmpty(updateTime)) {
                showUpdateTips(updateTime);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onError() {
        isAdded();
    }

    @Override
    public void setListener(View view) {

    }

    /**
     * The adapter is created once and reused; null data leaves the list without an adapter or
     * click listener.
     */
    public void setupAdapter(List<RankTopResBeanInfo.RandSecondBean> data) {
        if (adapter == null) {
            adapter = new RankChannelChildItemAdapter(getContext());
        }
        if (data != null) {
            int secondSelectIndex = findSelectedIndex(data);
            adapter.updateData(data, secondSelectIndex);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new RankChannelChildItemAdapter.ItemClickListener() {
                @Override
                public void onItemClick(RankTopResBeanInfo.RandSecondBean secondBean) {
                    onSecondSelected(secondBean);
                }
            });
        }
    }

    public void onSecondSelected(RankTopResBeanInfo.RandSecondBean secondBeans) {
        if (secondBeans != null) {
            // The field is updated before launching so getRankKey reflects the tapped entry.
            secondId = secondBeans.id;
            RankTopActivity.lauch(getActivity(), topId, secondId);
        }
    }

    /**
     * 找到当前二级榜单所在的位置，没有则返回 0
     */
    public final int findSelectedIndex(List<RankTopResBeanInfo.RandSecondBean> data) {
        // Linear scan returning the first id match, so duplicates resolve to the earliest; no
        // match returns 0, highlighting the first entry.
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(data.get(i).id, secondId)) {
                return i;
            }
        }
        return 0;
    }

    public final void showUpdateTips(String updateTime) {
        // Under style "style5" no tip is shown at all.
        if (TextUtils.equals("style5", StyleConfig.getStyle())) {
            return;
        }
        // The gating flag lives on RankTopActivity, so any other host skips the tip.
        if (this.getActivity() == null || !(this.getActivity() instanceof RankTopActivity)) {
            return;
        }
        // Needs the host flag to be false and the fragment visible; setTipsStatus() is called
        // before the text is set and the slide starts.
        if (!((RankTopActivity) this.getActivity()).getTipsStatus() && getUserVisibleHint()) {

            ((RankTopActivity) this.getActivity()).setTipsStatus();

            timeTipView.setText("更新时间：" + updateTime);
            startShowTipAnimation();
        }
    }

    public final void startShowTipAnimation() {
        // 27dp converted to pixels (54px at density 2); the tip starts that far above its place
        // and slides to 0 in 300ms.
        int height = DensityUtils.dpToPx(getActivity(), 27);
        final ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(timeTipView, "translationY", -height, 0).setDuration(300);
        objectAnimator3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set when the animation starts so the tip is seen sliding in rather
                // than popping in.
                timeTipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The hide is chained from the end of the show so the two animations never
                // overlap.
                hideTipsAfterDelay();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator3.start();
    }

    public final void hideTipsAfterDelay() {
        // Same 27dp offset, so the tip slides back to exactly where the show started.
        int height = DensityUtils.dpToPx(getActivity(), 27);

        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(timeTipView, "translationY", 0, -height).setDuration(400);

        objectAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE after reaching the offset so the tip no longer takes layout space.
                timeTipView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 1000ms pause, then 400ms up; from the show's start the tip is gone after about 300 +
        // 1000 + 400 = 1700ms.
        objectAnimator1.setStartDelay(1000);
        objectAnimator1.start();

    }

}
