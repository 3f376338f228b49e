// Obfuscated copy of RxAndroid 2's AndroidSchedulers: mfxszq() is mainThread().
package s5;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class mfxszq {

    public static Scheduler mfxszq() {
        return AndroidSchedulers.mainThread();
    }
}
