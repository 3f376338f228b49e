/*
 * Draws reader pages on a Canvas and also keeps the CSS rules and chapter layout that drawing
 * needs. One shared instance from getInstance holds the view size, ReaderDimens, ThemeColors and
 * PageTextStyle, normally set by resize; several draw methods return early while theme or layout
 * is unset, and openChapter throws FileErrorException without style and layout. openChapter turns
 * a chapter text file into a PageController whose lines come from layoutParagraph and are packed
 * into PageSections; drawContent then paints one section's title line and paragraphs. CssParser
 * appends rules to pageRules and registers each file's index range in chapters, which the
 * findRuleBy methods scan.
 */
package reader.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dz.reader.R;

import book.BookInfo2;

import reader.CharItem;
import reader.PageTextStyle;
import reader.ReadConfig;
import reader.ReaderDimens;
import reader.ReaderSettings;
import reader.ThemeColors;
import render.CssCacheEntry;
import render.CssRule;

import com.tormedex.reader.exception.FileErrorException;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.FileInfo;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PageDrawer {
    public PageTextStyle style;
    public ThemeColors theme;
    public ReaderDimens layout;
    public int viewWidth;
    public int viewHeight;
    /**
     * CSS cache entries keyed by file path; CssParser.parseFile looks here before reading a file.
     */
    public HashMap<String, CssCacheEntry> chapters = new HashMap<>();
    public Paint textPaint;
    public Paint infoPaint;
    public Paint iconPaint;
    public Paint linePaint;
    public Paint borderPaint;
    public SimpleDateFormat timeFormat;
    /**
     * Every parsed rule in arrival order; a rule's index is its position here.
     */
    public ArrayList<CssRule> pageRules = new ArrayList<>();
    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built object.
     */
    public static volatile PageDrawer instance;
    /**
     * Decoded on the first image-theme draw and reused afterwards.
     */
    public Bitmap background;

    public PageDrawer() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        infoPaint = new Paint();
        infoPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(0x33FF0000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);

        iconPaint = new Paint();
        iconPaint.setStyle(Paint.Style.FILL);

        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    public static PageDrawer getInstance() {
        if (instance == null) {
            synchronized(PageDrawer.class) {
                if (instance == null) {
                    instance = new PageDrawer();
                }
            }
        }
        return instance;
    }

    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * textPaint draws and measures the title line, so its color follows the theme.
     */
    public void setThemeColors(ThemeColors theme) {
        this.theme = theme;
        textPaint.setColor(theme.solidTextColor);
    }

    public void setLayout(ReaderDimens layout) {
        this.layout = layout;
        textPaint.setTextSize(layout.paddingSmall);
        infoPaint.setTextSize(this.layout.paddingMedium);
    }


    /**
     * Appends under the instance lock and stamps each rule with size-1 right after adding it, so
     * with 3 rules stored the next two get 3 and 4; CssParser reads these back for its cache
     * range.
     */
    public void addRules(List<CssRule> rules) {
        synchronized (this) {
            for (CssRule rule : rules) {
                pageRules.add(rule);
                rule.setIndex(pageRules.size() - 1);
            }
        }
    }

    //查找该class类名
    public CssRule findRuleByClass(String cls, String parent,
            ArrayList<CssCacheEntry> caches) {
        // Scans each cache's inclusive range in list order and returns the first matching rule, so
        // earlier files win; indexes outside pageRules yield null from getRuleAt and are passed
        // over.
        if (caches == null || caches.size() == 0) {
            return null;
        }
        for (CssCacheEntry cache : caches) {
            for (int i = cache.startPage; i <= cache.endPage; i++) {
                CssRule cssRule = getRuleAt(i);
                if (cssRule != null && cssRule.matchesClass(cls, parent)) {
                    return cssRule;
                }
            }
        }
        return null;
    }

    public void drawBackground(Canvas canvas, Context context) {
        if (theme == null) {
            return;
        }
        // 1 为图片背景主题
        if (theme.theme == 1) {
            // The bitmap is decoded once, so context is only used on the first call; it is
            // stretched from its full size over the whole view.
            if (background == null) {
                background = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.reader_bg_1);
            }
            Rect src = new Rect(0, 0, background.getWidth(), background.getHeight());
            Rect dest = new Rect(0, 0, viewWidth, viewHeight);
            canvas.drawBitmap(background, src, dest, null);
        } else {
            canvas.drawColor(theme.backgroundColor);
        }
    }

    //绘制页码、时间与电量
    public void drawPageFooter(Canvas canvas, PageController pageController,
            PageSection pageSection, ReadConfig readConfig) {
        if (pageController == null || pageSection == null || readConfig == null) {
            return;
        }
        if (pageController.isFullBook()) {
            return;
        }

        // 1-based page number over the page count, e.g. index 4 of 12 pages shows 5/12.
        String pageInfo = (pageSection.index + 1) + "/" + pageController.pages.size();
        // The page number sits left-aligned at sideMargin; the battery body spans xCenter to
        // xRight, cornerRadius wide, and the time is right-aligned dotSize to its left.
        float xLeft = layout.sideMargin;
        float xRight = viewWidth - layout.bottomMargin;
        float xCenter = xRight - layout.cornerRadius;
        infoPaint.setColor(theme.solidColor);
        infoPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(pageInfo, xLeft, viewHeight - layout.smallGap, infoPaint);
        infoPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(currentTime(), xCenter - layout.dotSize, viewHeight
                - layout.smallGap, infoPaint);
        // The outline is inset by half the stroke width so the stroke stays inside the battery's
        // box.
        RectF r = new RectF();
        int pad = layout.dividerHeight / 2;
        r.left = xCenter + pad;
        r.top = viewHeight - layout.smallGap - layout.iconSize + pad;
        r.right = xCenter + layout.cornerRadius - pad;
        r.bottom = viewHeight - layout.smallGap - pad;
        infoPaint.setStyle(Paint.Style.STROKE);
        infoPaint.setStrokeWidth(layout.dividerHeight);
        canvas.drawRect(r, infoPaint);
        // Filled nub right of xRight, 1.5 stroke widths wide, from 5/6 to 1/6 of the icon height
        // above the baseline.
        r.left = xRight;
        r.top = viewHeight - layout.smallGap - layout.iconSize * 5 / 6f;
        r.right = xRight + layout.dividerHeight * 1.5f;
        r.bottom = viewHeight - layout.smallGap - layout.iconSize * 1 / 6f;
        infoPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(r, infoPaint);
        // With readConfig.enabled the fill takes one of three fixed colors by limit: below 20,
        // below 90, or 90 and up; otherwise it keeps the theme color.
        int color = theme.solidColor;
        if (readConfig.enabled) {
            if (readConfig.limit < 20) {
                color = 0x80ff0000;
            } else if (readConfig.limit < 90) {
                color = 0xffffd070;
            } else {
                color = 0x8000ff00;
            }
        }

        // Fill width is the inner width scaled by limit as a percent, e.g. cornerRadius 50,
        // dividerHeight 6, hairline 4 and limit 75 give 40 * 75 / 100 = 30.
        float security = (layout.cornerRadius - layout.dividerHeight -
                layout.hairline) * readConfig.limit / 100f;
        r.left = xCenter + layout.dividerHeight + layout.hairline;
        r.top = viewHeight - layout.smallGap - layout.iconSize + layout.dividerHeight
                + layout.hairline;
        r.right = xCenter + security;
        r.bottom = viewHeight - layout.smallGap - layout.dividerHeight
                - layout.hairline;
        infoPaint.setColor(color);
        canvas.drawRect(r, infoPaint);
    }

    public void drawTitleLine(Canvas canvas, PageController pageController,
            Bitmap icon, RectF pageRect) {
        if (pageController == null || pageController.isFullBook()) {
            return;
        }
        // Left text comes from getFileCoverPath, right text from getFileAuthor or the icon.
        String title = pageController.getFileCoverPath();
        String author = pageController.getFileAuthor();
        // Both texts share 90% of the page width: without an icon the author is first cut to half
        // of that, and the title gets what the author or icon leaves, e.g. width 1000 gives 900,
        // the author at most 450, and an author measuring 300 leaves 600 for the title.
        float maxWidth = pageRect.width() * 0.9f;

        float authorWidth = 0;
        if (icon != null) {
            authorWidth = icon.getWidth();
        } else {
            author = ellipsize(author, maxWidth / 2);
            authorWidth = textPaint.measureText(author);
        }

        title = ellipsize(title, maxWidth - authorWidth);

        // ascent is negative, so in portrait topOffset becomes the top of the text rather than its
        // baseline.
        float y = layout.topOffset;
        if (layout.isPortrait) {
            y -= textPaint.getFontMetrics().ascent;
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(title, pageRect.left, y, textPaint);

        // A recycled icon falls back to the author text; the icon's top is placed one text size
        // above the baseline.
        if (icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, pageRect.right - icon.getWidth(),
                    y - textPaint.getTextSize(), null);
        } else {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(author, pageRect.right, y, textPaint);
        }
    }

    //文本超过长度添加省略符
    public final String ellipsize(String s, float fitSize) {
        // Measures with textPaint, so its current size decides the cut. Too-long text loses one
        // trailing character at a time until the rest plus "..." fits, then gets "..." appended;
        // if even "..." alone is wider than fitSize, s runs out, substring throws, and the caught
        // exception leaves the empty string as the result.
        if (s == null) {
            return null;
        }
        try {
            float fullSize = textPaint.measureText(s);
            if (fullSize > fitSize) {
                float ellipSize = textPaint.measureText("...");
                do {
                    s = s.substring(0, s.length() - 1);
                    fullSize = textPaint.measureText(s);
                } while (fullSize + ellipSize > fitSize);
                s += "...";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return s;
    }

    //按索引取规则并应用到画笔
    public void applyStyle(Paint paint, byte type, int idx) {
        CssRule cssRule = getRuleAt(idx);
        style.applyTextStyle(paint, type, cssRule);
    }


    public float getParagraphLeft(Paint paint, RectF pageRect, ChapterEntry ce) {
        if (ce.isIndented()) {
            return style.getIndentX(paint, pageRect);
        } else {
            return pageRect.left;
        }
    }

    public String buildCacheKey() {
        // Joins view size, style key and theme id with "-", so a 1080x1920 view starts the key
        // with 1080-1920-; null until a style is set, while theme must already be set.
        if (style == null) {
            return null;
        }
        return viewWidth + "-" + viewHeight + "-" + style.getKey() + "-"
                + theme.getThemeId();
    }

    public int[] getStyleOffsets(byte type) {
        return style.getMetrics(type);
    }

    public final String currentTime() {
        return timeFormat.format(System.currentTimeMillis());
    }

    public void setTextStyle(PageTextStyle style) {
        this.style = style;
    }

    public CssCacheEntry getChapter(String chapterId) {
        return chapters.get(chapterId);
    }

    public void putChapter(CssCacheEntry entry) {
        // Keyed by entry.path; a later entry for the same path replaces the earlier one.
        chapters.put(entry.path, entry);
    }

    //绘制单个元素
    public final void drawElement(Canvas canvas, BookInfo2 bookInfo, PageController pageController, CharItem elem) {
        // elem.bottom serves as the top edge of every box here. Type 9 fills the box with the
        // controller's paint, 11 draws a bitmap found through the controller, 13 scales the book
        // cover into the box, 12 draws nothing, and other types draw their characters unless they
        // are type 8 or isEdge.
        switch (elem.type) {
            case 9:
                canvas.drawRect(elem.left, elem.bottom, elem.getAdvanceEnd(),
                        elem.bottom + elem.height, pageController.getPaint());
                break;
            case 11: {
                String id = pageController.getChapterTitle(elem.ch);
                Bitmap bm = TextUtils.isEmpty(id) ? null : pageController.getBitmap(id);
                if (bm != null) {
                    canvas.drawBitmap(bm, elem.left, elem.bottom, null);
                }
                break;
            }
            case 13:
                Bitmap bm = bookInfo.getCover();
                if (bm != null) {
                    Rect r = new Rect();
                    r.left = (int) elem.left;
                    r.top = (int) elem.bottom;
                    r.right = (int) (elem.left + elem.width);
                    r.bottom = (int) (elem.bottom + elem.height);
                    // A null source rect draws the whole cover scaled into r.
                    canvas.drawBitmap(bm, null, r, null);
                }
                break;
            case 12:
                break;
            default: {
                // breakAfter is refreshed by drawParagraphs from isSelected; when set, a
                // borderWidth-thick bar in iconPaint underlines the element up to getAdvanceEnd.
                // Type 8, the newline item openChapter adds to each paragraph, is never drawn as
                // text but can still be underlined.
                boolean marked = elem.breakAfter;
                if (elem.type != 8 && !elem.isEdge()) {
                    char[] chars = elem.toChars();
                    // The baseline is the box top minus the negative ascent.
                    canvas.drawText(chars, 0, chars.length, elem.left, elem.bottom -
                            pageController.getPaint().getFontMetrics().ascent,
                            pageController.getPaint());
                }
                if (marked) {
                    canvas.drawRect(elem.left, elem.bottom + elem.height,
                            elem.getAdvanceEnd(), elem.bottom + elem.height
                            + layout.borderWidth, iconPaint);
                }
                break;
            }
        }
    }

    //绘制文本内容
    public void drawParagraphs(Canvas canvas, BookInfo2 bookInfo, PageController pageController,
            PageSection pageSection, RectF pageRect) {
        if (pageController == null || pageSection == null || pageSection.isNearlyEmpty()) {
            return;
        }
        pageSection.alignLines(pageController);
        int color = 0;
        int backgroundColor = 0;
        iconPaint.setColor(layout.textColor);
        for (TextLine tl : pageSection.lines) {
            ChapterEntry ce = pageController.getChapterEntry(tl.lineType);
            if (ce == null) {
                continue;
            }
            // The line's ChapterEntry.startPage is used as a pageRules index. Style, then theme,
            // then the rule's non-zero color are applied to the shared controller paint in that
            // order, so the CSS color wins; color and backgroundColor 0 mean unset.
            CssRule cr = getRuleAt(ce.startPage);
            style.applyTextStyle(pageController.getPaint(), ce.styleType, cr);
            theme.applyPaint(pageController.getPaint(), ce.styleType);
            if (cr != null) {
                color = cr.color;
                backgroundColor = cr.backgroundColor;
            } else {
                color = 0;
                backgroundColor = 0;
            }
            if (color != 0) {
                pageController.getPaint().setColor(color);
            }
            if (backgroundColor != 0) {
                linePaint.setColor(backgroundColor);
                canvas.drawRect(pageRect.left, tl.getContentTop(), pageRect.right,
                        tl.getContentBottom(), linePaint);
            }
            for (CharItem elem : tl.blocks) {
                // Recomputed on every draw so a deselected element loses its bar.
                elem.breakAfter = pageController.isSelected(elem);
                drawElement(canvas, bookInfo, pageController, elem);
            }
        }
    }

    //按索引获取Style
    public CssRule getRuleAt(int idx) {
        // Out-of-range indexes, negative ones included, return null, which callers here skip or
        // treat as no rule.
        if (idx >= pageRules.size() || idx < 0) {
            return null;
        }
        return pageRules.get(idx);
    }

    //查找ID
    public CssRule findRuleById(String id, String parent,
            ArrayList<CssCacheEntry> caches) {
        // Same scan as findRuleByClass; the first match wins.
        if (caches == null || caches.size() == 0) {
            return null;
        }
        for (CssCacheEntry cache : caches) {
            for (int i = cache.startPage; i <= cache.endPage; i++) {
                CssRule cssRule = getRuleAt(i);
                if (cssRule != null && cssRule.matchesId(id, parent)) {
                    return cssRule;
                }
            }
        }
        return null;
    }

    //查找该标签Tag
    public CssRule findRuleByTag(String tag, ArrayList<CssCacheEntry> caches) {
        if (tag == null || caches == null || caches.size() == 0) {
            return null;
        }
        for (CssCacheEntry cache : caches) {
            for (int i = cache.startPage; i <= cache.endPage; i++) {
                CssRule cssRule = getRuleAt(i);
                if (cssRule != null && cssRule.matchesTag(tag)) {
                    return cssRule;
                }
            }
        }
        return null;
    }

    public int getParagraphSpacing() {
        return style.paragraphSpace;
    }

    public int getTopMargin() {
        return layout.topMargin;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getFontColor() {
        return style.baseTextSize;
    }
    /** The view's new size: the page layout follows it; the first call also sets the theme and text style the reader settings hold. */
    public void resize(Context context, int width, int height) {
        setSize(width, height);
        // ReaderDimens is rebuilt on every call, while theme and style stay once set, so a size
        // change keeps the current colors and font.
        setLayout(new ReaderDimens(context, width, height));
        ReaderSettings settings = ReaderSettings.getInstance(context);
        if (theme == null) {
            setThemeColors(ThemeColors.create(context, settings.getColorStyle()));
        }
        if (style == null) {
            setTextStyle(PageTextStyle.create(context, settings.getFontNewSize(context), settings.getLayoutStyle()));
        }
    }

    /** The text area of a page: inside the side margins, below the title line and above the footer. */
    public RectF getPageRect() {
        // A new RectF each call, so callers may change it freely.
        return new RectF(layout.sideMargin, layout.topMargin, getContentRight(), viewHeight - layout.minSize);
    }

    public float getContentRight() {
        return viewWidth - layout.sideMargin;
    }

    /** One page: the chapter's title line over its text. */
    public void drawContent(Canvas canvas, BookInfo2 bookInfo, PageController pageController, PageSection pageSection) {
        if (layout == null) {
            return;
        }
        RectF pageRect = getPageRect();
        // A null icon makes the title line show the author as text.
        drawTitleLine(canvas, pageController, null, pageRect);
        drawParagraphs(canvas, bookInfo, pageController, pageSection, pageRect);
    }

    /** The copyright mark, centred over the footer. */
    public void drawCopyright(Canvas canvas, PageController pageController, Bitmap image) {
        if (pageController == null || image == null || image.isRecycled() || layout == null) {
            return;
        }
        // Centers the image horizontally with its bottom smallGap above the view's bottom, the
        // baseline the footer text uses; e.g. a 1080-wide view and a 200-wide image give x = 440.
        canvas.drawBitmap(image, (viewWidth - image.getWidth()) / 2f,
                viewHeight - layout.smallGap - image.getHeight(), null);
    }

    /**
     * Reads the chapter's text file (UTF-8, else GBK) and lays it out into pages of the view's size: the title,
     * then one indented paragraph a line of the file. Each character's flags is its offset in
     * title + newline + text, the position the reader saves and opens at.
     */
    public PageController openChapter(DzFile doc, BookInfo2 view) {
        File file = doc == null || TextUtils.isEmpty(doc.filePath) ? null : new File(doc.filePath);
        if (file == null || !file.isFile() || style == null || layout == null) {
            throw new FileErrorException();
        }
        String title = TextUtils.isEmpty(doc.title) ? "" : doc.title;
        String all;
        String charset = "UTF-8";
        try {
            // newDecoder reports malformed input instead of replacing it, which is what lets
            // non-UTF-8 bytes fall back to GBK.
            byte[] bytes = Files.readAllBytes(file.toPath());
            try {
                all = title + "\n" + StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            } catch (CharacterCodingException e) {
                charset = "GBK";
                // A missing GBK charset throws UnsupportedEncodingException, an IOException, so it
                // also ends in FileErrorException.
                all = title + "\n" + new String(bytes, charset);
            }
        } catch (IOException e) {
            throw new FileErrorException();
        }
        FileInfo info = new FileInfo();
        // Counted in chars of title, newline and text, not in file bytes.
        info.fileLength = all.length();
        info.charset = charset;
        doc.setFileInfo(info);
        PageController chapter = new PageController(doc);
        chapter.setChapterId(doc.chapterId);
        PageIndex index = new PageIndex();
        chapter.setParseInfo(index);
        RectF rect = getPageRect();
        ArrayList<TextLine> lines = new ArrayList<>();
        int start = 0;
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            if (end < 0) {
                end = all.length();
            }
            // Blank lines are skipped; the title line at start 0 is kept even when empty, so each
            // chapter has a title entry.
            String text = all.substring(start, end).trim();
            if (text.length() > 0 || start == 0) {
                ChapterEntry entry = new ChapterEntry();
                entry.type = (byte) (start == 0 ? 1 : 0);
                entry.styleType = (byte) (start == 0 ? 3 : 0);
                ArrayList<CharItem> items = new ArrayList<>();
                // trim dropped leading whitespace, so the search from start finds the text's real
                // offset: a line "  abc" starting at 10 gives at = 12, and b gets flags 13.
                int at = all.indexOf(text, start);
                for (int i = 0; i < text.length(); i++) {
                    CharItem item = new CharItem(text.charAt(i));
                    item.flags = at + i;
                    items.add(item);
                }
                // Each paragraph ends with a type-8 item whose flags is the newline's offset, or
                // the text length on the last line.
                CharItem end0 = new CharItem('\n');
                end0.type = 8;
                end0.flags = end;
                items.add(end0);
                index.addBlocks(entry, items);
                layoutParagraph(chapter, entry, items, rect, lines);
            }
            start = end + 1;
        }
        PageSection page = null;
        // Lines fill the current page while append accepts them. On refusal a non-empty page is
        // closed and a new one, numbered by the page count so far, is started; a line that even a
        // fresh page refuses is placed by hand at currentY, so no line is dropped.
        for (TextLine line : lines) {
            if (page == null || !page.append(line)) {
                if (page != null && !page.isEmpty()) {
                    chapter.addPage(page);
                    page = null;
                }
                if (page == null) {
                    // Each page gets its own copy of the text area.
                    page = new PageSection(chapter.getPageCount(), new RectF(rect), false);
                }
                if (!page.append(line)) {
                    page.lines.add(line);
                    line.setTop(page.currentY);
                    page.currentY = line.getLineBottom();
                }
            }
        }
        if (page != null) {
            chapter.addPage(page);
        }
        chapter.updatePageOffsets();
        return chapter;
    }

    /** Breaks one paragraph into lines of the page width; a character that may not start a line takes the word before it along. */
    public final void layoutParagraph(PageController chapter, ChapterEntry entry, List<CharItem> items, RectF rect,
                                      List<TextLine> lines) {
        Paint paint = chapter.getPaint();
        // The paint takes the entry's style with no CSS rule before any width is measured.
        style.applyTextStyle(paint, entry.styleType, null);
        int[] offsets = getStyleOffsets(entry.styleType);
        TextLine line = new TextLine();
        line.setup(null, entry.index, offsets, style.baseTextSize);
        // Only the first line is indented; lines after a break start at rect.left.
        float x = entry.isIndented() ? style.getIndentX(paint, rect) : rect.left;
        for (CharItem item : items) {
            item.measure(paint);
            // A break needs a non-empty line, so an item wider than the page still gets a line to
            // itself.
            if (x + item.width > rect.right && !line.isEmpty()) {
                // Items that takeTrailingBlocks removes from the finished line move ahead of the
                // overflowing item and are placed again from rect.left.
                List<CharItem> carried = item.isNoLineStart() ? line.takeTrailingBlocks() : new ArrayList<CharItem>();
                lines.add(line);
                line = new TextLine();
                line.setup(null, entry.index, offsets, style.baseTextSize);
                x = rect.left;
                for (CharItem c : carried) {
                    c.left = x;
                    x += c.width;
                    line.addBlock(c);
                }
            }
            item.left = x;
            x += item.width;
            line.addBlock(item);
        }
        // The last item of items always lands in line, so this closing line is never empty.
        lines.add(line);
    }
}
