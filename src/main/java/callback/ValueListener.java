package callback;

/**
 * 值监听
 */
public interface ValueListener {

    // 值改变
    void onValueChanged(int index, int value);

}
