/*
 * Collects a charter trip request (start and end cities, passenger count, departure time, and a
 * start and end date) and passes it to PayStrokeActivity. onCreate builds the layout, tints the
 * status bar and starts an AMap location client. The client's listener writes the detected city
 * into the start field and then stops updates. onCreate also logs the app's signing-certificate
 * fingerprint. Tapping a city, passenger or time field opens a picker activity or a date-time
 * dialog. Every picker activity is launched with the same request code, so onActivityResult tells
 * their replies apart by result code alone; the location client lives from onCreate until
 * onDestroy releases it.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.DateTimeDialogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class CharteredActivity extends Activity implements View.OnClickListener {


    private TextView ivCharteredBac;
    private LinearLayout llCharteredCity;
    private EditText etCharteredStart;
    private LinearLayout llEndCity;
    private EditText etCharteredEnd;
    private LinearLayout llDepartureNumber;
    private EditText etNumber;
    private LinearLayout llStartTime;
    private EditText etTimeGo;
    private EditText etStartDate;
    private EditText etEndDate;
    private Button btnStroke;
    /**
     * Shared by every startActivityForResult call in this class, so replies are distinguished by
     * their result code, never by this value.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0;//选择城市请求码
    private EditText et_chartered_name;
    private EditText et_chartered_phone_name;
    private WindowManager.LayoutParams params;
    private int re;
    private Button btnQueding;
    private String tex1;
    private String texet1;
    private int value1;
    private int value2;
    //定位的参数初始化
    private AMapLocationClient locationClient = null;
    /**
     * Built by getDefaultOption and applied twice, once in initLocation and again in
     * startLocation; destroyLocation clears it together with the client.
     */
    protected AMapLocationClientOption locationOption = null;
    /**
     * Holds the last text the listener wrote into the start field, which is an empty string after
     * a failed fix.
     */
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        AMapLocationClient.setApiKey("YOUR_AMAP_API_KEY");
        // 初始化定位
        initLocation();
        // Called for its log output; sHA1 prints the fingerprint with Log.e before returning it.
        sHA1(this);
    }
    /**
     * Returns the SHA-1 digest of the package's first signing certificate as uppercase two-digit
     * hex pairs joined by colons, or null if the package name or the SHA1 algorithm cannot be
     * found.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only signatures[0] is hashed, so an app signed with several certificates gets the
            // fingerprint of the first one alone.
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF widens the signed byte into 0..255, so a byte of -1 becomes
                // "FF" rather than "FFFFFFFF".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads single-digit values so each byte takes exactly two characters: 0x0A gives
                // "A", which is written as "0A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // The logged string still ends with a colon; the trailing colon is only removed on
            // return.
            Log.e("TAG", "sha1-----------"+result);

            // A 20-byte SHA-1 digest builds 60 characters (two hex digits and a colon per byte),
            // and dropping the final colon returns 59.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 初始化定位
     */

    private void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位参数
        locationOption = getDefaultOption();
        Log.e("TAG", "initLocation()-----------"+ locationOption.toString());
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        startLocation();
        Log.e("TAG", "initLocation()111111-----------" );
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(){
        Log.e("TAG", "getDefaultOption()111111-----------" );
        // Each call builds a fresh option object for continuous high-accuracy updates every 2000
        // ms with address data, although the listener stops the client after its first non-null
        // callback.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // 设置定位模式为高精度
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 不优先使用GPS
        mOption.setGpsFirst(false);
        // 设置网络请求超时时间为30秒
        mOption.setHttpTimeOut(30000);
        // 设置定位间隔为2秒
        mOption.setInterval(2000);
        // 返回逆地理地址信息
        mOption.setNeedAddress(true);
        // 连续定位
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        // 设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // 不使用传感器
        mOption.setSensorEnable(false);
        // setLocationProtocol above is a static call, so the HTTP setting applies to every AMap
        // client in the process, not only to mOption.
        Log.e("TAG", "getDefaultOption()2222222222-----------" );
        mOption.setWifiScan(true);
        // 开启定位缓存机制
        mOption.setLocationCacheEnable(true);
        return mOption;
    }
    /**
     * 开始定位
     */
    private void startLocation(){
        // Reapplies locationOption before starting. It dereferences locationClient without a null
        // check, so it is only usable between initLocation and destroyLocation; stopLocation has
        // the same requirement.
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
        Log.e("TAG", "startLocation()111111-----------" );
    }
    /**
     * 停止定位
     */
    private void stopLocation(){
        // 停止定位
        locationClient.stopLocation();
    }
    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location leaves the client running, so updates keep arriving every 2000 ms
            // and this hint is rewritten on each callback.
            if(null != location) {
                // Stays empty on a failed fix, so the setText below clears the field and the hint
                // set in the else branch becomes visible.
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if(location.getErrorCode() == 0){
                    // The city name is available because getDefaultOption requests address data
                    // with setNeedAddress(true).
                    String cityNow = location.getCity();
                    final double longitude = location.getLongitude();
                    final double latitude = location.getLatitude();
                    // The coordinates are only printed; the city name is the only location data
                    // that reaches the form.
                    System.out.println("----->>long"+longitude + "lat" + latitude);

                    // The field receives the bare city name.
                    // That string is what btn_stroke sends as ch_city.
                    sb.append(cityNow);
                } else {

                    //定位失败
                    etCharteredStart.setHint("请在设备的设置中开启app的定位权限");
                }
                result = sb.toString();
                etCharteredStart.setText(result);
                Log.e("TAG", "//解析定位结果============="+sb.toString());
                // Runs on success and failure alike, so the first non-null callback of either kind
                // ends continuous updates.
                stopLocation();//停止定位
            } else {

                etCharteredStart.setHint("定位失败，loc is null");
            }
        }
    };
    /**
     * Wires both the row containers and the fields inside them to onClick, so tapping either part
     * of a row opens the same picker or dialog.
     */
    private void initView() {
        setContentView(R.layout.activity_chartered);
        ivCharteredBac = (TextView) findViewById(R.id.iv_chartered_bac);
        llCharteredCity = (LinearLayout) findViewById(R.id.ll_chartered_city);
        etCharteredStart = (EditText) findViewById(R.id.et_chartered_start);
        llEndCity = (LinearLayout) findViewById(R.id.ll_end_city);
        etCharteredEnd = (EditText) findViewById(R.id.et_chartered_end);
        llDepartureNumber = (LinearLayout) findViewById(R.id.ll_departure_number);
        etNumber = (EditText) findViewById(R.id.et_number);
        llStartTime = (LinearLayout) findViewById(R.id.ll_start_time);
        etTimeGo = (EditText) findViewById(R.id.et_time_go);
        etStartDate = (EditText) findViewById(R.id.et_start_date);
        etEndDate = (EditText) findViewById(R.id.et_end_date);
        et_chartered_name = (EditText) findViewById(R.id.et_chartered_name);
        et_chartered_phone_name = (EditText) findViewById(R.id.et_chartered_phone_name);
        btnStroke = (Button) findViewById(R.id.btn_stroke);
        ivCharteredBac.setOnClickListener(this);
        llCharteredCity.setOnClickListener(this);
        llEndCity.setOnClickListener(this);
        llDepartureNumber.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        etStartDate.setOnClickListener(this);
        etEndDate.setOnClickListener(this);
        btnStroke.setOnClickListener(this);
        etCharteredStart.setOnClickListener(this);
        etCharteredEnd.setOnClickListener(this);
        etTimeGo.setOnClickListener(this);
        etNumber.setOnClickListener(this);
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * On API 19 and later the status bar is first made translucent so the tint view can show
     * through it; the tint resource itself is applied on every version.
     */
    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2" );
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3" );
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4" );
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5" );
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6" );
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit, and AND with its complement clears only
            // that bit, so the window's other flags are kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags take effect only once the attributes copy is written back with
        // setAttributes.
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_start_date:
                startDateDialog();
                break;
            case R.id.et_end_date:
                endDateDialog();
                break;
            case R.id.et_time_go:
                goTimeDialog();
                break;
            case R.id.et_number:
                //跳转到人车界面
                Intent intent3 = new Intent(this, GoCharteredActivity.class);
                // onActivityResult puts a reply carrying result code 3 and the extra "re" into
                // etNumber.
                startActivityForResult(intent3,REQUEST_CODE_PICK_CITY);
                break;
            case R.id.iv_chartered_bac:
                finish();
                break;
            case R.id.ll_chartered_city:
                //出发城市
                Intent intent = new Intent(this, MainActivityHeader.class);
                // A reply carrying result code 1 supplies the city in "c_name" and overwrites
                // etCharteredStart, including any city the location listener filled in.
                startActivityForResult(intent, REQUEST_CODE_PICK_CITY);
                break;
            case R.id.et_chartered_start:
                Intent intent1 = new Intent(this, MainActivityHeader.class);
                startActivityForResult(intent1, REQUEST_CODE_PICK_CITY);
                break;
            case R.id.ll_end_city:
                //到达城市
                Intent intent2 = new Intent(this, MainActivityEnd.class);
                // The reply is matched in onActivityResult when its result code equals
                // MainActivityEnd.RESULT_END_CITY, and its "end" extra fills etCharteredEnd.
                startActivityForResult(intent2, REQUEST_CODE_PICK_CITY);
                break;
            case R.id.et_chartered_end:
                Intent intent5 = new Intent(this, MainActivityEnd.class);
                startActivityForResult(intent5, REQUEST_CODE_PICK_CITY);
                break;
            case R.id.ll_departure_number:
                //跳转到人车界面
                Intent intent4 = new Intent(this, GoCharteredActivity.class);
                startActivityForResult(intent4,REQUEST_CODE_PICK_CITY);
                break;
            case R.id.ll_start_time:
                //出发时间设置
                goTimeDialog();
                break;
            case R.id.btn_stroke:
                String etcs = etCharteredStart.getText().toString();
                etCharteredStart.setText(etcs);
                String etce = etCharteredEnd.getText().toString();
                etCharteredEnd.setText(etce);
                String eten = etNumber.getText().toString();
                etNumber.setText(eten);
                String startTime = etTimeGo.getText().toString();
                etTimeGo.setText(startTime);
                String etsd = etStartDate.getText().toString();
                etStartDate.setText(etsd);
                String eted = etEndDate.getText().toString();
                etEndDate.setText(eted);
                String etename = et_chartered_name.getText().toString();
                String etep = et_chartered_phone_name.getText().toString();
                // Start city, end city, passenger count, start date and end date must all be
                // non-empty. Departure time, name and phone are sent even when blank.
                if ((etcs!=null&&!TextUtils.isEmpty(etcs)&&!TextUtils.isEmpty(etcs))&&(!TextUtils.isEmpty(etce))&&(!TextUtils.isEmpty(eten))&&
                        (!TextUtils.isEmpty(etsd))&&(!TextUtils.isEmpty(eted))) {
                    Intent intent6 = new Intent(this, PayStrokeActivity.class);
                    intent6.putExtra("ch_name", etename);
                    intent6.putExtra("ch_phone", etep);
                    intent6.putExtra("ch_city",etcs);
                    intent6.putExtra("ch_arrive",etce);
                    intent6.putExtra("ch_number", eten);
                    intent6.putExtra("start_time", startTime);
                    intent6.putExtra("ch_startime", etsd);
                    intent6.putExtra("ch_endtime",eted);
                    startActivity(intent6);
                } else {
                    Toast.makeText(CharteredActivity.this,"请选择后，再确认行程",Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    /**
     * 处理选择城市的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request code is the same for every picker, so resultCode selects the branch: 1 fills
        // the start city, MainActivityEnd.RESULT_END_CITY fills the end city, 3 fills the
        // passenger count, and any other code or a null Intent changes nothing.
        if (requestCode == REQUEST_CODE_PICK_CITY && resultCode == 1) {
            if (data != null) {
                String city = data.getStringExtra("c_name");
                etCharteredStart.setText(city);
            }
        } else if (requestCode == REQUEST_CODE_PICK_CITY && resultCode == MainActivityEnd.RESULT_END_CITY) {
            if (data != null) {
                String cit = data.getStringExtra("end");
                etCharteredEnd.setText(cit);
            }
        } else if (requestCode == REQUEST_CODE_PICK_CITY && resultCode == 3) {
            if (data != null) {
                String re = data.getStringExtra("re");
                etNumber.setText(re);
            }
        }
    }


    /**
     * Each of the three dialog helpers builds a new DateTimeDialogUtil and hands it the EditText
     * it targets: etTimeGo here, and etStartDate or etEndDate in the two below.
     */
    private void goTimeDialog() {
        DateTimeDialogUtil dateTimePicKDialog = new DateTimeDialogUtil(CharteredActivity.this,"");
        dateTimePicKDialog.dateTimePicKDialog(etTimeGo);
    }

    private void startDateDialog() {
        DateTimeDialogUtil dateTimePicKDialog = new DateTimeDialogUtil(CharteredActivity.this,"");
        dateTimePicKDialog.dateTimePicKDialog(etStartDate);
    }

    private void endDateDialog() {
        DateTimeDialogUtil dateTimePicKDialog = new DateTimeDialogUtil(CharteredActivity.this,"");
        dateTimePicKDialog.dateTimePicKDialog(etEndDate);
    }
    /**
     * activity销毁时，不再接受位置信息
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this runs, locationClient is null, so startLocation and stopLocation must not be
        // called.
        destroyLocation();
    }
    /**
     * 销毁定位
     */
    private void destroyLocation(){
        // The null check lets destroyLocation run more than once without error.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;

        }
    }
}
