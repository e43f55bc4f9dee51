/*
 * Shows a five-tab pager of NewStudentAirFragment pages, each built from a drawable and a string
 * resource, above a two-column grid of service packages fetched from the server. initView must run
 * before dataToNetSchool, because the network callback fills rcl_package, which initView looks up.
 * One onClick handles the back icon, the phone icon and the custom-service button. The phone flow
 * confirms in a dialog and then checks CALL_PHONE permission. It either calls at once, opens the
 * app settings page, or requests the permission and resumes in onRequestPermissionsResult, matched
 * by MY_PERMISSIONS_REQUEST_CALL_PHONE.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.CustomPackageBean;
import com.zenlelia.worldbuddy.controller.adapter.TabLayoutVPAdapter;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.CustomPackageAdapter;
import com.zenlelia.worldbuddy.controller.fragment.NewStudentAirFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.CustomServiceDetailActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class EntranceOrderActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView rcl_package;
    /**
     * Package rows from the last parsed response; null until the first successful parse.
     */
    private List<CustomPackageBean.DataBean> itemss;
    private TabLayout tabFragmentread;
    private ViewPager viewPager;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private TabLayoutVPAdapter fragmentReadAdapter;
    /**
     * Tab pages; each is created once in initView and kept for the activity's life.
     */
    private NewStudentAirFragment newStudentAirFrg2;
    private NewStudentAirFragment newStudentAirFrg3;
    private NewStudentAirFragment newStudentAirFrg4;
    private NewStudentAirFragment newStudentAirFrg5;
    private NewStudentAirFragment newStudentAirFrg;
    private ImageView iv_fr;
    private Button btn_custom_service;
    /**
     * CALL_PHONE权限请求码
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE=1;//权限申请自定义码
    private  ImageView telephone;
    private RelativeLayout rl_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        dataToNetSchool();
    }
    private void initView() {
        setContentView(R.layout.activity_entrance_order);
        telephone = (ImageView) findViewById(R.id.telephone);
        telephone.setOnClickListener(this);
        iv_fr= (ImageView) findViewById(R.id.iv_fr);
        iv_fr.setOnClickListener(this);
        rl_title= (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setOnClickListener(this);

        rcl_package= (RecyclerView) findViewById(R.id.rcl_package);

        btn_custom_service= (Button) findViewById(R.id.btn_custom_service);
        btn_custom_service.setOnClickListener(this);
        tabFragmentread= (TabLayout) findViewById(R.id.tab_fragmentread);
        viewPager= (ViewPager) findViewById(R.id.vp_fragmentread);
        btn_custom_service= (Button) findViewById(R.id.btn_custom_service);
        list_fragment=new ArrayList<>();
        list_title = new ArrayList<>();
        // Two full-width spaces are prepended to each page text, indenting its first line.
        newStudentAirFrg = NewStudentAirFragment.newInstance(R.drawable.jieji,"　　"+ getApplicationContext().getString(R.string.jieji));
        newStudentAirFrg2 = NewStudentAirFragment.newInstance(R.drawable.peitong, "　　"+getApplicationContext().getString(R.string.xiaoyuan));
        newStudentAirFrg3 = NewStudentAirFragment.newInstance(R.drawable.wupin, "　　"+getApplicationContext().getString(R.string.wupin));
        newStudentAirFrg4 = NewStudentAirFragment.newInstance(R.drawable.kapian, "　　"+getApplicationContext().getString(R.string.kapian));
        newStudentAirFrg5 = NewStudentAirFragment.newInstance(R.drawable.zhusu, "　　"+getApplicationContext().getString(R.string.zhusu));
        // The add order sets the page order, and the adapter pairs pages with list_title by index,
        // so both lists must stay in the same order.
        list_fragment.add(newStudentAirFrg);
        list_fragment.add(newStudentAirFrg2);
        list_fragment.add(newStudentAirFrg3);
        list_fragment.add(newStudentAirFrg4);
        list_fragment.add(newStudentAirFrg5);
        list_title= new ArrayList<>();
        list_title.add("新生接机");
        list_title.add("入学陪同");
        list_title.add("物品购买");
        list_title.add("卡片办理");
        list_title.add("临时住宿");
        tabFragmentread.setTabMode(TabLayout.MODE_FIXED);

        // setupWithViewPager below rebuilds the tab strip from the pager adapter and removes all
        // existing tabs, so these manual tabs are replaced.
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(0)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(1)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(2)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(3)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(4)));
        fragmentReadAdapter =new TabLayoutVPAdapter(getSupportFragmentManager(),list_fragment, list_title);
        viewPager.setAdapter(fragmentReadAdapter);
        tabFragmentread.setupWithViewPager(viewPager);
        // A limit of 6 exceeds the five pages, so once created every page stays alive when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(6);
    }

    private void dataToNetSchool() {
        // The cached token is sent as a query parameter built into the URL by hand.
        final String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.PACKAGE_LIST+"?token="+ token;
        Log.e("TAG", "套餐列表--->" + MyUrl.PACKAGE_LIST);
        // The params map is empty, so the request carries only what the URL holds.
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    // A parse or binding failure is caught and printed, so a malformed response
                    // leaves the grid empty instead of crashing; the log line below runs in both
                    // cases.
                    processDataGl(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------套餐列表------------>" + response);
            }
            @Override
            public void onError(Request request, Exception e) {
                // Failures are only logged; the user sees an empty grid.
                Log.e("TAG", "套餐列表请求失败--->" + e.getMessage());
            }
        });

    }
    private void processDataGl(String json) {
        // Gson maps the whole body onto CustomPackageBean, and getData supplies the rows; an
        // exception here is caught in onResponse.
        CustomPackageBean customPackageBean=new Gson().fromJson(json,CustomPackageBean.class);
        itemss = customPackageBean.getData();
        rcl_package.setAdapter(new CustomPackageAdapter(EntranceOrderActivity.this, itemss));
        // Span count 2 places the rows in two columns, so six packages show as three rows of two.
        rcl_package.setLayoutManager(new GridLayoutManager(this,2));

    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.iv_fr:
                System.out.println("-----finish");
                finish();
                break;
            case R.id.telephone:
                // The call goes through a confirmation dialog; the negative button only dismisses
                // it.
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("            客服电话:010-55501234");
                builder.setNegativeButton("     取消                ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确认                   ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        //检查是否有权限
                        if (ContextCompat.checkSelfPermission(EntranceOrderActivity.this,
                                android.Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // 需要说明时引导用户到应用设置页授权，否则直接申请权限
                            if (ActivityCompat.shouldShowRequestPermissionRationale(EntranceOrderActivity.this,
                                    android.Manifest.permission.CALL_PHONE)) {

                                // This branch runs when the user has already denied the
                                // permission. It opens this app's details page in system settings
                                // so the user can grant it by hand, and no call is placed here.
                                Toast.makeText(EntranceOrderActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);

                            } else {

                                // The result arrives asynchronously in onRequestPermissionsResult,
                                // which places the call if the permission is granted.
                                ActivityCompat.requestPermissions(EntranceOrderActivity.this,
                                        new String[]{android.Manifest.permission.CALL_PHONE},
                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                            }
                        } else {
                            //说明已经获取到拨打电话权限了
                            CallPhone();

                        }
                        // Runs after whichever branch was taken, so the dialog closes in all three
                        // cases.
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.btn_custom_service:
                // The detail screen gets a fixed name and introduction and an empty price string.
                Intent i=new Intent(EntranceOrderActivity.this, CustomServiceDetailActivity.class);
                i.putExtra("name","私人订制服务");
                i.putExtra("introduce","点击定制服务选择属于您的私人订制服务");
                i.putExtra("price","");
                startActivity(i);
                System.out.println("-----finish");
                break;
             default:break;
        }
    }
    /**
     * ACTION_CALL dials without a further prompt and needs CALL_PHONE; it is reached only after
     * the permission check passes or the grant comes back.
     */
    private void CallPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:010-55501234"));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is cancelled, hence the length check; index 0
        // is read because only one permission is requested.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CallPhone();
        }
    }
}
