package app.config.remote;

/**
 * 配置项。
 * Data paramter conversion and process
 *
 */
public abstract class ConfigParser<T> {

    public DataCallback listener;

    public void setListener(DataCallback listener) {
        this.listener = listener;
    }

    /**
     * 解析数据，
     *
     * @param reqJson 请求返回的结果
     */
    public void handleResponse(String reqJson) {
        try {
            T parserBeanInfo = parseResponse(reqJson);
            apply(parserBeanInfo);
            if (listener != null) {
                listener.dataBack(parserBeanInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生效参数
     *
     * @param parserBeanInfo 参数
     */
    public abstract void apply(T parserBeanInfo);

    /**
     * @param reqJson 原材料
     * @return parserBeanInfo
     */
    public abstract T parseResponse(String reqJson);

    /**
     * callNo
     *
     * @return callNo
     */
    public abstract String getCallNo();

    /**
     * 本配置项的请求参数
     */
    public String getParams() {
        return "";
    }

}
