/*
 * Shows and edits the cached user's profile. It fetches the profile with OkHttpUtils, binds it to
 * the fields, the circular avatar and a rolling banner, and sends each single-field change (sex,
 * constellation, avatar URL, home or frequent location) as its own Volley POST to the change
 * endpoint. Most text fields open a separate editor activity instead of being edited in place, and
 * onResume refetches so those edits show on return. The avatar path runs picker dialog,
 * ImageGridActivity, onActivityResult, file upload, then a second POST with the returned URL. City
 * choice parses a bundled JSON asset on a worker thread and returns to the main thread through
 * handler to show a three-level picker.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointMessageBean;
import com.zenlelia.worldbuddy.imageup.SelectDialog;
import com.zenlelia.worldbuddy.imageup.imageloader.GlideImageLoader;
import com.zenlelia.worldbuddy.model.AllProvinceInfo;
import com.zenlelia.worldbuddy.model.ProvinceInfo;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GlideCircleTransform;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.RollViewPager;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewAgeActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewGradeActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewNiNameActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewPassportActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewProfessionalActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewSchoolActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.NewSignureActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.PersonalAlbumActivity;
import com.zenlelia.worldbuddy.view.newpersonDetailsPage.PersonalTagsActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class NewPersonalMessageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Message codes for handler: SHOW_DIALOG and DISMISS_DIALOG toggle progressDialog, and
     * PARSE_PROVINCE_FAIL shows a toast. The worker thread in showCityDialog2 sends them.
     */
    private static final int SHOW_DIALOG =0;
    private static final int DISMISS_DIALOG =1;
    private static final int PARSE_PROVINCE_SUCCESS =2;
    private static final int PARSE_PROVINCE_FAIL =3;
    public static final int IMAGE_ITEM_ADD = -1;
    private EditText tv_star;
    /**
     * Read once in onCreate from CacheUtils and placed in the profile URL by dataToNetMessage, so
     * it must be set before the first fetch.
     */
    private String u_id;
    private String u_type;
    /**
     * Refreshed from the cache by sxDataToNet, sxDataToNetStar, sxDataToNetImg and the getParams
     * of sentDataToNet. sentDataToNet builds its URL from this field before its own getParams
     * refreshes it.
     */
    private String token;
    private EditText tv_niName;
    private EditText tv_signure;
    private EditText tv_call_number;
    private EditText tv_plte;
    private EditText edt_professional;
    private EditText edt_school;
    private EditText edt_age;
    private EditText tv_sx;
    private ImageView iv_person_back;
    private ImageView iv_pho_image;
    private EditText edt_class;
    private EditText edt_huzhao;
    private EditText edt_come;
    private EditText edt_sign;
    private EditText edt_look;
    private EditText edt_often_come;
    /**
     * Bound in onCreate to the same view as tv_star, so both fields refer to one EditText.
     */
    private EditText tv_sxw;
    private ProgressDialog progressDialog;
    /**
     * Avatar URL from the latest profile response, loaded into iv_pho_image with a circle
     * transform.
     */
    String imgUrl;
    /**
     * Banner entries from the latest profile response; their URLs are copied into list1 for the
     * rolling pager.
     */
    private List<AppointMessageBean.DataBean.BannerBean> itemImg;
    /**
     * Album entries from the latest profile response. They stay null until the first fetch
     * succeeds, which is why edt_look checks for null.
     */
    private List<AppointMessageBean.DataBean.AlbumBean> itemImgAlbum;
    private ArrayList<View> dotList;
    /**
     * A limit of 1 keeps the picker in single-select mode, which the crop setting needs, and
     * onActivityResult reads only the first returned item.
     */
    private int maxImgCount = 1;               //允许选择图片最大数
    private LinearLayout dotsLl;
    private RollViewPager mViewPager;
    /**
     * Banner URLs rebuilt on every profile parse and handed to both RollViewPager and
     * PersonalAlbumActivity.
     */
    private ArrayList<String> list1;
    private View rollView;
    private LinearLayout ll_guanzhu_open;
    private LinearLayout topNewsViewpager;
    /**
     * Data part of the latest profile response; processDataMessage replaces it on each fetch.
     */
    private AppointMessageBean.DataBean item;
    /**
     * Server sex code: 1 shows 男 and 2 shows 女. Any other value leaves tv_sx with its previous
     * text.
     */
    private int sex;
    private ArrayList<ProvinceInfo> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread. This lets the city-loading worker thread show or hide progressDialog and post the
     * picker safely.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    // The isShowing checks make repeated SHOW or DISMISS messages harmless.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;

                case DISMISS_DIALOG:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case PARSE_PROVINCE_FAIL:
                    ToastUtil.showToast(NewPersonalMessageActivity.this, "获取城市数据失败，请稍后再试");
                    break;
            }
        }
    };
    /**
     * Index 0 is sent as u_sex "1" and index 1 as "2" by the tv_sx click handler, matching the
     * mapping in processDataMessage.
     */
    private String[] sexArry = new String[]{"男", "女"};

    /**
     * Binds every view and its click listener before dataToNetMessage starts, because the async
     * response writes into these views. The shared ImagePicker is configured before any picker can
     * be opened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_personal_message);
        // Must precede dataToNetMessage, which reads u_id when building its URL.
        u_id = CacheUtils.getString(this, "u_id");
        tv_niName = (EditText) findViewById(R.id.tv_niName);
        tv_niName.setOnClickListener(this);
        tv_signure = (EditText) findViewById(R.id.tv_signure);
        tv_signure.setOnClickListener(this);
        tv_sxw = (EditText) findViewById(R.id.tv_star);
        tv_star = (EditText) findViewById(R.id.tv_star);
        tv_star.setOnClickListener(this);
        // tv_call_number and tv_plte get no click listener here, so they only display values.
        tv_call_number = (EditText) findViewById(R.id.tv_call_number);
        tv_plte = (EditText) findViewById(R.id.tv_plte);
        edt_professional = (EditText) findViewById(R.id.edt_professional);
        edt_professional.setOnClickListener(this);

        edt_age = (EditText) findViewById(R.id.edt_old);
        edt_age.setOnClickListener(this);

        edt_school = (EditText) findViewById(R.id.edt_school);
        edt_school.setOnClickListener(this);
        tv_sx = (EditText) findViewById(R.id.tv_sx);
        tv_sx.setOnClickListener(this);
        // Created before any handler message can ask to show it.
        progressDialog = new ProgressDialog(this);
        iv_person_back = (ImageView) findViewById(R.id.iv_person_back);
        iv_person_back.setOnClickListener(this);
        iv_pho_image = (ImageView) findViewById(R.id.iv_pho_image);
        iv_pho_image.setOnClickListener(this);

        edt_class = (EditText) findViewById(R.id.edt_class);
        edt_class.setOnClickListener(this);

        edt_huzhao = (EditText) findViewById(R.id.edt_huzhao);
        edt_huzhao.setOnClickListener(this);

        edt_come = (EditText) findViewById(R.id.edt_come);
        edt_come.setOnClickListener(this);


        edt_sign = (EditText) findViewById(R.id.edt_sign);
        edt_sign.setOnClickListener(this);  //个人标签

        edt_look = (EditText) findViewById(R.id.edt_look);
        edt_look.setOnClickListener(this);

        edt_often_come = (EditText) findViewById(R.id.edt_often_come);
        edt_often_come.setOnClickListener(this);
        // rollView, dotsLl and topNewsViewpager are the containers that initViewPager rebuilds on
        // every profile load.
        rollView = findViewById(R.id.layout_roll_view);
        dotsLl = (LinearLayout) findViewById(R.id.dots_ll);
        topNewsViewpager = (LinearLayout) findViewById(R.id.top_news_viewpager);
        // Asynchronous call; the profile arrives later through processDataMessage.
        dataToNetMessage();
        initImagePicker();
    }

    /**
     * onResume also runs after onCreate. On returning from NewNiNameActivity, NewAgeActivity and
     * the other editors started without a result, this refetch is what shows their saved changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dataToNetMessage();
    }

    /**
     * GET request with token and u_id in the query string; the empty map adds no extra params.
     * With token "abc" and u_id "7" the URL is APPOINT_MESSAGE?token=abc&u_id=7. Errors are only
     * logged, so the screen keeps its previous content.
     */
    private void dataToNetMessage() {
        String token = CacheUtils.getString(NewPersonalMessageActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.APPOINT_MESSAGE + "?token=" + token + "&u_id=" + u_id;
        Log.e("TAG", "约伴详情--->" + url);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // A response without data, or a null list, throws inside processDataMessage. The
                // exception is printed here, and any fields set before the failure keep their new
                // text.
                try {
                    processDataMessage(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------约伴详情----个人信息-------->" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }

    /**
     * URL returned by the last successful avatar upload; it starts empty and is sent to the server
     * as u_img.
     */
    private String imgUrlP = "";

    /**
     * Parses the full response with Gson into AppointMessageBean and binds every section. It then
     * rebuilds the banner, so it must run after the views exist. A missing data object throws, and
     * dataToNetMessage catches it.
     */
    private void processDataMessage(String json) {
        Gson gson = new Gson();
        AppointMessageBean appointTogetherBean = gson.fromJson(json, AppointMessageBean.class);
        item = appointTogetherBean.getData();
        itemImg = appointTogetherBean.getData().getBanner();
        itemImgAlbum = appointTogetherBean.getData().getAlbum();
        imgUrl = appointTogetherBean.getData().getU_img();
        // Uses the application context so the request does not hold the activity. The default
        // avatar drawable is shown while loading and on error.
        Glide.with(getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .centerCrop()
                                .transform(new GlideCircleTransform(this))
                                .error(R.drawable.defaul_touxiang)
                                .placeholder(R.drawable.defaul_touxiang))
                .load(imgUrl).into(iv_pho_image);

        // Nickname, signature, constellation, phone and the two locations fall back to "" when
        // null. Profession and school are passed through as returned.
        tv_niName.setText(item.getU_nickname() != null ? item.getU_nickname() : "");
        tv_signure.setText(item.getU_autograph() != null ? item.getU_autograph() : "");
        tv_star.setText(item.getConstellation() != null ? item.getConstellation() : "");
        tv_call_number.setText(item.getU_phone() != null ? item.getU_phone() : "");
        edt_professional.setText(item.getProfession());
        edt_school.setText(item.getSchool());
        // Grade and passport change only when the xdetailed block is present. Inside it, each null
        // value shows the 未设置 placeholder instead.
        if (item.getXdetailed() != null) {
            String grade;
            if (item.getXdetailed().getX_grade() == null) {
                grade = "未设置";
            } else {
                grade = item.getXdetailed().getX_grade().toString();
            }
            edt_class.setText(grade);
            String s = item.getXdetailed().getX_passport() == null ? "未设置" : item.getXdetailed().getX_passport().toString();
            edt_huzhao.setText(s);
        }
        edt_come.setText(item.getFrom_location() != null ? item.getFrom_location() : "");
        edt_often_come.setText(item.getOften_location() != null ? item.getOften_location() : "");
        // Example: u_sex 2 sets tv_sx to 女, while 0 leaves it unchanged.
        sex = item.getU_sex();
        System.out.println("-----sex->>" + sex);
        if (sex == 1) {
            tv_sx.setText("男");
        } else if (sex == 2) {
            tv_sx.setText("女");
        }

        edt_age.setText(item.getU_age());

        // Each banner URL is appended in server order. A null banner list throws here, and the
        // caller catches it.
        list1 = new ArrayList<String>();
        Log.e("TAG", "111111111111");
        for (int i = 0; i < itemImg.size(); i++) {
            String b_img = itemImg.get(i).getBanner();
            Log.e("TAG", "b_img=======" + b_img);
            list1.add(b_img);
        }
        // Must run after list1 is filled, because initViewPager sizes the dots and pages from it.
        initViewPager();
        // Only the first label's title is shown in the tag field.
        if (item.getLabel() != null && item.getLabel().size() > 0) {
            edt_sign.setText(item.getLabel().get(0).getTitle());  //个人标签
        }
    }

    /**
     * Clears dotsLl and adds one 6dp square indicator per image, with 5px left and right margins.
     * The first dot uses the focused image. For size 3 the dots are focus, normal, normal; for
     * size 0 the container and dotList end up empty. dotList is passed to RollViewPager, which
     * switches the dot images.
     */
    private void initDot(int size) {
        dotList = new ArrayList<View>();
        dotsLl.removeAllViews();

        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(6), DensityUtil.dip2px(6));

            params.setMargins(5, 0, 5, 0);

            View m = new View(this);
            if (i == 0) {
                m.setBackgroundResource(R.mipmap.point_facous);
            } else {
                m.setBackgroundResource(R.mipmap.point_normal);
            }

            m.setLayoutParams(params);
            dotsLl.addView(m);
            dotList.add(m);
        }
    }

    /**
     * Builds a new RollViewPager on every profile load. Tapping a page opens PersonalAlbumActivity
     * in banner mode with list1 when the cached isLogin flag is true, and LoginPageActivity
     * otherwise.
     */
    private void initViewPager() {
        initDot(list1.size()); // 根据图片的数量
        Log.e("TAG", "list1.size()=======" + list1.size());
        mViewPager = new RollViewPager(NewPersonalMessageActivity.this, dotList,
                R.mipmap.point_facous, R.mipmap.point_normal,
                new RollViewPager.OnPagerClickCallback() {
                    @Override
                    public void onPagerClick(int position) {
                        boolean isLogin = CacheUtils.getBoolean(NewPersonalMessageActivity.this, "isLogin");
                        if (isLogin) {
                            Intent intent = new Intent(NewPersonalMessageActivity.this, PersonalAlbumActivity.class);
                            intent.putExtra("topImg", "banner");
                            intent.putStringArrayListExtra("img", list1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(NewPersonalMessageActivity.this, LoginPageActivity.class);
                            startActivity(intent);
                        }
                    }
                });

        // 设置图片轮播
        mViewPager.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // With images, the rollView click listener is removed so only pager pages react. With
        // none, a toast asks for images and tapping rollView opens the same banner album screen,
        // with an empty list, or the login screen. startRoll is called in both cases.
        if (list1.size() != 0) {
            rollView.setOnClickListener(null);
            mViewPager.setUriList(list1);
            Log.e("TAG", "22222222222" + list1);
        } else {
            Toast.makeText(this, "请添加个人图片...", Toast.LENGTH_LONG).show();
            rollView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isLogin = CacheUtils.getBoolean(NewPersonalMessageActivity.this, "isLogin");
                    if (isLogin) {
                        Intent intent = new Intent(NewPersonalMessageActivity.this, PersonalAlbumActivity.class);
                        intent.putExtra("topImg", "banner");
                        intent.putStringArrayListExtra("img", list1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(NewPersonalMessageActivity.this, LoginPageActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        mViewPager.startRoll();
        // Removing old children first keeps repeated refreshes from stacking several pagers in the
        // container.
        topNewsViewpager.removeAllViews();
        topNewsViewpager.addView(mViewPager);
    }

    /**
     * Routes taps by view id. Editor screens are started without requesting a result, so their
     * changes reach this screen through the onResume refetch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_star:
                // Each entry is a sign name, a space, then a date range. typeDialogStar keeps only
                // the part before the first space.
                CharSequence itemss[] = {"白羊座 (3月21日~4月19日)",
                        "金牛座 (4月20日～5月20日)",
                        "双子座 (5月21日～6月21日)",
                        "巨蟹座 (6月22日～7月22日)",
                        "狮子座 (7月23日～8月22日)",
                        "处女座 (8月23日～9月22日)",
                        "天秤座 (9月23日～10月23日)",
                        "天蝎座 (10月24日～11月22日)",
                        "射手座 (11月23日～12月21日)",
                        "摩羯座 (12月22日～1月19日)",
                        "水瓶座 (1月20日～2月18日)",
                        "双鱼座 (2月19日～3月20日)"};
                typeDialogStar(itemss);
                break;
            case R.id.edt_school:
                Intent school = new Intent(NewPersonalMessageActivity.this, NewSchoolActivity.class);
                startActivity(school);
                break;

            // Closes this screen without saving anything further; each change has already been
            // sent when it was made.
            case R.id.iv_person_back:
                this.finish();
                break;

            // The "photo" key makes upImage start the picker with REQUEST_CODE_SELECT, the only
            // code onActivityResult handles.
            case R.id.iv_pho_image:
                upImage("photo");
                break;

            case R.id.tv_niName:
                Intent intent = new Intent(NewPersonalMessageActivity.this, NewNiNameActivity.class);
                startActivity(intent);
                break;

            // Index 0 is preselected whatever the current sex is. The choice updates tv_sx at once
            // and is posted right away; a failed request is only logged and does not revert the
            // text.
            case R.id.tv_sx:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_sx.setText(sexArry[which]);

                        if (which == 0) {
                            String s = "1";
                            sxDataToNet(s);
                        } else if (which == 1) {
                            String s = "2";
                            sxDataToNet(s);
                        }
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;

            case R.id.tv_signure:
                Intent signure = new Intent(NewPersonalMessageActivity.this, NewSignureActivity.class);
                startActivity(signure);
                break;

            case R.id.edt_professional:
                Intent profess = new Intent(NewPersonalMessageActivity.this, NewProfessionalActivity.class);
                startActivity(profess);
                break;
            // The tag tells showPickerView2 which field and which server key receive the chosen
            // location.
            case R.id.edt_come:
                showCityDialog2("come");
                break;

            case R.id.edt_often_come:
                showCityDialog2("often");
                break;

            case R.id.edt_old:
                Intent age = new Intent(NewPersonalMessageActivity.this, NewAgeActivity.class);
                startActivity(age);
                break;

            case R.id.edt_class:
                Intent grade = new Intent(NewPersonalMessageActivity.this, NewGradeActivity.class);
                startActivity(grade);
                break;

            case R.id.edt_huzhao:
                Intent passport = new Intent(NewPersonalMessageActivity.this, NewPassportActivity.class);
                startActivity(passport);
                break;

            case R.id.edt_sign:
                Intent tags = new Intent(NewPersonalMessageActivity.this, PersonalTagsActivity.class);
                startActivity(tags);
                break;
            // Builds the album URL list from itemImgAlbum; before the first profile load it is
            // null and the list stays empty. The cast holds because listimg was created as an
            // ArrayList.
            case R.id.edt_look:
                List<String> listimg = new ArrayList<>();
                for (int i = 0; itemImgAlbum != null && i < itemImgAlbum.size(); i++) {
                    String b_img = itemImgAlbum.get(i).getAlbum();
                    Log.e("TAG", "b_img=======" + b_img);
                    listimg.add(b_img);
                }
                Intent look = new Intent(NewPersonalMessageActivity.this, PersonalAlbumActivity.class);
                look.putExtra("topImg", "album");
                look.putStringArrayListExtra("img", (ArrayList<String>) listimg);
                startActivity(look);
                break;

        }
    }

    /**
     * Shows a plain list dialog, which closes on tap. The chosen sign is written to tv_star and
     * posted to the server.
     */
    private void typeDialogStar(final CharSequence[] itemss) {
        AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
        builder3.setTitle("星座选择");
        builder3.setItems(itemss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(NewPersonalMessageActivity.this, "你选择了" + itemss[which], Toast.LENGTH_LONG).show();
                // Example: "白羊座 (3月21日~4月19日)" splits on spaces, and star[0] is "白羊座", so only the
                // sign name is shown and sent.
                String[] star = itemss[which].toString().split(" ");
                tv_star.setText(star[0]);
                sxDataToNetStar(star[0]);
            }
        });
        builder3.create();
        builder3.show();
    }

    /**
     * Static, so every instance of this activity shares one Volley queue. It is created lazily
     * from the application context, so it does not hold the activity after it is destroyed.
     */
    private static RequestQueue sRequestQueue;

    private RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * POSTs u_sex ("1" or "2") with the token both in the query string and in the form body. The
     * response and errors are only logged.
     */
    private void sxDataToNet(String typ) {
        u_type = CacheUtils.getString(NewPersonalMessageActivity.this, "u_type");
        token = CacheUtils.getString(NewPersonalMessageActivity.this, "token");
        String url = MyUrl.APPOINT_CHANGE_MESSAGE + "?token=" + token;
        RequestQueue requestQueue = getRequestQueue();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("TAG", "性别==" + s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("TAG", "性别==" + volleyError.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("u_sex", typ);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Same request shape as sxDataToNet, but it sends the constellation name without its date
     * range.
     */
    private void sxDataToNetStar(String typ) {
        u_type = CacheUtils.getString(NewPersonalMessageActivity.this, "u_type");
        token = CacheUtils.getString(NewPersonalMessageActivity.this, "token");
        String url = MyUrl.APPOINT_CHANGE_MESSAGE + "?token=" + token;
        RequestQueue requestQueue = getRequestQueue();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("TAG", "星座==" + s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("TAG", "星座==" + volleyError.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("constellation", typ);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Results from the image picker; only the first item is uploaded.
     */
    ArrayList<ImageItem> images = null;
    ArrayList<Uri> imagesU = null;
    /**
     * REQUEST_CODE_SELECT is used for the "photo" path and REQUEST_CODE_SELECT2 for
     * "contentPhoto". onActivityResult only acts on REQUEST_CODE_SELECT.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_SELECT2 = 102;

    /**
     * Uploads the picked file as multipart field "upfile" to the upload URL with the token. Only a
     * JSON code of 200 continues: it stores the returned url, shows it in iv_pho_image without the
     * circle transform used by processDataMessage, and then records it on the profile. Other codes
     * and parse errors are only logged or printed.
     */
    public void setImgByStr(ImageItem images, String data) {

        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        // The path comes from the picker item; with cropping on, it points to the cropped output.
        final File file = new File(images.path);

        final String photoUrl = MyUrl.IMAGE_UPLODE_NEW + "?token=" + token;
        Log.e("TAG", "联网请求地址-------------" + photoUrl);
        OkHttpUtils.post().url(photoUrl)
                .addFile("upfile", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "图片请求成功------------------->" + response);
                        try {
                            JSONObject j = new JSONObject(response);
                            int code = j.getInt("code");
                            if (code == 200) {
                                imgUrlP = j.getString("url");
                                Glide.with(getApplicationContext())
                                        .setDefaultRequestOptions(
                                                new RequestOptions()
                                                        .centerCrop()
                                                        .error(R.drawable.defaul_touxiang)
                                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                        .placeholder(R.drawable.defaul_touxiang))
                                        .load(imgUrlP).into(iv_pho_image);
                                // This second request can only run here, because the server URL of
                                // the image is known only after the upload returns.
                                sxDataToNetImg(imgUrlP);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * POSTs the uploaded image URL as u_img so the profile points at the new avatar; the next
     * refetch then shows it with the circle transform.
     */
    private void sxDataToNetImg(String u_img) {
        u_type = CacheUtils.getString(NewPersonalMessageActivity.this, "u_type");
        token = CacheUtils.getString(NewPersonalMessageActivity.this, "token");

        String url = MyUrl.APPOINT_CHANGE_MESSAGE + "?token=" + token;
        RequestQueue requestQueue = getRequestQueue();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("TAG", "头像==" + s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("TAG", "头像==" + volleyError.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("u_img", u_img);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Configures the process-wide ImagePicker singleton: camera button on, rectangular crop frame
     * of 800x800 px, and saved output of 1000x1000 px. upImage sets the limit again before each
     * launch, so it is 1 even if the shared singleton was changed in the meantime.
     */
    private void initImagePicker() {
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
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    /**
     * The dialog is not shown when the activity is finishing, but it is returned either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Shows a two-item chooser. Position 0 opens ImageGridActivity straight into the camera
     * through EXTRAS_TAKE_PICKERS, and position 1 opens the gallery grid. name picks the request
     * code: "photo" uses REQUEST_CODE_SELECT, "contentPhoto" uses REQUEST_CODE_SELECT2, and any
     * other name does nothing.
     */
    public void upImage(final String name) {
        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        SelectDialog.SelectDialogListener listener = new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // 直接调起相机
                        switch (name) {
                            case "photo":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent = new Intent(NewPersonalMessageActivity.this, ImageGridActivity.class);
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case "contentPhoto":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent2 = new Intent(NewPersonalMessageActivity.this, ImageGridActivity.class);
                                intent2.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent2, REQUEST_CODE_SELECT2);
                                break;
                        }
                        break;
                    case 1:
                        switch (name) {
                            case "photo":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent = new Intent(NewPersonalMessageActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case "contentPhoto":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent2 = new Intent(NewPersonalMessageActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent2, REQUEST_CODE_SELECT2);
                                break;
                        }
                        break;
                }
            }
        };
        showDialog(listener, names);
    }

    /**
     * resultCode is not checked; the non-null data test decides whether an image came back. Only
     * REQUEST_CODE_SELECT triggers the avatar upload, and it uses the first picked item.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (data != null && requestCode == REQUEST_CODE_SELECT) {
            images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            setImgByStr(images.get(0), "photo");
            System.out.println("---图片返回->>" + data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS));
        }
    }

    /**
     * Parallel lists for the picker: province beans, then city names per province, then area names
     * per city per province. The worker thread in showCityDialog2 fills them and showPickerView2
     * reads them by the same indices.
     */
    private ArrayList<AllProvinceInfo.AllProvinceBean> options1Items2 = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items2 = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items2 = new ArrayList<>();
    /**
     * Shows the progress dialog, then reads and parses provinceAll.json off the main thread so
     * large assets do not block the UI. On success it dismisses the dialog and posts the picker
     * through handler. Empty results or any exception dismiss the dialog and show the failure
     * toast.
     */
    private void showCityDialog2(final String tag) {
        handler.sendEmptyMessage(SHOW_DIALOG);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String city = getJson2("provinceAll.json");
                    ArrayList<AllProvinceInfo.AllProvinceBean> jsonBean = parseData2(city);
                    options1Items2 = jsonBean;
                    // For province i, its city names go into options2Items2 and one area list per
                    // city goes into options3Items2. A city with no areas gets a single "" entry
                    // so the third wheel still has an item. Example: cities A with areas x and y,
                    // and B with none, give [A, B] and [[x, y], [""]].
                    for (int i = 0; i < jsonBean.size(); i++) {
                        ArrayList<String> CityList = new ArrayList<>();
                        ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>(); //该省的所有地区列表（第三极）

                        for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {
                            String CityName = jsonBean.get(i).getData().get(c).getName();
                            CityList.add(CityName);    //添加城市
                            ArrayList<String> City_AreaList = new ArrayList<>();    //该城市的所有地区列表
                            if (jsonBean.get(i).getData().get(c).getCity() != null && jsonBean.get(i).getData().get(c).getCity().size() != 0) {
                                City_AreaList.addAll(jsonBean.get(i).getData().get(c).getCity());
                            } else {
                                City_AreaList.add("");
                            }
                            Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                        }
                        options2Items2.add(CityList);
                        options3Items2.add(Province_AreaList);
                    }
                    // handler processes messages in order, so DISMISS_DIALOG runs before the
                    // posted runnable opens the picker on the main thread.
                    if (options1Items2.size() > 0 && options2Items2.size() > 0 && options3Items2.size() > 0) {
                        handler.sendEmptyMessage(DISMISS_DIALOG);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showPickerView2(tag);
                            }
                        });
                    } else {
                        ToastUtil.showToast(NewPersonalMessageActivity.this, "数据加载失败，请稍后再试");
                        handler.sendEmptyMessage(DISMISS_DIALOG);
                        handler.sendEmptyMessage(PARSE_PROVINCE_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DISMISS_DIALOG);
                    handler.sendEmptyMessage(PARSE_PROVINCE_FAIL);
                }
            }
        }).start();
    }

    /**
     * Joins the selected province text, city name and area name into one label. An empty area adds
     * nothing, so province P and city C with area "" give "PC". The label is written to the field
     * chosen by tag and then posted.
     */
    private void showPickerView2(final String tag) {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items2.get(options1).getPickerViewText()
                        + options2Items2.get(options1).get(options2)
                        + options3Items2.get(options1).get(options2).get(options3);
                // setText must come before sentDataToNet, because that request reads the field's
                // text back when it builds its body.
                if (tag.equals("often")) {
                    edt_often_come.setText(tx);
                    sentDataToNet("often_location");
                } else if (tag.equals("come")) {
                    edt_come.setText(tx);
                    sentDataToNet("from_location");
                }
                Toast.makeText(NewPersonalMessageActivity.this, tx, Toast.LENGTH_SHORT).show();
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // The three lists must stay index-aligned, or the lookups in onOptionsSelect go out of
        // range.
        pvOptions.setPicker(options1Items2, options2Items2, options3Items2);//三级选择器
        pvOptions.show();
    }

    /**
     * Copies the all_province list into a new ArrayList. A null parse result or a null list
     * throws, and showCityDialog2 catches it.
     */
    public ArrayList<AllProvinceInfo.AllProvinceBean> parseData2(String result) {//Gson 解析
        ArrayList<AllProvinceInfo.AllProvinceBean> detail = new ArrayList<>();
        Gson gson = new Gson();
        AllProvinceInfo allProvinceInfo = gson.fromJson(result, AllProvinceInfo.class);
        for (AllProvinceInfo.AllProvinceBean allProvinceBean : allProvinceInfo.getAll_province()) {
            detail.add(allProvinceBean);
        }
        return detail;
    }

    /**
     * Reads an asset line by line and joins the lines without separators, which JSON parsing
     * tolerates. On an IOException it returns whatever was read so far, possibly nothing. The
     * finally block closes the reader whether or not reading succeeded.
     */
    private String getJson2(String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = getApplicationContext().getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Drops messages and runnables still queued on handler, so a pending picker or dialog change
     * does not run against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * location is the server key, "often_location" or "from_location". The form body sends the
     * text currently in the matching field under that key, together with a freshly read token.
     */
    private void sentDataToNet(final String location) {
        String url = MyUrl.APPOINT_CHANGE_MESSAGE + "?token=" + token;
        RequestQueue requestQueue = getRequestQueue();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("TAG", "修改昵称成功==" + s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("TAG", "修改昵称不成功==" + volleyError.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                u_type = CacheUtils.getString(NewPersonalMessageActivity.this, "u_type");
                token = CacheUtils.getString(NewPersonalMessageActivity.this, "token");
                // send the text of the field that belongs to the given location key
                String come = location.equals("often_location")
                        ? edt_often_come.getText().toString()
                        : edt_come.getText().toString();
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put(location, come);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

}
