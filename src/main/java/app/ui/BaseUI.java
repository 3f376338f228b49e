package app.ui;

import android.content.Context;

/**
 * What a presenter may ask of the page it drives: its context, toasts and the loading dialog.
 * IssActivity implements all of it.
 */
public interface BaseUI {

    Context getContext();

    String getTagName();

    void showMessage(int resId);

    void showMessage(String msg);

    void showDialog();

    void showDialog(CharSequence msg);

    void showDialogByType(int type);

    void showDialogByType(int type, CharSequence msg);

    void dissMissDialog();
}
