// Obfuscated copy of RxJava 2's FlowableSubscriber.
package q5;

import io.reactivex.FlowableSubscriber;

public interface y_2<T> extends FlowableSubscriber<T> {
}
