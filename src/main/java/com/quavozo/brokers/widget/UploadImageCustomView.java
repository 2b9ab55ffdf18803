/*
 * Lets the user pick an image from the gallery and uploads its bytes to the picture server on a
 * background thread. On success it appends a thumbnail of the returned picture. The add tile
 * starts the pick through the activity given to init, and the host activity passes the result back
 * through onActivityForResult. upload then reads and posts the image off the UI thread, and
 * onUploaded updates the list and the tile on the UI thread. All uploads share one group id and a
 * picture type, and the add tile hides once the picture count reaches the maximum.
 */
package com.quavozo.brokers.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.quavozo.brokers.Host;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.impl.entity.Picture;
import com.quavozo.brokers.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import support.vx.app.SupportData;
import support.vx.imageloader.ImageLoader;
import support.vx.util.EmptyUtil;

/**
 * 上传图片：显示已上传的图片，未到上限时可从相册再选一张，上传到图片服务器（按 guid 和图片种类保存）
 */
public class UploadImageCustomView extends LinearLayout {
    /**
     * The pick result arrives in the host activity, so this request code must not clash with that
     * activity's other request codes.
     */
    private static final int REQUEST_PICK_IMAGE = 3001;
    /**
     * Preference key that overrides the upload server base; the test setup writes this same key.
     */
    private static final String KEY_UPLOAD_URL = "upload_url";

    private final LinearLayout mPics;
    private final View mAdd;
    private final List<Picture> mPictures = new ArrayList<Picture>();
    private Activity mActivity;
    private String mPicType;
    private int mMaxCount;
    private String mGuid;

    public UploadImageCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.upload_image_custom_view, this);
        mPics = (LinearLayout) findViewById(R.id.uploadPics);
        mAdd = findViewById(R.id.uploadAdd);
        mAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从相册选图
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // mActivity is set only by init, so init must run before the tile can be clicked.
                mActivity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
    }

    /**
     * Also shows or hides the add tile for the current count; before init, the tile keeps the
     * visibility from the layout.
     */
    public void init(Activity activity, String picType, int maxCount) {
        mActivity = activity;
        mPicType = picType;
        mMaxCount = maxCount;
        showAdd();
    }

    /**
     * 选图的结果：上传选中的图片
     */
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            upload(data.getData());
        }
    }

    public int getPicsCount() {
        return mPictures.size();
    }

    /**
     * 图片所属的组，没有设置时新建一个
     */
    public String getGuid() {
        // A null or empty id is replaced by a new random UUID, and that id is kept. Every later
        // upload joins the same group until setGuid changes it.
        if (EmptyUtil.isEmpty(mGuid)) {
            mGuid = UUID.randomUUID().toString();
        }
        return mGuid;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    private void upload(final Uri uri) {
        // 上传地址：设置里的 upload_url，否则 Host 的，路径不变
        String base = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(KEY_UPLOAD_URL, Host.UPLOAD_URL);
        final String url = base + Host.HOUSE_PICTURE_UPLOAD_URL.substring(Host.UPLOAD_URL.length());
        // The id and type are read on the UI thread before the work is posted, so the background
        // task uses the values in place at the moment of the pick.
        final String guid = getGuid();
        final String picType = mPicType;
        final SupportData data = MainData.getInstance();
        data.postBackgroundRunnable(new Runnable() {
            @Override
            public void run() {
                Picture picture = null;
                // Any failure, including a read or network error or a null picture type rejected
                // by URLEncoder, leaves picture null. onUploaded then reports it with a toast.
                try {
                    picture = post(url, guid, picType, read(uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Picture result = picture;
                data.postUiRunnable(new Runnable() {
                    @Override
                    public void run() {
                        onUploaded(result);
                    }
                });
            }
        });
    }

    private byte[] read(Uri uri) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads the whole image into memory in 8 KB chunks until the stream reports no more
            // bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Picture post(String url, String guid, String picType, byte[] image) throws IOException {
        // Both query values are URL-encoded as UTF-8, and the request body is the raw image bytes.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "?guid=" + URLEncoder.encode(guid, "UTF-8")
                + "&picType=" + URLEncoder.encode(picType, "UTF-8")).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try {
            OutputStream out = connection.getOutputStream();
            out.write(image);
            out.close();
            // The response body is parsed as a Picture JSON object. An error status makes
            // getInputStream throw, which ends as a failed upload.
            return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), Picture.class);
        } finally {
            connection.disconnect();
        }
    }

    private void onUploaded(Picture picture) {
        // A picture without a url counts as a failure and is not added.
        if (picture == null || EmptyUtil.isEmpty(picture.url)) {
            ToastUtil.showShort(R.string.upload_image_failed);
            return;
        }
        mPictures.add(picture);
        int size = getResources().getDimensionPixelSize(R.dimen.upload_image_size);
        LayoutParams params = new LayoutParams(size, size);
        // The gap after each square thumbnail is a tenth of its side, for example 9 px for a 90 px
        // size.
        params.rightMargin = size / 10;
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPics.addView(imageView, params);
        ImageLoader.display(picture.url, imageView);
        showAdd();
    }

    private void showAdd() {
        mAdd.setVisibility(mPictures.size() < mMaxCount ? VISIBLE : GONE);
    }
}
