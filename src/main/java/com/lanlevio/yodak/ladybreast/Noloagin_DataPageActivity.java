/*
 * Login choice screen. Each platform button saves the chosen platform name in the "platform"
 * preferences file and then starts that platform's login through AdManager. The back icon and a
 * returned activity result both go to HomeActivity. The WeChat path also sets a flag so the next
 * onResume moves to HomeActivity.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class Noloagin_DataPageActivity extends NavigationActivity implements
		View.OnClickListener {

	Button qqButton, wechatButton, weiboButton;
	ImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noloagin_maindata);

		qqButton = (Button) findViewById(R.id.qq);
		wechatButton = (Button) findViewById(R.id.wechat);
		weiboButton = (Button) findViewById(R.id.weibo);

		backButton = (ImageView) findViewById(R.id.top_left_btn_iv);

		qqButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	@Override
    public void onClick(View v) {
    	
    	// The preferences and editor are created on every click, including the back icon, which
    	// writes nothing.
    	SharedPreferences sharedPreferences=this.getSharedPreferences("platform",MODE_PRIVATE);     
        SharedPreferences.Editor editor=sharedPreferences.edit();
        
        
    	switch (v.getId()) {
		case R.id.top_left_btn_iv:
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				finish();
				break;		    	
        case R.id.qq:
        	showMessage("QQ比较慢，请稍等哒～");
        	editor.putString("platform", "qq");
        	// commit writes synchronously, so the chosen platform is stored before the login flow
        	// takes focus away from this screen.
        	editor.commit();                               
            AdManager.getInstance().loginWithPlatform(this,this,SHARE_MEDIA.QQ);                          
            break;
        case R.id.wechat:
        	showMessage("微信比较慢，请稍等哒～");            
        	editor.putString("platform", "wechat");
        	editor.commit(); 
            AdManager.getInstance().loginWithPlatform(this,this,SHARE_MEDIA.WEIXIN); 
            // Only this path sets wechatPending, so the next onResume after WeChat jumps to
            // HomeActivity.
            wechatPending = true;
            break;
        case R.id.weibo:
        	showMessage("微博比较慢，请稍等哒～");
        	editor.putString("platform", "weibo");
        	editor.commit();
            AdManager.getInstance().loginWithPlatform(this,this,SHARE_MEDIA.SINA); 
            break;
        default:
            break;
    	}        
    }
	/**
	 * Cleared in onResume before navigating, so one WeChat click triggers at most one jump to
	 * HomeActivity.
	 */
	private boolean wechatPending = false;
    @Override
    protected void onResume() { 
        super.onResume();
        if (wechatPending){
            wechatPending = false;
            Intent intent = new Intent(this,
                    HomeActivity.class);
            startActivity(intent);
            finish();  
        }
    }
	
    @Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		// super runs first here, while HomeActivity forwards the result to the share API before
		// super.
		super.onActivityResult(requestCode, resultCode, data);
		Log.out("_______"+this.getClass().toString());

		SocialShareManager.shareApi.onActivityResult(requestCode, resultCode,
				data);
        // data may be null; string concatenation then prints "null" instead of throwing.
        Log.out("_______"+this.getClass().toString() + ",data.toString()="+data);

		showMessage("如果应用没有自动返回，请手动返回！");
		Intent intent = new Intent(this,
				HomeActivity.class);
		// Unlike the back icon and the WeChat path, this path does not call finish, so this screen
		// stays beneath HomeActivity.
		startActivity(intent);
		overridePendingTransition(0, 0);

	}
}
