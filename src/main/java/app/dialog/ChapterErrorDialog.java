/*
 * Reader dialog that collects a chapter error report, either a preset choice or free text, and
 * submits it. Construction stores the book and chapter identifiers and picks which of two button
 * groups is visible. initView binds the views, setListener routes every button to onClick, and
 * show clears any earlier selection and text. On submit, onClick turns the selection into an error
 * code string; for a non-local book it then either uploads the report through sendErrorReport or,
 * when offline, stores it in the local chapter error table. sendErrorReport saves the record
 * before uploading and deletes it only after a successful response.
 */
package app.dialog;

import rx.DisposableManager;

import app.config.AppState;
import app.core.BookDbHelper;
import app.core.NetworkUtils;
import app.analytics.EventTracker;
import app.reader.BookApi;
import app.widget.ToastUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.tormedex.R;
import com.tormedex.bean.PublicBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.google.gson.Gson;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 阅读器：错误反馈弹窗.
 */
public class ChapterErrorDialog extends AbsDialog implements View.OnClickListener {

    public TextView titleText;
    public ImageView closeButton;
    public RelativeLayout layoutCustom;
    public RelativeLayout layoutPreset;
    /**
     * Free text typed by the user, read on submit as the error description and used as the
     * fallback when no button is selected.
     */
    public EditText inputEdit;
    /**
     * Reason buttons, used when useCustomReasons is false; onClick keeps at most one of them
     * selected.
     */
    public Button btnReason1;
    public Button btnReason2;
    public Button btnReason3;
    public Button btnReason4;

    /**
     * Type buttons, used when useCustomReasons is true; the same single-selection rule applies.
     */
    public Button btnType1;
    public Button btnType2;
    public Button btnType3;
    public Button btnType4;
    public Button submitButton;
    public String bookId;
    public String chapterId;
    public String bookName;
    public String chapterName;
    /**
     * Used for the input method service, the network check, the database calls and the API
     * instance.
     */
    public Context context;
    /**
     * Chooses the button group: true shows layoutPreset with the type buttons and codes 11 to 14
     * or 18, false shows layoutCustom with the reason buttons and codes 1 to 4 or 8.
     */
    public boolean useCustomReasons;
    /**
     * Holds the upload subscription under the key sendChapterError.
     */
    public DisposableManager requestManager = new DisposableManager();

    /**
     * Defaults useCustomReasons to false, so the reason buttons are shown.
     */
    public ChapterErrorDialog(Context context, String bookId, String chapterId, String bookName, String chapterName) {
        this(context, bookId, chapterId, bookName, chapterName, false);
    }

