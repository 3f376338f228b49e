/*
 * Shows a Gregorian/lunar date picker with cancel and confirm buttons, and either button closes
 * the dialog. On confirm, the chosen date is formatted as year-month-day and shown in a toast. It
 * is then sent through BookApi on an IO thread together with the stored reading-preference value,
 * and the result is handled on the main thread. initData and setListener use the views bound in
 * initView, so they depend on that binding having happened first.
 */
package app.dialog;

import app.config.AppState;
import app.core.PrefsStore;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.PublicBean;
import com.tormedex.view.pickerView.GregorianLunarCalendarView;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import app.reader.BookApi;
import app.widget.ToastUtils;

public class CalendarDialog extends AbsDialog implements View.OnClickListener {

	public GregorianLunarCalendarView calendarView;
	public TextView cancelButton;
	public TextView confirmButton;
	public Activity activity;

	public CalendarDialog(Activity activity) {
		super(activity, 2131821371);
		this.activity = activity;
		setContentView(2131493119);
		setProperty(1, 1);
	}

	@Override
	public void initData() {
		calendarView.initCalendar();
		calendarView.refreshView();
	}

	@Override
	public void initView() {
		calendarView = findViewById(R.id.datePicker);
		cancelButton = findViewById(2131298953);
		confirmButton = findViewById(2131299032);
	}

	@Override
	public void setListener() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			// 确认按钮
			case 2131299032:
				Calendar days = calendarView.getCalendarData().getCalendar();
				// Calendar field 1 is YEAR, 2 is the zero-based MONTH and 5 is DAY_OF_MONTH, so 7
				// March 2001 becomes "2001-3-7", with no zero padding.
				String birthday = days.get(1) + "-" + (days.get(2)+1)  + "-" +  days.get(5);
				Toast.makeText(activity, "" + activity.getText(2131755937) + birthday, Toast.LENGTH_SHORT).show();
				saveBirthday(birthday);
			// The confirm case has no break and falls through to here, which only leaves the
			// switch.
			default:
				break;
		}
		// Runs for every click, so cancel and confirm both close the dialog.
		dismiss();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public final void saveBirthday(final String birthday) {
		// Read on the calling thread before the upload starts, and made a string by concatenation.
		final String sex = PrefsStore.initInstance(activity).getPersonReadPref() + "";
		Observable.create(new ObservableOnSubscribe<PublicBean>() {
			@Override
			public void subscribe(ObservableEmitter<PublicBean> emitter) {
				PublicBean publicBean = null;
				try {
					publicBean = BookApi.getInstance(AppState.getContext()).uploadPhoto("", sex, birthday);
				} catch (Exception e) {
					ALog.printStackTrace(e);
				}
				// A thrown call leaves publicBean null. RxJava 2 rejects a null onNext by routing
				// a NullPointerException to onError, so that case shows the failure toast.
				emitter.onNext(publicBean);
				emitter.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<PublicBean>() {
			@Override
			public void onNext(PublicBean publicBean) {
				if (publicBean != null && publicBean.isSuccess()) {
					ToastUtils.showShortGravity("设置成功！");
					// Only a host that is a CenterDetailActivity and is not finishing is told of
					// the change, with task code 21.
					if (null != activity && (activity instanceof CenterDetailActivity) && ! activity.isFinishing()) {
						((CenterDetailActivity) activity).taskCallback(21);
					}
				}
			}

			@Override
			public void onError(Throwable e) {
				ToastUtils.showShortGravity("设置失败，请重试");
			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onStart() {
			}
		});
	}
}
