// Obfuscated copy of RxJava 2's Disposable: the real io.reactivex Disposable under the name the app uses.
package t5;

public interface w extends disposables.Disposable2 {
}
