/*
 * Drives the two filter adapters directly with hand-built beans, hosting them in a real ListView
 * and GridView so item clicks reach the adapters through the widget's own click path. school() and
 * skill() build the smallest beans a row can show, tap() renders a row and performs an item click
 * on it, and title() re-renders a row to read its current colour. The clicks only reach an adapter
 * because each test also registers that adapter as the view's item click listener. The
 * single-select test checks that picking a school clears the previous one and that picking it
 * again clears it. The multi-select test checks that toggles add up.
 */
package com.zenlelia.worldbuddy.view.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.Lists;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousSchoolListBean;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousSkillListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The seniors list's filters: one school at a time, any number of skills. */
@RunWith(RobolectricTestRunner.class)
public class FilterAdaptersTest {

    /**
     * Only the nested school_info bean is filled in, since the row reads the name and English name
     * from it; the logo URL is built from the id, so id 1 gives ".../s1.png".
     */
    private static FamousSchoolListBean.DataBeanX.DataBean school(int id, String name, String english) {
        FamousSchoolListBean.DataBeanX.DataBean.SchoolInfoBean info = new FamousSchoolListBean.DataBeanX.DataBean.SchoolInfoBean();
        info.setS_id(id);
        info.setS_name(name);
        info.setS_named(english);
        info.setS_logo("http://img.example/s" + id + ".png");
        FamousSchoolListBean.DataBeanX.DataBean school = new FamousSchoolListBean.DataBeanX.DataBean();
        school.setSchool_info(info);
        return school;
    }

    /**
     * Only the id and the name are set, and the name is what the grid cell shows.
     */
    private static FamousSkillListBean.DataBeanX.DataBean skill(int id, String name) {
        FamousSkillListBean.DataBeanX.DataBean skill = new FamousSkillListBean.DataBeanX.DataBean();
        skill.setId(id);
        skill.setName(name);
        return skill;
    }

    /**
     * A null convertView makes the adapter build a fresh row, and the position doubles as the row
     * id.
     */
    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * The row is rebuilt from the adapter's state rather than taken from the ListView's children,
     * so its colour reflects the current selection without a layout pass.
     */
    private static TextView title(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.tv_filter_title);
    }

    @Test
    public void oneSchoolIsChosenAtATimeAndShownInRed() {
        Activity host = Lists.host();
        List<FamousSchoolListBean.DataBeanX.DataBean> schools = new ArrayList<>();
        schools.add(school(1, "哈佛大学", "Harvard"));
        schools.add(school(2, "斯坦福大学", "Stanford"));
        // A bean with no school_info: row 2 must still render, with an empty title, as checked
        // below.
        schools.add(new FamousSchoolListBean.DataBeanX.DataBean());
        SingleListFilterAdapter adapter = new SingleListFilterAdapter(schools, host);
        ListView list = new ListView(host);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);

        View row = adapter.getView(0, null, list);
        assertEquals("哈佛大学", ((TextView) row.findViewById(R.id.tv_filter_title)).getText().toString());
        assertEquals("Harvard", ((TextView) row.findViewById(R.id.tv_filter_subtitle)).getText().toString());
        assertEquals("", title(list, 2).getText().toString());

        // Holds the last callback: the position when the clicked item came out checked, -2 when it
        // came out unchecked, and -1 if the callback never ran.
        final int[] reported = {-1};
        adapter.setOnItemClickListener((parent, view, position, id, data) -> reported[0] = data.isChecked() ? position : -2);
        // Trace: tap 0 reports 0, then tap 1 reports 1 and clears row 0, so row 0 turns black and
        // row 1 turns red.
        tap(list, 0);
        tap(list, 1);
        assertEquals(1, reported[0]);
        assertEquals(Color.BLACK, title(list, 0).getCurrentTextColor());
        assertEquals(Color.RED, title(list, 1).getCurrentTextColor());
        // A second tap on the chosen school clears it, which leaves no row in red.
        tap(list, 1);
        assertEquals(-2, reported[0]);
        assertEquals(Color.BLACK, title(list, 1).getCurrentTextColor());
    }

    @Test
    public void skillsAreToggledAndAllChosenOnesAreKept() {
        Activity host = Lists.host();
        List<FamousSkillListBean.DataBeanX.DataBean> skills = new ArrayList<>();
        skills.add(skill(11, "接机"));
        skills.add(skill(12, "选课"));
        skills.add(skill(13, "租房"));
        MultiSelectFilterAdapter adapter = new MultiSelectFilterAdapter(skills, host);
        GridView grid = new GridView(host);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(adapter);

        // Taps 0, 2, 1, 0 turn row 0 on and then off again, which leaves rows 1 and 2. The
        // selected list comes back in row order (选课 before 租房), even though row 2 was tapped
        // first.
        tap(grid, 0);
        tap(grid, 2);
        tap(grid, 1);
        tap(grid, 0);
        List<FilterItemViewModel> chosen = adapter.getSelectedDatas();
        assertEquals(2, chosen.size());
        assertEquals("选课", ((FamousSkillListBean.DataBeanX.DataBean) chosen.get(0).getItemData()).getName());
        assertEquals("租房", ((FamousSkillListBean.DataBeanX.DataBean) chosen.get(1).getItemData()).getName());

        TextView chosenCell = adapter.getView(1, null, grid).findViewById(R.id.text);
        TextView freeCell = adapter.getView(0, null, grid).findViewById(R.id.text);
        assertEquals("选课", chosenCell.getText().toString());
        // The cell's state is read from the resource its background drawable was created from,
        // through the Robolectric shadow.
        assertEquals(R.drawable.check_bg, shadowOf(chosenCell.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.uncheck_bg, shadowOf(freeCell.getBackground()).getCreatedFromResId());
        assertTrue(chosen.get(0).isChecked());
        // getDatas holds FilterItemViewModel wrappers, and row 0 ended unchecked after its second
        // tap.
        assertFalse(((FilterItemViewModel) adapter.getDatas().get(0)).isChecked());
    }
}
