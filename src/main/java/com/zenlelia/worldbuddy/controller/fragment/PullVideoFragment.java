/*
 * Builds the publish-video screen, where the user enters a description, picks and uploads a video,
 * picks and uploads a cover image, and then moves on to the next release step. A chosen video is
 * checked for size and duration, previewed by one frame, compressed, and then uploaded. A cover
 * image comes from the camera or gallery through the shared image-picker singleton, is cropped and
 * then uploaded. The fields video and imgUrl hold the URLs the server returns, and the next button
 * stays blocked until both are set and the description is filled in. One ProgressDialog is shared
 * by compression and both uploads, and onCreateView must run before the clicks and onResume that
 * use it.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.imageup.SelectDialog;
import com.zenlelia.worldbuddy.imageup.imageloader.GlideImageLoader;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GetFileByUri;
import com.zenlelia.worldbuddy.utils.GlideUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.permission.RxPermissions;
import com.zenlelia.worldbuddy.videocompressor.VideoCompress;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewFamousDetailReleaseActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 发布-视频
 */
public class PullVideoFragment extends Fragment implements View.OnClickListener {
    /**
     * Read only when the next button is pressed; its text becomes the content extra.
     */
    private EditText edt_introduce;
    private LinearLayout llUploadVideo;
    private Button btn_next;
    /**
     * Server URL of the uploaded cover; it stays empty until an upload answers with code 200, and
     * empty blocks the next step.
     */
    private String imgUrl = "";
    /**
     * Server URL of the uploaded compressed video, set only by a code 200 upload response; empty
     * blocks the next step.
     */
    private String video = "";
    private ImageView ivVideo;
    private TextView tv_video;
    private ImageView img_pic;
    private TextView tv_picture;

    /**
     * Request code for the cover-image picker; onActivityResult matches it and uploads the first
     * returned image.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_SELECT2 = 102;
    /**
     * Single selection; it is applied to the picker singleton at setup and again before every
     * launch, so a limit changed elsewhere is reset.
     */
    private int maxImgCount = 1;   //图片最大选择

    /**
     * Latest list returned by the image picker; only its first item is uploaded.
     */
    ArrayList<ImageItem> images = null;

