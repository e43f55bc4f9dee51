/*
 * Lets the user pick an appointment category and open the release screen for it, while checking
 * that their profile is complete. onCreate builds the views and the seven-entry category grid,
 * then sends a GET request for the user's profile. When the response arrives it is parsed, and if
 * key profile fields are null, a dialog that cannot be cancelled sends the user either to the
 * profile editor or out of this screen. A grid tap or the confirm button opens
 * NewAppointReleaseActivity with a "type" extra, and the button also passes the typed text as
 * "content". Both paths work whether or not the profile response has arrived.
 */
package com.zenlelia.worldbuddy.view.homepage.appoint;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointMessageBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.NewAppointReleaseActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.NewPersonalMessageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class AppointContentActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_person;
    private GridView gvItems;
    private ImageView iv_issue_back;
    private EditText edt_content;
    private Button btn_sure;
    private int sex;
    private String content;
    /**
     * Rows for the grid adapter, one map per category with the keys "itemImage" and "itemText";
     * filled once in initView and not changed afterwards.
     */
    private ArrayList<HashMap<String, Object>> lstItems;
    private SimpleAdapter saItems;
    private String[] gvTexts = null;
    /**
     * Drawable ids by grid position. ItemClickListener switches on these ids rather than on the
     * position, so this array and gvTexts must keep the same order for each label to match its
     * release type.
     */
    private int[] gvImages = null;
    private List<AppointMessageBean.DataBean.BannerBean> itemImg;
    private List<AppointMessageBean.DataBean.AlbumBean> itemImgAlbum;
    /**
     * Profile data from the parsed response; null until a response has been parsed successfully.
     */
    private AppointMessageBean.DataBean item;
    String imgUrl;
    String autograph;
    String school;
    String prof;
    String from;
    String come;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are set up before the request so the grid can be used while waiting; the
        // completeness dialog can only appear later, once the response is handled.
        initView();
        dataToNetMessage();
    }

    private void initView() {

        setContentView(R.layout.activity_appoint_content);

        iv_issue_back = (ImageView) findViewById(R.id.iv_issue_back);
        iv_issue_back.setOnClickListener(this);
        iv_person = (ImageView) findViewById(R.id.iv_person);
        iv_person.setOnClickListener(this);
        gvItems = (GridView) findViewById(R.id.gv_items);
        //edt编辑框
        edt_content = (EditText) findViewById(R.id.edt_content);
        //确定
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);

        //图片绑定
        gvImages = new int[]{R.drawable.travel, R.drawable.exercise,
                R.drawable.movie, R.drawable.tushu, R.drawable.meishi,
                R.drawable.party, R.drawable.game};

        //文字绑定
        gvTexts = new String[]{this.getString(R.string.travel), this.getString(R.string.exercise), this.getString(R.string.movie),
                this.getString(R.string.tushu), this.getString(R.string.meishi), this.getString(R.string.party),
                this.getString(R.string.game)};

        lstItems = new ArrayList<HashMap<String, Object>>();

        // The bound 7 matches the length of both gvImages and gvTexts. A new category needs an
        // entry in both arrays and a higher bound here; raising the bound alone would index past
        // the arrays.
        for (int i = 0; i < 7; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", gvImages[i]);
            map.put("itemText", gvTexts[i]);
            lstItems.add(map);
        }
        //用SimpleAdapter绑定7个标签的图片和文字
        saItems = new SimpleAdapter(this, lstItems,
                R.layout.appoint_gv_item, new String[]{"itemImage", "itemText"},
                new int[]{R.id.itemImage, R.id.itemText});
        //将adapter连接到gridView上
        gvItems.setAdapter(saItems);
        // 去掉点击背景
        gvItems.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvItems.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure://确定
                // The text may be empty; it is passed on unchecked with the type "others", while
                // the grid types carry no content extra.
                content = edt_content.getText().toString();
                System.out.println("---content--->>" + content);
                Intent intent = new Intent(this, NewAppointReleaseActivity.class);
                intent.putExtra("type", "others");
                intent.putExtra("content", content);
                startActivity(intent);

                break;
            case R.id.iv_issue_back://返回
                System.out.println("-----finish");
                finish();
                break;
            case R.id.iv_person://个人详情页面
                Intent i = new Intent(this, NewPersonalMessageActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * 获取数据
     */

    private void dataToNetMessage() {
        // The token and user id are read from the local cache and sent in the query string; the
        // params map stays empty, so nothing else is added.
        String token = CacheUtils.getString(this, "token");
        String u_id = CacheUtils.getString(this, "u_id");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.APPOINT_MESSAGE + "?token=" + token + "&u_id=" + u_id;
        Log.e("TAG", "约伴详情--->" + MyUrl.APPOINT_MESSAGE);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Any failure while handling the response is caught here and only
                            // printed, for example a body that cannot be parsed or a reply with no
                            // data object. In those cases no dialog appears.
                            processDataMessage(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------约伴详情----个人信息-------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On a network failure the profile check never runs, so the user can keep
                        // using this screen without the dialog.
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    private void processDataMessage(String json) {
        AppointMessageBean appointMessageBean = new Gson().fromJson(json, AppointMessageBean.class);
        item = appointMessageBean.getData();
        itemImg = appointMessageBean.getData().getBanner();
        itemImgAlbum = appointMessageBean.getData().getAlbum();
        imgUrl = item.getU_img();
        autograph = item.getU_autograph();
        sex = item.getU_sex();
        school = item.getSchool();
        prof = item.getProfession();
        from = item.getFrom_location();

        /**
         * 点击之前，先检查状态，是否完善信息，否则弹出AlertDialog
         */
        if (imgUrl == null || autograph == null ||
                itemImg == null || itemImgAlbum == null || prof == null) {
            showDialog();
        }


    }

    /**
     * 弹出dialog
     */
    private void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("进入个人详情页面完善自己的信息,再进行发布！");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ToastUtil.showToast(AppointContentActivity.this, "取消");
                finish();
            }
        });

        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(AppointContentActivity.this, NewPersonalMessageActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 制作7个标签的监听
     *
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long rowid) {
            switch (gvImages[position]) {
                case R.drawable.travel://旅游
                    Intent intent = new Intent(AppointContentActivity.this, NewAppointReleaseActivity.class);
                    intent.putExtra("type", "travel");
                    startActivity(intent);
                    break;
                case R.drawable.exercise://运动
                    Intent intent1 = new Intent(AppointContentActivity.this, NewAppointReleaseActivity.class);
                    intent1.putExtra("type", "exercise");
                    startActivity(intent1);
                    break;
                case R.drawable.movie://电影
                    intent1 = new Intent(AppointContentActivity.this, NewAppointReleaseActivity.class);
                    intent1.putExtra("type", "movie");
                    startActivity(intent1);
                    break;
                case R.drawable.tushu://图书馆
                    intent1 = new Intent(AppointContentActivity.this, NewAppointReleaseActivity.class);
                    intent1.putExtra("type", "book");
                    startActivity(intent1);
                    break;
                case R.drawable.meishi://美食
                    intent1 = new Intent(AppointContentActivity.this, NewAppointReleaseActivity.class);
                    intent1.putExtra("type", "eat");
                    startActivity(intent1);
                    break;
                case R.drawable.party://宴会
                    intent1 = new Intent(AppointContentActivity.this, NewAppointReleaseActivity.class);
                    intent1.putExtra("type", "party");
                    startActivity(intent1);
                    break;
                case R.drawable.game://游戏
                    intent1 = new Intent(AppointContentActivity.this, NewAppointReleaseActivity.class);
                    intent1.putExtra("type", "game");
                    startActivity(intent1);
                    break;
                // Every id now in gvImages has its own case, so this branch is reached only if an
                // id is added that is not listed above.
                default:
                    break;
            }
        }
    }
}
