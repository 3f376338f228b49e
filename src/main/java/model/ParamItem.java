package model;

/**
 * 需要传递的参数.
 */
public abstract class ParamItem {
    /**
     * 参数的key  一级  oid.
     */
    public static final String PARAM_KEY_LEVEL_1 = "oid";

    /**
     * 参数key  二级  cid.
     */
    public static final String PARAM_KEY_LEVEL_2 = "cid";

    /**
     * 参数key  三级 tid.
     */
    public static final String PARAM_KEY_LEVEL_3 = "tid";

    /**
     * 排序参数 sort.
     */
    public static final String PARAM_KEY_SORT = "sort";

    /**
     * 参数key,作品状态 status.
     */
    public static final String PARAM_KEY_STATUS = "status";

    /**
     * 获取当前的参数名.
     *
     * @return String
     */
    public abstract String getParamKey();

    /**
     * 获取当前参数的值.
     *
     * @return String
     */
    public abstract String getParamValue();

    /**
     * 当前的显示名.
     *
     * @return String
     */
    public abstract String getTagName();

    /**
     * Selection state, false until setChecked(true) is called. The field is public, so callers can
     * bypass the accessors; both ways read and write the same flag.
     */
    public boolean isChecked;

    /**
     * 是否被选中.
     *
     * @return boolean
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * 设置为选中状态.
     *
     * @param checked boolean
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

}
