/*
 * A CSS file path with the inclusive range of its rules' indexes in PageDrawer.pageRules.
 */
package render;

public class CssCacheEntry {
    public String path;
    public int startPage;
    public int endPage;

    public CssCacheEntry(String path, int start, int end) {
        this.path = path;
        this.startPage = start;
        this.endPage = end;
    }
}
