/*
 * Collects user feedback in a dialog where five toggle buttons mark categories and a text box
 * holds up to 200 characters. Typing calls onTextChanged, which updates a counter and the
 * isWordCountValid flag. submit checks that flag and that something was entered, joins the
 * selected categories into a comma-separated code string, and posts it with the text and extraJson
 * on an IO thread when the network is available. A successful response clears the form, records
 * the submission in preferences, notifies submitListener, dismisses the dialog and logs an event.
 * A failed or erroring response shows a failure toast. setListener uses the view fields, so
 * initView must have filled them first.
 */
package com.tormedex.dialog;

import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.reader.BookApi;
import app.widget.ToastUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.PublicBean;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class DialogFeelBack extends AbsDialog implements View.OnClickListener, TextWatcher {

    /**
     * Upper bound for the text length. For example, 200 characters counts as valid and 201 marks
     * the input invalid.
     */
    private static final int MAX_TEXT_COUNT = 200;

    /**
     * Starts false and is written only by onTextChanged for non-empty text, so clearing the box
     * leaves the last value in place. submit pairs it with a non-empty check so that a stale value
     * does not block empty text.
     */
    public boolean isWordCountValid;
    /**
     * Nothing in this class assigns it beyond this initializer, so it stays null unless a caller
     * sets the public field before submitting.
     */
    public JSONObject extraJson = null;
    public Button btnFirstOption;
    public Button btnFourthOption;
    public Button btnThirdOption;
    public Button btnSecondOption;
    public Button btnFifthOption;
    public EditText contentInput;

    public ImageView closeView;
    public TextView wordCountText;
    public Button submitButton;
    /**
     * Optional callback, invoked only after a successful submit and before the dialog dismisses
     * itself.
     */
    public SubmitListener submitListener;
    /**
     * Comes from casting the constructor's context, so a non-Activity context fails with
     * ClassCastException at construction.
     */
    public Activity hostActivity;

    /**
     * 构造函数
     *
     * @param context context
     */
    public DialogFeelBack(Context context) {
        super(context, 2131821371);
        setContentView(2131493102);
        // A touch outside the dialog does not close it. In this class, only the close view and a
        // successful submit call dismiss.
        this.setCanceledOnTouchOutside(false);
        hostActivity = (Activity) context;
    }

    @Override
    public void initView() {
        btnFourthOption = findViewById(2131296488);
        btnThirdOption = findViewById(2131296476);
        btnSecondOption = findViewById(2131296505);
        btnFifthOption = findViewById(2131296499);
        btnFirstOption = findViewById(2131296478);

        btnFirstOption = findViewById(2131296478);
        btnFourthOption = findViewById(2131296488);
        btnThirdOption = findViewById(2131296476);
        btnSecondOption = findViewById(2131296505);
        btnFifthOption = findViewById(2131296499);

        contentInput = findViewById(2131296754);
        wordCountText = findViewById(2131299105);
        submitButton = findViewById(2131296510);
        closeView = findViewById(2131297295);
    }

    @Override
    public void initData() {

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text, for example after the form is cleared on success, skips both branches, so
        // the counter and the validity flag keep their previous values.
        if (!TextUtils.isEmpty(s)) {
            // For example, 150 characters shows "150/200" in the resource colour and sets the flag
            // valid. 230 characters shows "230/200" in red and sets it invalid.
            if (s.length() <= MAX_TEXT_COUNT && s.length() != 0) {
                isWordCountValid = true;
                wordCountText.setText(s.length() + "/" + MAX_TEXT_COUNT);
                wordCountText.setTextColor(mContext.getResources().getColor(2131100346));
            } else {
                isWordCountValid = false;
                wordCountText.setTextColor(Color.RED);
                wordCountText.setText(s.length() + "/" + MAX_TEXT_COUNT);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void setListener() {
        // All five option buttons, the close view and the submit button route to onClick.
        // Registering this object as the TextWatcher is what drives onTextChanged.
        btnThirdOption.setOnClickListener(this);
        btnFifthOption.setOnClickListener(this);
        btnFirstOption.setOnClickListener(this);
        btnFourthOption.setOnClickListener(this);
        btnSecondOption.setOnClickListener(this);
        closeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        contentInput.addTextChangedListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Option clicks only flip the button's selected state, and buildTypeCodes later reads that
        // state. The close view dismisses the dialog, and the submit button runs submit.
        switch (v.getId()) {
            case 2131296478:
                btnFirstOption.setSelected(!btnFirstOption.isSelected());
                break;
            case 2131296505:
                btnSecondOption.setSelected(!btnSecondOption.isSelected());
                break;
            case 2131296476:
                btnThirdOption.setSelected(!btnThirdOption.isSelected());
                break;
            case 2131296488:
                btnFourthOption.setSelected(!btnFourthOption.isSelected());
                break;
            case 2131296499:
                btnFifthOption.setSelected(!btnFifthOption.isSelected());
                break;
            case 2131297295:
                this.dismiss();
                break;
            case 2131296510:
                submit();
                break;
            default:
                break;
        }
        // Tracking runs after every branch, including after a dismiss.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void submit() {
        // Rejects only over-limit text, where the flag is false and the box is not empty. For
        // example, 230 characters shows the toast and returns, while an empty box passes this
        // check whatever the flag says.
        if (!isWordCountValid && !TextUtils.isEmpty("" + contentInput.getText())) {
            ToastUtils.showShortGravity("请删减部分字数再提交，谢谢");
            return;
        }

        // isNothingSelected is true only when the text is empty and no button is selected, so
        // typed text alone is enough to continue, with an empty typeCode.
        if (isNothingSelected()) {
            ToastUtils.showShortGravity("请至少选择一项内容");
            return;
        }
        String typeCode = buildTypeCodes();
        String content = contentInput.getText() + "";
        JSONObject jsonObject = getExtraJson();
        // Without a network, the method returns without sending anything and without showing a
        // message.
        if (NetworkUtils.isNetworkAvailable(hostActivity)) {
            postFeedback(typeCode, content, "charge", jsonObject);
        }
    }

    /**
     * Appends a code for each selected button in the fixed order first to fifth, not in click
     * order, then drops the trailing comma. For example, with first and fourth selected, "21,24,"
     * becomes "21,24". With nothing selected, the result is "".
     */
    public final String buildTypeCodes() {
        String typeCode = "";
        if (btnFirstOption.isSelected()) {
            typeCode = typeCode + "21,";
        }
        if (btnSecondOption.isSelected()) {
            typeCode = typeCode + "22,";
        }
        if (btnThirdOption.isSelected()) {
            typeCode = typeCode + "23,";
        }
        if (btnFourthOption.isSelected()) {
            typeCode = typeCode + "24,";
        }
        if (btnFifthOption.isSelected()) {
            typeCode = typeCode + "25,";
        }
        if (typeCode.endsWith(",")) {
            typeCode = typeCode.substring(0, typeCode.length() - 1);
        }
        return typeCode;
    }

    public final boolean isNothingSelected() {
        // Treats typed text as a choice, so it returns false when the text box has content even if
        // no button is selected.
        return TextUtils.isEmpty(contentInput.getText())
                && !btnFirstOption.isSelected()
                && !btnFourthOption.isSelected()
                && !btnThirdOption.isSelected()
                && !btnSecondOption.isSelected()
                && !btnFifthOption.isSelected();
    }

    public final JSONObject getExtraJson() {
        return extraJson;
    }

    @Override
    public void show() {
        // Records the feedback time before the activity check, so the time is stored even when the
        // dialog is not shown.
        PrefsStore.initInstance(hostActivity).markFeedbackTime();
        // Calls super.show only while the host activity exists and is not finishing.
        if (hostActivity != null && !hostActivity.isFinishing()) {
            super.show();
        }
    }

    /**
     * Any exception from the request is logged and passed to onError, which shows a failure notice.
     * Otherwise the result is emitted and onNext shows the same notice unless its status is success.
     */
    public final void postFeedback(final String typeCode, final String content, final String intentType,
                                   final JSONObject extraJson) {
        // subscribeOn(io) runs this request body off the main thread, and observeOn(mainThread)
        // delivers onNext and onError on the main thread, where they update views.
        Observable.create(new ObservableOnSubscribe<PublicBean>() {
            @Override
            public void subscribe(ObservableEmitter<PublicBean> emitter) {
                PublicBean publicBean = null;

                try {
                    publicBean = BookApi.getInstance(hostActivity)
                            .postPublicWithObject(typeCode, content, intentType, extraJson, "", "");
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                    return;
                }
                // In RxJava 2, passing a null result to onNext is turned into onError with a
                // NullPointerException, which shows the failure toast.
                emitter.onNext(publicBean);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<PublicBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(PublicBean publicBean) {
                        // A rejection or error status from the server is a failed submit.
                        if (!publicBean.isSuccess()) {
                            ToastUtils.showShortGravity("提交失败，请稍后重试");
                            return;
                        }
                        // Success handling also depends on whether the network is available now.
                        if (NetworkUtils.isNetworkAvailable(hostActivity)) {
                            // Clears all five selections and the text so that the form starts
                            // empty if the dialog is shown again.
                            btnThirdOption.setSelected(false);
                            btnFirstOption.setSelected(false);
                            btnFourthOption.setSelected(false);
                            btnFifthOption.setSelected(false);
                            btnSecondOption.setSelected(false);
                            contentInput.setText("");
                            // Stores that a feedback submission succeeded, in addition to the time
                            // stored by show.
                            PrefsStore.initInstance(hostActivity).setFeedbackSubmit(true);
                            ToastUtils.showShortGravity("提交成功,感谢您的反馈成功!");

                            if (submitListener != null) {
                                // The listener runs before dismiss, so it sees the dialog still
                                // showing.
                                submitListener.onSubmitted();
                            }
                            DialogFeelBack.this.dismiss();
                            StatisticsHelper.logErrorWithCode(hostActivity, "c401", "意见反馈", 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortGravity("提交失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Callback for a successful submit, invoked from postFeedback's onNext on the main thread.
     */
    public interface SubmitListener {
        void onSubmitted();
    }
}
