/*
 * Draws one voice row: icon, name, description, an optional preview button and, depending on the
 * model's status, either a use label or price labels. The adapter sets the in-use and isPaly flags
 * first, then calls bindData, which reads them together with the PluginSpeechModel. Clicks on the
 * use label, either price label or the row itself go through one handler. That handler drops any
 * click within 500 ms of the last accepted one and routes the rest to the shared presenter to pick
 * the voice, check or open a purchase, or start or stop a preview.
 */
package com.tormedex.activity.reader;

import app.core.ImageLoader2;
import app.core.TimeUtils;
import app.core.ViewUtils2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.presenter.AudioPartPresenter;

import com.tormedex.R;
import com.tormedex.bean.PluginSpeechModel;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;

import item.ClassifyBookListFragment;

public class AudioPartItemView extends ConstraintLayout implements View.OnClickListener {
    private Context mContext;
    private AudioPartPresenter partPresenter;

    private TextView textViewTitle;
    private TextView textViewSubTitle;
    private TextView textViewUse;
    private TextView textViewPrice;
    private LinearLayout linearLayoutPrice;
    private TextView textViewVipPrice;
    private AdapterImageView imageView;
    private ImageView imageViewPlay;
    private View viewLine;

    /**
     * One timestamp serves all four click targets, so an accepted click on one blocks the others
     * for 500 ms.
     */
    private long lastClickTime = 0;

    /**
     * This is the model from the last bind. It is null before the first bind, and then every click
     * branch does nothing.
     */
    private PluginSpeechModel pluginSpeechModel;
    private boolean isUse;
    private boolean isPaly;


    public AudioPartItemView(Context context, AudioPartPresenter partPresenter) {
        super(context);
        this.mContext = context;
        this.partPresenter = partPresenter;
        initView();
        setListener();
    }

    private void initView() {
        // A row built in code gets no layout params from a parent, so it takes full width and
        // wraps its height.
        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);


