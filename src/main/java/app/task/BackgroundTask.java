package app.task;

import app.http.TaskRunner;

/**
 * Runs doInBackground on a worker thread and hands its result to onPostExecute on the main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(final Params... params) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // A caller holding the raw type passes an Object[] that the typed doInBackground can't take; no arguments go as null.
                final Result result = doInBackground(params.length == 0 ? null : params);
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
