// Obfuscated copy of Kotlin's kotlin.jvm.internal.Intrinsics, as e7.pS_2.
package e7;

public final class Intrinsics extends pS_2 {
}
