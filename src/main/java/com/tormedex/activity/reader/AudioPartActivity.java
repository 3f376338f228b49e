/*
 * Lists speech voices, lets the user preview, buy or pick one, and returns the chosen voice id to
 * the screen that launched it. The activity finds its views, then creates one presenter and hands
 * it to both the list adapter and the pay panel. Row clicks and pay clicks go to that presenter,
 * which calls back into the AudioPlayView methods here. Those callbacks pass list data, purchase
 * and play state to the adapter, show or hide the pay panel and recolour the status bar, or finish
 * with a result. Event-bus messages with either of two request codes reload the list.
 */
package com.tormedex.activity.reader;

import app.comic.select.AudioPlayView;

import app.core.ImmersionHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.AudioPartPresenter;

import com.tormedex.AbsSkinActivity;
import com.tormedex.R;
import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.PluginSpeechModel;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.view.DianZhongCommonTitle;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * AudioPartActivity
 * includes: AudioPartAdapter
 * AudioPartPresenter
 *
 */
public class AudioPartActivity extends AbsSkinActivity implements AudioPlayView {


    /**
     * 用于回傳選定的語音包
     */
    public static final String TTS_RESULT_TAG = "tts_result";

    /**
     * The adapter stays null until initData runs, which is why each adapter callback below checks
     * it first.
     */
    private DianZhongCommonTitle commonTitle;
    private RecyclerView recyclerView;
    private AudioPartAdapter adapter;
    private AudioPartPresenter partPresenter;
    private AudioPartPayView partPayView;


    /**
     * startAudioPartActivity
     * @param mActivity Activity
     * @param requestCode int
     */
    public static void launch(Activity mActivity, int requestCode) {
        // A null caller does nothing. Otherwise the picked voice id comes back through the
        // caller's onActivityResult under requestCode.
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, AudioPartActivity.class);
            mActivity.startActivityForResult(intent, requestCode);
            IssActivity.showActivity(mActivity);
        }

    }


    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // Either of these two codes reloads the whole list through the presenter, and any other
        // code is ignored. The presenter already exists here because initData creates it before
        // registering for events.
        switch (eventMessage.getRequestCode()) {
            case 500001:
            case 500002:
                partPresenter.loadAudioPartList();
                break;
            default:
                break;

        }
    }


    @Override
    public String getTagName() {
        return "AudioPartActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_part);
    }

    @Override
    public void initView() {
        super.initView();
        commonTitle = findViewById(R.id.commonTitle);
        recyclerView = findViewById(R.id.recyclerView);
        // The RecyclerView cannot lay out any rows until it has a layout manager, so one is set
        // here before the adapter is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        partPayView = findViewById(R.id.audioPartPayView);
    }

    @Override
    public void setListener() {
        super.setListener();
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Finishing without setResult gives the caller the default RESULT_CANCELED, so no
                // voice is applied.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void initData() {
        super.initData();
        // This relies on partPayView and recyclerView already being found by initView. The single
        // presenter is shared by the pay panel, the adapter and this activity.
        partPresenter = new AudioPartPresenter(this);
        partPayView.setAudioPartPresenter(partPresenter);

        adapter = new AudioPartAdapter(this, partPresenter);
        recyclerView.setAdapter(adapter);


        // Starts the first load. Its data reaches the adapter later through setAudioPartData.
        partPresenter.loadAudioPartList();

        EventBusUtils.register(this);
    }


    @Override
    public void setAudioPartData(AudioPartListInfo audioPartListInfo) {
        if (adapter != null) {
            adapter.addItems(audioPartListInfo);
        }
    }

    @Override
    public void paySuccess(String itemId) {
        // Null or empty ids are ignored. For any other id the adapter sets the matching row's
        // status to 2, which shows the use label in place of the prices.
        if (adapter != null && !TextUtils.isEmpty(itemId)) {
            adapter.referenceItem(itemId);
        }
    }

    @Override
    public void startPlay(PluginSpeechModel pluginSpeechModel) {
        if (adapter != null) {
            adapter.startPlay(pluginSpeechModel);
        }
    }

    @Override
    public void stopPlay(PluginSpeechModel pluginSpeechModel) {
        if (adapter != null) {
            adapter.stopPlay(pluginSpeechModel);
        }
    }

    @Override
    public void setUseAudioPartResult(PluginSpeechModel pluginSpeechModel) {
        Intent intent = new Intent();
        // pluginSpeechModel must be non-null. Only its id is returned, with RESULT_OK, and the
        // activity then closes.
        intent.putExtra(TTS_RESULT_TAG, pluginSpeechModel.id);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void showPayDialog(AudioPartPayInfo data, boolean directPay) {
        // bindData makes the panel visible and showAnim slides it up. The status bar takes the
        // same colour as the panel's dim background and switches to a light font.
        partPayView.bindData(data, directPay);
        partPayView.showAnim();
        ImmersionHelper.setStatusBarColor(immersionBar, R.color.color_603C4147);
        ImmersionHelper.setStatusBarDarkFont(immersionBar, false);
    }

    @Override
    public void closedPayWindow(boolean showAnim) {
        // The close icon asks for the animated path, which slides the panel down and leaves it
        // INVISIBLE. The pay button asks for the plain path, which hides the panel at once with
        // GONE. Both paths restore a white status bar with dark font.
        if (showAnim) {
            partPayView.hideAnim();
        } else {
            partPayView.setVisibility(View.GONE);
        }
        ImmersionHelper.setStatusBarColor(immersionBar, R.color.color_ffffff);
        ImmersionHelper.setStatusBarDarkFont(immersionBar, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initData. Releasing the presenter
        // ends its work when the screen closes.
        EventBusUtils.unregister(this);
        if (partPresenter != null) {
            partPresenter.release();
        }
    }
}