    public ChapterErrorDialog(Context context, String bookId, String chapterId, String bookName, String chapterName, boolean useCustomReasons) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.bookName = bookName;
        this.chapterName = chapterName;
        this.useCustomReasons = useCustomReasons;
    }

    /**
     * Hides the soft keyboard for whichever view has focus, then dismisses; with no focused view
     * or no input method service, only the dismiss happens.
     */
    public final void hideKeyboardAndDismiss(Context context) {
        InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        dismiss();
    }

    @Override
    public void initData() {
        // The keyboard starts hidden, and when it does open the window is resized around it.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void initView() {
        closeButton = (ImageView) findViewById(R.id.iv_title_back);
        inputEdit = (EditText) findViewById(R.id.et_content);
        submitButton = (Button) findViewById(R.id.btn_submit);
        titleText = (TextView) findViewById(R.id.tv_del_tilte);
        // Concatenation turns a null bookName into the text null instead of an empty title.
        titleText.setText("" + bookName);
        layoutCustom = (RelativeLayout) findViewById(R.id.rl_reason);
        layoutPreset = (RelativeLayout) findViewById(R.id.rl_type);
        // Exactly one of the two groups is visible; INVISIBLE keeps the hidden group's space in
        // the layout.
        if (useCustomReasons) {
            layoutPreset.setVisibility(View.VISIBLE);
            layoutCustom.setVisibility(View.INVISIBLE);
        } else {
            layoutPreset.setVisibility(View.INVISIBLE);
            layoutCustom.setVisibility(View.VISIBLE);
        }
        // All eight buttons are bound in either mode because setListener and show touch every one
        // of them.
        btnReason1 = (Button) findViewById(R.id.btn_reason1);
        btnReason2 = (Button) findViewById(R.id.btn_reason2);
        btnReason3 = (Button) findViewById(R.id.btn_reason3);
        btnReason4 = (Button) findViewById(R.id.btn_reason4);
        btnType1 = (Button) findViewById(R.id.btn_type1);
        btnType2 = (Button) findViewById(R.id.btn_type2);
        btnType3 = (Button) findViewById(R.id.btn_type3);
        btnType4 = (Button) findViewById(R.id.btn_type4);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Stays null when no button is selected and the text is empty. A selected button
                // takes priority over typed text, and text alone gives the fallback code. Example:
                // in custom mode with text typed and no type selected the code is 18; with
                // btnType2 selected it is 12 whatever the text.
                String errorCode = null;
                String errorDes = inputEdit.getText().toString();
                if (useCustomReasons) {
                    if (btnType1.isSelected()) {
                        errorCode = "11";
                    } else if (btnType2.isSelected()) {
                        errorCode = "12";
                    } else if (btnType3.isSelected()) {
                        errorCode = "13";
                    } else if (btnType4.isSelected()) {
                        errorCode = "14";
                    } else if (!TextUtils.isEmpty(errorDes)) {
                        errorCode = "18";
                    }
                } else {
                    if (btnReason1.isSelected()) {
                        errorCode = "1";
                    } else if (btnReason2.isSelected()) {
                        errorCode = "2";
                    } else if (btnReason3.isSelected()) {
                        errorCode = "3";
                    } else if (btnReason4.isSelected()) {
                        errorCode = "4";
                    } else if (!TextUtils.isEmpty(errorDes)) {
                        errorCode = "8";
                    }
                }
                // With nothing to report, the click is tracked here before the early return,
                // because the tracking call at the end of the method would be skipped.
                if (errorCode == null) {
                    ToastUtils.showShortGravity("亲,请选择或者输入您需要反馈的内容!");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only books found in the database that are not local are reported; for any other
                // book nothing is sent or stored, though the toast below still shows.
                BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), bookId);
                if (bookInfo != null && !bookInfo.isLocalBook()) {
                    // When online, the report is uploaded in the background; when offline, the
                    // record is only written to the chapter error table.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        sendErrorReport(bookId, chapterId, chapterName, errorCode, inputEdit.getText().toString());
                    } else {
                        ChapterErrorBeanInfo errorInfo = createErrorInfo(bookId, chapterId, chapterName, errorCode, errorDes);
                        BookDbHelper.insertChapterError(context, errorInfo);
                    }
                }
                // Reached on every path with a non-null code, followed by hiding the keyboard and
                // closing the dialog.
                ToastUtils.showShortGravity("发送错误反馈成功,我们将及时处理!");
                hideKeyboardAndDismiss(context);
                dismiss();
                break;
            case R.id.iv_title_back:
                hideKeyboardAndDismiss(context);
                dismiss();
                break;
            // Each reason button toggles itself and clears the other three, so zero or one reason
            // is selected, and tapping a selected button deselects it.
            case R.id.btn_reason1:
                btnReason1.setSelected(!btnReason1.isSelected());
                btnReason2.setSelected(false);
                btnReason3.setSelected(false);
                btnReason4.setSelected(false);
                break;
            case R.id.btn_reason2:
                btnReason2.setSelected(!btnReason2.isSelected());
                btnReason1.setSelected(false);
                btnReason3.setSelected(false);
                btnReason4.setSelected(false);
                break;
            case R.id.btn_reason3:
                btnReason3.setSelected(!btnReason3.isSelected());
                btnReason1.setSelected(false);
                btnReason4.setSelected(false);
                btnReason2.setSelected(false);
                break;
            case R.id.btn_reason4:
                btnReason4.setSelected(!btnReason4.isSelected());
                btnReason1.setSelected(false);
                btnReason3.setSelected(false);
                btnReason2.setSelected(false);
                break;
            // The type group follows the same rule: toggle the tapped button and clear the other
            // three.
            case R.id.btn_type1:
                btnType1.setSelected(!btnType1.isSelected());
                btnType2.setSelected(false);
                btnType3.setSelected(false);
                btnType4.setSelected(false);
                break;
            case R.id.btn_type2:
                btnType1.setSelected(false);
                btnType2.setSelected(!btnType2.isSelected());
                btnType3.setSelected(false);
                btnType4.setSelected(false);
                break;
            case R.id.btn_type3:
                btnType1.setSelected(false);
                btnType2.setSelected(false);
                btnType3.setSelected(!btnType3.isSelected());
                btnType4.setSelected(false);
                break;
            case R.id.btn_type4:
                btnType1.setSelected(false);
                btnType2.setSelected(false);
                btnType3.setSelected(false);
                btnType4.setSelected(!btnType4.isSelected());
                break;
        }
        // Records the click for analytics after any branch that does not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Supplies the layout that holds every view id looked up in initView.
        setContentView(R.layout.dg_read_error);
        setCancelable(true);
    }

    /**
     * Builds the upload as an Observable whose body runs on the io scheduler and whose result is
     * delivered on the main thread.
     */
    public final void sendErrorReport(final String bookId, final String chapterId, final String chapterName, final String errorCode, final String errorDes) {
        Observable<PublicBean> publicBeanObservable = Observable.create(new ObservableOnSubscribe<PublicBean>() {
            @Override
            public void subscribe(ObservableEmitter<PublicBean> emitter) {
                // Stays null if any step throws; in that case no deletion happens, so the saved
                // record is kept.
                PublicBean resultBean = null;
                try {
                    final ChapterErrorBeanInfo errorInfo = createErrorInfo(bookId, chapterId, chapterName, errorCode, errorDes);
                    ArrayList<ChapterErrorBeanInfo> infoArrayList = new ArrayList<ChapterErrorBeanInfo>();
                    infoArrayList.add(errorInfo);
                    // The record is written before the upload, so it remains in the table unless a
                    // successful response later removes it.
                    BookDbHelper.insertChapterError(context, errorInfo);
                    resultBean = BookApi.getInstance(context)
                            .uploadChapterErrors(infoArrayList);
                    // Runs only when the upload call returned without throwing.
                    logErrors(infoArrayList, bookId, chapterId);

                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(resultBean);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());

        // Only onNext acts: a successful response deletes the pending record. The other callbacks
        // are empty.
        DisposableObserver<PublicBean> observer = new DisposableObserver<PublicBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(PublicBean publicBean) {
                if (publicBean != null && publicBean.isSuccess()) {
                    // Rebuilds a record from the same arguments, because the one saved in
                    // subscribe is local to that method, and passes it to the delete.
                    ChapterErrorBeanInfo errorInfo = createErrorInfo(bookId, chapterId, chapterName, errorCode, errorDes);
                    BookDbHelper.deleteChapterError(context, errorInfo);
                }
            }
        };
        // Subscribing starts the work, and the observer is kept in requestManager so it can be
        // disposed of by key.
        publicBeanObservable.subscribeWith(observer);
        requestManager.addDisposable("sendChapterError", observer);


    }

    /**
     * Sends the reported records as JSON, prefixed with the class name, as an error-upload event
     * carrying the book and chapter ids. Null or empty lists are skipped, and serialization or
     * tracking errors are only printed.
     */
    public final void logErrors(ArrayList<ChapterErrorBeanInfo> infoArrayList, String bookId, String chapterId) {
        if (infoArrayList != null && infoArrayList.size() != 0) {
            try {
                Gson gson = new Gson();
                String error = "ChapterErrorDialog: " + gson.toJson(infoArrayList);
                EventTracker.trackErrorUpload(error, "", "", bookId, chapterId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the five values into a new record without validation, so a null or empty description
     * passes through unchanged.
     */
    public final ChapterErrorBeanInfo createErrorInfo(String bookId, String chapterId, String chapterName, String errorCode, String errorDes) {
        ChapterErrorBeanInfo errorInfo = new ChapterErrorBeanInfo();
        errorInfo.bookId = bookId;
        errorInfo.chapterId = chapterId;
        errorInfo.chapterName = chapterName;
        errorInfo.errorCode = errorCode;
        errorInfo.errorDes = errorDes;
        return errorInfo;
    }

    /**
     * Uses the fields assigned in initView, so initView must have run first. One handler serves
     * all ten buttons and dispatches by view id.
     */
    @Override
    public void setListener() {
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        btnReason1.setOnClickListener(this);
        btnReason2.setOnClickListener(this);
        btnReason3.setOnClickListener(this);
        btnReason4.setOnClickListener(this);
        btnType1.setOnClickListener(this);
        btnType2.setOnClickListener(this);
        btnType3.setOnClickListener(this);
        btnType4.setOnClickListener(this);
    }

    /**
     * Clears both button groups and the text after the base show, so a reused dialog does not
     * carry over the previous report.
     */
    @Override
    public void show() {
        super.show();
        btnReason2.setSelected(false);
        btnReason1.setSelected(false);
        btnReason3.setSelected(false);
        btnReason4.setSelected(false);
        btnType1.setSelected(false);
        btnType2.setSelected(false);
        btnType3.setSelected(false);
        btnType4.setSelected(false);
        inputEdit.setText("");
    }

}
