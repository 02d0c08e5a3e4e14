package com.dalvotor.libslab;

import android.app.Activity;
import android.os.Bundle;

import com.dalvotor.libslab.widget.ONotification;

/**
 * @ClassName: OActivity
 * @Description:活动基类。基于android.app.Activity：图片选择用控件id作请求码，超过了support库的16位限制。
 *               它不设置内容视图，子类在super.onCreate之后自己设置
 */
public class OActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 定时通知需要上下文
		ONotification.init(this);
	}
}
