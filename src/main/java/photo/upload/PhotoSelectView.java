/*
 * Callbacks a photo-selection screen exposes: set up views, give its Activity, show mart info or
 * loading, and report the chosen photo's url.
 */
package photo.upload;

import android.app.Activity;

import com.tormedex.bean.CommonMartInfoBean;

import mvp.BaseView;

public interface PhotoSelectView extends BaseView {

    void initView();


    Activity getActivity();

    void showMartInfo(CommonMartInfoBean commonMartInfoBean);

    void showLoading();

    void selectPhotoSuccess(String url);


}
