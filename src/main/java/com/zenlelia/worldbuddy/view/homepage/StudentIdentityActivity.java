/*
 * Collects a student's education level from four toggle buttons and, on confirm, posts it to the
 * user-info endpoint together with the profile fields received in the launching Intent. onCreate
 * reads the sex, type, birthday and Identity extras. onClick records the chosen level in
 * u_Identity and highlights only the tapped button. The confirm button sends the data only after a
 * level is chosen. A reply with code 200 sets result code 14 and closes the screen; any other code
 * shows a failure toast.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class StudentIdentityActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_senior;
    private Button btn_undergraduate;
    private Button btn_graduate;
    private Button btn_other;
    private Button btn_enter;

    private String u_sex;
    private String u_type;
    private String birthday;
    private String Identity;
    /**
     * Stays at the int default of 0 until a level button is tapped; the confirm branch relies on
     * that 0 to refuse sending.
     */
    private int u_Identity;//1:高中 2:本科 3:硕士 4:其他

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras missing from the launching Intent come back null and are forwarded unchanged into
        // the request parameters.
        u_sex = getIntent().getStringExtra("u_sex");
        u_type = getIntent().getStringExtra("u_type");
        birthday = getIntent().getStringExtra("birthday");
        Identity = getIntent().getStringExtra("Identity");
        System.out.println("------>>u_sex"+u_sex+"u_type"+u_type+"birthday"+birthday+"identity"+Identity);
        initView();
    }

    private void initView(){
        setContentView(R.layout.activity_student_identity);
        btn_senior = (Button) findViewById(R.id.btn_senior);
        btn_senior.setOnClickListener(this);
        btn_undergraduate = (Button) findViewById(R.id.btn_undergraduate);
        btn_undergraduate.setOnClickListener(this);
        btn_graduate = (Button) findViewById(R.id.btn_graduate);
        btn_graduate.setOnClickListener(this);
        btn_other = (Button) findViewById(R.id.btn_other);
        btn_other.setOnClickListener(this);
        btn_enter = (Button) findViewById(R.id.btn_enter);
        btn_enter.setOnClickListener(this);
    }

    /**
     * 点击事件切换背景和文字
     */
    @Override
    public void onClick(View v) {
        // For each level button, startChoice first greys out all four, then the tapped one is
        // repainted dark with white text, so only one looks selected. E.g. tapping undergraduate
        // sets u_Identity to 2 and highlights only that button.
        switch (v.getId()){
            case R.id.btn_senior:  //高中
                u_Identity = 1;
                startChoice();
                btn_senior.setBackgroundResource(R.color.black6);
                btn_senior.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.btn_undergraduate: //本科
                u_Identity = 2;
                startChoice();
                btn_undergraduate.setBackgroundResource(R.color.black6);
                btn_undergraduate.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.btn_graduate: //硕士
                u_Identity = 3;
                startChoice();
                btn_graduate.setBackgroundResource(R.color.black6);
                btn_graduate.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.btn_other:  //其他
                u_Identity = 4;
                startChoice();
                btn_other.setBackgroundResource(R.color.black6);
                btn_other.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.btn_enter:
                if(u_Identity!=0){
                    dataToNet();
                }else{
                    ToastUtil.showToast(this,"请选择身份！");
                }
                break;
        }
    }

    /**
     * Puts every level button back to the unselected background and grey text, clearing any
     * earlier highlight before the new one is drawn.
     */
    public void startChoice(){
        btn_senior.setBackgroundResource(R.color.color_eds);
        btn_senior.setTextColor(Color.parseColor("#a5a5a5"));
        btn_undergraduate.setBackgroundResource(R.color.color_eds);
        btn_undergraduate.setTextColor(Color.parseColor("#a5a5a5"));
        btn_graduate.setBackgroundResource(R.color.color_eds);
        btn_graduate.setTextColor(Color.parseColor("#a5a5a5"));
        btn_other.setBackgroundResource(R.color.color_eds);
        btn_other.setTextColor(Color.parseColor("#a5a5a5"));
    }

    private void dataToNet() {
        // The cached login token is sent with the profile fields as form parameters.
        String token = CacheUtils.getString(StudentIdentityActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("u_sex", u_sex);
        map.put("u_type", u_type);
        map.put("Identity", Identity);
        // The level is sent as text, e.g. 3 becomes "3".
        map.put("u_Identity", u_Identity + "");
        map.put("birthday", birthday);
        String url = MyUrl.USER_INFO;
        Log.e("TAG", "用户首次登陆数据获取--->" + url);
        // The request runs asynchronously; on failure the error is only logged and the screen
        // stays open, so the user can tap confirm again.
        OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());

            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // A body that is not JSON or lacks "code" throws here; the catch prints the
                    // trace and shows no toast.
                    int code = json.getInt("code");
                    if (code == 200) {  //code=200成功
                        ToastUtil.showToast(StudentIdentityActivity.this,"身份填写成功");
                        // Result code 14 tells the launching screen the identity was saved.
                        setResult(14);
                        StudentIdentityActivity.this.finish();
                    } else {
                        ToastUtil.showToast(StudentIdentityActivity.this,"身份选择失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------用户首次登陆数据获取------------>" + s);
            }
        });
    }
}
