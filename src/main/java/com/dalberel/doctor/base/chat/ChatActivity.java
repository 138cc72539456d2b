/*
 * Opens the chat conversation named by the intent's user id and lists its messages, one text line
 * each. The send button passes trimmed, non-empty text to the chat SDK and then refreshes the
 * list. BaseActivity calls initView and then initData, so mToChatUsername is always read before
 * the conversation is looked up.
 */
package com.dalberel.doctor.base.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberel.doctor.R;
import com.dalberel.doctor.base.activity.BaseActivity;
import com.dalberel.doctor.fragment.adapter.CommonAdapter;
import com.dalberel.doctor.fragment.adapter.ViewHolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * One-to-one chat with a patient's chat account. The input row shows only while the consultation
 * is ongoing ("0").
 */
public class ChatActivity extends BaseActivity {

    private String mToChatUsername;
    private EMConversation mConversation;
    private CommonAdapter<EMMessage> mAdapter;
    private EditText mInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        mToChatUsername = getIntent().getStringExtra(Constant.EXTRA_USER_ID);
        ((TextView) findViewById(R.id.id_title)).setText(mToChatUsername);
        mInput = (EditText) findViewById(R.id.et_chat_message);
        // Any other value, including a missing extra (null), hides the input row, which leaves the
        // chat read-only.
        if (!"0".equals(getIntent().getStringExtra("consultStatus"))) {
            findViewById(R.id.ll_chat_input).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
        mConversation = EMClient.getInstance().chatManager().getConversation(mToChatUsername);
        // Each row reads "sender: text". The cast in convert means every message in this list must
        // carry a text body.
        mAdapter = new CommonAdapter<EMMessage>(this, mConversation.getAllMessages(), android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder helper, EMMessage item, int position) {
                TextView text = helper.getView(android.R.id.text1);
                text.setText(item.getFrom() + ": " + ((EMTextMessageBody) item.getBody()).getMessage());
            }
        };
        ((ListView) findViewById(R.id.lv_chat)).setAdapter(mAdapter);
    }

    @Override
    protected void processClick(View v) {
        super.processClick(v);
        // Both views get this activity as their click listener in initData, and
        // BaseActivity.onClick routes the clicks here.
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.btn_chat_send:
                // Because the text is trimmed, input made only of spaces counts as empty and is
                // not sent.
                String content = mInput.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, mToChatUsername));
                    mInput.setText("");
                    // The list is redrawn after the send call so that it can show the new message.
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
