/*
 * One reading span of a book chapter; the duration is end minus start, in the units of those
 * timestamps.
 */
package reader;

public class ReadTimeRecord {
    public String bookId;
    public String chapterId;
    public long startTime;
    public long endTime;

    public long getDuration() {
        return endTime - startTime;
    }
}
