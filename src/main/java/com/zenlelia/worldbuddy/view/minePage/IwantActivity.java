/*
 * Collects a post from the user and sends it to the server as form fields. Departure, arrival,
 * flight number and school come back from picker activities started with request codes 5 to 8, the
 * time comes from a date-time dialog, and the audience comes from three check boxes kept to at
 * most one checked. A gallery or camera image becomes a Base64 PNG held in imageString and is
 * shown as a compressed JPEG preview. Publishing checks the fields, queues a Volley POST whose
 * parameters are read from the views and imageString, and closes the screen without waiting for
 * the reply.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.DateTimePickDialogUtil;
import com.zenlelia.worldbuddy.utils.FilesUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.minePage.issuePage.IssueBuActivity;
import com.zenlelia.worldbuddy.view.minePage.issuePage.IssueGoActivity;
import com.zenlelia.worldbuddy.view.minePage.issuePage.IssueNumActivity;
import com.zenlelia.worldbuddy.view.minePage.issuePage.IssueSchoolActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 功能：
 * 发布我的消息页面
 */
public class IwantActivity extends Activity implements View.OnClickListener {

    /**
     * Views bound in initView(). The go, bu, num and school fields open picker activities when
     * clicked and get their text from the replies in onActivityResult(). tvIssueTime is handed to
     * the date-time dialog.
     */
    private ImageView ivIssueBack;
    private TextView tvIssue;
    private EditText tvIssueGo;
    private EditText tvIssueBu;
    private EditText tvIssueNum;
    private EditText tvIssueSchool;
    private EditText etIssue;
    /**
     * Audience boxes. The listeners in initView() allow at most one to be checked, and publishing
     * maps the checked one to 0, 1 or 2.
     */
    private CheckBox rbNvsheng;
    private CheckBox rbNansheng;
    private CheckBox rbBuxianzhi;
    private ImageView ivIssue;
    private LinearLayout llTime;
    private EditText tvIssueTime;

    /* 跳转的值 */
    private int mCurrentId = 0;
    /* 拍照保存的文件名 */
    private String fileName;

    //图片转为string类型后的接受成 全局变量
    private String imageString;
    //请求的token
    private String token;

