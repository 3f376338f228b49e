package app.http;

import java.util.HashMap;

public class TaskRunner {
    static {
        new HashMap<>();
    }

    /**
     * Passes the runnable to the shared IoScheduler instance.
     */
    public static void execute(Runnable runnable) {
        executor.IoScheduler.getInstance().execute(runnable);
    }

}
