package push;

import com.iss.bean.BaseBean;

public class PushMessage extends BaseBean<PushMessage> {
    public String content;
    public String title;
    public String pushId;
    public int actionType;
    public String url;
    public String pageTitle;
    public String targetId;
}
