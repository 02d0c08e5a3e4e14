/*
 * Shows a screen for writing a private message to the chat contact passed in the intent, with a
 * back button and a send button wired to listeners from this package.
 */
package com.lanlevio.yodak.ladybreast;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevio.yodak.ladybreast.bean.ChatBean;

public class PrivateMailActivity extends NavigationActivity {

	private TextView titleText;
	EditText editText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_mail);
		titleText = (TextView) findViewById(R.id.top_center_btn_text);
		editText = (EditText) findViewById(R.id.edit_text);

		findViewById(R.id.top_left_btn_iv).setOnClickListener(new PrivateMailChatClickListener(this));
		// The contact comes from the extra keyed by this class's name. When that extra is absent,
		// the title stays unchanged and the send listener receives null.
		ChatBean chatBean = (ChatBean) getIntent().getSerializableExtra("PrivateMailActivity");
		if (chatBean != null) {
			titleText.setText("\u7ed9" + chatBean.getNick() + "\u53d1\u79c1\u4fe1");
		}
		findViewById(R.id.edit_send_btn).setOnClickListener(new PrivateMailSendClickListener(this, chatBean));
	}

}
