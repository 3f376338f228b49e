package config;

/** The shelf's "last read" tip setting (kept as JSON in the preferences): the book it offers to go on with. */
public class TipsConfig {
    public String bookId;
}
