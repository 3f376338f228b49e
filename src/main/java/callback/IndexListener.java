package callback;

/**
 * 索引监听
 */
public interface IndexListener {
    // 索引变化
    void onIndexChanged(int index);
}
