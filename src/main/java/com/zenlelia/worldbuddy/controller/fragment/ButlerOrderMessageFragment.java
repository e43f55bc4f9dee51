/*
 * Shows the butler order message screen by inflating its layout, with no logic or state of its
 * own. A new view is built on each onCreateView call.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlelia.worldbuddy.R;

/**
 * 管家服务订单留言的fragment
 *
 */

public class ButlerOrderMessageFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_butler_order_message, container, false);
        return view;
    }


}
