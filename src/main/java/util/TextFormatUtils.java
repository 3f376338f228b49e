package util;

import android.net.Uri;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL query parameters and the text shapes lists and pages show.
 */
public class TextFormatUtils {

    /** Sets key=value in the url's query, replacing a value already there. */
    public static String replaceParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String safeValue = value == null ? "" : value;
        Matcher m = Pattern.compile("([?&])" + Pattern.quote(key) + "=[^&#]*").matcher(url);
        if (m.find()) {
            return url.substring(0, m.start()) + m.group(1) + key + "=" + safeValue + url.substring(m.end());
        }
        int hash = url.indexOf('#');
        String head = hash >= 0 ? url.substring(0, hash) : url;
        String tail = hash >= 0 ? url.substring(hash) : "";
        String sep = head.contains("?") ? (head.endsWith("?") || head.endsWith("&") ? "" : "&") : "?";
        return head + sep + key + "=" + safeValue + tail;
    }

    /** The value of a query parameter, or null. */
    public static String extractParam(String url, String key) {
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    /** The host of a URL, or null. */
    public static String getHost(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
    }

    public static boolean isAnyEmpty(String... values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /** A book introduction on one run: line breaks, tabs and ideographic spaces dropped, ends trimmed. */
    public static String formatText(String text) {
        return text == null ? "" : text.replaceAll("[\\r\\n\\t\u3000]+", "").trim();
    }

    /** An amount without trailing zeros: 12.50 gives "12.5", 30.0 gives "30". */
    public static String formatMoney(double amount) {
        return new BigDecimal(String.valueOf(amount)).stripTrailingZeros().toPlainString();
    }

    public static String formatMoney(String amount) {
        try {
            return formatMoney(Double.parseDouble(amount));
        } catch (NumberFormatException | NullPointerException e) {
            return amount == null ? "" : amount;
        }
    }

    /** A phone number with its middle four digits hidden: 13812345678 gives 138****5678. */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** A body that is not JSON: it starts with neither '{' nor '['. */
    public static boolean isPlainText(String body) {
        String t = body == null ? "" : body.trim();
        return !t.isEmpty() && !t.startsWith("{") && !t.startsWith("[") && !isHtmlText(t);
    }

    public static boolean isHtmlText(String body) {
        String t = body == null ? "" : body.trim().toLowerCase();
        return t.startsWith("<!doctype html") || t.startsWith("<html");
    }
}
