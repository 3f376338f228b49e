package androidx.core.app;

/**
 * The app's base for work queued to JobIntentService (from Android 8 as a job, earlier as a
 * started service).
 */
public abstract class DzJobIntentService extends JobIntentService {
}
