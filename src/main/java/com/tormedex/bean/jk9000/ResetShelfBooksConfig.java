package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;
import org.json.JSONObject;

public class ResetShelfBooksConfig extends BaseBean<ResetShelfBooksConfig> {

    /** The last config read: whether the shelf books are to be reset. */
    public static boolean isOpen;

    @Override
    public ResetShelfBooksConfig parseJSON(JSONObject json) {
        isOpen = json.optBoolean("isOpen", isOpen);
        return this;
    }
}
