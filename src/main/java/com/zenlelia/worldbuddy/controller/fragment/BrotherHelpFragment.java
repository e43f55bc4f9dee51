/*
 * Shows a list fetched from the server and lets the user filter it through a two-tab drop-down
 * menu, one tab for a single school and one for several skills. On creation it requests the
 * unfiltered list and, separately, the school list. The school response starts the skill request,
 * and the drop-down is built around the RecyclerView of results only once both lists are parsed.
 * Each filter choice stores its value in fields (schoolId, skill_list) and re-sends the list
 * request with both current filters, so a later school choice keeps earlier skills and vice versa.
 * The progress dialog is shown and dismissed only through Runnables posted to
 * MyApplication.gHANDLER.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousListBean;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousSchoolListBean;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousSkillListBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.FamousBrotherAdapter;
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

/**
 * 兼职列表
 */

public class BrotherHelpFragment extends Fragment {
    private static final String TAG = "FamousBrotherActivity";
    private DropDownMenu mDropDownMenu;
    private TextView iv_plan_back;
    private ProgressDialog progressDialog;
    /**
     * Built in code rather than inflated; it becomes the content view handed to the drop-down menu
     * and gets a new adapter on every list response.
     */
    private RecyclerView rlHelpContent;

    /**
     * Filter panels appended when the menu is built; their order pairs each panel with a tab
     * title.
     */
    private List<View> popupViews = new ArrayList<>();
    private int schoolId;
    private int skillId;
    private String skills;
    private List<FamousSkillListBean.DataBeanX.DataBean> itemSkill;
    private List<FamousSchoolListBean.DataBeanX.DataBean> itemSchool;
    private List<FamousListBean.DataBeanX.DataBean> itemss;
    private String school;
    /**
     * Skill ids from the last confirmed grid selection, or null when none is confirmed; school
     * clicks reuse it so both filters apply together.
     */
    private String[] skill_list;
    private String[] skill;

