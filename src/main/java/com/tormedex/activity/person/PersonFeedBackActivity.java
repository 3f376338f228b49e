package com.tormedex.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iss.app.IssActivity;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.person.FeedBackUploadView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import app.analytics.StatisticsManager;
import app.http.TaskRunner;
import app.reader.BookApi;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.PublicBean;
import org.json.JSONObject;
import app.core.FileUtils;
import app.presenter.PhotoUploadCallback;
import app.widget.ToastUtils;

/**
 * Feedback: the user's text and up to three pictures' paths, sent to the server (245, as DialogFeelBack
 * sends its form) and with the statistics ("yjfk").
 */
public class PersonFeedBackActivity extends IssActivity implements PhotoUploadCallback {

    public static final int MAX_IMAGES = 3;
    public static final int REQUEST_PICK = 10003;

    /** One picture slot: its mark and the picture's path (empty for the slot that adds one). */
    public static class FeedBackUploadBean implements Serializable {
        public String imageMark;
        public String imagePath;

        public FeedBackUploadBean(String imageMark, String imagePath) {
            this.imageMark = imageMark;
            this.imagePath = imagePath;
        }
    }

    public DianZhongCommonTitle mTitle;
    public EditText contentEdit;
    public LinearLayout imageLayout;
    public final ArrayList<FeedBackUploadBean> images = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new DianZhongCommonTitle(this);
        contentEdit = new EditText(this);
        contentEdit.setHint("请描述您遇到的问题或建议");
        contentEdit.setMinLines(4);
        imageLayout = new LinearLayout(this);
        root.addView(mTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(contentEdit, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(imageLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }

    @Override
    public void initData() {
        mTitle.setTitle("意见反馈");
        mTitle.setRightOperTitle("提交");
        bindImages();
    }

    @Override
    public void setListener() {
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** One slot per picture, and an empty one while fewer than three are chosen. */
    public final void bindImages() {
        imageLayout.removeAllViews();
        ArrayList<FeedBackUploadBean> slots = new ArrayList<>(images);
        if (slots.size() < MAX_IMAGES) {
            slots.add(new FeedBackUploadBean("", ""));
        }
        for (int i = 0; i < slots.size(); i++) {
            FeedBackUploadView view = new FeedBackUploadView(this, this);
            view.bindData(slots.get(i), i);
            imageLayout.addView(view);
        }
    }

    public final void submit() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortGravity("请输入反馈内容");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("content", content);
        StringBuilder paths = new StringBuilder();
        for (FeedBackUploadBean image : images) {
            paths.append(paths.length() > 0 ? "," : "").append(image.imagePath);
        }
        map.put("images", paths.toString());
        StatisticsManager.getInstance().logEvent("yjfk", map, null);
        final JSONObject extra = new JSONObject(map);
        final String text = content;
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                PublicBean result = null;
                try {
                    result = BookApi.getInstance(PersonFeedBackActivity.this).postPublicWithObject("", text, "feedback", extra, "", "");
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final boolean sent = result != null && result.isSuccess();
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortGravity(sent ? "感谢您的反馈" : "提交失败，请稍后重试");
                        if (sent) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void selectPhoto() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
    }

    @Override
    public void deletePhoto(String imageMark) {
        for (int i = images.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(images.get(i).imageMark, imageMark)) {
                images.remove(i);
            }
        }
        bindImages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = FileUtils.getPath(this, data.getData());
            if (!TextUtils.isEmpty(path) && images.size() < MAX_IMAGES) {
                images.add(new FeedBackUploadBean(String.valueOf(System.currentTimeMillis()), path));
                bindImages();
            }
        }
    }
}
