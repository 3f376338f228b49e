package app.chapter;

/**
 * What a chapter fetch got when the reply was not the chapter's JSON: a plain-text or HTML body,
 * kept for the caller.
 */
public class ChapterResult {
    public boolean redirected;
    public String redirectBody;
}
