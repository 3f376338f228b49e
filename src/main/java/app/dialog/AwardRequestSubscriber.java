/*
 * Makes the claim call synchronously when subscribed and emits its RewardInfo as the single value;
 * AwardClickListener subscribes it on the io scheduler so the call stays off the main thread.
 */
package app.dialog;

import app.config.AppState;
import app.reader.BookApi;

import com.tormedex.bean.RewardInfo;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * 请求领取奖励
 */
public class AwardRequestSubscriber implements SingleOnSubscribe<RewardInfo> {
    public final AwardClickListener clickListener;

    public AwardRequestSubscriber(AwardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void subscribe(SingleEmitter<RewardInfo> emitter) throws Exception {
        // The first argument is fixed at 1; the chapter comes from the clicked award. An exception
        // thrown here reaches the observer's onError.
        emitter.onSuccess(BookApi.getInstance(AppState.getContext()).getReward(1, clickListener.award.chapter));
    }
}
