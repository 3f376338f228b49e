package app.presenter;

/**
 * What the local-file import pages (UploadIndexFragment, LocalUploadFragment) ask of their host:
 * loading the file list, opening a folder or a folder of the path bar, the empty state and the
 * selection changes.
 */
public interface UploadPresenter {
    void loadFiles();

    void openFolder(String path);

    void navigateTo(String path);

    void showEmptyView();

    void onSelectionChanged();
}
