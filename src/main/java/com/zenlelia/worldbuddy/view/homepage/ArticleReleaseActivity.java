/*
 * Lets the user compose an article with a title, a cover image and a mixed picture-and-text body,
 * then publish it to the server. Image buttons call upImage, which offers camera or album and
 * opens the image picker with a request code. onActivityResult sends the first picked item to
 * setImgByStr, which uploads the file and, depending on its tag, stores the returned URL as the
 * cover or inserts it into the editor. The publish button copies the title and body into fields,
 * requires title, body and cover, asks for confirmation, and dataToNet then posts them with the
 * cached token. The cover URL in imgTitle is shared state, set asynchronously by the upload
 * callback and read at publish time.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.imageup.SelectDialog;
import com.zenlelia.worldbuddy.imageup.imageloader.GlideImageLoader;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.PictureAndTextEditorView;
import com.zenlelia.worldbuddy.utils.UiUtils;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 文章发布
 */
public class ArticleReleaseActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_more;
    private EditText edt_title;
    private EditText edt_content;
    private TextView iv_chartered_bac;
    private TextView tv_releasle;
    /**
     * Request codes passed to the image picker; onActivityResult uses them to tell a cover pick
     * (100) from a body image pick (102).
     */
    public final static int REQUEST_CODE_SELECT = 100;
    public final static int REQUEST_CODE_PREVIEW = 101;
    public final static int REQUEST_CODE_SELECT2 = 102;
    private TextView tv_img_cover;
    public static final int IMAGE_ITEM_ADD = -1;
    private List<String> imgUrl;
    /**
     * Last URL returned by the image upload callback; each upload overwrites it.
     */
    private String imgUrls;
    /**
     * Server URL of the cover image; it stays null until a cover upload succeeds, and publishing
     * is refused while it is null.
     */
    private String imgTitle;
    /**
     * Title and body text captured when the publish button is clicked, then read by dataToNet.
     */
    private String title;
    private String content;
    /**
     * Set to 2 by the list dialog; -1 means nothing has been chosen.
     */
    private int type = -1;
    private String imgContent;
    /**
     * Editor holding text with inline images; its text becomes the article content, and uploaded
     * body images are inserted into it.
     */
    private PictureAndTextEditorView mEditText;
    private ImageView img_content_photo;
    private ImageView img_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initImagePicker();

    }

    /**
     * Inflates the layout and binds the views; it must run before initData, which registers click
     * listeners on these views.
     */
    private void initView() {
        setContentView(R.layout.activity_artical_release);
        img_more = (ImageView) findViewById(R.id.img_more);
        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_content = (EditText) findViewById(R.id.edt_content);
        iv_chartered_bac = (TextView) findViewById(R.id.iv_chartered_bac);
        tv_releasle = (TextView) findViewById(R.id.tv_releasle);
        tv_img_cover = (TextView) findViewById(R.id.tv_img_cover);
        img_content_photo = (ImageView) findViewById(R.id.img_content_photo);
        img_text = (ImageView) findViewById(R.id.img_text);
        mEditText=(PictureAndTextEditorView) findViewById(R.id.edit_text);
        // Logs the editor's content list on each change; the other two callbacks do nothing.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("EditActivity", mEditText.getmContentList().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {

        tv_img_cover.setOnClickListener(this);
        img_more.setOnClickListener(this);
        tv_releasle.setOnClickListener(this);
        img_content_photo.setOnClickListener(this);
        img_text.setOnClickListener(this);
        iv_chartered_bac.setOnClickListener(this);
    }

    /**
     * Posts the article to the release endpoint with the token as a query parameter; title,
     * content and imgTitle must already be set by the publish click. A network failure, a non-200
     * code and an unparsable reply each show the same upload-failed toast.
     */
    private void dataToNet() {
        String token = CacheUtils.getString(this,"token");
        Map<String, String> map = new HashMap<>();
        Html.fromHtml(content);
        map.put("ra_title", title);
        map.put("ra_img", imgTitle);
        map.put("ra_content", content);
        // The article type is sent as the fixed value 2.
        map.put("ra_type", "2");
        String url = MyUrl.ARTICLE_RELEASE + "?token=" + token;
        OkHttpUtils.post().url(url)
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "预约订单请求失败--->" + e.getMessage());
                ToastUtil.showToast(ArticleReleaseActivity.this, "上传失败");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString turns a numeric code into text, so a code of 200 sent either as a
                    // number or as a string reaches the success branch.
                    String code = jsonObject.getString("code");
                    System.out.println("----->>" + code);
                    if (code.equals("200")) {
                        // On success this opens the success screen with type 2; this activity
                        // stays open beneath it.
                        Intent intent = new Intent(ArticleReleaseActivity.this, ArticleReleaseSuceessActivity.class);
                        intent.putExtra("type","2");
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(ArticleReleaseActivity.this, "上传失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(ArticleReleaseActivity.this, "上传失败");
                }
                Log.e("TAG", "管预约订单上传时间请求成功------------------->" + response);
            }
        });
    }
    /**
     * Routes clicks from the views registered in initData; a view without a case here does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chartered_bac:
                finish();
                break;
            case R.id.img_more:
                showListDialog();
                break;
            case R.id.tv_releasle:
                // Copies the current text into fields so that dataToNet, which runs later from the
                // dialog, sends these values.
                title = edt_title.getText().toString();
                content = mEditText.getText().toString();
                System.out.println("---title--->" + title);
                System.out.println("--content-->>" + content);
                // Checks run in the order title, body, cover, so only the first missing item is
                // reported; for example, an empty title with no cover shows only the title
                // message.
                if (title.isEmpty()){
                    ToastUtil.showToast(ArticleReleaseActivity.this, "标题不能为空");
                }else if (content.isEmpty()){
                    ToastUtil.showToast(ArticleReleaseActivity.this, "内容不能为空");
                }else if (imgTitle==null){
                    ToastUtil.showToast(ArticleReleaseActivity.this, "封面不能为空");
                }else  {
                    releaseDialog();
                }
                break;
            case R.id.tv_img_cover:
                upImage("photo");
                break;
            case R.id.img_content_photo:
                upImage("contentPhoto");
                break;
        }
    }

    /**
     * Asks for confirmation; only the positive button calls dataToNet, and the negative button
     * just closes the dialog.
     */
    private void releaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置Dialog的标题
        builder.setTitle("发布").setMessage("信息填写完毕确认发布文章？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dataToNet();


                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {


            }
        }).create();

        builder.show();
    }

    /**
     * Shows a one-item choice list; picking that item sets type to 2.
     */
    private void showListDialog() {

        final String[] items = {"师兄分享"};
        android.support.v7.app.AlertDialog.Builder listDialog =
                new android.support.v7.app.AlertDialog.Builder(ArticleReleaseActivity.this);
        listDialog.setTitle("订单选择");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // items[which] and the literal are the same string constant, so the reference
                // comparison matches when the single item is chosen.
                if (items[which] == "师兄分享") {
                    type = 2;
                }
            }
        });
        listDialog.show();
    }

    /**
     * Uploads the picked image as the multipart field upfile. Using the reply's url, it either
     * inserts the image into the editor (tag contentPhoto) or stores it as the cover (tag photo).
     * Upload errors are only logged, so the cover stays unset and publishing is refused.
     */
    public void setImgByStr(final ImageItem images, final String data) {
        String token = CacheUtils.getString(ArticleReleaseActivity.this, "token");
        Map<String, String> headList = new HashMap<>();
        // images.path is the local file that was picked or taken in the image picker.
        final File file = new File(images.path);
        String photoUrl = MyUrl.IMAGE_UPLODE_NEW + "?token=" + token;
        Log.e("TAG", "联网请求地址-------------" + MyUrl.IMAGE_UPLODE_NEW);
        System.out.println("--getName->>" + file.getName());
        OkHttpUtils.post().url(photoUrl).
                addFile("upfile", file.getName(), file).build().execute(new StringCallback() {

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "图片请求成功------------------->" + response);
                try {
                    final JSONObject j = new JSONObject(response);
                    String code = j.getString("code");
                    // A reply without url throws JSONException, which is caught below, leaving
                    // imgTitle and the editor unchanged.
                    imgUrls = j.getString("url");

                    System.out.println("---->>" + imgUrls);
                    final File fImg=new File(imgUrls);
                    if (data.equals("contentPhoto")){

                        // The local file supplies the path shown in the editor, while the server
                        // URL is passed alongside it for the content.
                        Uri selectedImage = Uri.fromFile(file);
                        Uri selectedImage2 = Uri.fromFile(file);
                        System.out.println("----selectedImage-->>" + selectedImage);
                        String imageurl = UiUtils.getImageAbsolutePath(ArticleReleaseActivity.this,selectedImage2);
                        System.out.println("--imageurl-->>" + imageurl);
                        mEditText.insertBitmap(imageurl,imgUrls);
                    }else if (data.equals("photo")){
                        // Overwrites any earlier cover, so the last successful cover upload wins.
                        imgTitle = imgUrls;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化选择图片的方法
     */
    private void initImagePicker() {
        // Configures the shared ImagePicker singleton once from onCreate; upImage later only
        // resets the selection limit.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        // maxImgCount is a field initializer, so it is already 1 here even though it is declared
        // below; one image per pick matches onActivityResult reading item 0.
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private int maxImgCount = 1;

    /**
     * Holds the most recent picker result; only its first item is uploaded.
     */
    ArrayList<ImageItem> images = null;
    ArrayList<Uri> imagesU = null;

    /**
     * Shows the dialog only when the activity is not finishing, but returns it either way, so
     * callers always get a non-null dialog.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /***
     * 上传图片
     */
    public void upImage(final String name) {
        // Offers camera (position 0) or album (position 1). name selects the request code, so the
        // result is later routed as a cover or a body image. A name other than photo or
        // contentPhoto opens nothing.
        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        switch (name) {
                            case "photo":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent = new Intent(ArticleReleaseActivity.this, ImageGridActivity.class);
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case "contentPhoto":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent2 = new Intent(ArticleReleaseActivity.this, ImageGridActivity.class);
                                intent2.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent2, REQUEST_CODE_SELECT2);
                                break;
                        }
                        break;
                    case 1:
                        switch (name) {
                            case "photo":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent = new Intent(ArticleReleaseActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case "contentPhoto":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent2 = new Intent(ArticleReleaseActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent2, REQUEST_CODE_SELECT2);
                                break;
                        }
                        break;
                }
            }
        }, names);
    }


    /**
     * Acts only when resultCode is the picker's item code; a cancelled pick falls through and
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first selected item is uploaded; the tag passed here decides in
                // setImgByStr whether it becomes the cover or a body image.
                setImgByStr(images.get(0), "photo");
                System.out.println("---图片返回->>" + data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS));
            } else if (data != null && requestCode == REQUEST_CODE_SELECT2) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                setImgByStr(images.get(0),"contentPhoto");
                System.out.println("---图片返回->>" + data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS));
            }
        }
    }
}
