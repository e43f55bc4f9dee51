/*
 * Shows every service of the app as a grid of twenty icon-and-label tiles and routes a tap on a
 * tile to its service. Two parallel arrays, one of icon resources and one of label strings, are
 * paired by index into the rows of a SimpleAdapter. The tap handler looks up the tapped tile's
 * icon and switches on it. Some services open their own screen, two of them first require the
 * cached login flag, and the rest only show a coming-soon toast. The filter text at the top only
 * closes the screen.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.appoint.AppointTogetherActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.EntranceOrderActivity;
import com.zenlelia.worldbuddy.view.homepage.famousbrother.NewBrotherHelpActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 所有服务页面
 *
 */

public class AllServiceActivity extends AppCompatActivity implements View.OnClickListener {
    // 表格组件
    private GridView gvItems;
    // 表格条目文字内容
    private String[] gvTexts = null;
    // 表格条目图片素材
    private int[] gvImages = null;
    // 列表数组，用于装载要显示的表格条目
    private ArrayList<HashMap<String, Object>> lstItems;
    // 表格条目适配器
    private SimpleAdapter saItems;
    /**
     * Although it is a text view, it works as the close control: its click finishes the activity.
     */
    private TextView tv_shaixuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_service);
        gvItems = (GridView) findViewById(R.id.gv_items);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        tv_shaixuan.setOnClickListener(this);

        // 初始化 gvImages
        gvImages = new int[]{R.drawable.xsgl, R.drawable.rxdz_img, R.drawable.tjjp,
                R.drawable.xqzd_img, R.drawable.lxjr_img, R.drawable.bcfw_img,
                R.drawable.xzbm, R.drawable.gjfw_img, R.drawable.zffw_img,R.drawable.lxbx_img,
                R.drawable.qzgj_img,R.drawable.ybtx_img,R.drawable.kcfd_img,R.drawable.hwdg_img,
                R.drawable.sxfx_img,R.drawable.twzn_img,R.drawable.swkc_img,R.drawable.tzym_img,
                R.drawable.hwfc_img,R.drawable.tzhz_img};

        // 初始化 gvTexts
        gvTexts = new String[]{getString(R.string.xsgl), getString(R.string.rxdz), getString(R.string.tjjp),
                getString(R.string.xqzd), getString(R.string.lxjr), getString(R.string.bcfw),
                getString(R.string.xzbm), getString(R.string.gjfw), getString(R.string.zffw),getString(R.string.lxbx),
                getString(R.string.qzgj),getString(R.string.ybtx),getString(R.string.kcfd),getString(R.string.hwdg),
                getString(R.string.sxfx),getString(R.string.twzn),getString(R.string.swkc),getString(R.string.tzym),
                getString(R.string.hwfc),getString(R.string.tzhz)};

        lstItems = new ArrayList<HashMap<String, Object>>();
        // The count of 20 is fixed. Both arrays need at least 20 entries: fewer would throw
        // ArrayIndexOutOfBoundsException, and any extra ones are never shown.
        for (int i = 0; i < 20; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", gvImages[i]);
            map.put("itemText", gvTexts[i]);
            lstItems.add(map);
        }

        // The key order matches the view ids, so itemImage binds the icon resource to the
        // ImageView and itemText binds the label to the TextView.
        saItems = new SimpleAdapter(getApplicationContext(), lstItems,
                R.layout.item_new_home_service,
                new String[]{"itemImage", "itemText"},
                new int[]{R.id.iv_new_home_service_icon, R.id.tv_new_home_service_title});
        gvItems.setAdapter(saItems);
        gvItems.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置按下时的背景色透明，去除黄色
        // Tile taps are handled by the inner listener below, not by onClick.
        gvItems.setOnItemClickListener(new ItemClickListener());
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_shaixuan:
                // Finishing returns to the previous screen with no result.
                finish();
                break;
        }
    }
    /**
     * Turns a tap on a tile into its service: a new screen, a login gate, or a toast for a service
     * not yet offered.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, // The
                                // AdapterView
                                // where the
                                // click
                                // happened
                                View view, // The view within the AdapterView that
                                // was clicked
                                int position, // The position of the view in the
                                // adapter
                                long rowid
        ) {
            // Read on each tap, so a login made after the grid opened is picked up without
            // reloading.
            boolean isLogin = CacheUtils.getBoolean(AllServiceActivity.this, "isLogin");

            // Position indexes gvImages, so the tapped tile's icon id picks the case. For example,
            // position 3 holds xqzd_img and opens the guidance list.
            switch (gvImages[position]) {
                case R.drawable.xsgl:
                    //学生攻略
                    String url = MyUrl.ARTICLE_LIST+ "?ra_type=1&u_id=";
                    Intent i = new Intent(AllServiceActivity.this, NewStrategyDetailActivity.class);
                    i.putExtra("url", url);
                    startActivity(i);
                    break;
                case R.drawable.rxdz_img:
                    //入学订制，跳转到入学订制列表
                    Intent intent = new Intent(AllServiceActivity.this, EntranceOrderActivity.class);
                    // Type "1" is passed to the order list, and the butler screen below gets the
                    // same value.
                    intent.putExtra("type","1");
                    startActivity(intent);
                    break;
                case R.drawable.tjjp:
                    //特价机票
                    Intent intent1 = new Intent(AllServiceActivity.this, TicketPurchaseActivity.class);
                    // Opens the ticket screen with no extras and no login check.
                    startActivity(intent1);
                    break;
                case R.drawable.xqzd_img:
                    //学前指导，跳转到学前指导列表
                    Intent intent2= new Intent(AllServiceActivity.this, LearningGuidanceActivity.class);
                    startActivity(intent2);
                    break;
                case R.drawable.lxjr_img:
                    //留学金融
                    ToastUtil.showToast(AllServiceActivity.this,"留学金融，敬请期待！");
                    break;
                case R.drawable.bcfw_img:
                    //包车服务，跳转到包车服务列表
                    Intent intent3 = new Intent(AllServiceActivity.this, CharteredActivity.class);
                    startActivity(intent3);
                    break;
                case R.drawable.xzbm:
                    //新中兄
                    if(!isLogin){
                        Intent intent4 = new Intent(AllServiceActivity.this, LoginPageActivity.class);
                        startActivity(intent4);
                    }else {
                        Intent intent5 = new Intent(AllServiceActivity.this, NewBrotherHelpActivity.class);
                        startActivity(intent5);
                    }
                    break;
                case R.drawable.gjfw_img:
                    //管家订制
                    Intent intent6 = new Intent(AllServiceActivity.this, ButlerServiceDetailsActivity.class);
                    intent6.putExtra("type","1");
                    startActivity(intent6);
                    break;
                case R.drawable.zffw_img:
                    //租房服务
                    ToastUtil.showToast(AllServiceActivity.this,"租房服务，敬请期待！");
                    break;
                case R.drawable.lxbx_img:
                    //留学保险
                    ToastUtil.showToast(AllServiceActivity.this,"留学保险，敬请期待！");
                    break;
                case R.drawable.qzgj_img:
                    //签证
                    ToastUtil.showToast(AllServiceActivity.this,"签证管家，敬请期待！");
                    break;
                case R.drawable.ybtx_img:
                    //拼团
                    if(!isLogin){
                        Intent intent5 = new Intent(AllServiceActivity.this, LoginPageActivity.class);
                        startActivity(intent5);
                    }else {
                        Intent intent4 = new Intent(AllServiceActivity.this, AppointTogetherActivity.class);
                        startActivity(intent4);
                    }

                    break;
                case R.drawable.kcfd_img:
                    //课辅教学服务列表
                    Intent intent8 = new Intent(AllServiceActivity.this, CourseTutorActivity.class);
                    startActivity(intent8);
                    break;
                case R.drawable.hwdg_img:
                    //海外代购
                    ToastUtil.showToast(AllServiceActivity.this,"海外代购，敬请期待！");
                    break;
                case R.drawable.sxfx_img:
                    //实习分享列表
                    String urls = MyUrl.ARTICLE_LIST+ "?ra_type=2&u_id=";
                    Intent intente = new Intent(AllServiceActivity.this, NewStrategyDetailActivity.class);
                    intente.putExtra("url", urls);
                    startActivity(intente);
                    break;
                case R.drawable.twzn_img:
                    //探望子女
                    ToastUtil.showToast(AllServiceActivity.this,"探望子女，敬请期待！");
                    break;
                case R.drawable.swkc_img:
                    //商务
                    ToastUtil.showToast(AllServiceActivity.this,"商务考察，敬请期待！");
                    break;
                case R.drawable.tzym_img:
                    //移民
                    ToastUtil.showToast(AllServiceActivity.this,"投资移民，敬请期待！");
                    break;
                case R.drawable.hwfc_img:
                    //海外房产
                    ToastUtil.showToast(AllServiceActivity.this,"海外房产，敬请期待！");
                    break;
                // This is the last of the twenty cases. Every icon in gvImages has a case, so
                // every tile does something.
                case R.drawable.tzhz_img:
                    //投资合作
                    ToastUtil.showToast(AllServiceActivity.this,"投资合作，敬请期待！");
                    break;
            }
        }
    }
}
