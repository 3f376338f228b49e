/*
 * Holds a limit and an enabled flag; the default is a limit of 100 with the flag off.
 */
package reader;

public class ReadConfig {

    public int limit;
    public boolean enabled;

    public ReadConfig(int limit, boolean enabled) {
        this.limit = limit;
        this.enabled = enabled;
    }

    public static ReadConfig createDefault() {
        return new ReadConfig(100, false);
    }
}