    private RxPermissions mRxPermissions;
    /**
     * Shared by video compression and both uploads; each path that shows it dismisses it when it
     * ends, whether it succeeds or fails.
     */
    private ProgressDialog mProgressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_video, container, false);
        // Created before initView and before onResume, which calls checkFilePermission and needs
        // this instance.
        mRxPermissions = new RxPermissions(this);
        initView(view);
        initImagePicker();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the video chooser or the image picker,
        // so a revoked storage permission is caught again.
        checkFilePermission();
    }

    //检查是否获取相册权限
    private void checkFilePermission() {
        // Emits a single Boolean that is true only if both storage permissions are granted.
        mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            ToastUtil.showToast(getContext(), "为方便您的使用，请同意world大师兄相关权限后进行操作");
                            // On denial the user sees a toast and leaves the screen through the
                            // host activity's back handling.
                            PullVideoFragment.this.getActivity().onBackPressed();
                        }
                    }
                });
    }

    private void initView(View view) {
        edt_introduce = (EditText) view.findViewById(R.id.edt_introduce);
        edt_introduce.setOnClickListener(this);
        llUploadVideo = (LinearLayout) view.findViewById(R.id.ll_upload_video);
        llUploadVideo.setOnClickListener(this);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        ivVideo = (ImageView) view.findViewById(R.id.iv_video);
        tv_video = (TextView) view.findViewById(R.id.tv_video);
        tv_video.setOnClickListener(this);
        img_pic = (ImageView) view.findViewById(R.id.img_pic);
        img_pic.setOnClickListener(this);
        tv_picture = (TextView) view.findViewById(R.id.tv_picture);
        tv_picture.setOnClickListener(this);

        // Built here so that the upload and compression paths always find a dialog ready to show.
        mProgressDialog = new ProgressDialog(getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next://下一步
                String content = edt_introduce.getText().toString();
                // Checks run in order: description, then video, then cover. With text entered but
                // no video uploaded, only the video toast appears and no activity starts.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(getActivity(), "请输入服务描述");
                } else if (TextUtils.isEmpty(video)) {
                    ToastUtil.showToast(getActivity(), "请上传视频");
                } else if (TextUtils.isEmpty(imgUrl)) {
                    ToastUtil.showToast(getActivity(), "请上传封面");
                } else {
                    // Passes the server URLs, not local file paths, to the next activity.
                    Intent i = new Intent(getActivity(), NewFamousDetailReleaseActivity.class);
                    i.putExtra("content", content);
                    i.putExtra("image", imgUrl);
                    i.putExtra("video", video);
                    startActivity(i);
                }
                break;
            case R.id.tv_video:
            case R.id.ll_upload_video:
                // The picker is wrapped in a system chooser, and request code 200 marks its result
                // for the video branch of onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("video/*");
                Intent wrapperIntent = Intent.createChooser(intent, null);
                startActivityForResult(wrapperIntent, 200);
                break;
            case R.id.tv_picture:
            case R.id.img_pic:
                // The "photo" key sends the picker result back with REQUEST_CODE_SELECT, so it is
                // handled as the cover image.
                upImage("photo");
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the picked cover as the multipart field upfile to the image endpoint, with the
     * cached token as a query parameter. On code 200 it stores the returned URL and shows it in
     * img_pic.
     */
    public void setImgByStr(final ImageItem imageItem, final String data) {
        mProgressDialog.show();
        mProgressDialog.setMessage("图片上传中...");
        // The token is read from the cache on every upload, so a token refreshed elsewhere is
        // picked up.
        String token = CacheUtils.getString(getActivity(), "token");
        Map<String, String> params = new HashMap<>();
        File file = new File(imageItem.path);
        String photoUrl = MyUrl.IMAGE_UPLODE_NEW + "?token=" + token;
        OkHttpUtils
                .post()
                .url(photoUrl)
                .addFile("upfile", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On a network failure imgUrl keeps its previous value, so the next step
                        // stays blocked if no cover was uploaded before.
                        mProgressDialog.dismiss();
                        ToastUtil.showToast(getContext(), "服务器异常，图片上传失败~");
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "图片请求成功------------------->" + response);
                        mProgressDialog.dismiss();
                        try {
                            JSONObject j = new JSONObject(response);
                            // Only code 200 updates imgUrl; any other code, or a parse error,
                            // dismisses the dialog, shows a toast and keeps the previous cover.
                            if (j.getInt("code") == 200) {
                                // A later successful upload replaces this URL, and only the last
                                // cover is sent to the next activity.
                                imgUrl = j.getString("url");
                                GlideUtils.loadImageWithDefaultHolder(getContext(), imgUrl, img_pic);
                            } else {
                                ToastUtil.showToast(getContext(), "服务器异常，图片上传失败~");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getContext(), "服务器异常，图片上传失败~");
                        }
                    }
                });

    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        // ImagePicker is a process-wide singleton, so these settings apply to every later launch
        // until something changes them.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        // Output height matches the width, so the saved cover is a 1000 by 1000 pixel square.
        imagePicker.setOutPutY(1000);

    }

    //底部弹出窗
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        // The dialog is shown only while the activity is alive, but it is returned in either case.
        SelectDialog dialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle,
                listener, names);
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    //选择方式
    public void upImage(final String name) {
        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        // Item position 0 is the camera and 1 is the album; the name argument picks the request
        // code that comes back to onActivityResult.
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // 拍照
                        switch (name) {
                            case "photo":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                                // With this extra set to true, the grid activity opens the camera
                                // directly instead of the gallery grid.
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case "contentPhoto":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent2 = new Intent(getActivity(), ImageGridActivity.class);
                                intent2.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent2, REQUEST_CODE_SELECT2);
                                break;
                            default:
                                break;


                        }
                        break;
                    case 1: // 相册选择
                        switch (name) {
                            case "photo":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                                // Without the camera extra, the grid opens for gallery selection.
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case "contentPhoto":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent2 = new Intent(getActivity(), ImageGridActivity.class);
                                startActivityForResult(intent2, REQUEST_CODE_SELECT2);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }, names);
    }

    //选择视频或图片后的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The video branch runs only when a result intent is present and the request code is 200.
        if (data != null && requestCode == 200) {
            Uri uri = data.getData();
            System.out.println("----->>data" + uri);
            // Resolves the content URI from the chooser to a local File, so that its size,
            // metadata and path can be read.
            File file = GetFileByUri.getFileByUri(getContext(), uri);
            System.out.println("----->>file   " + file.getAbsolutePath());
            if (file.exists()) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();// 创建一个用于获取媒体文件的实例
                try {
                mmr.setDataSource(file.getAbsolutePath());
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // 62914560 bytes equals 60 × 1024 × 1024, the 60 MB limit; a 70 MB file is
                // rejected here before its duration is read.
                if (file.length() > 62914560) {
                    ToastUtil.showToast(getActivity(), "视频超过60M，请重新选择");
                } else if (duration != null && Integer.parseInt(duration) > 300000) {
                    ToastUtil.showToast(getActivity(), "视频超过5分钟，请重新选择");
                } else {
                    // Called with no time argument, this returns a representative frame, which is
                    // shown as the video preview.
                    Bitmap bitmap = mmr.getFrameAtTime();
                    if (bitmap != null) {
                        ivVideo.setImageBitmap(bitmap);
                    }
                    String fileName = file.getName();
                    String compressName = "compress_" + fileName;
                    // The compressed copy goes in the same directory with a compress_ prefix, for
                    // example /sdcard/DCIM/a.mp4 becomes /sdcard/DCIM/compress_a.mp4.
                    String destPath = file.getAbsolutePath().replace(fileName, compressName);
                    compressVideo(file.getAbsolutePath(), destPath);
                }
                } finally {
                    // Release sits in finally, so the retriever is freed on the reject path and
                    // the accept path alike; its checked exception is only logged.
                    try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                }
            } else {
                ToastUtil.showToast(getContext(), "选择失败，请重新选择视频");
            }
        }
        if (data != null && requestCode == REQUEST_CODE_SELECT) {
            images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // The "photo" tag goes with the cover upload; the first selected item is the one sent.
            setImgByStr(images.get(0), "photo");
            System.out.println("---图片返回->>" + data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS));
        }
    }


    private void compressVideo(String srcPath, final String destPath) {
        // Compression reports back through the listener: onStart shows the dialog, onProgress
        // updates its text, onSuccess hands the output file to the upload, and onFail ends the
        // flow.
        VideoCompress.compressVideoMedium(srcPath, destPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                //Start Compress
                mProgressDialog.show();
                mProgressDialog.setMessage("正在压缩");
            }

            @Override
            public void onSuccess() {
                //Finish successfully
                File file = new File(destPath);
                // The dialog stays open here and is dismissed by the upload callbacks.
                setImgByStr(file);
            }

            @Override
            public void onFail() {
                //Failed
                mProgressDialog.dismiss();
                // On failure no upload happens and video keeps its previous value.
                ToastUtil.showToast(getContext(), "不支持的视频格式,请您重新选择视频");
            }

            @Override
            public void onProgress(float percent) {
                //Progress
                mProgressDialog.setMessage("正在压缩:" + (int) percent + "%");
            }
        });
    }


    /**
     * Uploads the compressed video file to the same endpoint, with the same upfile field and token
     * parameter as the cover image, and stores the returned URL in video on code 200.
     */
    public void setImgByStr(final File file) {
        mProgressDialog.setMessage("正在上传...");
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If the compressed file is missing, the dialog is closed and a toast is shown, and no
        // request is sent.
        if (!file.exists()) {
            mProgressDialog.dismiss();
            ToastUtil.showToast(getContext(), "上传失败，请稍候再试");
        } else {
            String token = CacheUtils.getString(getActivity(), "token");
            String photoUrl = MyUrl.IMAGE_UPLODE_NEW + "?token=" + token;
            System.out.println("--getName->>" + file.getName());
            OkHttpUtils
                    .post()
                    .url(photoUrl)
                    .addFile("upfile", file.getName(), file)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // A network error is only logged, with no toast, and video keeps its
                            // previous value.
                            mProgressDialog.dismiss();
                            Log.e("TAG", "上传视频文件--" + "请求失败--->" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            mProgressDialog.dismiss();
                            try {
                                JSONObject j = new JSONObject(response);
                                if (j.getInt("code") == 200) {
                                    ToastUtil.showToast(getContext(), "上传成功");
                                    // From here the next button's video check passes; a later
                                    // successful upload overwrites this URL.
                                    video = j.getString("url");
                                } else {
                                    ToastUtil.showToast(getContext(), "服务器异常，上传失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A response that is not JSON or lacks code or url lands here and
                                // leaves video unchanged.
                                ToastUtil.showToast(getContext(), "服务器异常，上传失败");
                            }
                        }
                    });

        }

    }


}
