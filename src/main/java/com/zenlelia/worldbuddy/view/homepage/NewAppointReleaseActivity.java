/*
 * Collects the fields for one companion-invitation post of a chosen category, checks them, uploads
 * a cover image and posts everything to the server. initView reads the "type" extra, reveals the
 * form sections that category uses and fixes class_id, then initDatePicker fills the four time
 * labels with the current minute and builds one picker per label. The image path runs upImage,
 * then the picker activity, then onActivityResult, then setImgByStr, whose upload reply stores
 * imgUrl. The release click copies form values into shared String fields, validates them per type
 * and then across all types, and only the confirm dialog's positive button calls dataToNet.
 * type_party is shared by the travel vehicle grid and the party-state result and is sent as the
 * "type" parameter.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.imageup.SelectDialog;
import com.zenlelia.worldbuddy.imageup.imageloader.GlideImageLoader;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.datapickermanager.CustomDatePicker;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 新 发布约伴
 * */
public class NewAppointReleaseActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText edt_title_appoint;
    private TextView tv_title;
    private ImageView img_photo;
    private Button btn_release;
    private EditText edt_title_game;
    /**
     * Four pickers, each writing its result into one label only: 1 to tv_time_party_start, 2 to
     * tv_time, 3 to tv_time_game_start, 4 to tv_time_travel.
     */
    private CustomDatePicker customDatePicker3,customDatePicker1,customDatePicker4,customDatePicker2;
    private TextView tv_time_party_start,tv_time_game_start,tv_time;
    /**
     * Flight-number row inside the travel section; ItemClickListener shows it only when the plane
     * cell is tapped and hides it for every other vehicle.
     */
    private LinearLayout ll_airport;
    private EditText edt_airport,edt_position,edt_end,edt_start,
            edt_time_about,edt_exercise,edt_movie_name;

    private EditText et_issue,edt_party_position,edt_price_person;
    private RadioGroup rg_sex,rg_price,rg_eat;
    private RadioButton rb_boy,rb_girl,rb_no;
    private RadioButton rb_aa,rb_your,rb_me;
    private RadioButton rb_china,rb_foreign,rb_afternoon;

    /**
     * Values copied from the form by the release click and read by dataToNet. They start empty, so
     * each "".equals check treats a field that was never filled as missing. A field that the
     * current type never reads stays empty and is still sent.
     */
    private String title = "";
    private String classId = "";
    private String positon = "";
    private String start_time = "";
    private String end = "";
    private String start = "";
    private String flight = "";
    private String time = "";
    /**
     * airNum holds the flight number typed in edt_airport and goes out as the "flight" parameter.
     */
    private String airNum = "";
    private String issue = "";
    private String timeNum = "";
    private String money = "";
    private String exercise = "";
    private String movie = "";

    private TextView tv_time_travel,tv_travel,tv_party_state;

    /**
     * Request code for the cover image picker; onActivityResult uploads the first returned item
     * when the result arrives with this code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_SELECT2 = 102;

    /**
     * Vehicle-choice dialog kept as a field so both ItemClickListener and the cancel button can
     * dismiss it.
     */
    private Dialog dialog;
    private LinearLayout ll_eat,ll_exercise,ll_travel,ll_game,
            ll_movie,ll_position,ll_time,ll_price, ll_price_one,
            ll_party,ll_content;
    private Button btn_quxiao;
    private String type;

    /**
     * Parallel arrays for the vehicle grid: index i of gvImages and index i of gvTexts describe
     * the same cell, and ItemClickListener maps a tapped position back through gvImages.
     */
    private String[] gvTexts = null;
    private int[] gvImages = null;
    private ArrayList<HashMap<String,Object>> lstItems;
    private GridView gvItems ;
    private SimpleAdapter saItems;

    private ImageView iv_issue_back;
    /**
     * sex starts at 5, a value no radio button assigns (they give 0, 1 or 2), so the release check
     * can tell that no choice was made. payment ends as 1, 2 or 3 after the release click.
     */
    private int sex=5,payment = 0;
    /**
     * Category number fixed in initView: others 1, eat 2, exercise 3, movie 4, book 5, travel 6,
     * party 7, game 8. A type outside these eight leaves it at 0.
     */
    private int class_id;
    /**
     * URL returned by the upload server. It stays empty until an upload reply with code 200
     * arrives, and release is refused while it is empty.
     */
    private String imgUrl = "";
    /**
     * For "others", content starts as the intent's "content" extra and is replaced by the title
     * box's text on each release attempt.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view and its listeners are set up first; the picker singleton is configured
        // afterwards and is only used once the photo is tapped.
        initView();
        initImagePicker();
    }

    private void initView() {
        setContentView(R.layout.activity_new_appoint_release);

        // type drives both the layout branch below and the validation branch in onClick; it is
        // read once here and not changed afterwards.
        type = getIntent().getStringExtra("type");
        System.out.println("--type-->>"+type);

        img_photo = findViewById(R.id.img_photo);
        img_photo.setOnClickListener(this);

        btn_release = findViewById(R.id.btn_release);
        btn_release.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_travel = findViewById(R.id.tv_travel);
        tv_travel.setOnClickListener(this);
        tv_time = findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);
        tv_time_travel = findViewById(R.id.tv_time_travel);
        tv_time_travel.setOnClickListener(this);
        tv_party_state = findViewById(R.id.tv_party_state);
        tv_party_state.setOnClickListener(this);

        iv_issue_back = findViewById(R.id.iv_issue_back);
        iv_issue_back.setOnClickListener(this);

        ll_game = findViewById(R.id.ll_game);
        ll_movie = findViewById(R.id.ll_movie);
        ll_party = findViewById(R.id.ll_party);
        ll_eat = findViewById(R.id.ll_eat);
        ll_exercise = findViewById(R.id.ll_exercise);
        ll_travel = findViewById(R.id.ll_travel);
        ll_position = findViewById(R.id.ll_position);
        ll_time = findViewById(R.id.ll_time);
        ll_price = findViewById(R.id.ll_price);
        ll_content = findViewById(R.id.ll_content);
        ll_airport = findViewById(R.id.ll_airport);
        ll_price_one = findViewById(R.id.ll_price_one);

        edt_title_appoint = findViewById(R.id.edt_title_appoint);
        edt_title_game = findViewById(R.id.edt_title_game);
        tv_time_party_start = findViewById(R.id.tv_time_party_start);
        tv_time_party_start.setOnClickListener(this);
        tv_time_game_start = findViewById(R.id.tv_time_game_start);
        tv_time_game_start.setOnClickListener(this);

        edt_airport = findViewById(R.id.edt_airport);
        edt_position = findViewById(R.id.edt_position);
        et_issue = findViewById(R.id.et_issue);
        edt_end = findViewById(R.id.edt_end);
        edt_start = findViewById(R.id.edt_start);
        edt_party_position = findViewById(R.id.edt_party_position);
        edt_time_about = findViewById(R.id.edt_time_about);
        edt_price_person = findViewById(R.id.edt_price_person);
        edt_exercise = findViewById(R.id.edt_exercise);
        edt_movie_name = findViewById(R.id.edt_movie_name);

        rg_sex = findViewById(R.id.rg_sex);
        rg_sex.setOnCheckedChangeListener(new MyRadioButtonListener());

        rg_price = findViewById(R.id.rg_price);
        rg_price.setOnCheckedChangeListener(new MyRadioButtonListener2());

        rg_eat = findViewById(R.id.rg_eat);
        rg_eat.setOnCheckedChangeListener(new MyRadioButtonListener3());

        rb_girl = findViewById(R.id.rb_girl);
        rb_boy = findViewById(R.id.rb_boy);
        rb_no = findViewById(R.id.rb_no);

        rb_aa = findViewById(R.id.rb_aa);
        rb_your = findViewById(R.id.rb_your);
        rb_me = findViewById(R.id.rb_me);

        rb_china = findViewById(R.id.rb_china);
        rb_foreign = findViewById(R.id.rb_foreign);
        rb_afternoon = findViewById(R.id.rb_afternoon);

        // Each branch reveals only the sections that category's form uses and sets the header text
        // and class_id. Example: "party" shows ll_party and ll_price_one, and ll_time ends hidden
        // because the later GONE call overrides the earlier VISIBLE one.
        if (type.equals("eat")){
            ll_eat.setVisibility(View.VISIBLE);
            ll_price.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.VISIBLE);
            ll_position.setVisibility(View.VISIBLE);

            tv_title.setText("美食");
            class_id = 2;
        }else if (type.equals("exercise")){
            ll_exercise.setVisibility(View.VISIBLE);
            ll_position.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.VISIBLE);

            tv_title.setText("运动");
            class_id = 3;

        }else if (type.equals("movie")){
            ll_movie.setVisibility(View.VISIBLE);
            ll_position.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.VISIBLE);

            tv_title.setText("电影");
            class_id = 4;
        }else if (type.equals("book")){
            ll_time.setVisibility(View.VISIBLE);
            ll_price.setVisibility(View.VISIBLE);
            ll_position.setVisibility(View.VISIBLE);

            tv_title.setText("图书馆");
            class_id = 5;

        }else if (type.equals("travel")){
            ll_travel.setVisibility(View.VISIBLE);
            tv_title.setText("同行");
            class_id = 6;

        }else if (type.equals("party")){
            ll_party.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.VISIBLE);
            ll_price.setVisibility(View.GONE);
            ll_price_one.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);

            tv_title.setText("派对");
            class_id = 7;

        }
        else if (type.equals("game")){
            ll_game.setVisibility(View.VISIBLE);
            ll_price.setVisibility(View.GONE);
            tv_title.setText("游戏");
            class_id = 8;

        }else if (type.equals("others")){
            // The incoming "content" extra prefills the title box, which the user can still edit
            // before releasing.
            content = getIntent().getStringExtra("content");
            System.out.println("--content->>"+content);
            edt_title_appoint.setText(content);
            ll_content.setVisibility(View.VISIBLE);
            ll_position.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.VISIBLE);
            class_id = 1;

        }
        // Runs after the type branch so that all four time labels get the current time whatever
        // the category.
        initDatePicker();
    }

    private void initDatePicker() {
        // The same pattern is used for the range bounds passed to each picker, and each label's
        // text is later handed back to its picker's show call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Because every label starts filled with this value, the empty-time checks on release pass
        // unless a picker handler writes an empty string.
        final String now = sdf.format(new Date());
        tv_time.setText(now);
        tv_time_party_start.setText(now);
        tv_time_game_start.setText(now);
        tv_time_travel.setText(now);

        // Party start-time picker bounded to the given range; the other three pickers are built
        // the same way and differ only in the label they write.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_time_party_start.setText(time);
            }
        }, "2010-01-01 00:00", "2100-01-01 00:00");
        customDatePicker1.showSpecificTime(true);
        customDatePicker1.setIsLoop(true);

        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_time.setText(time);
            }
        }, "2010-01-01 00:00", "2100-01-01 00:00");
        customDatePicker2.showSpecificTime(true);
        customDatePicker2.setIsLoop(true);

        customDatePicker3 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_time_game_start.setText(time);
            }
        }, "2010-01-01 00:00", "2100-01-01 00:00");
        customDatePicker3.showSpecificTime(true);
        customDatePicker3.setIsLoop(true);

        customDatePicker4 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_time_travel.setText(time);
            }
        }, "2010-01-01 00:00", "2100-01-01 00:00");
        customDatePicker4.showSpecificTime(true);
        customDatePicker4.setIsLoop(true);
    }

    //恢复按钮默认文字颜色
    public void startColor(){
        // Greys every sex button; the listener then darkens the checked one, so at most one of the
        // three shows black.
        rb_girl.setTextColor(Color.parseColor("#999999"));
        rb_boy.setTextColor(Color.parseColor("#999999"));
        rb_no.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Greys the payment buttons before MyRadioButtonListener2 darkens the checked one.
     */
    public void startColorPrice(){
        rb_aa.setTextColor(Color.parseColor("#999999"));
        rb_me.setTextColor(Color.parseColor("#999999"));
        rb_your.setTextColor(Color.parseColor("#999999"));
    }

    //恢复按钮默认文字颜色
    public void startColorEat(){
        // Greys the food-type buttons before MyRadioButtonListener3 darkens the checked one.
        rb_china.setTextColor(Color.parseColor("#999999"));
        rb_foreign.setTextColor(Color.parseColor("#999999"));
        rb_afternoon.setTextColor(Color.parseColor("#999999"));
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; each time label opens its own picker seeded with that label's
        // current text.
        switch (v.getId()){
            case R.id.tv_time:
                customDatePicker2.show(tv_time.getText().toString());
                break;

            case R.id.iv_issue_back:
                System.out.println("-----finish");
                finish();
                break;

            case R.id.img_photo:
                upImage("photo");
                break;

            case R.id.tv_time_game_start:
                customDatePicker3.show(tv_time_game_start.getText().toString());
                break;

            case R.id.tv_time_party_start:
                customDatePicker1.show(tv_time_party_start.getText().toString());
                break;

            case R.id.tv_party_state:
                // The party kind is chosen in PartyStateActivity under request code 200;
                // onActivityResult reads it back only when the result code is 400.
                Intent i = new Intent(this,PartyStateActivity.class);
                startActivityForResult(i,200);
                break;

            case R.id.tv_travel:
                showListDialog();
                break;

            case R.id.tv_time_travel:
                customDatePicker4.show(tv_time_travel.getText().toString());
                break;

            // Release: the type branch copies that category's inputs into the shared fields and
            // stops with a toast at the first missing one; then sex, payment, free text and image
            // checks run for every type; only when all pass is the confirm dialog shown.
            case R.id.btn_release:

                // The visibility calls restate what initView already set. title comes from the
                // checked food-type button, and the check below rejects it while it is still
                // empty.
                if (type.equals("eat")){
                    ll_eat.setVisibility(View.VISIBLE);
                    ll_price.setVisibility(View.VISIBLE);
                    ll_time.setVisibility(View.VISIBLE);
                    ll_position.setVisibility(View.VISIBLE);
                    tv_title.setText("中餐");

                    positon = edt_position.getText().toString();
                    time = tv_time.getText().toString();
                    if (rb_china.isChecked()){
                        title = "中餐";
                    }else if (rb_foreign.isChecked()){
                        title = "西餐";
                    }else if (rb_afternoon.isChecked()){
                        title = "下午茶";
                    }
                    if ("".equals(title)){
                        ToastUtil.showToast(this,"美食类型没有选择");
                        return;
                    }
                    if ("".equals(positon)){
                        ToastUtil.showToast(this,"约伴地点没有选择");
                        return;
                    }

                } else if (type.equals("exercise")){
                    ll_exercise.setVisibility(View.VISIBLE);
                    ll_position.setVisibility(View.VISIBLE);
                    ll_time.setVisibility(View.VISIBLE);
                    tv_title.setText("运动");

                    // Checks run in the order time, place, exercise name, so the toast names the
                    // first missing field.
                    time = tv_time.getText().toString();
                    positon = edt_position.getText().toString();
                    title = edt_exercise.getText().toString();

                    if ("".equals(time)){
                        ToastUtil.showToast(this,"时间没有选择");
                        return;
                    }
                    if ("".equals(positon)){
                        ToastUtil.showToast(this,"约伴地点没有选择");
                        return;
                    }
                    if ("".equals(title)){
                        ToastUtil.showToast(this,"运动没有选择");
                        return;
                    }

                }else if (type.equals("movie")){
                    ll_movie.setVisibility(View.VISIBLE);
                    ll_position.setVisibility(View.VISIBLE);
                    ll_time.setVisibility(View.VISIBLE);
                    tv_title.setText("电影");

                    // The movie name typed by the user becomes the post title.
                    title = edt_movie_name.getText().toString();
                    time = tv_time.getText().toString();
                    positon = edt_position.getText().toString();

                    if ("".equals(time)){
                        ToastUtil.showToast(this,"时间没有选择");
                        return;
                    }
                    if ("".equals(positon)){
                        ToastUtil.showToast(this,"约伴地点没有选择");
                        return;
                    }
                    if ("".equals(title)){
                        ToastUtil.showToast(this,"电影名称没有填写");
                        return;
                    }

                }else if (type.equals("book")){
                    // Only time and place are checked for this category; no title is read here.
                    ll_time.setVisibility(View.VISIBLE);
                    ll_price.setVisibility(View.VISIBLE);
                    ll_position.setVisibility(View.VISIBLE);
                    positon = edt_position.getText().toString();
                    tv_title.setText("图书馆");

                    time = tv_time.getText().toString();
                    positon = edt_position.getText().toString();

                    if ("".equals(time)){
                        ToastUtil.showToast(this,"时间没有选择");
                        return;
                    }
                    if ("".equals(positon)){
                        ToastUtil.showToast(this,"约伴地点没有选择");
                        return;
                    }

                }else if (type.equals("travel")){
                    ll_travel.setVisibility(View.VISIBLE);
                    tv_title.setText("旅游");

                    // Start, end and vehicle are required; a flight number is required only when
                    // the plane option was chosen, so for example a train choice with an empty
                    // airNum passes.
                    end = edt_end.getText().toString();
                    start = edt_start.getText().toString();
                    time = tv_time_travel.getText().toString();
                    airNum = edt_airport.getText().toString();

                    if ("".equals(time)){
                        ToastUtil.showToast(this,"时间没有选择");
                        return;
                    }
                    if ("".equals(start)){
                        ToastUtil.showToast(this,"出发点没有选择");
                        return;
                    }
                    if ("".equals(end)){
                        ToastUtil.showToast(this,"目的地没有选择");
                        return;
                    }
                    // type_party is filled only by ItemClickListener here, so it stays empty until
                    // a vehicle cell has been tapped.
                    if ("".equals(type_party)){
                        ToastUtil.showToast(this,"出行方式没有选择");
                        return;
                    }

                    if ("飞机".equals(type_party) && "".equals(airNum)){
                        ToastUtil.showToast(this,"航班号没有选择");
                        return;
                    }

                }

                else if (type.equals("party")){
                    ll_party.setVisibility(View.VISIBLE);
                    tv_title.setText("派对");

                    // Party reads the place from its own field and the time from the party picker
                    // label; type_party here is the party kind returned from PartyStateActivity.
                    positon = edt_party_position.getText().toString();
                    time = tv_time_party_start.getText().toString();
                    timeNum = edt_time_about.getText().toString();
                    money = edt_price_person.getText().toString();

                    if ("".equals(time)){
                        ToastUtil.showToast(this,"时间没有选择");
                        return;
                    }
                    if ("".equals(positon)){
                        ToastUtil.showToast(this,"约伴地点没有选择");
                        return;
                    }
                    // timeNum is the expected duration and money the per-person price; both are
                    // free text and only checked for emptiness.
                    if ("".equals(timeNum)){
                        ToastUtil.showToast(this,"时长没有选择");
                        return;
                    }
                    if ("".equals(money)){
                        ToastUtil.showToast(this,"约伴费用没有填写");
                        return;
                    }
                    if ("".equals(type_party)){
                        ToastUtil.showToast(this,"party类型没有选择");
                        return;
                    }

                }

                else if (type.equals("game")){
                    // Game checks only its own picker's time and the typed game name, which
                    // becomes the title.
                    title = edt_title_game.getText().toString();
                    time = tv_time_game_start.getText().toString();
                    tv_title.setText("游戏");

                    if ("".equals(time)){
                        ToastUtil.showToast(this,"时间没有选择");
                        return;
                    }
                    if ("".equals(title)){
                        ToastUtil.showToast(this,"游戏名称");
                        return;
                    }

                }

                else if (type.equals("others")){
                    // For "others" the title check uses the text typed in edt_title_appoint,
                    // which onCreate prefilled from the intent's "content" extra.
                    content = edt_title_appoint.getText().toString();
                    title = content;
                    ll_content.setVisibility(View.VISIBLE);
                    ll_position.setVisibility(View.VISIBLE);
                    ll_time.setVisibility(View.VISIBLE);

                    positon = edt_position.getText().toString();
                    time = tv_time.getText().toString();
                    edt_title_appoint.setText(content);

                    if ("".equals(time)){
                        ToastUtil.showToast(this,"时间没有选择");
                        return;
                    }
                    if ("".equals(content)){
                        ToastUtil.showToast(this,"标题没有填写");
                        return;
                    }
                    if ("".equals(positon)){
                        ToastUtil.showToast(this,"约伴地点没有选择");
                        return;
                    }
                    payment = 3;

                }

                // Sex follows the checked button: girl 2, boy 1, no preference 0. With none
                // checked it keeps its prior value, which is 5 on a first attempt and is caught
                // below.
                if (rb_girl.isChecked()){
                    sex = 2;
                }else if (rb_boy.isChecked()){
                    sex = 1;
                }else if (rb_no.isChecked()){
                    sex = 0;
                }

                // payment is reset on every attempt and then overridden by the checked button:
                // rb_your gives 1, rb_me 2, rb_aa 3; with none checked it stays 3.
                payment = 3;
                if (rb_your.isChecked()){
                    payment = 1;
                }else if (rb_me.isChecked()){
                    payment = 2;
                }else if (rb_aa.isChecked()){
                    payment = 3;
                }

                // Free-text description sent as the "content" parameter; it is not validated, so
                // an empty text is accepted.
                issue = et_issue.getText().toString();

                System.out.println("----->>--title--"+title+"--class_id--"+class_id
                        +"--positon--"+positon+"--time--"+time+"--sex--"+sex+"--payment--"
                        +payment+"--content--"+content+"--end--"+end+"--start--"+
                        start+"--img--"+imgUrl+"--flight--"+airNum+"--money--"+money
                        +"--estimate--"+timeNum+"type_party"+type_party+"exercise"+exercise);

                if (payment == 0){
                    ToastUtil.showToast(this,"支付类型没有选择");
                    return;
                }
                if (sex == 5){
                    ToastUtil.showToast(this,"性别没有选择");
                    return;
                }
                // This checks the picker result and imgUrl. imgUrl is set later, when the
                // upload response arrives with code 200, so release waits until then.
                if (images == null || images.get(0) == null || "".equals(imgUrl)){
                    ToastUtil.showToast(this,"请添加图片");
                    return;
                }

                // The network call is made only from the confirm dialog's positive button, not
                // directly from this click.
                releaseDialog();

                break;
        }
    }

    private void releaseDialog() {
        // The negative button only closes the dialog, leaving the form and all copied fields as
        // they are.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发布")
                .setMessage("信息填写完毕确认发布？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dataToNet();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog dialog = builder.create();
        builder.show();
    }

    //网络请求，提交数据
    private void dataToNet() {

        // Every shared field is sent whatever the category. Because end, start and airNum are
        // filled only by the travel branch and money and timeNum only by the party branch, an
        // "eat" post sends all five as empty strings.
        String token =  CacheUtils.getString(this,"token");
        System.out.println("--22222-imgUrl->>"+imgUrl);
        Map<String,String> map = new HashMap<String ,String>();
        map.put("token",token);
        map.put("title",title);
        map.put("class_id",class_id+"");
        map.put("position",positon);
        // start_time receives time, taken from whichever label that category reads: tv_time,
        // tv_time_travel, tv_time_party_start or tv_time_game_start.
        map.put("start_time",time);
        map.put("sex",sex+"");
        map.put("payment",payment+"");
        map.put("content",issue);
        map.put("end",end);
        map.put("start",start);
        map.put("type",type_party);
        map.put("img",imgUrl);
        map.put("flight",airNum);
        map.put("money",money);
        map.put("estimate",timeNum);

        String url = MyUrl.APPOINT_RELEASE;
        Log.e("TAG", "约伴信息提交--->" + url);

        // Sent as form parameters of a POST to APPOINT_RELEASE; the reply is handled in the
        // callbacks below.
        OkHttpUtils.post().url(url).params(map).build()
                .execute(new StringCallback() {

                    // A network failure is logged and the user is told the release failed.
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        ToastUtil.showToast(NewAppointReleaseActivity.this,"上传失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        //更新界面
                        try {
                            JSONObject j = new JSONObject(response);
                            // org.json getString coerces a numeric value to text, so a code sent
                            // as the number 200 also matches the "200" comparison.
                            String code = j.getString("code");
                            System.out.println("----->>" + code);
                            if (code.equals("200")) {
                                // On success the success screen opens with type "2"; this activity
                                // is not finished, so going back returns to the filled form.
                                Intent intent = new Intent(NewAppointReleaseActivity.this, ArticleReleaseSuceessActivity.class);
                                intent.putExtra("type", "2");
                                startActivity(intent);

                            } else {
                                ToastUtil.showToast(NewAppointReleaseActivity.this,"上传失败");
                            }

                        } catch (Exception e) {
                            // A reply without a "code" key, or a body that is not JSON, is
                            // reported as a failed upload as well.
                            e.printStackTrace();
                            ToastUtil.showToast(NewAppointReleaseActivity.this,"上传失败");
                        }
                        Log.e("TAG", "上传时间请求成功-------约伴信息提交------------>" + response);
                    }

                });

    }


    //交通方式选择
    private void showListDialog() {
        // Icons and labels are rebuilt each time the dialog opens, in the same order: index 0
        // plane, then train, self-drive, bus, cruise, other.
        gvImages = new int[] {R.drawable.airport, R.drawable.train,
                R.drawable.zijia, R.drawable.bus, R.drawable.youlun,R.drawable.other};

        gvTexts = new String[]{getString(R.string.airport),getString(R.string.train),
                getString(R.string.zijia),getString(R.string.bus),getString(R.string.youlun),
                getString(R.string.others)};

        dialog = new Dialog(NewAppointReleaseActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(NewAppointReleaseActivity.this).inflate(R.layout.vehicle_appoint, null);

        btn_quxiao = dialogView.findViewById(R.id.btn_quxiao);
        gvItems = dialogView.findViewById(R.id.gv_items);
        //生成动态数组，并且转入数据
        lstItems = new ArrayList<>();
        // The bound 6 matches the length of both arrays; changing the vehicle list means keeping
        // the arrays and this bound in step.
        for(int i=0;i<6;i++){
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", gvImages[i]);//添加图像资源的ID
            map.put("itemText", gvTexts[i]);//按序号做ItemText
            lstItems.add(map);
        }
        //生成适配器的ImageItem 与动态数组的元素相对应
        saItems = new SimpleAdapter(NewAppointReleaseActivity.this, lstItems,
                R.layout.travel_gv_item,new String[] {"itemImage","itemText"},
                new int[] {R.id.itemImage,R.id.itemText});

        //添加并且显示
        gvItems.setAdapter(saItems);
        //添加点击事件
        gvItems.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvItems.setOnItemClickListener(new ItemClickListener());

        dialog.setContentView(dialogView);

        // The window's attributes are copied and widened to MATCH_PARENT after show(), so the
        // dialog spans the screen width and wraps its height.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        window.setAttributes(lp);

        // Cancel only dismisses; type_party and tv_travel keep whatever an earlier choice set.
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    /**
     * Switches on the drawable id found at the tapped position rather than on the position itself,
     * so each label stays paired with its icon if gvImages is reordered. Example: position 0 maps
     * to R.drawable.airport, which sets the plane text and shows ll_airport.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowid){
            // The airport row is hidden first and shown again only in the plane case, so choosing
            // another vehicle hides a flight field that was shown before.
            ll_airport.setVisibility(View.GONE);
            switch(gvImages[position]) {
                case R.drawable.airport:
                    tv_travel.setText("飞机");
                    type_party = "飞机";
                    dialog.dismiss();
                    ll_airport.setVisibility(View.VISIBLE);
                    break;
                case R.drawable.bus:
                    tv_travel.setText("巴士");
                    type_party = "巴士";
                    dialog.dismiss();
                    break;
                case R.drawable.other:
                    tv_travel.setText("其他");
                    type_party = "其他";
                    dialog.dismiss();
                    break;
                case R.drawable.train:
                    tv_travel.setText("火车");
                    type_party = "火车";
                    dialog.dismiss();
                    break;
                case R.drawable.youlun:
                    tv_travel.setText("邮轮");
                    type_party = "邮轮";
                    dialog.dismiss();
                    break;
                case R.drawable.zijia:
                    tv_travel.setText("自驾");
                    type_party = "自驾";
                    dialog.dismiss();
                    break;
            }
        }
    }

    //性别
    public class MyRadioButtonListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The group is greyed first, then the newly checked sex button turns black.
            startColor();
            switch (checkedId){
                case R.id.rb_girl:
                    rb_girl.setTextColor(Color.parseColor("#000000"));
                    break;
                case R.id.rb_boy:
                    rb_boy.setTextColor(Color.parseColor("#000000"));
                    break;
                case R.id.rb_no:
                    rb_no.setTextColor(Color.parseColor("#000000"));
                    break;
            }
        }
    }

    //支付方式
    public class MyRadioButtonListener2 implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The group is greyed first, then the newly checked payment button turns black.
            startColorPrice();
            switch (checkedId){
                case R.id.rb_aa:
                    rb_aa.setTextColor(Color.parseColor("#000000"));
                    break;
                case R.id.rb_your:
                    rb_your.setTextColor(Color.parseColor("#000000"));
                    break;
                case R.id.rb_me:
                    rb_me.setTextColor(Color.parseColor("#000000"));
                    break;
            }
        }
    }

    //美食类型
    public class MyRadioButtonListener3 implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The group is greyed first, then the newly checked food-type button turns black.
            startColorEat();
            switch (checkedId){
                case R.id.rb_china:
                    rb_china.setTextColor(Color.parseColor("#000000"));
                    break;
                case R.id.rb_foreign:
                    rb_foreign.setTextColor(Color.parseColor("#000000"));
                    break;
                case R.id.rb_afternoon:
                    rb_afternoon.setTextColor(Color.parseColor("#000000"));
                    break;

            }
        }
    }

    /**
     * Also used as the picker's select limit, so the picker returns at most one image and only
     * images.get(0) is uploaded.
     */
    private int maxImgCount = 1;     //允许选择图片最大数
    /**
     * Last picker result, set in onActivityResult; the release click checks its first item.
     */
    ArrayList<ImageItem> images = null;
    /**
     * Travel vehicle or party kind, depending on category; the release checks for those two
     * categories reject it while empty.
     */
    String type_party = "";


    /**
     * Uploads the picked file as multipart field "upfile", with the token in the query string. On
     * code 200 it stores the reply's "url" in imgUrl and loads that URL into img_photo,
     * centre-cropped, with a default drawable as placeholder and error image. Any other code
     * leaves imgUrl as it was, so release stays blocked if no earlier upload succeeded.
     */
    public void setImgByStr(ImageItem images,String data) {
        String token =  CacheUtils.getString(this,"token");
        Map<String,String> map = new HashMap<String ,String>();
        // The upload reads the file at the picker's path, which after cropping is the saved output
        // image.
        File file = new File(images.path);
        String photoUrl = MyUrl.IMAGE_UPLODE_NEW + "?token="+token;
        Log.e("TAG", "联网请求地址-------------" + photoUrl);
        OkHttpUtils.post().url(photoUrl).addFile("upfile", file.getName(), file).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        ToastUtil.showToast(NewAppointReleaseActivity.this,"上传失败");
                    }

                    @Override
                    public void onResponse(String response) {

                        Log.e("TAG", "图片请求成功------------------->" + response);
                        try {
                            JSONObject j = new JSONObject(response);
                            // getInt coerces a numeric string too, so a code of "200" sent as text
                            // also counts as success.
                            int code = j.getInt("code");
                            if (code == 200) {
                               imgUrl = j.getString("url");
                                RequestOptions requestOptions = new RequestOptions().centerCrop()
                                        .error(R.drawable.defaul_touxiang)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .placeholder(R.drawable.defaul_touxiang);
                                Glide.with(getApplicationContext())
                                        .setDefaultRequestOptions(requestOptions)
                                        .load(imgUrl)
                                        .into(img_photo);

                            }
                        } catch (Exception e) {
                            // A reply whose "code" or "url" cannot be read is only printed; imgUrl
                            // keeps its old value and no toast is shown.
                            e.printStackTrace();
                        }



                    }

                });

    }


    /**
     * 初始化图片选择器配置文件
     */
    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings apply to every later picker launch;
        // upImage sets the select limit again before each launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度
        imagePicker.setFocusHeight(800);                      //裁剪框的高度
        imagePicker.setOutPutX(1000);                         //保存文件的宽度
        imagePicker.setOutPutY(1000);                         //保存文件的高度
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is shown only while the activity is not finishing, but it is returned either
        // way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Position 0 of the choice list opens the picker with "TAKE" set for the camera, and position
     * 1 opens the gallery grid. name picks the request code: "photo" uses REQUEST_CODE_SELECT and
     * "contentPhoto" uses REQUEST_CODE_SELECT2; onClick passes only "photo".
     */
    public void upImage(final String name) {
        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // 直接调起相机
                        //打开选择,本次允许选择的数量
                        switch (name) {
                            case "photo":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);

                                Intent intent = new Intent(NewAppointReleaseActivity.this, ImageGridActivity.class);

                                intent.putExtra("TAKE", true); // 是否是直接打开相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;

                            case "contentPhoto":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent2 = new Intent(NewAppointReleaseActivity.this, ImageGridActivity.class);
                                intent2.putExtra("TAKE", true); // 是否是直接打开相机
                                startActivityForResult(intent2, REQUEST_CODE_SELECT2);
                                break;

                        }

                        break;
                    case 1:
                        switch (name) {
                            case "photo":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent = new Intent(NewAppointReleaseActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;

                            case "contentPhoto":
                                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                Intent intent2 = new Intent(NewAppointReleaseActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent2, REQUEST_CODE_SELECT2);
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

        // Both comparisons are evaluated; the party kind comes back under "type" and is both shown
        // on tv_party_state and stored in type_party, which release sends as the "type" parameter.
        if (requestCode == 200  & resultCode == 400){
            {
                type_party = data.getStringExtra("type");
                Log.e("TAG", "school----" + type);
                tv_party_state.setText(type_party);
            }
        }
        // The picker's list arrives under "extra_result_items" and its first item is uploaded at
        // once; imgUrl is filled only when that reply arrives, so a release tapped earlier fails
        // the image check.
        if (data != null && requestCode == REQUEST_CODE_SELECT){
            images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            setImgByStr(images.get(0),"photo");
            System.out.println("---图片返回->>"+data.getSerializableExtra("extra_result_items"));

        }


    }
}