        // Inflating with this as the root attaches the layout's children directly to this row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_audio_part_item, this);
        imageViewPlay = view.findViewById(R.id.imageView_play);
        linearLayoutPrice = view.findViewById(R.id.linearLayout_price);
        textViewPrice = view.findViewById(R.id.textView_price);
        ViewUtils2.applyTextStyle(textViewPrice);
        textViewVipPrice = view.findViewById(R.id.textView_vip_price);
        ViewUtils2.applyTextStyle(textViewVipPrice);
        textViewUse = view.findViewById(R.id.textView_use);
        ViewUtils2.applyTextStyle(textViewUse);
        imageView = view.findViewById(R.id.imageView);
        textViewTitle = view.findViewById(R.id.textView_title);
        textViewSubTitle = view.findViewById(R.id.textView_sub_title);
        viewLine = view.findViewById(R.id.viewLine);
    }

    private void setListener() {
        textViewUse.setOnClickListener(this);
        textViewPrice.setOnClickListener(this);
        textViewVipPrice.setOnClickListener(this);
        // The row itself also listens. Clicks on the three labels reach their own branches, and
        // all other clicks fall to the preview toggle.
        setOnClickListener(this);
    }

    public void bindData(ClassifyBookListFragment audioFragment, int lineVisibility) {
        // Returning early leaves whatever a previous bind drew, because rows are recycled.
        if (audioFragment == null || audioFragment.speechModel == null) {
            return;
        }
        this.pluginSpeechModel = audioFragment.speechModel;
        // The adapter passes GONE for the last row of each group and VISIBLE otherwise.
        viewLine.setVisibility(lineVisibility);
        ImageLoader2.getInstance().loadUrlDefault(mContext, imageView, pluginSpeechModel.iconUrl);
        textViewTitle.setText(pluginSpeechModel.name);
        textViewSubTitle.setText(pluginSpeechModel.desc);
        // The preview icon appears only when there is an audition URL. Its selected state mirrors
        // isPaly.
        if (!TextUtils.isEmpty(pluginSpeechModel.auditionUrl)) {
            imageViewPlay.setSelected(isPaly);
            imageViewPlay.setVisibility(VISIBLE);
        } else {
            imageViewPlay.setVisibility(GONE);
        }
        // Statuses 1 and 2 show only the use label, with the in-use text when isUse is set. Status
        // 3 shows only the VIP price, and status 4 shows both prices. Any other status leaves the
        // labels as a previous bind set them.
        switch (pluginSpeechModel.status) {
            case 1://不用花钱
                if (isUse) {
                    textViewUse.setText("正在使用");
                } else {
                    textViewUse.setText("免费使用");
                }
                linearLayoutPrice.setVisibility(GONE);
                textViewUse.setVisibility(VISIBLE);
                break;
            case 2:
                if (isUse) {
                    textViewUse.setText("正在使用");
                } else {
                    textViewUse.setText("使用");
                }
                linearLayoutPrice.setVisibility(GONE);
                textViewUse.setVisibility(VISIBLE);
                break;
            case 3://会员购买
                textViewUse.setVisibility(GONE);
                textViewPrice.setVisibility(GONE);
                textViewVipPrice.setText(pluginSpeechModel.vipPrice);
                textViewVipPrice.setVisibility(VISIBLE);
                linearLayoutPrice.setVisibility(VISIBLE);
                break;
            case 4:
                textViewUse.setVisibility(GONE);
                textViewPrice.setText(pluginSpeechModel.price);
                textViewVipPrice.setText(pluginSpeechModel.vipPrice);
                textViewPrice.setVisibility(VISIBLE);
                textViewVipPrice.setVisibility(VISIBLE);
                linearLayoutPrice.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Example: with clicks at 1000, 1400 and 1600 ms, the second is dropped (400 ms gap) and
        // the third is accepted (600 ms gap). The tracking call below still runs for dropped
        // clicks.
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
            int id = v.getId();
            if (id == R.id.textView_price) {
                if (pluginSpeechModel != null && partPresenter != null) {
                    partPresenter.checkAudioPartPay(pluginSpeechModel);
                    StatisticsManager.getInstance().logEvent("gdys", "2", "gdys", "更多音色", "0", "gdys", "更多音色", "0", pluginSpeechModel.id, pluginSpeechModel.name, "0", "37", TimeUtils.getCurrentTime());
                }
            } else if (id == R.id.textView_vip_price) {
                if (pluginSpeechModel != null && partPresenter != null) {
                    // With status 3 only this label is shown, and it checks the purchase the same
                    // way the price label does. With status 4 both labels are shown, and this one
                    // opens rights instead. The two log calls differ only in "37" versus "12".
                    if (pluginSpeechModel.status == 3) {
                        partPresenter.checkAudioPartPay(pluginSpeechModel);
                        StatisticsManager.getInstance().logEvent("gdys", "2", "gdys", "更多音色", "0", "gdys", "更多音色", "0", pluginSpeechModel.id, pluginSpeechModel.name, "0", "37", TimeUtils.getCurrentTime());
                    } else {
                        partPresenter.openRights();
                        StatisticsManager.getInstance().logEvent("gdys", "2", "gdys", "更多音色", "0", "gdys", "更多音色", "0", pluginSpeechModel.id, pluginSpeechModel.name, "0", "12", TimeUtils.getCurrentTime());
                    }
                }
            } else if (id == R.id.textView_use) {
                if (pluginSpeechModel != null && partPresenter != null) {
                    partPresenter.selectAudioPart(pluginSpeechModel);
                }
            } else {
                if (pluginSpeechModel != null && partPresenter != null) {
                    // isPaly is the value from the last bind, so a tap stops the preview if the
                    // row was drawn as playing and starts it otherwise.
                    if (isPaly) {
                        partPresenter.stopIfPlaying(pluginSpeechModel);
                    } else {
                        partPresenter.playAudioPart(pluginSpeechModel);
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Neither setter redraws anything. The new value shows only at the next bindData.
     */
    public void setUse(boolean isUse) {
        this.isUse = isUse;
    }


    public void setPaly(boolean paly) {
        isPaly = paly;
    }
}
