/*
 * Collects a real name, an ID number and two ID-card photos, and submits them for real-name
 * verification. Each photo is chosen through a camera-or-album dialog (upImage) that opens
 * ImagePicker's ImageGridActivity with one request code per photo. onActivityResult uploads the
 * first picked image through setImgByStr, and a successful upload shows it and stores its returned
 * URL in imgPositive or imgOpposite. The confirm button checks that all four values are present,
 * asks for confirmation, then dataToNet posts them with the cached token. An incoming "status"
 * extra relabels the button, and status 2 also hides the upload icons and sets the form's views
 * not clickable.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.imageup.SelectDialog;
import com.zenlelia.worldbuddy.imageup.imageloader.GlideImageLoader;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GlideUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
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
 * 实名认证
 */
public class RealNameAuthenticationActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RelativeLayout rl_opposite;
    private RelativeLayout rl_positive;
    private EditText edt_name;
    private EditText edt_IDCard;
    private Button btn_sure;
    /**
     * Review state from the "status" extra; 1 and 2 change the confirm button, and other values
     * leave the form as laid out.
     */
    private int status;
    /**
     * Photo URLs passed in by the caller; both are displayed when photo1 is non-empty, but neither
     * fills imgPositive or imgOpposite.
     */
    private String photo1;
    private String photo2;
    /**
     * Name and ID number, copied from the inputs at confirm time and read later by dataToNet.
     */
    private String name;
    private String idCard;
    private ImageView img_up1;
    private ImageView img_up2;
    private ImageView img_positive;
    private ImageView img_opposite;
    /**
     * URLs returned by the upload for each photo; empty until that photo's upload succeeds, and
     * the confirm check stops while either is empty.
     */
    private String imgPositive = "";
    private String imgOpposite = "";
    /**
     * Latest URL returned by any upload, shared by both photos before it is copied into the
     * matching field.
     */
    private String imgUrl = "";
    /**
     * Each pick is limited to one image, so onActivityResult uses only item 0.
     */
    private int maxImgCount = 1;

    /*调用相机*/
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_SELECT2 = 102;
    /**
     * Latest picker result, replaced on each handled onActivityResult.
     */
    ArrayList<ImageItem> images = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is the field's current value, 0, so a missing extra leaves the button text
        // and form unchanged.
        status = getIntent().getIntExtra("status", status);
        photo1 = getIntent().getStringExtra("photo1");
        photo2 = getIntent().getStringExtra("photo2");
        initView();
        initImagePicker();
    }

    private void initView() {
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_real_name_authentication);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rl_opposite = (RelativeLayout) findViewById(R.id.rl_opposite);
        rl_opposite.setOnClickListener(this);
        rl_positive = (RelativeLayout) findViewById(R.id.rl_positive);
        rl_positive.setOnClickListener(this);
        img_up1 = (ImageView) findViewById(R.id.img_up1);
        img_up2 = (ImageView) findViewById(R.id.img_up2);
        img_positive = (ImageView) findViewById(R.id.img_positive);
        img_positive.setOnClickListener(this);
        img_opposite = (ImageView) findViewById(R.id.img_opposite);
        img_opposite.setOnClickListener(this);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_IDCard = (EditText) findViewById(R.id.edt_IDCard);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);

        // Status 1 only relabels the button; it stays clickable and still runs the confirm checks.
        if (status == 1) {
            btn_sure.setText("正在审核");
        } else if (status == 2) {
            btn_sure.setText("审核已通过");
            img_up1.setVisibility(View.GONE);
            img_up2.setVisibility(View.GONE);

            // For status 2 the photo, input and button views are all set not clickable, after
            // their listeners were attached above.
            img_positive.setClickable(false);
            img_opposite.setClickable(false);
            edt_name.setClickable(false);
            edt_IDCard.setClickable(false);
            btn_sure.setClickable(false);
        } else if (status == 3) {

        }
        // Only photo1 is checked; photo2 is loaded whenever photo1 is non-empty.
        if (!TextUtils.isEmpty(photo1)) {
            GlideUtils.loadUrlImage(this, photo1, img_positive);
            GlideUtils.loadUrlImage(this, photo2, img_opposite);
        }
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * 沉浸式
     */
    public void setStatusColor(int color) {
        // The translucent flag exists only from API 19, so older versions apply just the tint
        // manager below.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);//通知栏所需颜色
        Log.e("TAG", "5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // Checked in order: name, ID number, first photo, second photo; the first empty
                // one shows its toast and stops, e.g. a filled name with a blank ID shows only the
                // ID prompt.
                name = edt_name.getText().toString();
                idCard = edt_IDCard.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(this, "请填写姓名！");
                } else if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.showToast(this, "请填写身份证号码！");
                } else if (TextUtils.isEmpty(imgPositive)) {
                    ToastUtil.showToast(this, "请上传身份证照片！");
                } else if (TextUtils.isEmpty(imgOpposite)) {
                    ToastUtil.showToast(this, "请上传身份证照片！");
                }else {
                    // All four values present: ask for confirmation before sending.
                    releaseDialog();
                }
                break;
            case R.id.img_positive:
                System.out.println("--->>3photo");
                // The tag chooses the request code in upImage and the target view in setImgByStr;
                // "photo" goes to img_positive.
                upImage("photo");
                break;
            case R.id.img_opposite:
                System.out.println("--->>4" + "photo");
                // "contentPhoto" goes to img_opposite.
                upImage("contentPhoto");
                break;
        }
    }

    private void releaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The positive button sends the form; the negative button's listener does nothing, so the
        // dialog just closes.
        builder
                .setTitle("发布")
                .setMessage("信息填写完毕确认发布？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //确定
                dataToNet();
            }
        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        //对话框消失
                    }
                })
                .create();


        builder.show();
    }

    private void dataToNet() {
        String token = CacheUtils.getString(this, "token");
        // Form parameters: token, number (ID number), rel_name (name), and photo1 and photo2 (the
        // uploaded URLs); name and idCard hold the values from the last confirm tap.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        //身份证号码
        map.put("number", idCard);
        //真实姓名
        map.put("rel_name", name);
        //身份证图片地址1
        map.put("photo1", imgPositive);
        //身份证图片地址2
        map.put("photo2", imgOpposite);

        String url = MyUrl.REAL_NAME_AUTH;
        Log.e("TAG", "实名认证--->" + url);
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject j = new JSONObject(response);
                            int code = j.getInt("code");
                            // Here success is the numeric "code" 200. Any other code, or a parse
                            // failure, shows a failure toast.
                            if (code == 200) {

                                ToastUtil.showToast(RealNameAuthenticationActivity.this, "上传成功");
                            } else {
                                ToastUtil.showToast(RealNameAuthenticationActivity.this, "提交失败，请重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(RealNameAuthenticationActivity.this, "提交失败，请重试");
                        }

                        // Logged after either toast, including when parsing failed.
                        Log.e("TAG", "上传时间请求成功-------实名认证------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "实名认证请求失败--->" + e.getMessage());
                        // A network failure shows the same toast as a rejected reply, and the form
                        // stays as filled.
                        ToastUtil.showToast(RealNameAuthenticationActivity.this, "提交失败，请重试");
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param images
     */
    public void setImgByStr(ImageItem images, final String data) {
        // The token is appended to the URL query instead of being sent as a form field; the body
        // carries only the file as "upfile".
        String token = CacheUtils.getString(this, "token");

        Map<String, String> map = new HashMap<>();

        // The file is the local path the picker returned for the chosen image.
        File file = new File(images.path);

        String photoUrl = MyUrl.IMAGE_UPLODE_NEW + "?" + "token=" + token;

        Log.e("TAG", "联网请求地址-------------" + MyUrl.IMAGE_UPLODE_NEW);
        OkHttpUtils
                .post()
                .url(photoUrl)
                .addFile("upfile", file.getName(), file)
                .build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        ToastUtil.showToast(RealNameAuthenticationActivity.this, "图片上传失败，请重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "图片请求成功------------------->" + response);
                        try {
                            JSONObject j = new JSONObject(response);
                            //处理数据
                            int code = j.getInt("code");
                            // Success is numeric "code" 200, with the uploaded address in "url";
                            // other codes are ignored without a message, keeping any previous URL.
                            if (code == 200) {
                                imgUrl = j.getString("url");

                                // The tag routes the URL: "contentPhoto" to img_opposite and
                                // imgOpposite, "photo" to img_positive and imgPositive; any other
                                // tag only updates imgUrl.
                                if (data.equals("contentPhoto")) {

                                    Glide
                                            .with(getApplicationContext())
                                            .setDefaultRequestOptions(new RequestOptions()
                                                            .centerCrop()
                                                            .error(R.drawable.defaul_touxiang)
                                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                            .placeholder(R.drawable.defaul_touxiang)

                                            )

                                            .load(imgUrl)
                                            .into(img_opposite);
                                    //存入字符串
                                    imgOpposite = imgUrl;
                                } else if (data.equals("photo")) {

                                    Glide
                                            .with(getApplicationContext())
                                            .setDefaultRequestOptions(new RequestOptions()
                                                            .centerCrop()
                                                            .error(R.drawable.defaul_touxiang)
                                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                            .placeholder(R.drawable.defaul_touxiang)

                                            )

                                            .load(imgUrl)
                                            .into(img_positive);
                                    //存入字符串
                                    imgPositive = imgUrl;
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors, such as a missing "url", are only printed; neither
                            // photo field changes.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*调用相机的代码*/
    //////////////////////////////////////////////////////////////////////调用相机代码////////////////////////////////////////////////////////////////////////
    private void initImagePicker() {
        //初始化相机
        ImagePicker imagePicker = ImagePicker.getInstance();
        // These settings live on the shared ImagePicker singleton, so they hold for each later
        // pick from this screen until changed.
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }


    /**
     * The dialog is shown only while the activity is not finishing, but it is returned either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public void upImage(final String name) {
        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        // Position 0 opens the camera directly through the "TAKE" extra, position 1 the album; in
        // both, the tag picks REQUEST_CODE_SELECT for "photo" or REQUEST_CODE_SELECT2 for
        // "contentPhoto", and any other tag launches nothing.
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // 直接调起相机
                        //打开选择,本次允许选择的数量


                        switch (name) {
                            case "photo":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);


                                Intent intent1 = new Intent(RealNameAuthenticationActivity.this, ImageGridActivity.class);
                                intent1.putExtra("TAKE", true); // 是否是直接打开相机
                                startActivityForResult(intent1, REQUEST_CODE_SELECT);

                                break;
                            case "contentPhoto":

                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent2 = new Intent(RealNameAuthenticationActivity.this, ImageGridActivity.class);
                                intent2.putExtra("TAKE", true); // 是否是直接打开相机
                                startActivityForResult(intent2, REQUEST_CODE_SELECT2);
                                break;
                        }

                        break;
                    case 1: // 打开本地相册
                        switch (name) {
                            case "photo":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);

                                Intent intent3 = new Intent(RealNameAuthenticationActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent3, REQUEST_CODE_SELECT);

                                break;
                            case "contentPhoto":

                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent4 = new Intent(RealNameAuthenticationActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent4, REQUEST_CODE_SELECT2);

                                break;
                        }

                        break;
                }
            }
        }, names);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored; the request code alone decides which photo is uploaded.
        if (data != null && requestCode == REQUEST_CODE_SELECT) {
            // The picker returns its selection under "extra_result_items"; with a limit of one,
            // only the first item is uploaded.
            images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            //把图片转为url
            setImgByStr(images.get(0), "photo");
            System.out.println("---1图片返回->>" + images.get(0));
        } else if (data != null && requestCode == REQUEST_CODE_SELECT2) {
            images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // Same flow as above, with the "contentPhoto" tag so the upload fills the second
            // photo.
            setImgByStr(images.get(0), "contentPhoto");
            System.out.println("---2图片返回->>" + images.get(0));
        }

    }
    /*调用相机的代码结束*/
    //////////////////////////////////////////////////////////////////////调用相机代码////////////////////////////////////////////////////////////////////////

}
