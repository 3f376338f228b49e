package app.downloadinit;

import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * FileDownloader's start-up settings.
 */
public class DownloadInitializer {

    public static class Builder {
        private final DownloadMgrInitialParams.InitCustomMaker maker;

        public Builder(DownloadMgrInitialParams.InitCustomMaker maker) {
            this.maker = maker;
        }

        public Builder connectionCreator(FileDownloadHelper.ConnectionCreator creator) {
            maker.connectionCreator(creator);
            return this;
        }

        public void commit() {
            maker.commit();
        }
    }
}
