/*
 * Runs the home screen: a content fragment sits above a sliding menu whose behind view holds a
 * navigation fragment. onCreate stores a new HomeHandler in the static mainHandler. That handler
 * reads a view id from msg.what and then toggles the menu, opens an ad, or starts one of four
 * feature activities and finishes this one. The content fragment is saved under "homeFragment" and
 * restored from it when the activity is recreated. Back press asks for confirmation before
 * leaving, and pause and resume are reported to StatService.
 */
package com.lanlevio.yodak.ladybreast;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;

public class HomeActivity extends SlidingFragmentActivity {

	/**
	 * Restored from the saved Bundle when there is one, otherwise a new HomeFragment;
	 * onSaveInstanceState writes it back under the same key.
	 */
	private Fragment contentFragment;
	private NavigationFragment navigationFragment;

	@SuppressLint("HandlerLeak")
	private class HomeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.top_right_btn_iv:
				getSlidingMenu().toggle();
				break;
			case R.id.home_btn_ad:
				Log.out("this is ad btn _HomeActivity");

				// The string is the page name that AdManager receives for this ad slot.
				AdManager.getInstance().openAd(HomeActivity.this, "美胸女人帮首页广告图", 1);

				break;
			case R.id.home_btn_video:
				Log.out("this is video btn _HomeActivity");
				// Each feature launch finishes the home screen so it leaves the back stack, and
				// overridePendingTransition runs after startActivity and finish so the seekin and
				// seekout animations replace the default transition.
				startActivity(new Intent(HomeActivity.this, VideoActivity.class));
				finish();
				overridePendingTransition(R.anim.seekin, R.anim.seekout);
				break;
			case R.id.home_btn_chat:
				Log.out("this is chat btn _HomeActivity");
				startActivity(new Intent(HomeActivity.this, ChatActivity.class));
				finish();
				overridePendingTransition(R.anim.seekin, R.anim.seekout);
				break;
			case R.id.home_btn_note:
				Log.out("this is note btn _HomeActivity");
				startActivity(new Intent(HomeActivity.this, NoteActivity.class));
				finish();
				overridePendingTransition(R.anim.seekin, R.anim.seekout);
				break;
			case R.id.home_btn_ask:
				Log.out("this is ask btn _HomeActivity");
				startActivity(new Intent(HomeActivity.this, AskActivity.class));
				finish();
				overridePendingTransition(R.anim.seekin, R.anim.seekout);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Static, and reassigned on every onCreate, so it always points at the handler of the most
	 * recently created HomeActivity.
	 */
	public static Handler mainHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
         
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mainHandler = new HomeHandler();
		// A view with id activity_navigation always exists afterwards, either inflated as the
		// behind view here or already in the content layout. In the second case a dummy view fills
		// the behind slot and sliding is disabled, so the replace on activity_navigation works in
		// both branches.
		if (findViewById(R.id.activity_navigation) == null) {
			setBehindContentView(R.layout.activity_navigation);

			// customize the SlidingMenu
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(1);

		} else {

			// add a dummy view
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);

			getSlidingMenu().setTouchModeAbove(2);
		}
		// set the Above View Fragment
		if (savedInstanceState != null) {
			contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "homeFragment");
		}
		// Covers both a first launch and a saved state with no stored fragment.
		if (contentFragment == null) {
			contentFragment = new HomeFragment();

		}

		// The navigation fragment is always new; only the content fragment is carried across
		// recreation.
		navigationFragment = new NavigationFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_home, contentFragment).commit();
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_navigation, navigationFragment).commit();

		SlidingMenu slidingMenu = this.getSlidingMenu();

		slidingMenu.setBehindOffsetRes(R.dimen.slidingMenu_offset);
		slidingMenu.setFadeEnabled(false);
		slidingMenu.setBehindScrollScale(0.25f);
		slidingMenu.setFadeDegree(0.25f);
		slidingMenu.setBackgroundColor(this.getResources().getColor(R.color.pink));

		slidingMenu.setBehindCanvasTransformer(new MenuScaleTransform(this));
		slidingMenu.setAboveCanvasTransformer(new MenuShadowTransform(this));

                
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// putFragment needs contentFragment to be attached to the manager, which the replace
		// committed in onCreate provides.
		getSupportFragmentManager().putFragment(outState, "homeFragment", contentFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The result goes to the social share API before super, so platform login and share
		// callbacks can see it.
		SocialShareManager.shareApi.onActivityResult(requestCode,resultCode, data);
		Log.out(this.getClass().toString()+"------");
		super.onActivityResult(requestCode, resultCode, data);
		
	}

		@Override
		public void onBackPressed() {
			Log.out("this is onBackPressed");
			// The neutral button has a null listener and only dismisses the dialog; leaving
			// happens only through ExitDialogListener on the negative button.
			new AlertDialog.Builder(this).setTitle("你要走了吗？")
		    .setMessage("为了我们的美胸大计再继续一会吧")
		    .setNeutralButton("继续一会", null)
		    .setNegativeButton("下次再来", new ExitDialogListener(this)).create().show();
		}
		@Override
		protected void onPause() {
			// StatService pause and resume calls are paired here, so each visible period of this
			// screen is counted as a session.
			StatService.onPause(this);
			super.onPause();
		}
		@Override
		protected void onResume() {
			StatService.onResume(this);
			super.onResume();
		}

}
