package callback;

/**
 * 事件监听
 */
public interface EventListener {
    // 消息
    void onMessage(int code, String message);

    // 进度
    void onProgress(int current, int total);

    // 成功
    void onSuccess(int code);

    // 错误
    void onError(int code, String message);

    // 改变
    void onChange(int first, int second);

    // 警告
    void onWarning(int code, String message);
}
