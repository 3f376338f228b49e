package app.upload;

import java.util.List;

/**
 * The result of a {@link QiniuUploader} upload, on the main thread: each file's hash, key and URL, or the failure's code.
 */
public interface UploadCallback {

    void uploadFaild(int code);

    void uploadSuccess(List<String> hashs, List<String> keys, List<String> fileUrlList);
}
