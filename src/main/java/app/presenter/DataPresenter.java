/*
 * Declares a data request by type id, cut id and gender, plus cleanup.
 */
package app.presenter;

public interface DataPresenter {
    /**
     * 请求数据
     */
    void requestData(String typeId, String cutId, boolean gender);

    /**
     * destroy 释放资源
     */
    void destroy();
}
