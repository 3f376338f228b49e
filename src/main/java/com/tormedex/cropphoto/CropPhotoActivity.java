package com.tormedex.cropphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dz.lib.utils.ALog;
import com.iss.app.IssActivity;
import com.tormedex.AppContext;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.DianZhongCommonTitle;

import java.io.FileOutputStream;

import app.core.PrefsStore;
import app.widget.ToastUtils;

/**
 * Makes the picked picture the user's avatar: shows it, and on confirm cuts the centre square,
 * scales it to 200 x 200 and stores it as the avatar file; the personal page then reloads the
 * avatar (event 110014, "type_selectphoto").
 */
public class CropPhotoActivity extends IssActivity {

    public static final int AVATAR_SIZE = 200;

    public String path;
    public Bitmap source;
    public ImageView imageView;
    public DianZhongCommonTitle mTitle;
    public Button confirmButton;

    public static void launch(Activity activity, String path) {
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
        IssActivity.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new DianZhongCommonTitle(this);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        confirmButton = new Button(this);
        confirmButton.setText("确定");
        root.addView(mTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(confirmButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }

    @Override
    public void initData() {
        mTitle.setTitle("设置头像");
        path = getIntent().getStringExtra("path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / (AVATAR_SIZE * 2));
        options.inJustDecodeBounds = false;
        source = path == null ? null : BitmapFactory.decodeFile(path, options);
        if (source == null) {
            ToastUtils.showShortGravity("设置头像失败,请稍候重试！");
            finish();
            return;
        }
        imageView.setImageBitmap(source);
    }

    @Override
    public void setListener() {
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (source != null && saveAvatar(source, AppContext.avatarFilePath)) {
                    PrefsStore.getInstance().setAccountLoginPicture(AppContext.avatarFilePath);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isReferencePhoto", true);
                    EventBusUtils.sendMessage(110014, "type_selectphoto", bundle);
                    setResult(RESULT_OK);
                } else {
                    ToastUtils.showShortGravity("设置头像失败,请稍候重试！");
                }
                finish();
            }
        });
    }

    /**
     * Cuts the centre square of the bitmap, scales it to the avatar size and writes it as PNG.
     */
    public static boolean saveAvatar(Bitmap bitmap, String file) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        Bitmap avatar = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return false;
        }
    }
}
