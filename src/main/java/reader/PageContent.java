/*
 * Holds one page of a chapter as a list of CharItem lines. The key joins the id, the title and the
 * list's hash code. getText builds the plain text: type 13 lines become a space, type 11 lines add
 * nothing, and other lines append themselves.
 */
package reader;

import java.util.ArrayList;

import com.dz.lib.utils.ALog;

public class PageContent {
    public String id;
    public String title;
    public ArrayList<CharItem> lines;

    public PageContent(String chapterId, String pageTitle, ArrayList<CharItem> lines) {
        this.id = chapterId;
        this.title = pageTitle;
        this.lines = lines;
    }

    public String getKey() {
        return id + "|" + title + "|" + lines.hashCode();
    }

    /**
     * Returns null for an index outside the list instead of throwing.
     */
    public CharItem getLine(int index) {
        if (index < 0 || index >= lines.size()) {
            return null;
        }
        try {
            return lines.get(index);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        }
    }

    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (CharItem item : lines) {
            if (item.type == 13) {
                sb.append(" ");
            } else if(item.type == 11) {
                sb.append("");
            } else {
                item.appendTo(sb);
            }
        }
        return sb.toString();
    }

    /**
     * An empty list makes get(-1) throw; the exception is logged and null is returned.
     */
    public CharItem getLastLine() {
        try {
            return lines.get(lines.size() - 1);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        }
    }
}
