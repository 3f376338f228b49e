package presenter;

/**
 * Loads the ranking tabs (tops and their second-level lists) for a rank page.
 */
public interface IRankTopPresenter {

    void loadRankTop(boolean isRetry, String topId, String secondId);

    void destroy();
}
