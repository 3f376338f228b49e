/*
 * Redeclares BaseUI's showDialog through @Override and adds a matching hideDialog.
 */
package app.comic.select;

import app.ui.BaseUI;

public interface DialogView extends BaseUI {

    @Override
    void showDialog();

    void hideDialog();
}
