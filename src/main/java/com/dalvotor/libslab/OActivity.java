package com.dalvotor.libslab;

import android.app.Activity;

/**
 * @ClassName: OActivity
 * @Description:活动基类。基于android.app.Activity：图片选择用控件id作请求码，超过了support库的16位限制
 */
public class OActivity extends Activity {
}
