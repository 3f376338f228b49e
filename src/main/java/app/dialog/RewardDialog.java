/*
 * Bottom-anchored, full-width dialog showing a horizontal strip of award cells, one per AwardVo.
 * showAwards calls populateAwards, which clears the container and asks createAwardView for each
 * entry. createAwardView styles a cell by status (4 after a successful claim, 3 claimable, then 2
 * and 1) and marks the first status 2 or 3 cell as the anchor, recording its index in
 * highlightIndex so showAwards can scroll to it. Each cell gets an AwardClickListener, and
 * AwardRewardCallback calls populateAwards again with the same list after a claim.
 */
package app.dialog;

import app.core.DeviceInfoUtils2;
import app.core.ListUtils;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.bean.AwardVo;
import com.tormedex.view.mask.MaskImageView;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.http.TaskRunner;

public class RewardDialog extends AbsDialog implements View.OnClickListener {

    public Activity activity;

    public LinearLayout awardContainer;
    public HorizontalScrollView scrollView;
    public ImageView closeButton;

    /**
     * May be null; both click and claim paths check before calling it.
     */
    public RewardSelectListener listener;

    /**
     * True once a status 2 or 3 cell has been enlarged in the current build, so only the first
     * such cell gets the anchor layout.
     */
    public boolean anchorSet = false;

    /**
     * Index of the anchor cell, or 0 when none; showAwards scrolls only for values above 0.
     */
    public int highlightIndex = 0;

