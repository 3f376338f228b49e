/*
 * Declares a feedback screen's photo callbacks: loading dialog, time-setting dialog, photo removal
 * by path, photo selection and feedback success. It also exposes its Activity.
 */
package app.comic.select;

import android.app.Activity;

import mvp.BaseView;

public interface FeedbackPhotoView extends BaseView {
    void showLoaddingDialog();

    void hideLoaddingDialog();

    void showTimeSettingDialog();

    void deletePhoto(String path);

    void selectPhotoSuccess(String s);

    void feedbackSuccess();

    Activity getActivity();
}
