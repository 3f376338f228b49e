package mvp;

import app.ui.BaseUI;

/**
 * The view side of a presenter; the same contract as BaseUI.
 */
public interface BaseView extends BaseUI {
}
