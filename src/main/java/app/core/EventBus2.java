package app.core;

import app.search.SearchResultEvent;

/**
 * Holds the page event posted last, which reports read as the current page.
 */
public class EventBus2 {

    private static final EventBus2 INSTANCE = new EventBus2();
    private volatile SearchResultEvent currentPageEvent;

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public void post(SearchResultEvent event) {
        currentPageEvent = event;
    }

    public SearchResultEvent getCurrentPageEvent() {
        return currentPageEvent;
    }
}
