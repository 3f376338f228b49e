/*
 * Represents one laid-out unit of reader text, such as a character, a surrogate pair, a hyphenated
 * character or a non-text item, tagged by a numeric type code that many methods branch on. Layout
 * code sizes it through measure, fitToRect, setBitmapSize or setSize, places it with left, top and
 * bottom, and hit-tests it with getAdvanceEnd and containsPoint. Text export goes through toChars,
 * getCodePoint and appendTo.
 */
package reader;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 字符项
 */
public class CharItem {

    public char ch;
    public char secondChar;
    public byte type;
    public float width;
    public float height;
    public int lineIndex;
    public float spacing;
    public float left;
    public float top;
    public float bottom;
    public long flags;
    public boolean breakAfter;

    public CharItem(char c) {
        this.ch = c;
    }

    /**
     * Folds type 0 into 4 and type 2 into 1; other codes and a null item are left unchanged.
     */
    public static void normalizeType(CharItem item) {
        if (item == null) {
            return;
        }
        byte type = item.type;
        if (type == 0) {
            item.type = 4;
        } else if (type == 2) {
            item.type = 1;
        }
    }

    /**
     * Only characters with case count, so digits and uncased scripts such as CJK ideographs return
     * false.
     */
    public static boolean isLetter(char c) {
        return Character.isLowerCase(c) || Character.isUpperCase(c);
    }

    public static CharItem createPlaceholder() {
        CharItem item = new CharItem((char) 0);
        item.type = 13;
        return item;
    }

    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static boolean isSurrogatePair(char high, char low) {
        return Character.isHighSurrogate(high) && Character.isLowSurrogate(low);
    }

    public static CharItem ofCodePoint(int codePoint) {
        CharItem item = new CharItem((char) codePoint);
        item.type = 11;
        return item;
    }

    // 转换为char数组
    public char[] toChars() {
        // 带连字符
        if (type == 3) {
            // Type 3 renders its character followed by a hyphen, so 'a' yields 'a' and '-'.
            return new char[]{ch, '-'};
        }
        // 如果是surrogate pair
        if (type == 5) {
            return new char[]{ch, secondChar};
        }
        return new char[]{ch};
    }

    // 是否可见
    public boolean isVisible() {
        return type != 11 && type != 12;
    }

    // 是否为标点
    public boolean isPunctuation() {
        return ",.!?:;，。！？：；、”\"》…\n".contains(String.valueOf(ch));
    }

    // 是否为换行
    public boolean isBreak() {
        return type == 8 || type == 9;
    }

    // 是否为边界
    public boolean isEdge() {
        return type == 7 || type == 6;
    }

    // 是否不能作为行首
    public boolean isNoLineStart() {
        return type == 1 || type == 2 || ",.!?:;，。！？：；、 ”》".contains(String.valueOf(ch));
    }

    public void measure(Paint paint) {
        // Tabs (type 7) and type 8 take no width, yet every item gets the font's full line height
        // of descent minus ascent.
        if (isTab() || type == 8) {
            width = 0f;
        } else {
            width = paint.measureText(new char[]{ch}, 0, 1);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        height = fm.descent - fm.ascent;
    }

    // 是否为文本
    public boolean isTextual() {
        return type == 0 || type == 1 || type == 2 || type == 4;
    }

    // 适配图片大小
    public void fitToRect(RectF rect) {
        // Fits a 3:4 width-to-height box by first trying half the rect width, then capping height
        // at a third of the rect height. For a 300x300 rect, w=150 gives h=200, which exceeds 100,
        // so height becomes 100 and width 75.
        float w = rect.width() / 2f;
        width = w;
        float h = (w * 4f) / 3f;
        height = h;
        if (h > rect.height() / 3f) {
            float h2 = rect.height() / 3f;
            height = h2;
            width = (h2 * 3f) / 4f;
        }
    }

    public void setBitmapSize(Bitmap bitmap) {
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            width = 0f;
            height = 0f;
        }
    }

    public void setSpacing(float f) {
    }

    // 右边界
    public float getRight() {
        return left + width;
    }

    // 获取code point
    public int getCodePoint() {
        // Type 5 keeps the high surrogate in ch and the low one in secondChar, so the two combine
        // into one code point.
        return type == 5 ? Character.toCodePoint(ch, secondChar) : ch;
    }

    // 添加到StringBuilder
    public void appendTo(StringBuilder sb) {
        // Skips the same two types that isVisible reports as hidden, so those items add nothing to
        // exported text.
        if (type == 12 || type == 11) {
            return;
        }
        sb.append(ch);
        if (type == 5) {
            sb.append(secondChar);
        }
    }

    public boolean isTab() {
        return type == 7;
    }

    public boolean containsPoint(int x, int y) {
        // Only x is tested, over the half-open range from left to left+width+spacing, so the gap
        // after a character still counts as part of it.
        return ((float) x) >= left && ((float) x) < getAdvanceEnd();
    }

    public void setSize(float w, float h) {
        width = w;
        height = h;
    }

    public boolean isOutsideBounds(int x, int y) {
        return ((float) y) < bottom || (((float) y) >= bottom && ((float) y) <= top && x < left);
    }

    public float getAdvanceEnd() {
        return left + width + spacing;
    }

}
