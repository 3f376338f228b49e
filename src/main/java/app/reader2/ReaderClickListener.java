package app.reader2;

/**
 * Reader tap area callbacks.
 *
 */
public interface ReaderClickListener {

    /**
     * On turn pre click.
     */
    void onTurnPreClick();

    /**
     * On turn next click.
     */
    void onTurnNextClick();

    /**
     * On menu area click.
     */
    void onMenuAreaClick();
}
