/*
 * Displays one page made of a background drawable and a line of text. newInstance stores both in
 * the fragment's arguments, and onCreate copies them into fields. initView, called from
 * onCreateView, applies them to the inflated views, so the arguments must be set before onCreate.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;

public class NewStudentAirFragment extends Fragment {
    private ImageView img_bg;
    private TextView img_introduce;
    private int backgroundRes;
    private String introduceText;

    /**
     * img1 is a drawable resource id and img2 is the text. Keeping them in the arguments lets the
     * framework supply them again when it recreates the fragment.
     */
    public static NewStudentAirFragment newInstance(int img1,String img2) {
        NewStudentAirFragment  f = new NewStudentAirFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("img1", img1);
        bundle.putString("img2", img2);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, backgroundRes stays 0 and introduceText null.
            // setBackgroundResource(0) then removes the background, and setText(null) shows empty
            // text.
            backgroundRes = bundle.getInt("img1");
            introduceText = bundle.getString("img2");
            System.out.println("---state->>" + backgroundRes);
        } else {
            System.out.println("---state->>" + "null");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_student_air, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        img_bg = (ImageView) view.findViewById(R.id.img_bg);
        img_introduce = (TextView)view.findViewById(R.id.img_introduce);

        // The drawable is set as the view's background, so it is stretched to the view bounds.
        img_bg.setBackgroundResource(backgroundRes);
        img_introduce.setText(introduceText);
    }
}
