/*
 * Declares a step screen's callbacks: step info with a platform string, and step data.
 */
package app.comic.select;

import com.tormedex.bean.StepDataInfo;
import com.tormedex.bean.StepInfo;

import mvp.BaseView;

public interface StepView extends BaseView {
    void showStepInfo(StepInfo stepInfo, String stepPlatform);

    void setStepData(StepDataInfo stepDataInfo);
}
