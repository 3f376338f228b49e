package unlock;

import com.iss.bean.BaseBean;

public class UnlockChapterInfo extends BaseBean<UnlockChapterInfo> {
}
