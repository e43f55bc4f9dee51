/*
 * Shows a two-level picker of US cities loaded from the bundled usa_city.json. initData parses the
 * file into UsaCityBean and collects each entry's P value. createDoubleListView then pairs each P,
 * as a left-column entry, with the N values of that entry's C list in the right column. Tapping a
 * right-hand name records the choice in the FilterUrl singleton and returns it to the caller under
 * the extra "name" with result code 444 before finishing. A left entry without children is
 * recorded in FilterUrl at once instead.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.typeview.DoubleListView;
import com.baiiu.filter.util.CommonUtil;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.UsaCityBean;
import com.zenlelia.worldbuddy.filter.entity.FilterType;
import com.zenlelia.worldbuddy.filter.entity.FilterUrl;
import com.zenlelia.worldbuddy.utils.LocalJsonResolutionUtils;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 美国城市选择界面
 */

public class UsaCityActivity extends AppCompatActivity {

    /**
     * items and city share indexes: city.get(i) is items.get(i).getP(), which createDoubleListView
     * relies on when it pairs them.
     */
    private List<UsaCityBean.CitylistBean> items;
    private List<String> city;
    private List<String> city2;
    private UsaCityBean usaCityBean;
    private LinearLayout ll_usa_city;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();


    }

    private void initView() {
        setContentView(R.layout.activity_usa_city);

        // initData must run before createDoubleListView, which reads items and city.
        initData();
        ll_usa_city = (LinearLayout) findViewById(R.id.ll_usa_city);


        ll_usa_city.addView(createDoubleListView());
    }

    /**
     * 把json转化为实体类
     * 遍历citylist，把P添加为两级列表一级数据
     */
    private void initData() {
        String fileName = "usa_city.json";
        String cityJson = LocalJsonResolutionUtils.getJson(this, fileName);
        usaCityBean = LocalJsonResolutionUtils.JsonToObject(cityJson, UsaCityBean.class);
        items = new ArrayList<>();
        city = new ArrayList<>();
        city2 = new ArrayList<>();
        // The parsed list replaces the empty one just created, and city then gets one P per entry
        // in the same order.
        items = usaCityBean.getCitylist();
        for (int i = 0; i < items.size(); i++) {
            city.add(items.get(i).getP());
        }
    }


    /**
     * 创建两级筛选View
     */
    private View createDoubleListView() {
        // The left column renders FilterType.desc with a wider left indent; the right column
        // renders plain strings on a white background.
        final DoubleListView<FilterType, String> comTypeDoubleListView =
                new DoubleListView<FilterType, String>(this)
                        .leftAdapter(new SimpleTextAdapter<FilterType>(null, this) {

                            @Override
                            public String provideText(FilterType filterType) {
                                return filterType.desc;
                            }

                            @Override
                            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                                checkedTextView.setPadding(UIUtil.dp(UsaCityActivity.this, 44), //左边
                                        UIUtil.dp(UsaCityActivity.this, 20), //顶部
                                        0,
                                        UIUtil.dp(UsaCityActivity.this, 20));
                            }
                        })
                        .rightAdapter(new SimpleTextAdapter<String>(null, this) {

                            @Override
                            public String provideText(String s) {
                                return s;
                            }

                            @Override
                            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                                checkedTextView.setPadding(UIUtil.dp(UsaCityActivity.this, 30), //左边
                                        UIUtil.dp(UsaCityActivity.this, 20), //顶部
                                        0,
                                        UIUtil.dp(UsaCityActivity.this, 20));
                                checkedTextView.setBackgroundResource(android.R.color.white);
                            }
                        })
                        //左侧条目点击
                        .onLeftItemClickListener(new DoubleListView.OnLeftItemClickListener<FilterType, String>() {
                            @Override
                            public List<String> provideRightList(FilterType item, int position) {
                                // The returned child list fills the right column. A null or empty
                                // list means the left entry is itself the final choice, so it is
                                // written to FilterUrl with an empty right value.
                                List<String> child = item.child;
                                if (CommonUtil.isEmpty(child)) {//没有子条目，说明点击后就定下来了
                                    FilterUrl.instance().doubleListLeft = item.desc;
                                    FilterUrl.instance().doubleListRight = "";
                                    FilterUrl.instance().position = 1;

                                    FilterUrl.instance().positionTitle = item.desc;
                                }
                                return child;
                            }
                        })
                        //右侧条目点击
                        .onRightItemClickListener(new DoubleListView.OnRightItemClickListener<FilterType, String>() {
                            @Override
                            public void onRightItemClick(FilterType item, String string) {
                                // Records both levels in the FilterUrl singleton, then hands the
                                // chosen name back through the launching intent with result code
                                // 444, which the caller must check for.
                                FilterUrl.instance().doubleListLeft = item.desc;
                                FilterUrl.instance().doubleListRight = string;
                                FilterUrl.instance().position = 1;

                                FilterUrl.instance().positionTitle = string;
                                ToastUtil.showToast(UsaCityActivity.this, "您选择了" + string + "地区");
                                Intent intent = getIntent();
                                intent.putExtra("name", string);
                                Log.e("TAG", "code---------" + string);
                                setResult(444, intent);
                                finish();
                            }
                        });

        //wrapData
        List<FilterType> filterTypeList = new ArrayList<>();
        List<String> lgList = new ArrayList<>();

        // One FilterType per citylist entry: desc is its P and child holds the N of each item in
        // its C list, in file order.
        for (int i = 0; i < city.size(); i++) {
            FilterType typegz = new FilterType();

            List<String> listCity = new ArrayList<>();
            typegz.desc = city.get(i);
            for (int y = 0; y < items.get(i).getC().size(); y++) {
                String n = items.get(i).getC().get(y).getN();
                listCity.add(n);
            }
            typegz.child = listCity;
            filterTypeList.add(typegz);
        }

        // Preselects left index 1 and shows that entry's children on the right with nothing
        // checked (-1), so the file must contain at least two entries.
        comTypeDoubleListView.setLeftList(filterTypeList, 1);
        comTypeDoubleListView.setRightList(filterTypeList.get(1).child, -1);
        comTypeDoubleListView.getLeftListView().setBackgroundColor(getResources().getColor(R.color.b_c_fafafa));

        return comTypeDoubleListView;
    }
}