    private RelativeLayout rl_parttime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_famous_brother, container, false);
        initView(view);
        // Both school and skill_list are still null here, so the first request asks for the
        // unfiltered list with empty school_id and skill_list[] values.
        dataToNet(school, skill_list);
        // Runs alongside the list request above and starts the school-then-skill chain that
        // finally builds the filter menu.
        dataToNetSchool();
        return view;
    }

    private void initView(View view) {
        mDropDownMenu = (DropDownMenu) view.findViewById(R.id.dropDownMenu);
        iv_plan_back = (TextView) view.findViewById(R.id.iv_plan_back);
        iv_plan_back.setVisibility(View.INVISIBLE);
        progressDialog = new ProgressDialog(getActivity());
        rlHelpContent = new RecyclerView(getActivity());
    }
    /**
     * Runs the dialog and toast work as a Runnable on MyApplication.gHANDLER rather than on the
     * calling thread; the isShowing checks make repeated show or hide calls harmless. A non-empty
     * message is toasted whether the dialog is being shown or hidden, e.g. the error text from
     * onError.
     */
    private void showProgressDialog(final boolean isShow, @Nullable final String message) {
        MyApplication.gHANDLER.post(new Runnable() {
            @Override
            public void run() {
                if(isShow) {
                    if(!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else {
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                if(!TextUtils.isEmpty(message)) {
                    ToastUtil.showToast(getActivity(), message);
                }
            }
        });
    }

    private void dataToNet(String school, String[] skill) {
        // The dialog opened here is closed by the skill response, by onError, or by a filter
        // listener right after it calls this method.
        showProgressDialog(true, null);
        Map<String, String> map = new HashMap<>();
        if (school != null){
            map.put("?school_id=", "" + school);
        }else {
            map.put("?school_id=", "");
        }
        if (skill != null) {
            int size = skill.length;
            for (int i = 0; i < size; i++) {
                map.put("&skill_list[]=", skill[i]);
            }
        }else {
            map.put("&skill_list[]=","");
        }
        // Every skill id goes into the URL. For example, school "3" and skills {"5","7"} give
        // FamousBrother + "?school_id=3&skill_list[]=5&skill_list[]=7". With a null school and null
        // skills, both values are empty.
        String url = MyUrl.FamousBrother + "?school_id=" + (school == null ? "" : school) + "&skill_list[]=" + (skill == null ? "" : TextUtils.join("&skill_list[]=", skill));

        Log.e("TAG", "兼职请求--->" + url);
        OkHttpUtils.get().url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Parse errors are caught and only printed, so the previous adapter stays in
                // place.
                try {
                    processDataGl(response);
                }catch (Exception e) {e.printStackTrace();}
                Log.e("TAG", "上传时间请求成功----兼职请求--------------->" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
                showProgressDialog(false, "服务器异常:" + e.getMessage());
            }
        });
    }

    /**
     * Expects the nested data.data shape of FamousListBean; a null getData() throws, and the
     * caller catches it. Each response replaces the adapter rather than updating the old one.
     */
    private void processDataGl(String json) {
        Gson gson = new Gson();
        FamousListBean famousListBean = gson.fromJson(json, FamousListBean.class);
        itemss = famousListBean.getData().getData();
        rlHelpContent.setAdapter(new FamousBrotherAdapter(getActivity(), itemss, "token"));
        rlHelpContent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * The params map is empty, so the URL is sent as is; the school and skill lists are each
     * fetched once, one after the other.
     */
    private void dataToNetSchool() {
        CacheUtils.getString(getActivity(), "token");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.FamousBrotherSchool;
        Log.e("TAG", "学校请求--->" + url);
        OkHttpUtils.get().url(url)
                .params(map).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                try{
                    processDataSchool(response);
                }catch (Exception e) {e.printStackTrace();}
                Log.e("TAG", "上传时间请求成功-------学校请求------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
                showProgressDialog(false, "服务器异常:" + e.getMessage());
            }
        });
    }

    private void processDataSchool(String json) {
        Gson gson = new Gson();
        FamousSchoolListBean famousSchoolListBean = gson.fromJson(json, FamousSchoolListBean.class);
        itemSchool = famousSchoolListBean.getData().getData();
        // Chaining here ensures the school list exists by the time the skill response builds the
        // menu.
        dataToNetSkill(itemSchool);
    }

    private void dataToNetSkill(final List<FamousSchoolListBean.DataBeanX.DataBean> itemSchools) {
        // Keeps the list in the field, which the callback below reads when the skill response
        // arrives.
        itemSchool = itemSchools;
        CacheUtils.getString(getActivity(), "token");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.FamousBrotherSkill;
        Log.e("TAG", "技能请求--->" + url);
        OkHttpUtils.get().url(url)
                .params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Closes the dialog opened by the first list request, even if the parsing
                    // below then fails.
                    showProgressDialog(false, null);
                    processDataSkill(response, itemSchool);
                    Log.e("TAG", "上传时间请求成功--------技能请求----------->" + response);
                }
                catch (Exception e) { e.printStackTrace(); }
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
                showProgressDialog(false, "服务器异常:" + e.getMessage());
            }
        });
    }

    private void processDataSkill(String json, List<FamousSchoolListBean.DataBeanX.DataBean> itemSchools) {
        Gson gson = new Gson();
        FamousSkillListBean famousSkillListBean = gson.fromJson(json, FamousSkillListBean.class);
        itemSkill = famousSkillListBean.getData().getData();
        // The menu is built only after both the school and the skill request succeed; if either
        // one fails, no filter menu is set up.
        initFilterDropDownView(itemSchools, itemSkill);
    }

    private void initFilterDropDownView(final List<FamousSchoolListBean.DataBeanX.DataBean> itemSchool, final List<FamousSkillListBean.DataBeanX.DataBean> itemSkill) {

        final String[] titleList = {"学校", "技能"};

        final ListView schoolListView = new ListView(getActivity());
        // The adapter serves as the ListView's item-click listener and also has its own listener,
        // set below, which receives the clicked FilterItemViewModel.
        final SingleListFilterAdapter singleListFilterAdapter = new SingleListFilterAdapter(itemSchool, getActivity());
        schoolListView.setDividerHeight(0);
        schoolListView.setAdapter(singleListFilterAdapter);
        schoolListView.setOnItemClickListener(singleListFilterAdapter);
        singleListFilterAdapter.setOnItemClickListener(new AbsFilterBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, FilterItemViewModel data) {
                Log.d(TAG, "position:" + position + ",data" + data.toString());
                // A checked item shows its school name on the tab; unchecking restores the "学校"
                // title.
                mDropDownMenu.setTabText(data.isChecked() ? ((FamousSchoolListBean.DataBeanX.DataBean) data.getItemData()).getSchool_info().getS_name() : titleList[0]);
                // schoolId is 0 while no school is chosen; unchecking the school clears it.
                schoolId = data.isChecked() ? itemSchool.get(position).getSchool_info().getS_id() : 0;
                // schoolId + "" turns 0 into "0", so a cleared school sends school_id=0 rather
                // than an empty value; the current skill_list (null if no skills are confirmed) is
                // sent along unchanged.
                dataToNet(schoolId + "", skill_list);
                mDropDownMenu.closeMenu();
                // Posted after dataToNet's show request on the same handler, so the dialog opened
                // there is dismissed straight away while the request is still running.
                showProgressDialog(false, null);
            }
        });

        final View constellationView = getLayoutInflater().inflate(R.layout.custom_layout, null);
        GridView gridView = (GridView) ButterKnife.findById(constellationView, R.id.constellation);
        final MultiSelectFilterAdapter multiSelectFilterAdapter = new MultiSelectFilterAdapter(itemSkill, getActivity());
        gridView.setAdapter(multiSelectFilterAdapter);
        gridView.setOnItemClickListener(multiSelectFilterAdapter);

        // Skill choices in the grid take effect only when this confirm button is pressed.
        TextView sure = (TextView) constellationView.findViewById(R.id.ok);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FilterItemViewModel> selectDatas = multiSelectFilterAdapter.getSelectedDatas();
                List<String> llist = new ArrayList<>();
                // An empty selection resets the tab title and forgets the skills. It sends no
                // request.
                if(selectDatas.size() > 0) {
                    // The tab shows only the first selected skill's name; e.g. selecting ids 5 and
                    // 7 shows the name for 5.
                    mDropDownMenu.setTabText(((FamousSkillListBean.DataBeanX.DataBean) selectDatas.get(0).getItemData()).getName());
                    for(int i=0; i < selectDatas.size(); i++) {
                        llist.add(((FamousSkillListBean.DataBeanX.DataBean) selectDatas.get(i).getItemData()).getId()+"");
                    }
                    // Because skill_list is sized exactly to the selection, toArray fills it and
                    // returns it. skill and skill_list are then the same array, and later school
                    // clicks reuse these ids.
                    skill_list = new String[selectDatas.size()];
                    skill = llist.toArray(skill_list);
                    dataToNet(schoolId + "", skill);
                } else {
                    mDropDownMenu.setTabText(titleList[1]);
                    skill_list = null;
                }
                mDropDownMenu.closeMenu();
                // Dismisses the dialog that dataToNet just opened, as in the school listener.
                showProgressDialog(false, null);
            }
        });

        // Order must match titleList: index 0 is the school panel and index 1 is the skill panel.
        popupViews.add(schoolListView);
        popupViews.add(constellationView);

        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(titleList), popupViews, rlHelpContent);
    }
}
