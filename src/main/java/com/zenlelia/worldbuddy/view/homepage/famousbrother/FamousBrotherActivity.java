/*
 * Lists helper profiles from the server beneath a two-tab drop-down filter: one tab picks a single
 * school, the other picks several skills. onCreate sends the list request with no filters. It also
 * starts a chain that loads the school list, then the skill list, and then builds the filter menu;
 * the menu build attaches rlHelpContent as the content view. Each filter change sends the list
 * request again with the current schoolId and skill_list, and each response replaces
 * rlHelpContent's adapter. One ProgressDialog is shown when a list request starts and hidden
 * through showProgressDialog on errors, skill loading and filter actions.
 */
package com.zenlelia.worldbuddy.view.homepage.famousbrother;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousListBean;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousSchoolListBean;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousSkillListBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.FamousBrotherAdapter;
import com.zenlelia.worldbuddy.filter.entity.FilterUrl;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.MyApplication;
import com.zenlelia.worldbuddy.view.filter.AbsFilterBaseAdapter;
import com.zenlelia.worldbuddy.view.filter.DropDownMenu;
import com.zenlelia.worldbuddy.view.filter.FilterItemViewModel;
import com.zenlelia.worldbuddy.view.filter.MultiSelectFilterAdapter;
import com.zenlelia.worldbuddy.view.filter.SingleListFilterAdapter;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class FamousBrotherActivity extends Activity implements View.OnClickListener {
    private TextView iv_plan_back;
    private ProgressDialog progressDialog;
    private DropDownMenu mDropDownMenu;
    private RecyclerView rlHelpContent;
    private RelativeLayout rl_parttime;
    /**
     * After the skill grid's OK, skill and skill_list refer to the same array.
     */
    private String[] skill ;
    private String[] skill_list;
    private Context mContext;
    private List<FamousListBean.DataBeanX.DataBean> itemss;
    private List<FamousSchoolListBean.DataBeanX.DataBean> itemSchool;
    private List<FamousSkillListBean.DataBeanX.DataBean> itemSkill;
    /**
     * The index order must match titleList: index 0 holds the school list and index 1 the skill
     * grid.
     */
    private List<View> popupViews = new ArrayList<>();
    private static final String TAG = "FamousBrotherActivity";
    private String skills;
    private String school;
    /**
     * 0 stands for no school filter; dataToNet is then called with a null school.
     */
    private int schoolId;
    private int skillId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;

        setContentView(R.layout.activity_famous_brother);
        initView();
        // school and skill_list are still null here, so the first list request carries empty
        // filter values.
        dataToNet(school,skill_list);
        dataToNetSchool();
    }

    //弹出加载对话框
    private void showProgressDialog(final boolean isShow,@Nullable final String message) {
        // Work is posted to MyApplication.gHANDLER instead of touching the dialog directly. The
        // isShowing checks make repeated show or hide calls harmless, and a non-empty message is
        // toasted whether the dialog is being shown or hidden.
        MyApplication.gHANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showToast(mContext, message);
                }
            }
        });
    }


    private void initView() {

        mDropDownMenu= (DropDownMenu) findViewById(R.id.dropDownMenu);
        progressDialog = new ProgressDialog(mContext);
        // The list view is created in code, not found in the layout; initFilterDropDownView later
        // hands it to mDropDownMenu as the content, so it can receive an adapter before it is on
        // screen.
        rlHelpContent=new RecyclerView(mContext);
        iv_plan_back= (TextView) findViewById(R.id.iv_plan_back);
        iv_plan_back.setOnClickListener(this);
        setStatusColor(R.color.fyqlcss);
    }

    public void setStatusColor(int color){

        // The status bar is made translucent on API 19 and up, and SystemBarTintManager then draws
        // the colour resource behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        Log.e("TAG","2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG","3");

        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG","4");
        // 使用颜色资源

        tintManager.setStatusBarTintResource(color);
        Log.e("TAG","5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG","6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR and AND-NOT change only the translucent-status bit and leave the window's other
            // flags as they are.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 兼职数据网络获取
     */
    private void dataToNet(String school , String [] skill) {
        showProgressDialog(true,null);
        Map<String, String> map = new HashMap<>();
        if (school!=null) {
            map.put("?school_id=", school + "");
        }else
        {
            map.put("?school_id=","");
        }
        if (skill!=null) {
            int size = skill.length;
            for (int i = 0; i < size; i++) {
                map.put("&skill_list[]=", skill[i]);
            }
        }else {
            map.put("&skill_list[]=","");
        }
        // Filters are written into the URL by hand. For school "12" and skills {"3","5"} the query
        // is ?school_id=12&skill_list[]=3&skill_list[]=5. A null school and null skills give
        // ?school_id=&skill_list[]=, and an empty skill array gives the same skill part because
        // joining nothing yields "".
        String url = MyUrl.FamousBrother+"?school_id="+(school==null?"":school)+"&skill_list[]="+(skill==null?"":TextUtils.join("&skill_list[]=", skill));
        Log.e("TAG", "兼职请求--->"  + url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    // processDataGl does not hide the progress dialog; that is left to the skill
                    // response, the filter handlers or onError.
                    processDataGl(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功----兼职请求--------------->" + response);
            }
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
                showProgressDialog(false,"服务器异常:"+e.getMessage());

            }
        });
    }

    private void processDataGl(String json) {
        FamousListBean famousListBean=new Gson().fromJson(json,FamousListBean.class);
        // The rows sit two levels down, under data and then data again.
        itemss = famousListBean.getData().getData();
        // A new adapter is set on each response, so filtered results replace earlier ones rather
        // than append.
        rlHelpContent.setAdapter((new FamousBrotherAdapter(getApplicationContext(), itemss,"token")));
        rlHelpContent.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false));
    }

    private void dataToNetSchool() {
        CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.FamousBrotherSchool;
        Log.e("TAG", "学校请求--->" + url);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    processDataSchool(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------学校请求------------>" + response);
            }
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
                showProgressDialog(false,"服务器异常:"+e.getMessage());

            }
        });
    }
    private void processDataSchool(String json) {
        FamousSchoolListBean famousSchoolListBean=new Gson().fromJson(json,FamousSchoolListBean.class);
        itemSchool = famousSchoolListBean.getData().getData();
        // The skill request starts only after the schools parse, so the filter menu is built with
        // both lists present.
        dataToNetSkill(itemSchool);
    }

    private void dataToNetSkill(List<FamousSchoolListBean.DataBeanX.DataBean> itemSchools) {
        this.itemSchool=itemSchools;
        CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.FamousBrotherSkill;
        Log.e("TAG", "技能请求--->" + url);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is hidden before parsing, so it closes even if processDataSkill
                    // throws.
                    showProgressDialog(false,null);
                    processDataSkill(response,itemSchool);
                    Log.e("TAG", "上传时间请求成功--------技能请求----------->" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
                showProgressDialog(false,"服务器异常:"+e.getMessage());
            }
        });
    }
    private void processDataSkill(String json,List<FamousSchoolListBean.DataBeanX.DataBean> itemSchool) {
        FamousSkillListBean famousSkillListBean=new Gson().fromJson(json,FamousSkillListBean.class);
        itemSkill = famousSkillListBean.getData().getData();
        // The menu is built only here; if the school or skill request fails, no filter menu is set
        // up.
        initFilterDropDownView(itemSchool,itemSkill);
    }

    /**
     * 筛选
     */

    private void initFilterDropDownView(final List<FamousSchoolListBean.DataBeanX.DataBean> itemSchool,List<FamousSkillListBean.DataBeanX.DataBean> itemSkill) {
        // Tab titles double as the default tab text when a filter is cleared.
        final String[] titleList = {"学校","技能"};
        final ListView schoolListView = new ListView(this);
        final SingleListFilterAdapter singleListFilterAdapter=new SingleListFilterAdapter(itemSchool,mContext);
        schoolListView.setDividerHeight(0);
        schoolListView.setAdapter(singleListFilterAdapter);
        schoolListView.setOnItemClickListener(singleListFilterAdapter);
        singleListFilterAdapter.setOnItemClickListener(
                new AbsFilterBaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, FilterItemViewModel data) {
                        Log.d(TAG, "position:" + position + ",data" + data.toString());
                        // A checked row puts the school's name on the tab; unchecking restores the
                        // tab's default title.
                        mDropDownMenu.setTabText(data.isChecked() ? ((FamousSchoolListBean.DataBeanX.DataBean) data.getItemData()).getSchool_info().getS_name() : titleList[0]);
                        // position indexes itemSchool directly, so the adapter rows must match
                        // itemSchool one to one.
                        // An unchecked school clears the filter, as the skill grid's OK does.
                        schoolId=data.isChecked()?itemSchool.get(position).getSchool_info().getS_id():0;
                        // The current skill selection is sent again with the new school.
                        dataToNet(schoolId==0?null:""+schoolId,skill_list);
                        // The menu closes right after the request is sent; the list updates when
                        // the response arrives.
                        mDropDownMenu.closeMenu();
                        showProgressDialog(false,null);
                    }
                });

        View constellationView = getLayoutInflater().inflate(R.layout.custom_layout, null);
        // ButterKnife.findById looks up the grid inside the inflated popup view and casts it to
        // the target type.
        GridView gridView = ButterKnife.findById(constellationView, R.id.constellation);
        final MultiSelectFilterAdapter multiSelectFilterAdapter = new MultiSelectFilterAdapter(itemSkill, mContext);
        gridView.setAdapter(multiSelectFilterAdapter);
        gridView.setOnItemClickListener(multiSelectFilterAdapter);
        TextView sure = (TextView) constellationView.findViewById(R.id.ok);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FilterItemViewModel> selectDatas = multiSelectFilterAdapter.getSelectedDatas();
                List<String> llist=new ArrayList<String>();
                // For selected skills with ids 3 and 5, llist becomes ["3","5"]; the tab shows
                // only the first selected skill's name.
                if (selectDatas.size() > 0) {
                    mDropDownMenu.setTabText(((FamousSkillListBean.DataBeanX.DataBean) selectDatas.get(0).getItemData()).getName());
                    for (int i=0;i<selectDatas.size();i++){
                        llist.add(""+((FamousSkillListBean.DataBeanX.DataBean) selectDatas.get(i).getItemData()).getId());
                    }
                    skill_list= new String[selectDatas.size()];
                    // toArray fills an array of exactly the right size and returns that same
                    // array, so skill and skill_list end up sharing it.
                    skill = llist.toArray(skill_list);
                    dataToNet(schoolId==0?null:""+schoolId,skill);
                } else {
                    // Clearing every skill resets the tab text and skill_list but sends no
                    // request, so the list keeps its current rows until the next school change.
                    mDropDownMenu.setTabText(titleList[1]);
                    skill_list = null;
                }
                mDropDownMenu.closeMenu();
                showProgressDialog(false,null);
            }
        });
        popupViews.add(schoolListView);
        popupViews.add(constellationView);
        // Titles and popups are passed in matching order, and rlHelpContent becomes the area shown
        // under the menu.
        mDropDownMenu.setDropDownMenu(Arrays.asList(titleList), popupViews, rlHelpContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the state held by FilterUrl.instance() once this screen is destroyed.
        FilterUrl.instance().clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back view simply finishes the activity.
            case R.id.iv_plan_back:
                System.out.println("-----finish");
                finish();
                break;
            default:
                break;
        }
    }
}
