/*
 * Declares a BaseUI contract for the preference page, covering showing and dismissing progress,
 * list data, recommendation dialog data and a load-failure state.
 */
package app.comic.select;

import app.ui.BaseUI;

import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetRecommendInfo;

/**
 * PreferenceFragment view
 *
 */
public interface PreferenceSetView extends BaseUI {

    void showLoadProgresss();

    void dismissProgress();

    void bindListData(PreferenceSetBeanInfo preferenceSetBeanInfo);

    void bindDialogData(PreferenceSetRecommendInfo preferenceSetRecommendInfo);

    void setLoadFail();
}
