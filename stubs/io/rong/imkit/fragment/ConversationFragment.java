// Stand-in for RongCloud IM (io.rong, kit 2.x shape): the chat of one conversation. No messaging service
// here: it shows the conversation's target (from the activity's intent data
// ...?targetId=..&title=.., named through RongIM's user info when no title is given) over the conversation's
// messages, with a field and a send control under them. A sent message joins the list; messages are kept
// in memory per conversation (its path and target) for the run, and go to no one.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationFragment extends Fragment {

    /** The messages sent in each conversation this run, by its path and target. */
    private static final Map<String, List<String>> SENT = new HashMap<>();

    private String conversation;
    private String targetId;
    private String title;

    public ConversationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readTarget();
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView target = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        target.setPadding(pad, pad, pad, pad);
        target.setGravity(Gravity.CENTER);
        target.setText(targetName());
        root.addView(target, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView messages = new ListView(context);
        final List<String> sent = sent(conversation);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, sent);
        messages.setAdapter(adapter);
        TextView empty = new TextView(context);
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无消息");
        root.addView(messages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        messages.setEmptyView(empty);

        LinearLayout bar = new LinearLayout(context);
        final EditText field = new EditText(context);
        field.setHint("输入消息");
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = field.getText().toString().trim();
                if (!text.isEmpty()) {
                    // The text only joins this in-memory list and the list on screen, while the
                    // RongCloud kit sends a message through its IM connection.
                    sent.add(text);
                    adapter.notifyDataSetChanged();
                    field.setText("");
                }
            }
        });
        bar.addView(field, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static synchronized List<String> sent(String conversation) {
        List<String> messages = SENT.get(conversation);
        if (messages == null) {
            messages = new ArrayList<>();
            SENT.put(conversation, messages);
        }
        return messages;
    }

    private void readTarget() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        Uri data = intent == null ? null : intent.getData();
        if (data != null && data.isHierarchical()) {
            targetId = data.getQueryParameter("targetId");
            conversation = data.getPath() + "?" + targetId;
            title = data.getQueryParameter("title");
        }
    }

    private String targetName() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        UserInfo info = targetId == null ? null : RongIM.getInstance().getUserInfo(targetId);
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        return targetId != null ? targetId : "";
    }
}
