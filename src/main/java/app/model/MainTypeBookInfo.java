package app.model;

import com.iss.bean.BaseBean;

public class MainTypeBookInfo extends BaseBean<MainTypeBookInfo> {
}
