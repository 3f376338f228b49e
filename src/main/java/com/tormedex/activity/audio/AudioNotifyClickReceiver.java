/*
 * Handles taps on the audio notification by turning the button code carried in the broadcast into
 * an action. A tap on the body opens LogoActivity when no book id is present; otherwise it opens
 * AudioActivity. The previous, play/pause and next buttons each post a fixed message code through
 * EventBusUtils for other code to handle. Broadcasts with any other action, or with an unknown or
 * missing button code, are ignored.
 */
package com.tormedex.activity.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dz.lib.utils.ActivityStack;
import com.tormedex.activity.LogoActivity;
import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 音频通知栏通知点击事件接收处理。
 *
 */
public class AudioNotifyClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        //获得Action
        String intentAction = intent.getAction();
        Log.i("AudioPlayUtilService", "ButtonBroadcastReceiver-----onReceiveMsg()---action" + intentAction);

        //判断Action
        if ("notification_action_button".equals(intentAction)) {
            //获取Intent中的buttonId信息
            int buttonId = intent.getIntExtra("intent_button_id_tag", 0);
            String bid = intent.getStringExtra("intent_book_id");
            // A missing button extra reads as 0 and falls through to default.
            switch (buttonId) {
                case 1008612:
                    if (TextUtils.isEmpty(bid)) {
                        Intent intent1 = new Intent(context, LogoActivity.class);
                        // NEW_TASK is needed because the receiver's context is not an Activity.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } else {
                        // Prefers the top activity so AudioActivity opens on top of the existing
                        // stack, and falls back to the receiver's context when no activity is on
                        // the stack.
                        Context topContext = ActivityStack.getInstance().getTopActivity();
                        if (null == topContext) {
                            topContext = context;
                        }
                        AudioActivity.launch(topContext, null, true);
                    }
                    break;
                //按下上一章按钮事件
                case 20210917:
                    EventBusUtils.sendMessage(81111131);
                    break;
                //按下播放/暂停按钮事件
                case 20210916:
                    EventBusUtils.sendMessage(81111132);
                    break;
                //按下下一章按钮事件
                case 20210918:
                    EventBusUtils.sendMessage(81111133);
                    break;

                default:
                    break;
            }
        }
    }


}