    public RewardDialog(Activity activity) {
        super(activity, 2131821371);
        this.activity = activity;
        setContentView(2131493092);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is set to the screen width so the dialog spans the whole bottom edge.
            attributes.width = DeviceInfoUtils2.getScreenWidth(activity);
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(2131821364);
        }
    }

    /**
     * 根据奖励列表刷新UI
     */
    public final void populateAwards(List<AwardVo> list) {
        // A null or empty list returns early, leaving the existing cells and flags untouched.
        if (ListUtils.isEmpty(list)) return;

        // createAwardView reads these, so without the reset a rebuild after a claim would find
        // anchorSet still true and enlarge no cell.
        anchorSet = false;
        highlightIndex = 0;

        awardContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // The whole list is passed so a cell can check the first entry and the last index.
            View view = createAwardView(list.get(i), i, list);
            awardContainer.addView(view);
        }
    }

    @Override
    public void initData() {
        // Back press and outside touch both close the dialog.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        awardContainer = findViewById(R.id.ll_container);
        scrollView = findViewById(R.id.scroll);
        closeButton = findViewById(2131297062);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                RewardDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void showAwards(List<AwardVo> awards) {
        if (ListUtils.isEmpty(awards)) return;
        populateAwards(awards);

        // 延迟后滚动到当前可领取的条目
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The target is 100dp times the index, e.g. index 3 scrolls to 300dp in
                    // pixels; index 0 is already at the start.
                    if (highlightIndex > 0) {
                        int distance = DensityUtils.dpToPx(getContext(), 100);
                        scrollView.smoothScrollTo(distance * highlightIndex, 0);
                    }
                } catch (Exception e) {
                    // Any failure while scrolling is printed and ignored, so the dialog still
                    // shows.
                    e.printStackTrace();
                }
            }
        }, 50);

        // The scroll was posted with a 50 ms delay, so it runs after this show() call rather than
        // before the dialog is up.
        show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only tracks the click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {

    }

    public void setRewardListener(RewardSelectListener listener) {
        this.listener = listener;
    }

    /**
     * @noinspection deprecation
     */
    public final View createAwardView(AwardVo award, final int position, final List<AwardVo> awards) {
        // Each call inflates a fresh cell; nothing is reused across rebuilds.
        View view = View.inflate(getContext(), 2131493331, null);
        final MaskImageView image = view.findViewById(R.id.miv_content);
        final ImageView flag = view.findViewById(R.id.iv_double_number);
        final ImageView tag = view.findViewById(R.id.iv_ding);
        final View leftView = view.findViewById(R.id.iv_line_left);
        final View rightView = view.findViewById(R.id.iv_line_right);
        final TextView tvTitle = view.findViewById(R.id.tv_reward_title);

        image.setImageResource(2131232483);
        tvTitle.setSelected(false);

        // This snapshot drives every branch below and is handed to the cell's click listener.
        final int status = award.status;

        // Status 4 shows the award amount through a format string.
        if (status == 4) {
            tvTitle.setText(String.format(getContext().getString(2131756018), award.award));
            tvTitle.setTextColor(getContext().getResources().getColor(2131100354));
        } else if (status == 3) {
            tvTitle.setText("开宝箱");
            tvTitle.setSelected(true);
            tvTitle.setTextColor(getContext().getResources().getColor(2131100159));
        } else if (status == 2) {
            tvTitle.setText(award.title);
            tvTitle.setTextColor(getContext().getResources().getColor(2131100354));
        } else {
            tvTitle.setText(award.title);
            tvTitle.setTextColor(getContext().getResources().getColor(2131100154));
        }
        // Statuses 2 to 4 use 13dp text with no mask; status 1 and any other value use 11dp text
        // with a colored mask.
        if (status == 4 || status == 3 || status == 2) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            image.clearMask();
        } else {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            image.setMask(getContext().getResources().getColor(2131100065));
        }


        // txtColor marks highlighted connector lines; lineColor is kept for the outer ends of the
        // strip.
        int txtColor = mContext.getResources().getColor(2131100354);
        int defaultLineColor = mContext.getResources().getColor(2131100047);
        int lineColor = mContext.getResources().getColor(2131100830);

        // 按位置循环选择对应的奖励图片
        switch (position % 5) {
            case 0:
                image.setImageResource(2131231392);
                break;
            case 1:
                image.setImageResource(2131231394);
                break;
            case 2:
                image.setImageResource(2131231395);
                break;
            case 3:
                image.setImageResource(2131231396);
                break;
            case 4:
                image.setImageResource(2131231397);
                break;
        }

        // A status 4 cell overrides the cycled image.
        if (status == 4) image.setImageResource(2131231997);

        flag.setVisibility(View.GONE);
        // Example: statuses [4, 4, 2, 1] make position 2 the anchor with a 65dp bottom-centered
        // image and highlightIndex 2.
        if ((status == 3 || status == 2) && !anchorSet) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 65), DensityUtils.dpToPx(getContext(), 65));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            image.setLayoutParams(layoutParams);
            anchorSet = true;
            highlightIndex = position;

            // 可领取时显示标记
            if (status == 3) {
                flag.setVisibility(View.VISIBLE);
            }
        }

        // Tag and both lines are reset before the status rules, because each rule only raises some
        // of them.
        tag.setSelected(false);
        leftView.setBackgroundColor(defaultLineColor);
        rightView.setBackgroundColor(defaultLineColor);

        // Received and claimable cells highlight both lines.
        if (status == 4 || status == 3) {
            leftView.setBackgroundColor(txtColor);
            rightView.setBackgroundColor(txtColor);
            tag.setSelected(true);
        } else if (status == 2) {
            // For status 2, the first cell highlights only its right line; any later cell
            // highlights only its left line.
            if (position == 0) {
                rightView.setBackgroundColor(txtColor);
                tag.setSelected(true);
            } else {
                leftView.setBackgroundColor(txtColor);
                tag.setSelected(true);
            }
        } else if (status == 1) {
            // Safe to read index 0 here because populateAwards returns early on an empty list.
            AwardVo firstAward = awards.get(0);
            if (position == 1 && firstAward.status == 2) {
                leftView.setBackgroundColor(txtColor);
                tag.setSelected(true);
            }
        }

        // 设置行首和行尾的颜色，0和size-1
        if (position == 0) {
            leftView.setBackgroundColor(lineColor);
        } else if (position == awards.size() - 1) {
            rightView.setBackgroundColor(lineColor);
        }

        // The listener captures this cell's status and position for the claim and the later
        // write-back.
        view.setOnClickListener(new AwardClickListener(this, status, award, awards, position));
        return view;
    }

    /**
     * onAwardClick gets true only for a claimable cell; onAwardReceived is called only after
     * server status "1".
     */
    public interface RewardSelectListener {
        void onAwardReceived(boolean isDouble, String msg, int award);

        void onAwardClick(boolean isDouble);
    }

}
