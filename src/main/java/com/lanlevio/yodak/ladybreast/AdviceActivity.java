package com.lanlevio.yodak.ladybreast;

import android.os.Bundle;

/**
 * Feedback screen: text in advice_et, sent by the top-right button; the top-left one goes Home.
 */
public class AdviceActivity extends NavigationActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		findViewById(R.id.top_left_btn_iv).setOnClickListener(new AdviceHomeListener(this));
		findViewById(R.id.top_right_btn_iv).setOnClickListener(new AdviceSubmitListener(this));
	}
}
