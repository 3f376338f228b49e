package viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.http.TaskRunner;
import app.reader.BookApi;
import com.dz.module.common.base.viewmodel.BaseViewModel;
import com.tormedex.functions.rights.model.RightsCenterBean;

/**
 * Data of the rights centre page: loadData asks the API for the page and hands the bean, or the error, to the
 * page's observers.
 */
public class RightsViewModel extends BaseViewModel {
    public final MutableLiveData<RightsCenterBean> centerData = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public void loadData() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RightsCenterBean bean = BookApi.getDefault().getRightsCenter();
                    if (bean != null && bean.getRightsItems() != null) {
                        centerData.postValue(bean);
                    } else {
                        errorMessage.postValue("\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
                    }
                } catch (Exception e) {
                    errorMessage.postValue("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                }
            }
        });
    }
}
