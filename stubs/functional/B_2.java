// Obfuscated copy of RxJava 2's Consumer.
package functional;

import io.reactivex.functions.Consumer;

public interface B_2<T> extends Consumer<T> {
}
