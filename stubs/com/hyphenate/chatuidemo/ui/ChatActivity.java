// Stand-in for the Hyphenate demo's chat and conversation screens: a plain screen naming the peer, no messages.
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.manager.IMAvatarLoader;

public class ChatActivity extends Activity {
    // 聊天对象的环信账号，没有时为会话列表
    public static final String EXTRA_USER_ID = "userId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(this);
        title.setTextSize(20);
        TextView tips = new TextView(this);
        tips.setTextSize(16);
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        if (userId == null) {
            title.setText("消息");
            tips.setText("暂无会话");
        } else {
            IMAvatarLoader.getInstance().loadUserNickName(title, userId);
            tips.setText("暂无消息");
        }
        root.addView(title);
        root.addView(tips);
        setContentView(root);
        // 消息已查看
        IMAvatarLoader.getInstance().checkMsg();
    }
}