    /**
     * Builds the screen, then loads the parui drawable into bimap, a static field that belongs to
     * the class rather than to one instance of this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.parui);
    }

    /**
     * Inflates the layout and binds the views, so it must run before any click reaches onClick(),
     * which reads these fields. This activity is the one click listener for every clickable view,
     * and onClick() tells them apart by id.
     */
    private void initView() {
        setContentView(R.layout.activity_iwant);
        ivIssueBack = (ImageView) findViewById(R.id.iv_issue_back);
        tvIssue = (TextView) findViewById(R.id.tv_issue);
        tvIssueGo = (EditText) findViewById(R.id.tv_issue_go);
        tvIssueBu = (EditText) findViewById(R.id.tv_issue_bu);
        tvIssueNum = (EditText) findViewById(R.id.tv_issue_num);
        tvIssueSchool = (EditText) findViewById(R.id.tv_issue_school);
        etIssue = (EditText) findViewById(R.id.et_issue);
        rbNvsheng = (CheckBox) findViewById(R.id.rb_nvsheng);
        rbNansheng = (CheckBox) findViewById(R.id.rb_nansheng);
        rbBuxianzhi = (CheckBox) findViewById(R.id.rb_buxianzhi);
        ivIssue = (ImageView) findViewById(R.id.iv_issue);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        tvIssueTime = (EditText) findViewById(R.id.tv_issue_time);

        ivIssueBack.setOnClickListener(this);
        tvIssue.setOnClickListener(this);
        ivIssue.setOnClickListener(this);
        tvIssueGo.setOnClickListener(this);
        tvIssueBu.setOnClickListener(this);
        tvIssueNum.setOnClickListener(this);
        tvIssueSchool.setOnClickListener(this);
        llTime.setOnClickListener(this);
        tvIssueTime.setOnClickListener(this);

        //checkBox点击状态改变
        rbNvsheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Checking one box clears the other two. Clearing fires their listeners with false,
            // which do nothing, so the calls don't bounce back and forth. Unchecking a box leaves
            // the others alone, so no box may be checked, and the publish check rejects that case.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    rbNansheng.setChecked(false);
                    rbBuxianzhi.setChecked(false);
                }
            }
        });
        // Same rule for the male box: checking it clears the female and no-limit boxes.
        rbNansheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    rbNvsheng.setChecked(false);
                    rbBuxianzhi.setChecked(false);
                }
            }
        });
        // Same rule for the no-limit box.
        rbBuxianzhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    rbNvsheng.setChecked(false);
                    rbNansheng.setChecked(false);
                }
            }
        });

        // Tints the status bar with the fyqlcss color once the layout exists.
        setStatusColor(R.color.fyqlcss);
    }

    //设置系统状态栏颜色
    public void setStatusColor(int resource) {
        if (Build.VERSION.SDK_INT >= 19) {//api版本大于4.4时才可使用
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        // The tint is set up on every version. Only the translucent flag above depends on the API
        // level.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);  //使状态栏渲染生效
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(resource);
        Log.e("TAG", "5");
    }

    /**
     * Sets or clears only the translucent status-bar bit, leaving other window flags as they were.
     * For example, on=false computes flags & ~FLAG_TRANSLUCENT_STATUS. The params are written back
     * with setAttributes, because editing the returned object alone does not apply the change.
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Dispatches by view id. The picker fields start activities with codes 5, 6, 7 and 8, and
     * onActivityResult() accepts their replies only with result codes 6, 7, 8 and 9 in turn.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_issue_back:
                //我想页面返回按钮
                finish();
                break;

            //点击发布，内容不可为空
            case R.id.tv_issue:
                // These values are read only for the empty check. wantDataFromNet() reads the
                // views again when the request body is built.
                String ee = etIssue.getText().toString();
                String tg = tvIssueGo.getText().toString();
                String tb = tvIssueBu.getText().toString();
                String tn = tvIssueNum.getText().toString();
                String tis = tvIssueSchool.getText().toString();

                // The time field is not part of this check, so r_starttime can be sent as an empty
                // string. One of the three audiences must be checked.
                if (TextUtils.isEmpty(ee) || TextUtils.isEmpty(tg) || TextUtils.isEmpty(tb) || TextUtils.isEmpty(tn) || TextUtils.isEmpty(tis)
                        || !rbNvsheng.isChecked() && !rbNansheng.isChecked() && !rbBuxianzhi.isChecked()) {
                    Toast.makeText(IwantActivity.this, "发布内容不可以为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // Past the check, one box is checked, so one branch sends with its audience
                    // code.
                    if (rbNvsheng.isChecked() == true) {//我想发布页面发布案件
                        wantDataFromNet("0");//0代表仅限女性
                    } else if (rbNansheng.isChecked() == true) {
                        wantDataFromNet("1");//1代表仅限男性
                    } else if (rbBuxianzhi.isChecked() == true) {
                        wantDataFromNet("2");//2代表不限制
                    }
                    // The request is only queued here. The toast and finish() happen at once, so
                    // only the Volley listeners report the outcome.
                    Toast.makeText(IwantActivity.this, "发布内容正在上传后台服务器", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

            //点击EditText跳转到选择页面，选中后回写界面
            case R.id.tv_issue_go:
                Intent intent = new Intent(IwantActivity.this, IssueGoActivity.class);
                startActivityForResult(intent, 5);
                break;

            case R.id.tv_issue_bu:
                Intent intent1 = new Intent(IwantActivity.this, IssueBuActivity.class);
                startActivityForResult(intent1, 6);
                break;

            case R.id.tv_issue_num:
                Intent intent2 = new Intent(IwantActivity.this, IssueNumActivity.class);
                startActivityForResult(intent2, 7);
                break;

            // The time row and the time field itself both open the picker.
            case R.id.ll_time:
                showTimeDialog();
                break;

            case R.id.tv_issue_time:
                showTimeDialog();
                break;

            case R.id.tv_issue_school:
                Intent intent3 = new Intent(IwantActivity.this, IssueSchoolActivity.class);
                startActivityForResult(intent3, 8);
                break;

            //<--------------->拍照选择图片处理事件
            case R.id.iv_issue:
                showDialog();//选择图片
                break;
        }
    }

    /**
     * 功能:
     * 发布我的消息的时候弹出对话框设置时间
     */
    private void showTimeDialog() {
        // Each click builds a new picker with an empty string as its second argument. The picker
        // is handed tvIssueTime, the field the publish request later reads as r_starttime.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(IwantActivity.this, "");
        dateTimePicKDialog.dateTimePicKDialog(tvIssueTime);
    }

    /**
     * 我提的案件数据上传服务器
     *
     * @param type 往网络传入一个类型
     */
    private void wantDataFromNet(final String type) {
        //上传到后台服务器
        String perUrl = MyUrl.IWANTISSUE_URL + "&token=" + CacheUtils.getString(IwantActivity.this, "token");

        // The token goes both in the query string above and as a body field. Each publish creates
        // a new RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, perUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //在这里获取的数据
                        Log.e("TAG", "个人发布信息上传成功==" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(IwantActivity.this, "请检查网络" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "个人发布信息上传不成功==" + volleyError.getMessage());
                    }
                }) {
            // Volley calls this when it builds the POST body, so the fields and imageString are
            // read at that time, not when the request is queued. The keys are the server's form
            // names, and r_astrict gets the type 0, 1 or 2.
            @Override
            protected Map<String, String> getParams() {
                //上传的数据
                token = CacheUtils.getString(IwantActivity.this, "token");
                // Logs only whether a token was found, not its value.
                LogUtil.e("获取token==" + !TextUtils.isEmpty(token));
                String etCount = etIssue.getText().toString();
                String go = tvIssueGo.getText().toString();
                String bu = tvIssueBu.getText().toString();
                String num = tvIssueNum.getText().toString();
                String school = tvIssueSchool.getText().toString();

                String tvissuetime = tvIssueTime.getText().toString();


                Map<String, String> map = new HashMap<String, String>();
                map.put("token", token);
                map.put("r_desc", etCount);
                map.put("r_starttime", tvissuetime);
                map.put("r_setout", go);
                map.put("r_arrive", bu);
                map.put("r_flight", num);
                map.put("r_school", school);
                // imageString stays null until a photo has been picked or taken; without one r_img goes empty.
                map.put("r_img", imageString == null ? "" : imageString);
                map.put("r_astrict", type);
                return map;
            }
        };
        // Adding the request to the queue starts the send. Volley delivers the listener callbacks
        // on the main thread.
        requestQueue.add(stringRequest);
    }

    /**
     * Views of the photo-source sheet, rebuilt on every showDialog() call.
     */
    private View inflate;
    private TextView choosePhoto;
    private TextView takePhoto;
    private TextView cancel;
    private Dialog dialogPhoto;

    /**
     * Request codes for onActivityResult(). TAKE_PICTURE equals PHOTO_REQUEST_CAREMA, so a photo
     * from dophoto() lands in the same camera branch as one from fromCamera(). crop() starts with
     * PHOTO_REQUEST_CUT.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final int TAKE_PICTURE = 1;

    /**
     * Request code for the camera and storage permission request, matched in
     * onRequestPermissionsResult().
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 44;
    /**
     * Set only by fromCamera(), and only when storage is mounted. The camera branch decodes this
     * file when no bitmap comes back in the result.
     */
    private File tempFile;
    /**
     * Path of the last gallery pick, from getRealFilePath(). It is null when the uri yields no
     * path.
     */
    private String imagePath;

    /**
     * 弹出dialog
     */
    public void showDialog() {
        // Builds a bottom sheet offering gallery, camera or cancel. Each choice starts its action,
        // then dismisses the sheet.
        dialogPhoto = new Dialog(IwantActivity.this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        inflate = LayoutInflater.from(IwantActivity.this).inflate(R.layout.dialog_layout, null);
        // 初始化控件
        choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
        takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
        cancel = (TextView) inflate.findViewById(R.id.btn_cancel);
        // 从相册中取图片
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                systemPhoto();
                dialogPhoto.dismiss();
            }
        });
        // 拍照
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                dialogPhoto.dismiss();
            }
        });
        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPhoto.dismiss();
            }
        });
        // 将布局设置给Dialog
        dialogPhoto.setContentView(inflate);
        // 获取当前Activity所在的窗体
        Window dialogWindow = dialogPhoto.getWindow();
        // 设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;// 设置Dialog距离底部的距离
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialogPhoto.show();// 显示对话框
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();// 获取屏幕宽、高用

        // The width is set after show(), re-reading the window attributes, so the sheet spans the
        // full display width.
        lp = dialogPhoto.getWindow().getAttributes();

        lp.width = display.getWidth(); // 设置宽度

        dialogPhoto.getWindow().setAttributes(lp);

    }

    /*
     *
     * 从相机获取
     */
    private void fromCamera() {
        // 激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {

            // EXTRA_OUTPUT makes the camera write the full photo to this file. When storage is not
            // mounted the extra is left out, and the image comes back only in the result data.
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            // 从文件中创建uri
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // Uses code 1, so the result goes to the camera branch of onActivityResult().
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 从系统中选取
     */

    private void systemPhoto() {
        // The chosen image's uri comes back to the gallery branch of onActivityResult().
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }


    //处理权限问题
    private boolean addPermission(List<String> permissionsList, String permission) {
        // Adds the permission to the list only if it is not granted yet. Both branches return
        // true, so callers go by the list's size, not by the return value.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return true;
        } else {
            return true;
        }
    }

    //处理拍照问题
    public void photo() {
        // From Android 6.0 permissions are checked at run time. If any are missing they are
        // requested, and on a grant the callback opens the camera through fromCamera(). If all
        // were already granted, dophoto() opens it without an output file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            addPermission(permissionsList, Manifest.permission.CAMERA);
            addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionsList.size() > 0) {//有权限没有通过，需要申请
                String[] strings = permissionsList.toArray(new String[permissionsList.size()]);
                ActivityCompat.requestPermissions(this, strings, MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                //说明权限都已经通过，可以做你想做的事情去
                dophoto();
            }
        } else {

            dophoto();
        }
    }

    /**
     * Starts the camera without EXTRA_OUTPUT, so the result carries a small bitmap in the data
     * extra. Its code, TAKE_PICTURE, is 1, so the result reaches the camera branch.
     */
    public void dophoto() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Asks an app that handles com.android.camera.action.CROP to cut the image square, 1:1, at 250
     * by 250 pixels and return it in the result data. The result comes back under
     * PHOTO_REQUEST_CUT.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Static, so it is shared by all instances of this activity. onCreate() sets it to the parui
     * drawable.
     */
    public static Bitmap bimap;

    /**
     * 当选择的图片和权限被允许时回调处理数据的方法，来执行相关的操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("onActivityResult()----------------------------------");
        // Gallery: data is null when the user backs out, and then nothing changes.
        if (requestCode == PHOTO_REQUEST_GALLERY) {//相册
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                ContentResolver resolver = getContentResolver();
                Uri uri = data.getData();
                Log.e("TAG", "uri==========" + uri);
                if (uri != null) {
                    Bitmap bm;
                    try {
                        // Decodes the full-size image. On an IOException the stack trace is
                        // printed and imageString stays as it was.
                        bm = MediaStore.Images.Media.getBitmap(resolver, uri);
                        imagePath = getRealFilePath(this, uri);
                        Log.e("TAG", "图片的路径==========" + imagePath);
                        // Sets imageString and the preview from the picked image.
                        bitmapToString(bm);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(IwantActivity.this, "退出头像选择", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {// 相机
            // Camera: when storage is not mounted, nothing is done. The inner else runs whenever
            // the result is not RESULT_OK.
            if (hasSdcard()) {

                if (resultCode == RESULT_OK) {
                    // The current time in milliseconds is the name passed to both FilesUtils calls
                    // below.
                    fileName = String.valueOf(System.currentTimeMillis());
                    Log.e("TAG", "拍照返回数据-------------" + fileName);

                    try {
                        // The "data" extra is the camera's in-memory bitmap. Without extras the
                        // photo is in tempFile, where fromCamera() had it written. A failed save
                        // throws, and the catch leaves imageString and the preview unchanged.
                        Bitmap bm = data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data")
                                : BitmapFactory.decodeFile(tempFile.getPath());
                        if (bm != null) {
                            FilesUtils.saveBitmap(bm, fileName);
                            File file = FilesUtils.saveMyBitmap(bm, fileName);
                            String absolutePath = file.getAbsolutePath();
                            Log.e("TAG", "拍照路径-------------" + absolutePath);

                            bitmapToString(bm);
                        }
                    } catch (Exception e) {
                    }

                } else {
                    Toast.makeText(IwantActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == 5 && resultCode == 6) {
            String r_setout = data.getStringExtra("r_setout");
            tvIssueGo.setText(r_setout);
        } else if (requestCode == 6 && resultCode == 7) {
            String r_arrive = data.getStringExtra("r_arrive");
            tvIssueBu.setText(r_arrive);
        } else if (requestCode == 7 && resultCode == 8) {
            String r_flight = data.getStringExtra("r_flight");
            tvIssueNum.setText(r_flight);
        } else if (requestCode == 8 && resultCode == 9) {
            String r_school = data.getStringExtra("r_school");
            tvIssueSchool.setText(r_school);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //这是获取图库路径的实际路径
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 上传图片文件
     */
    private void UpLoadHeadPic(final File file, final Bitmap bm) {
        //将sharedPf中token值传给后台接口
        String token = CacheUtils.getString(IwantActivity.this, "token");
        // Sends the file as a multipart part named r_img with the file name 1.jpg. The token goes
        // in the url and as a field.
        String photoUrl = MyUrl.IWANTISSUE_URL + "&token=" + token;
        Log.e("TAG", "联网请求地址-------------" + MyUrl.IWANTISSUE_URL);
        OkHttpUtils.post().url(photoUrl)
                .addFile("r_img", "1.jpg", file)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "请求成功------------------->" + response);
                        Log.e("TAG", "请求成功------------------->" + file);
                        // Any non-empty reply counts as success and shows bm in the preview. An
                        // empty reply only shows a toast.
                        if (response.equals("") || response == null) {
                            Toast.makeText(IwantActivity.this, "正在上传哦", Toast.LENGTH_SHORT).show();
                        } else {
                            ivIssue.setImageBitmap(bm);
                            Toast.makeText(IwantActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 功能：
     * 将获取的bitmap图片转成string类型
     *
     * @param bitmap 获取到的图片
     */
    private void bitmapToString(Bitmap bitmap) {
        // Encodes the bitmap as PNG, a lossless format that ignores the quality value of 100, then
        // as Base64 with DEFAULT flags, which puts line breaks in the text. The string becomes
        // imageString, which is sent as r_img on publish, and is also committed to the image
        // preferences under img. commit() writes synchronously, here on the main thread.
        LogUtil.e("1111111111111111111");
        // 将Bitmap转换成字符串
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        imageString = new String(Base64.encodeToString(bytes, Base64.DEFAULT));
        SharedPreferences sp = getSharedPreferences("image", MODE_PRIVATE);
        sp.edit().putString("img", imageString).commit();

        // Only the preview is shrunk. imageString keeps the full PNG, so the bytes sent do not
        // depend on this compression.
        compressImage(bitmap, 50);
    }

    /**
     * 图片压缩功能
     */
    private void compressImage(Bitmap image, int num) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, num, baos);
        int options = 100;
        // The loop also stops at quality 0, the lowest there is.
        // Integer division means the loop stops once the size falls below 201 KB. For example,
        // 205,823 bytes / 1024 = 200, so that passes. The first pass used num (50), but every
        // retry starts from 100 - 10 = 90 and steps down by 10, so a retry can use a higher
        // quality than the first pass.
        while (baos.toByteArray().length / 1024 > 200 && options > 0) { // 循环判断如果压缩后图片是否大于200kb，大于继续压缩

            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        // The shrunk JPEG bytes are decoded back into a bitmap only for the ImageView. Nothing
        // else keeps them.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        ivIssue.setImageBitmap(bitmap);
    }

    /**
     * 功能：
     * 将string类型的图片上传服务器
     *
     * @param imgStr 获取到string类型的图片
     * @param bmap   图片的bitmap
     */
    public void setImgByStr(final String imgStr, Bitmap bmap) {
        //将sharedPf中token值传给后台接口
        String token = CacheUtils.getString(IwantActivity.this, "token");
        // Posts the Base64 string as a plain form field r_img, with the token in both the url and
        // the body. The result is only reported by a toast, and the preview is not touched.
        String photoUrl = MyUrl.IWANTISSUE_URL + "&token=" + token;
        Log.e("TAG", "联网请求地址-------------" + MyUrl.IWANTISSUE_URL);
        OkHttpUtils.post().url(photoUrl)
                .addParams("r_img", imgStr)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "请求成功------------------->" + response);
                        Log.e("TAG", "请求成功------------------->" + imgStr);
                        if (response.equals("") || response == null) {
                            Toast.makeText(IwantActivity.this, "正在上传哦", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IwantActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 处理权限申请的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the camera request code is handled, and every permission in the reply must be
        // granted. With camera granted and storage denied, hasright turns false and a toast shows.
        // An empty reply, which comes when the request is interrupted, leaves hasright true and
        // opens the camera.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                boolean hasright = true;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        hasright = false;
                    }
                }
                if (hasright) {
                    //两个权限都申请成功了
                    //进行下一步的操作
                    fromCamera();
                } else {//两个权限没有都申请成功
                    Toast.makeText(this, "未获取到摄像头使用权限，无法拍照", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 判断是否有外部存储设备sdcard
     *
     * @return true | false
     */
    private boolean hasSdcard() {
        // Only fully mounted storage counts. A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so
        // it gives false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

}
