/*
 * Declares a plugin loading screen's callbacks: a loading dialog and showing a plugin item by
 * name, position and source path.
 */
package app.comic.select;

import mvp.BaseView;

public interface PluginLoadView extends BaseView {

    void showLoadDataDialog();

    void dismissLoadDataDialog();

    void showPluginItem(String name,int position,String srcPath);

}
