package app.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qiniu.common.QiniuException;
import com.qiniu.http.Response;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.Region;
import com.qiniu.storage.UploadManager;
import com.qiniu.util.Auth;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.http.TaskRunner;
import app.reader.ApiUrls;

/**
 * Uploads pictures to Qiniu cloud storage through its SDK: each picture is scaled down to fit the size asked
 * for, stored as a JPEG under a key of its type and user, and answered with each file's hash, key and URL.
 * While the app's test host is in force (ApiUrls), that host is the upload host and the files' domain, as it
 * is the API's.
 */
public class QiniuUploader {
    /** The bucket's keys, name and domain: placeholders, as the build holds no account's. */
    static final String ACCESS_KEY = "YOUR_QINIU_ACCESS_KEY";
    static final String SECRET_KEY = "YOUR_QINIU_SECRET_KEY";
    static final String BUCKET = "YOUR_QINIU_BUCKET";
    static final String DOMAIN = "https://YOUR_QINIU_DOMAIN";
    /** The code of a failure with no HTTP status (no file, a picture that can't be read, no network). */
    public static final int FAILED = -1;

    private static final QiniuUploader INSTANCE = new QiniuUploader();

    public static QiniuUploader getInstance() {
        return INSTANCE;
    }

    public void upload(final List<String> files, final int width, final int height, final int type, final String userId, final UploadCallback callback) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> hashs = new ArrayList<>();
                final List<String> keys = new ArrayList<>();
                final List<String> urls = new ArrayList<>();
                int code = files.isEmpty() ? FAILED : 0;
                boolean test = ApiUrls.getTestRemaining() > 0L;
                Configuration config = new Configuration(test ? new Region.Builder().srcUpHost(ApiUrls.testHost)
                        .accUpHost(ApiUrls.testHost).build() : Region.autoRegion());
                config.useHttpsDomains = !test;
                UploadManager manager = new UploadManager(config);
                for (int i = 0; i < files.size() && code == 0; i++) {
                    byte[] jpeg = scaledJpeg(files.get(i), width, height);
                    String key = type + "/" + userId + "/" + System.currentTimeMillis() + "_" + i + ".jpg";
                    try {
                        if (jpeg == null) {
                            code = FAILED;
                            break;
                        }
                        Response response = manager.put(jpeg, key, Auth.create(ACCESS_KEY, SECRET_KEY).uploadToken(BUCKET, key));
                        JSONObject body = new JSONObject(response.bodyString());
                        hashs.add(body.optString("hash"));
                        keys.add(body.optString("key", key));
                        urls.add((test ? "http://" + ApiUrls.testHost : DOMAIN) + "/" + body.optString("key", key));
                    } catch (QiniuException e) {
                        code = e.code();
                    } catch (Exception e) {
                        code = FAILED;
                    }
                }
                final int result = code;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            callback.uploadSuccess(hashs, keys, urls);
                        } else {
                            callback.uploadFaild(result);
                        }
                    }
                });
            }
        });
    }

    /** The picture scaled down to fit width x height, as a JPEG; null when the file is no picture. */
    static byte[] scaledJpeg(String path, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        float scale = Math.min(1f, Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
