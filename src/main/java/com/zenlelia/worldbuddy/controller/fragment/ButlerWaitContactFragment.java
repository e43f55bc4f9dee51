/*
 * Shows the waiting-for-contact screen after a butler order and sends the user to MainActivity
 * when the confirm button is pressed. onCreateView inflates the layout, and initView wires that
 * button to this fragment's onClick, which starts MainActivity without finishing the host.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.view.MainActivity;

public class ButlerWaitContactFragment extends Fragment implements View.OnClickListener{

    private Button btn_sure;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_butler_wait_contact, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        btn_sure= (Button) view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sure:
                Intent i=new Intent(getActivity(), MainActivity.class);
                // No intent flags are set, so MainActivity is started on top of the existing back
                // stack.
                startActivity(i);
                break;
        }
    }
}
