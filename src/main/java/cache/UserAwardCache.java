package cache;

import java.util.ArrayList;
import java.util.List;

/**
 * Awards the user claimed in this process, newest last.
 */
public class UserAwardCache {

    private static final UserAwardCache INSTANCE = new UserAwardCache();
    private final List<Object> awardList = new ArrayList<>();

    public static UserAwardCache getInstance() {
        return INSTANCE;
    }

    public List<Object> getAwardList() {
        return awardList;
    }
}
