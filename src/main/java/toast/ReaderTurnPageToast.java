package toast;

import com.iss.bean.BaseBean;

public class ReaderTurnPageToast extends BaseBean<ReaderTurnPageToast> {
    public String toastConfig;
}
