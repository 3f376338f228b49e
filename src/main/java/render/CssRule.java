/*
 * Holds one parsed CSS rule: a selector split into a type, name and optional parent tag, plus
 * color, background color and font size, with hasStyle set once any of them gets a value.
 * CssParser fills it through the setters and setSelector, PageDrawer stores it and sets its index,
 * and the matches methods let PageDrawer's lookups pick it by tag, id or class.
 */
package render;

import android.graphics.Color;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CSS 样式规则
 */
public class CssRule {
    // 1 .class，2 #id，3 标签，4 标签.class，5 标签#id
    public int selectorType;
    public String name;
    /**
     * Set only for types 4 and 5, to the tag before "." or "#".
     */
    public String parentName;
    /**
     * Position in PageDrawer.pageRules, written by addRules; CssCacheEntry ranges and getRuleAt
     * use it.
     */
    public int index;
    /**
     * 0 (transparent) marks color and backgroundColor as unset, -1 marks fontSize as unset.
     */
    public int color = 0;
    public int backgroundColor = 0;
    public int fontSize = -1;
    public boolean hasStyle = false;

    /**
     * Looked up with the lower-cased value before Color.parseColor is tried.
     */
    public static final HashMap<String, Integer> NAMED_COLORS = new HashMap<>();
    static {
        NAMED_COLORS.put("orange", 0xffffa500);
        NAMED_COLORS.put("pink", 0xffffc0cb);
    }

    public CssRule() {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A value that fails to parse stores 0, the unset marker, and leaves hasStyle unchanged; a
     * color that parses to 0, such as #00000000, counts as unset too.
     */
    public void setColor(String val) {
        int color = parseColor(val);
        this.color = color;
        if (color != 0) {
            hasStyle = true;
        }
    }

    public void setBackgroundColor(String val) {
        int color = parseColor(val);
        backgroundColor = color;
        if (color != 0) {
            hasStyle = true;
        }
    }


    /**
     * Stores a percentage of the base size; the value is lower-cased and trimmed first, so "LARGE
     * " gives 110, and unknown keywords fall through to the number branch.
     */
    public void setFontSize(String value) {
        value = value.toLowerCase().trim();
        if ("medium".equals(value) || "inherit".equals(value)) {
            fontSize = 100;
        } else if ("xx-small".equals(value)) {
            fontSize = 60;
        } else if ("x-small".equals(value)) {
            fontSize = 75;
        } else if ("small".equals(value)) {
            fontSize = 80;
        } else if ("large".equals(value)) {
            fontSize = 110;
        } else if ("x-large".equals(value)) {
            fontSize = 150;
        } else if ("xx-large".equals(value)) {
            fontSize = 200;
        } else if ("smaller".equals(value)) {
            fontSize = 80;
        } else if ("larger".equals(value)) {
            fontSize = 120;
        } else {
            float fSize = 0;
            // The first unsigned number in the value is taken, e.g. 1.5 from "1.5em"; none found,
            // or zero, leaves fontSize as it was.
            Pattern numberPattern = Pattern.compile("\\d+\\.?\\d*");
            Matcher matcher = numberPattern.matcher(value);
            if (matcher.find()) {
                fSize = Float.valueOf(matcher.group());
            }
            if (Math.abs(fSize) < 0.001f) {
                return;
            }
            float screenDensity = 54f;
            // Conversions: "120%" gives 120, "27px" gives 27 * 100 / 54 = 50, "1.5em" or "1.5rem"
            // gives 150, "18pt" gives 18 * 300 / 54 = 100; a number with no listed unit leaves
            // fontSize unchanged.
            if (value.endsWith("%")) {
                fontSize = (int) fSize;
            } else if (value.endsWith("px")) {
                fontSize = (int) (fSize * 100 / screenDensity);
            } else if (value.endsWith("em") || value.endsWith("rem")) {
                fontSize = (int) (fSize * 100);
            } else if (value.endsWith("pt")) {
                fontSize = (int) (fSize * 300 / screenDensity);
            } else if (value.endsWith("in")) {
                fontSize = (int) (fSize * 72 * 300 / screenDensity);
            } else if (value.endsWith("cm")) {
                fontSize = (int) (fSize * 37.8 * 100 / screenDensity);
            }
        }

        // hasStyle follows from fontSize being set, including by an earlier call.
        if (fontSize != -1) {
            hasStyle = true;
        }
    }

    public boolean isValid() {
        return hasStyle;
    }

    /**
     * Returns 0 for null, empty or unparseable input, since every exception is swallowed.
     */
    public final int parseColor(String colorVal) {
        int color = 0;
        try {
            // Only the named lookup lower-cases; Color.parseColor gets the string as written.
            Integer ret = NAMED_COLORS.get(colorVal.toLowerCase());
            if (ret != null) {
                return ret;
            }
            color = Color.parseColor(colorVal);
        } catch (Exception e) {
            // Ignore error
        }
        return color;
    }

    /**
     * ".a" is type 1, "#a" type 2, "p.a" type 4 with parent "p", "p#a" type 5 with parent "p", and
     * anything else type 3. "a.b.c" splits into three parts and so stays type 3.
     */
    public void setSelector(String selector) {
        if (selector.startsWith(".")) {
            selectorType = 1;
            name = selector.substring(1);
        } else if (selector.startsWith("#")) {
            selectorType = 2;
            name = selector.substring(1);
        } else if (selector.indexOf('#') > 0) {
            int pos = selector.indexOf('#');
            selectorType = 5;
            parentName = selector.substring(0, pos);
            name = selector.substring(pos + 1);
        } else {
            String[] tokens = selector.split("[.]");
            if (tokens.length == 2) {
                selectorType = 4;
                parentName = tokens[0];
                name = tokens[1];
            } else {
                selectorType = 3;
                name = selector;
            }
        }
    }

    /**
     * Exact, case-sensitive match of tag-only (type 3) rules.
     */
    public boolean matchesTag(String tag) {
        if (name == null) {
            return false;
        }
        if (selectorType == 3) {
            return name.equals(tag);
        }
        return false;
    }

    /**
     * Type 2 compares the id only; type 5 also needs parent to equal the tag part.
     */
    public boolean matchesId(String id, String parent) {
        if (name == null) {
            return false;
        }
        if (selectorType == 2) {
            return name.equals(id);
        }
        if (selectorType == 5) {
            return parentName != null && parentName.equals(parent)
                    && name.equals(id);
        }
        return false;
    }

    /**
     * Type 1 compares the class only; type 4 also needs parent to equal the tag part.
     */
    public boolean matchesClass(String cls, String parent) {
        if (name == null) {
            return false;
        }
        if (selectorType == 1) {
            return name.equals(cls);
        }
        if (selectorType == 4) {
            return parentName != null && parentName.equals(parent)
                    && name.equals(cls);
        }
        return false;
    }
}
