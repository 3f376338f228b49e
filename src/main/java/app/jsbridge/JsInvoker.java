/*
 * Builds a "javascript:" URL string that calls a named function, with each argument escaped by
 * escapeJs and wrapped in single quotes.
 */
package app.jsbridge;

/**
 * 构造 javascript: 调用串的工具.
 */
public class JsInvoker {
    public static String SCHEME = "javascript:";

    // javascript:funcName('p1','p2')
    public static String buildJsCall(String functionName, String... params) {
        // Arguments are joined with commas and no spaces. For example, buildJsCall("f", "a'b",
        // "c") gives javascript:f('a\'b','c').
        String paramsStr = "";
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                if (i == 0) {
                    paramsStr = "'" + escapeJs(params[i]) + "'";
                } else {
                    paramsStr += ",'" + escapeJs(params[i]) + "'";
                }
            }
        }
        // With a null or empty params array, the call has empty parentheses, such as
        // javascript:f().
        return SCHEME + functionName + "(" + paramsStr + ")";
    }

    // Escapes a value so it stays inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        // The caller still wraps this in quotes, so a null argument reaches JavaScript as the
        // string 'null', not the null value.
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Only backslash, single quote, LF and CR are rewritten. Every other character is
            // copied as is.
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
}
