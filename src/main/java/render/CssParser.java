/*
 * Turns CSS text into CssRule objects with a small state machine and stores them in the shared
 * PageDrawer. parseFile reads a file, removes comments and line breaks, and passes the characters
 * to tokenize, which cuts tokens at whitespace (except inside a value) and at the delimiters
 * isDelimiter allows in the current state. Tokens go to onToken and delimiters to onDelimiter,
 * moving from IDLE to SELECTOR, VALUE_NAME, VALUE_COLON and VALUE and back; finishRule keeps the
 * rule at each "}". rules is never cleared, so it gathers across every parseFile call on one
 * parser.
 */
package render;

import android.text.TextUtils;

import reader.control.PageDrawer;
import util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 扫描 CSS 文件
 */
public class CssParser {
    private static final int STATE_IDLE = 5;
    private static final int STATE_AT = 4;
    private static final int STATE_SELECTOR = 3;
    private static final int STATE_VALUE = 1;
    private static final int STATE_VALUE_NAME = 6;
    private static final int STATE_VALUE_COLON = 2;

    public int state = STATE_IDLE;
    public String propertyName;
    public String buffer ="";
    public String selectorText = "";
    public CssRule rule = new CssRule();
    public ArrayList<CssRule> rules = new ArrayList<>();

    public CssParser() {
    }

    /**
     * Only characters that can end the current state count; IDLE has none, so the first selector
     * word ends only at whitespace or end of input, and "p{color:red}" with no spaces reaches
     * onToken as a single token.
     */
    public boolean isDelimiter(char ch) {
        switch (state){
            case STATE_VALUE:
                return ch == ';' || ch == '}';
            case STATE_SELECTOR:
                return ch == ';' || ch == '{';
            case STATE_VALUE_COLON:
                return ch == ':';
            case STATE_VALUE_NAME:
                return ch == ':' || ch == '}';
            case STATE_AT:
                return ch == ';';
        }
        return false;
    }

    public void onDelimiter(char ch) {
        switch (state) {
            case STATE_VALUE:
                if (ch == ';') {
                    state = STATE_VALUE_NAME;
                } else if (ch == '}') {
                    state = STATE_IDLE;
                    finishRule();
                }
                break;
            case STATE_SELECTOR:
                // A selector-like statement ended by ";" instead of "{", such as an @charset line,
                // is dropped.
                if (ch == ';') {
                    state = STATE_IDLE;
                    // 非 style 节点
                    selectorText = "";
                } else if (ch == '{') {
                    state = STATE_VALUE_NAME;
                }
                break;
            case STATE_VALUE_COLON:
                if (ch == ':') {
                    state = STATE_VALUE;
                } else if (ch == '}') {
                    state = STATE_IDLE;
                    finishRule();
                }
                break;
            case STATE_VALUE_NAME:
                if (ch == '}') {
                    state = STATE_IDLE;
                    finishRule();
                }
                break;
            case STATE_AT:
                if (ch == ';') {
                    state = STATE_IDLE;
                }
                break;
        }
    }

    /**
     * For "p.a {color:red}": "p.a" at the space selects SELECTOR, "{" moves to VALUE_NAME, "color"
     * before ":" becomes propertyName and ":" moves to VALUE, and "red" before "}" is applied just
     * before "}" closes the rule.
     */
    public void tokenize(char[] src, int n) {
        int startIdx = 0;
        for (int i = 0; i < n; i++) {
            // In VALUE whitespace is kept, so a value runs to ";" or "}" and onToken trims it.
            if (state != STATE_VALUE && Character.isSpaceChar(src[i])) {
                // Adjacent boundaries leave buffer as the empty string set by the last onToken,
                // which onToken ignores.
                if (i != startIdx) {
                    buffer = new String(src, startIdx, i - startIdx);
                }
                onToken(buffer);
                startIdx = i + 1;
                continue;
            }

            if (isDelimiter(src[i])) {
                if (i != startIdx) {
                    buffer = new String(src, startIdx, i - startIdx);
                }
                onToken(buffer);
                onDelimiter(src[i]);
                startIdx = i + 1;
            }
        }
        if (startIdx < n) {
            buffer = new String(src, startIdx, n - startIdx);
            onToken(buffer);
        }
    }

    /**
     * Stores the rule only if one of its properties parsed and the selector is non-empty, then
     * starts a fresh CssRule for the next block; buffer and selectorText are cleared either way.
     */
    public final void finishRule() {

        String selector = selectorText.trim();
        if (rule.isValid() && !TextUtils.isEmpty(selector)) {
            rule.setSelector(selector);
            rules.add(rule);
            rule = new CssRule();
        }
        buffer = "";
        selectorText = "";
    }

    public void onToken(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }

        switch (state) {
            case STATE_VALUE:
                // Here propertyName holds the name read in VALUE_NAME. The rule's selector
                // lives in selectorText.
                String name = propertyName.trim();
                String val = s.trim();
                applyProperty(name, val);
                break;
            case STATE_VALUE_COLON:
                propertyName = s;
                break;
            case STATE_IDLE:
                selectorText = s;
                // @import takes the AT state, which skips everything up to the next ";".
                if ("@import".equals(selectorText)) {
                    state = STATE_AT;
                } else {
                    state = STATE_SELECTOR;
                }
                break;
            case STATE_SELECTOR:
                // Extra words before "{" join with single spaces, e.g. "div p".
                selectorText = selectorText + " " + s;
                break;
            case STATE_VALUE_NAME:
                propertyName = s;
                state = STATE_VALUE_COLON;
                break;
        }
        buffer ="";
    }

    public final void applyProperty(String name, String val) {
        if ("color".equals(name)) {
            rule.setColor(val);
        } else if ("font-size".equals(name)) {
            rule.setFontSize(val);
        } else if ("background-color".equals(name)){
            rule.setBackgroundColor(val);
        }
    }

    public CssCacheEntry parseFile(String path) {
        //判断当前缓存中是否有缓存，如有直接返回缓存值，没有执行读取流程
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // Only files that produced rules get an entry, so a file without rules is read again on
        // every call.
        CssCacheEntry cacheEntry = PageDrawer.getInstance().getChapter(
                path);

        if (cacheEntry != null) {
            return cacheEntry;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] chars = new byte[(int) file.length()];
            int nRead = fis.read(chars);
            if (nRead > 0) {
                String str = new String(chars, 0, nRead);
                String parseStr = str.replaceAll(
                        "\\/\\*[\\s\\S]*?\\*\\/|<!--[\\s\\S]*?-->|\\r*\\n", "");
                char[] array = parseStr.toCharArray();
                tokenize(array, array.length);
            }

            int count = rules.size();
            if (count > 0) {
                //生成对应文件缓存表
                PageDrawer.getInstance().addRules(rules);
                int firstIdx = rules.get(0).index;
                int lastIdx = rules.get(count - 1).index;
                CssCacheEntry entry = new CssCacheEntry(path, firstIdx, lastIdx);
                PageDrawer.getInstance().putChapter(entry);
                return entry;
            }
        } catch (Exception e) {
            // 读取或解析失败时返回 null
        } finally {
            IoUtils.close(fis);
        }
        return null;
    }
}
