package app.search;

import java.util.Map;

/**
 * The page the user is on, with its report parameters (pi, ps...).
 */
public class SearchResultEvent {

    public final String pageName;
    public final Map<String, String> params;

    public SearchResultEvent(String pageName, Map<String, String> params) {
        this.pageName = pageName;
        this.params = params;
    }
}
