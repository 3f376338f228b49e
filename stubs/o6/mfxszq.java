// Obfuscated copy of RxJava 2's Schedulers: w() is io().
package o6;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class mfxszq {

    public static Scheduler w() {
        return Schedulers.io();
    }
}
