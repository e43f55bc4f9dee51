/*
 * Shows a sign-up confirmation with a QR code image, school, time and address, and lets the user
 * save the QR image to the gallery. Values from the launching intent appear first. dataToNet then
 * asks the server for the user's record, and processDataGl replaces the texts and the QR image
 * with the ones from the response. Saving checks the write permission and then the read
 * permission, routing through PermissionsActivity when one is missing. The download and file
 * writes run on a worker thread that reports to mHandler on the main thread, and the confirm
 * button picks the next screen from the state extra.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.MyActiveBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.PermissionsChecker;
import com.zenlelia.worldbuddy.view.PermissionsActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 讲座报名成功界面
 */
public class ActiveSignUpSuccessActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_me_back;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private PermissionsChecker mPermissionsChecker2; // 权限检测器

    /**
     * Request code used when the read permission (PERMISSIONS2) is missing; onActivityResult
     * retries the save on it.
     */
    private static final int REQUEST_CODE1 = 400;

    /**
     * Message codes sent from the save thread to mHandler; each one decides the toast and whether
     * tv_save can be tapped again.
     */
    private static final int SAVE_SUCCESS = 0;
    private static final int SAVE_FAILURE = 1;
    private static final int SAVE_BEGIN = 2;
    private TextView tv_save;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String[] PERMISSIONS2 = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request code used when the write permission (PERMISSIONS) is missing.
     */
    private static final int REQUEST_CODE2 = 500;
    private TextView tv_address;
    private TextView tv_school;
    private String address;
    private String school;
    private String time;
    private TextView tv_time;
    private ImageView img_code;
    private String msg;

    private String h_id;
    private Button btn_back;
    /**
     * QR address the save downloads: set from msg in initView, then overwritten with the r_id
     * address when the server answers.
     */
    private String imgURl;
    /**
     * Chooses the screen btn_back opens: 100 and 0 each have a target, and any other value only
     * finishes.
     */
    int state=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        address = getIntent().getStringExtra("address");
        time = getIntent().getStringExtra("time");
        school = getIntent().getStringExtra("school");
        msg = getIntent().getStringExtra("msg");
        h_id = getIntent().getStringExtra("h_id");
        // getIntExtra falls back to the field's current value, 0, so a missing extra behaves like
        // 0.
        state = getIntent().getIntExtra("state",state);
        System.out.println("---h_id->>" + h_id);
        // Only starts the request; processDataGl, run from its callback, writes to img_code and to
        // the text views that initView looks up just below.
        dataToNet();
        initView();
        initData();
    }

    private Context mContext;

    private void initView() {
        setContentView(R.layout.activity_active_sign_up_success);
        // One checker per permission list; onClick tests write first, then read.
        mPermissionsChecker = new PermissionsChecker(this);
        mPermissionsChecker2 = new PermissionsChecker(this);

        iv_me_back = findViewById(R.id.iv_me_back);
        iv_me_back.setOnClickListener(this);
        tv_school = findViewById(R.id.tv_school);
        tv_time = findViewById(R.id.tv_time);
        tv_address = findViewById(R.id.tv_address);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);


        img_code = findViewById(R.id.img_code);
        // Without msg nothing is loaded here, and imgURl stays null until the server response sets
        // it.
        if (msg != null) {
            System.out.println("--msg2---->>" + msg);
            String url = MyUrl.GUIDANCE_QR_CODE + "?msg=" + msg;
            imgURl = MyUrl.GUIDANCE_QR_CODE + "?msg=" + msg;
            // Glide shows xxx1 while loading and xxx2 if the load fails, center-cropped into
            // img_code.
            Glide.with(this).setDefaultRequestOptions(new RequestOptions()
                    .frame(3000000).centerCrop().error(R.mipmap.xxx2)
                    .placeholder(R.mipmap.xxx1)).load(url).into(img_code);

        }

    }

    private void initData() {
        // These intent values stay on screen until processDataGl replaces them with the server's
        // model values.
        tv_address.setText(address);
        tv_school.setText(school);
        tv_time.setText(time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_me_back:
                finish();
                break;
            case R.id.tv_save:
                // Read is checked only once write is held, so one tap opens at most one permission
                // screen, and the save starts only when both are granted.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    PermissionsActivity.startActivityForResult(ActiveSignUpSuccessActivity.this, REQUEST_CODE2, PERMISSIONS);
                } else if (mPermissionsChecker2.lacksPermissions(PERMISSIONS2)) {
                    PermissionsActivity.startActivityForResult(ActiveSignUpSuccessActivity.this, REQUEST_CODE1, PERMISSIONS2);
                } else {
                    saveImg();
                }
                break;
            //报名成功页面的确定按钮 跳转到相应的学习指导界面
            case R.id.btn_back:
                //跳转到全部讲座界面
                if (state==100) {
                    Intent i = new Intent(this, AuroraSignUpActivity.class);
                    startActivity(i);
                }
                //跳转到学习指导界面
                else if (state==0) {
                    Intent i = new Intent(this, LearningGuidanceActivity.class);
                    startActivity(i);
                }
                // Finishes in every state, after starting the next screen when state is 100 or 0;
                // other values just close this one.
                finish();
                break;

            default:
                break;
        }
    }

    /*保存图片*/
    private void saveImg() {
        // The application context is kept for the worker thread, which uses it for the content
        // resolver and the scan broadcast. The button is disabled before the thread starts, so a
        // second tap cannot start another save.
        mContext = getApplicationContext();
        tv_save.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.obtainMessage(SAVE_BEGIN).sendToTarget();
                System.out.println("---imgURl->>" + imgURl);
                // Runs on the worker thread; a null bitmap from a failed download makes
                // saveImageToPhotos report SAVE_FAILURE.
                Bitmap bp = returnBitMap(imgURl);
                saveImageToPhotos(mContext, bp);
            }
        }).start();
    }

    /**
     * 获取网络图片
     *
     * @param url 图片的网络url地址
     */
    public static final Bitmap returnBitMap(String url) {
        // Returns null on a bad URL, an I/O error, or data BitmapFactory cannot decode, and closes
        // the stream and connection in finally either way. It does blocking network I/O, so it is
        // called from the worker thread in saveImg.
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL myFileUrl = new URL(url);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    private void saveImageToPhotos(Context context, Bitmap bmp) {
        // 图片下载失败时直接提示保存失败
        if (bmp == null) {
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }
        // 首先保存图片
        File appDir = new File(Environment
                .getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds plus .jpg, so each save writes a new file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);// 创建指定打开的媒体文件
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);// new输出流
            // 100 is the highest JPEG quality; a false return is turned into an IOException so it
            // takes the same failure path.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {//百分比压缩存储到输出流中
                throw new IOException();
            }
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        } finally {
            // This close covers the failure paths where the close inside try was skipped.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 其次把文件插入到系统图库
        try {
            // insertImage adds the image to the system gallery; a FileNotFoundException here
            // reports failure even though the file on disk was already written.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//请求媒体扫描该文件
        Uri uri = Uri.fromFile(file);//fromFile：根据之前输出流写入的文件，创建一个新的URI对象
        intent.setData(uri);//设置意图data数据域
        context.sendBroadcast(intent);//意图对象进行广播
        mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
    }

    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper;
     * that lets the worker thread's messages show toasts and change tv_save.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success and failure both make the button clickable again, while begin keeps it
                // disabled.
                case SAVE_SUCCESS:
                    ToastUtil.showToast(ActiveSignUpSuccessActivity.this, "图片保存成功,请到相册查找");
                    tv_save.setClickable(true);
                    break;
                case SAVE_FAILURE:
                    ToastUtil.showToast(ActiveSignUpSuccessActivity.this, "图片保存失败,请稍后再试...");
                    tv_save.setClickable(true);
                    break;
                case SAVE_BEGIN:
                    ToastUtil.showToast(ActiveSignUpSuccessActivity.this, "开始保存图片...");
                    tv_save.setClickable(false);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Record id from the server; it takes the place of msg in the QR address.
     */
    private int r_id = 0;

    private void dataToNet() {
        // u_id is sent both in the URL and as a param, h_id only in the URL; a null value becomes
        // the text null in the URL.
        String u_id = CacheUtils.getString(this, "u_id");
        Map<String, String> map = new HashMap<>();
        map.put("u_id", u_id);
        String url = MyUrl.MY_CODE + "?u_id=" + u_id + "&h_id=" + h_id;
        Log.e("TAG", "我的二维码--->" + url);
        OkHttpUtils.get()
                .url(url).params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request only logs, so the intent values and the msg-based QR
                        // stay on screen.
                        Log.e("TAG", "我的二维码请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // An exception from parsing or from missing data stops processDataGl at
                        // that point; updates made before it remain.
                        try {
                            processDataGl(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------我的二维码------------>" + response);
                    }
                });

    }

    private MyActiveBean.DataBean.RecordBean itemss;
    private MyActiveBean.DataBean.ModelBean itemsM;

    private void processDataGl(String json) {
        // Reads data.record and data.model, and a response without them throws into the catch in
        // dataToNet. With r_id 42, the QR address becomes GUIDANCE_QR_CODE + "?msg=42", which is
        // loaded here and used by later saves.
        Gson gson = new Gson();
        MyActiveBean myActiveBean = gson.fromJson(json, MyActiveBean.class);
        itemss = myActiveBean.getData().getRecord();
        itemsM = myActiveBean.getData().getModel();
        r_id = itemss.getR_id();
        System.out.println("--msg3---->>" + r_id);
        String url = MyUrl.GUIDANCE_QR_CODE + "?msg=" + r_id;
        imgURl = MyUrl.GUIDANCE_QR_CODE + "?msg=" + r_id;
        Glide.with(this).setDefaultRequestOptions(new RequestOptions()
                .frame(3000000).centerCrop().error(R.mipmap.xxx2)
                .placeholder(R.mipmap.xxx1)).load(url).into(img_code);

        // The model's address, school and start time replace the intent values shown by initData.
        tv_address.setText(itemsM.getAddress());
        tv_school.setText(itemsM.getSchool());
        tv_time.setText(itemsM.getStart_time());


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_DOWN that no view consumed, such as a tap on empty space, closes the screen.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                finish();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /* 接收权限检测得返回结果
     * @param requestCode 整型的自定义常量
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 from PermissionsActivity, under either request code, restarts saveImg,
        // which saves without checking permissions again; any other result leaves the image
        // unsaved.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE2 & resultCode == 1) {
            saveImg();//进行保存
        }
        if (requestCode == REQUEST_CODE1 & resultCode == 1) {
            saveImg();//进行保存
        }
    }

}
