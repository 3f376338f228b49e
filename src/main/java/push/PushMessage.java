package push;

import com.iss.bean.BaseBean;

public class PushMessage extends BaseBean<PushMessage> {
}
