// Obfuscated copy of Kotlin's kotlin.jvm.internal.Intrinsics null checks: hands on to the real ones.
package e7;

public class pS_2 {

    /** checkNotNullParameter */
    public static void r(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** checkNotNullExpressionValue */
    public static void R(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
