/*
 * Holds a text range, a label and a line limit, where maxLines of -1 means use defaultMaxLines,
 * and 0 or other negatives make isLimited false.
 */
package reader;

/**
 * 进度信息
 */
public class ProgressInfo {

    public int startIndex;
    public int endIndex;
    public String label;
    public int maxLines;
    public int defaultMaxLines;
    public int blockHeight = -1;

    // 获取最大行数
    public int getMaxLines() {
        return maxLines == -1 ? defaultMaxLines : maxLines;
    }

    // 是否有限制
    public boolean isLimited() {
        return maxLines == -1 || maxLines > 0;
    }

}
