/*
 * Drives picking a gallery photo and uploading it. A tap checks the storage permission, then
 * either requests it, shows a dialog if it was denied before, or launches the picker with request
 * code 10001. The host's activity result goes to handlePhotoResult, which turns the returned URI
 * into a file path for the view. uploadPhoto then sends that file at a size chosen from the screen
 * width, submits the returned URLs and reloads the mart info. Network calls run on the io
 * scheduler and deliver results on the main thread.
 */
package photo.upload

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import app.core.FileUtils
import app.core.MemoryUtils
import app.core.PrefsStore
import app.dialog.PermissionDialog
import app.file.FileHelper
import app.reader.BookApi
import app.upload.QiniuUploader
import app.upload.UploadCallback
import app.widget.ToastUtils
import com.dz.lib.utils.ALog
import com.dz.lib.utils.permission.PermissionHost
import com.dz.lib.utils.permission.PermissionManager
import com.dz.lib.utils.permission.RequestPermissionComponent
import com.tormedex.bean.CommonMartInfoBean
import com.tormedex.dialog.DialogCommonWithButton
import com.iss.app.IssActivity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PhotoUploadPresenter(private val mUI: PhotoSelectView) {

    /**
     * Assigned only in checkStoragePermission, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permissionUtils: PermissionManager


    fun onPhotoClick() {
        checkStoragePermission()
    }

    fun requestStoragePermission() {
        // ui.activity must implement PermissionHost or the cast throws ClassCastException; on
        // grant the picker opens, and on denial only a toast is shown.
        RequestPermissionComponent(ui.activity).requestPermission(ui.activity as PermissionHost, 4, "用于导入书籍、语音听书、反馈上传图片、清理缓存功能", object : PermissionManager.PermissionCallback {
            override fun onPermissionGranted() {
                openImagePicker()
            }

            override fun onPermissionDenied() {
                ToastUtils.showShortGravity("使用反馈上传图片功能,需开启存储权限")
            }
        })
    }

    /**
     * Colors and resizes to 17dp (the true flag means dip units) only the first case-sensitive
     * match of colorStr; string must wrap content so the indices line up, e.g. content "Get 5
     * coins" with colorStr "5" spans [4, 5).
     */
    fun highlightText(string: SpannableString, content: String, colorStr: String) {
        val indexOf: Int = content.indexOf(colorStr, 0, false)
        val span1 = ForegroundColorSpan(Color.parseColor("#FFEB2B"))
        val span1Age = AbsoluteSizeSpan(17, true)

        string.setSpan(span1, indexOf, indexOf + colorStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(span1Age, indexOf, indexOf + colorStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun openImagePicker() {
        var intent: Intent? = null
        try {
            intent = Intent("android.intent.action.PICK", null)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            // Starts the picker only if some activity can handle the intent; a missing handler and
            // a thrown exception both show the same toast.
            if (MemoryUtils.isIntentAvailable(ui.context, intent)) {
                (ui.context as Activity).startActivityForResult(intent, 10001)
            } else {
                ToastUtils.showShortGravity("很抱歉，没有找到本地图片库")
            }
        } catch (e2: Exception) {
            ToastUtils.showShortGravity("很抱歉，没有找到本地图片库")
        }

    }

    /**
     * Wraps content in a new SpannableString, so highlightText's indices always refer to this same
     * text.
     */
    fun buildHighlightedText(content: String, colorStr: String): CharSequence {
        val string = SpannableString(content)
        highlightText(string, content, colorStr)
        return string
    }

    fun handlePhotoResult(i: Int, i2: Int, intent: Intent?) {
        // -1 is Activity.RESULT_OK; results with other codes, or without data, are ignored.
        if (i2 == -1 && i == 10001 && intent != null) {
            val dataString = intent.dataString
            val string: String = if (!TextUtils.isEmpty(dataString) && dataString!!.startsWith("file:///")) {
                dataString.replace("file:///", "")
            } else {
                val strArr = arrayOf("_data")
                // Other URIs are queried for their _data column; a null cursor returns here
                // without notifying the view.
                val managedQuery = (ui.context as Activity).managedQuery(intent.data, strArr, null, null, null)
                        ?: return
                val columnIndex: Int = managedQuery.getColumnIndex("_data")
                // When the cursor has no _data column, FileUtils.getPath resolves the path from
                // the URI.
                if (columnIndex == -1) {
                    FileUtils.getPath(ui.context, intent.data)
                } else {
                    managedQuery.moveToFirst()
                    managedQuery.getString(columnIndex)
                }
            }

            ALog.debug("path:$string")
            ui.selectPhotoSuccess(string)
        }
    }

    fun uploadPhoto(uploadPicPath: String) {
        // Every outcome below ends in ui.initView: upload failure, an empty URL list, and both
        // submit success and submit error.
        ui.showLoading()

        val userId = PrefsStore.initInstance(ui.context).userId
        val bitmapSize: IntArray = getBitmapSize()
        ALog.debug(" uploadPhotosToQiniuServer:bitmapSize:bitmapSize[0]" + bitmapSize[0] + " bitmapSize[1]:" + bitmapSize[1])
        // Uses the width and height from getBitmapSize as the upload's target size.
        QiniuUploader.getInstance().upload(FileHelper.prepareUpload(uploadPicPath), bitmapSize[0], bitmapSize[1], 1, userId, object : UploadCallback {
            override fun uploadFaild(i: Int) {
                ui.initView()
                // Code 100009 shows a dialog whose dismissal shows the same toast that other
                // failure codes show directly.
                if (i == 100009) {
                    showUploadFailedDialog()
                } else {
                    ToastUtils.showShortGravity(ui.context.getString(R.string.str_feedback_fail_inputagain))
                }
            }

            override fun uploadSuccess(hashs: List<String>, keys: List<String>, fileUrlList: List<String>) {
                // Joins the URLs with ";", e.g. ["a", "b"] becomes "a;b".
                if (!fileUrlList.isEmpty()) {
                    val sb: StringBuilder = java.lang.StringBuilder()
                    for (i in fileUrlList.indices) {
                        if (sb.length > 0) {
                            sb.append(";")
                        }
                        sb.append(fileUrlList.get(i))
                    }
                    submitPicUrl(sb.toString())
                    return
                }
                ui.initView()
                ToastUtils.showShortGravity(ui.context.getString(R.string.str_feedback_fail_inputagain))
            }
        })
    }

    fun submitPicUrl(picUrl: String) {
        // The emitter sends only onNext or onError and never onComplete; on success the mart info
        // is reloaded before the view is reset.
        Observable.create<CommonMartInfoBean> { emitter ->
            try {
                val apiCommonMart = BookApi.getDefault().getCommonMart(picUrl)
                emitter.onNext(apiCommonMart)
            } catch (e2: Exception) {
                emitter.onError(e2)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CommonMartInfoBean> {
            override fun onNext(commonMartInfoBean: CommonMartInfoBean) {
                loadMartInfo()
                ui.initView()
            }

            public override fun onError(th: Throwable) {
                th.printStackTrace()
                ui.initView()
            }

            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
        })
    }

    fun showUploadFailedDialog() {
        // Posts to the UI thread so the dialog is built and shown there, whatever thread the
        // upload callback runs on.
        ui.activity.runOnUiThread(Runnable {
            val dialogCommon = DialogCommonWithButton(ui.activity, 7)
            dialogCommon.setOnDismissListener { ToastUtils.showShortGravity(ui.context.getString(R.string.str_feedback_fail_inputagain)) }
            dialogCommon.show()
        })
    }

    fun loadMartInfo() {

        // Errors are only printed, so the view keeps whatever mart info it already shows.
        Observable.create<CommonMartInfoBean> { emitter ->
            try {
                val modEntity = BookApi.getDefault().getCommonMart()
                emitter.onNext(modEntity)
            } catch (e2: Exception) {
                emitter.onError(e2)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CommonMartInfoBean> {
            override fun onNext(commonMartInfoBean: CommonMartInfoBean) {
                ui.showMartInfo(commonMartInfoBean)
            }

            public override fun onError(th: Throwable) {
                th.printStackTrace()
            }

            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
        })
    }

    val ui: PhotoSelectView
        get() = mUI

    // Upload image size chosen by screen width
    fun getBitmapSize(): IntArray {
        // Width is in pixels, read from the activity's default display.
        var width = (ui.context as Activity).windowManager.defaultDisplay.width
        // Above 1080 px gives 540x960, above 720 up to 1080 gives 480x800, and anything else gives
        // 360x640; e.g. exactly 1080 gives 480x800.
        if (width > 1080) {
            return intArrayOf(540, 960)
        }
        return if (width > 720) {
            intArrayOf(480, 800)
        } else intArrayOf(360, 640)
    }

    fun checkStoragePermission() {
        // A new manager is created on every call, replacing the lateinit field.
        permissionUtils = PermissionManager()
        if (!permissionUtils.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // After an earlier denial, PermissionDialog is shown instead of a new request;
            // otherwise the request is made only when the context is an IssActivity, and nothing
            // happens for other contexts.
            if (permissionUtils.wasDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionDialog(ui.activity).show()
            } else {
                if (ui.context is IssActivity) {
                    requestStoragePermission()
                }
            }
        } else {
            openImagePicker()
        }
    }
}
