/*
 * Coordinates third-party login through the Umeng share SDK and the app's own user server. init
 * must run first, because it creates the static SDK handle and the single auth dispatcher that
 * login, logout and user-info calls all report to. Each flow therefore swaps the dispatcher's
 * callback. The platform user map lands in userInfo, and downloadUserRegistration turns it into
 * server URLs. saveUserInfoFromJson then merges the server reply into that map and writes it to
 * the local database.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dalvotor.libslab.utils.net.Download;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方平台（新浪微博，QQ，微信）登录授权的统一管理类
 */
public class SocialShareManager
{
	//友盟SDK的shareApi
	public static UMShareAPI shareApi = null;
	/**
	 * One dispatcher serves login, user info and logout alike, so the callback last set on it
	 * decides which listener handles the next result.
	 */
	public static ShareAuthListener authDispatcher = null;

	private static SocialShareManager instance = null;

	private SocialShareManager()
	{
	}

	/**
	 * 初始化友盟第三方app的appid等默认信息
	 */
	public static void init(Context context)
	{
		//增加通结果返回监听
		shareApi = UMShareAPI.get(context);
		authDispatcher = new ShareAuthListener();

		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
		//关闭友盟分享编辑页
		Config.OpenEditor = false;
		//关闭友盟日志
		com.umeng.socialize.utils.Log.LOG = false;
	}

	/**
	 * Lazily creates the single instance under a lock; it does not call init, which is static and
	 * must be called separately.
	 */
	public static synchronized SocialShareManager getInstance()
	{
		if (null == instance)
		{
			instance = new SocialShareManager();
		}
		return instance;
	}
	/**
	 * userInfo is replaced by each platform user-info result, then read by the registration step
	 * and extended by the save step.
	 */
	public String uid = "";
	public Map userInfo = null;

	/**
	 *
	 * @param activity
	 * @param platformShareMedia   QQ，新浪微博，微信 的第三方登陆
	 */
	public void login(Activity activity, SHARE_MEDIA platformShareMedia)
	{
		if (null == shareApi)
		{
			throw new NullPointerException("请在入口程序中初始化");
		}
		com.dalvotor.libslab.utils.common.Log.out(activity);
		// Remembered so loginWithActivity, loginWithUid and downloadUserRegistration can reuse it
		// without being passed an Activity.
		this.activity = activity;
		//授权结果回调到authDispatcher
		shareApi.doOauthVerify(activity, platformShareMedia, authDispatcher);

	}
	public void loginWithActivity(SHARE_MEDIA media)
	{
		this.login(this.activity, media);
	}

	/**
	 * 注销授权，注销完成后回调callback
	 */
	public void logout(Activity activity, SHARE_MEDIA platformShareMedia, LoginCallback callback)
	{
		shareApi.deleteOauth(activity, platformShareMedia, authDispatcher);
		// The LogoutListener replaces any login listener on the dispatcher, so the deletion result
		// is reported through onLogout.
		authDispatcher.setCallback(new LogoutListener(this, activity, callback));
	}

	Activity activity = null;
	/**
	 * 获取平台用户信息，结果回调到authDispatcher
	 */
	public void fetchPlatformInfo(Activity activity, SHARE_MEDIA platformShareMedia)
	{
		if (null == shareApi)
		{
			throw new NullPointerException("请在入口程序中初始化");
		}
		this.activity = activity;
		shareApi.getPlatformInfo(activity, platformShareMedia, authDispatcher);
		com.dalvotor.libslab.utils.common.Log.out("platform.name()=" + platformShareMedia.name());

	}
	public void loginWithUid(String uid, SHARE_MEDIA media)
	{
		this.uid = uid;
		this.fetchPlatformInfo(this.activity, media);
	}
	public interface LoginCallback
	{
		void onSuccess();
		void onLogout();
	}
	/**
	 * url reaches UserInfoListener's url field, which is used there as the base URL for both
	 * requests. The listener replaces whatever callback the shared dispatcher held, as logout
	 * does.
	 */
	public void registerUser(String url,Map mapping,LoginCallback callback)
	{
		if (null == authDispatcher)
		{
			throw new NullPointerException("请在入口程序中初始化");
		}
		authDispatcher.setCallback(new UserInfoListener(this, url, mapping, callback));
	}
	/**
	 * Builds two URLs from one base. For each key in values, the mapped userInfo field is
	 * URL-encoded and appended as &key=value to the register URL. It is also appended to the check
	 * URL when the mapped field is uid. Example: base b, values {a:uid, n:screen_name}, uid 7 and
	 * screen_name x give check b&a=7 and register b&a=7&n=x, in the map's iteration order.
	 */
	final void downloadUserRegistration(String urlCheck, Map values, LoginCallback callback)
	{
		com.dalvotor.libslab.utils.common.Log.out("userInfo:" + UtilsString.toString(userInfo == null ? null : userInfo.keySet()));
		String	urlCheckRegister=urlCheck;
		String	urlRegister=urlCheck;
		//如果用户在为注册，则先注册，再登录
		for(Iterator iterator=values.keySet().iterator();iterator.hasNext();)
		{
			String key=UtilsString.toString(iterator.next());
			String infoKey=UtilsString.toString(values.get(key));
			String value=Uri.encode(UtilsString.toString(userInfo.get(infoKey)));
			com.dalvotor.libslab.utils.common.Log.out("key="+key);
			com.dalvotor.libslab.utils.common.Log.out("_values="+infoKey);
			com.dalvotor.libslab.utils.common.Log.out("values_="+value);

			if("uid".equals(infoKey))
				urlCheckRegister+="&"+key+"="+value;
			urlRegister+="&"+key+"="+value;
		}
		com.dalvotor.libslab.utils.common.Log.out("url_check="+urlCheckRegister);
		com.dalvotor.libslab.utils.common.Log.out("url_register="+urlRegister);

		// Only the check URL is requested now; the register URL travels in the listener for the
		// user-added case.
		Download.getInstance().start(activity.getApplicationContext(), urlCheckRegister, "data.json",
				new LoginDownloadListener(this, Download.getInstance(), callback, urlRegister));
	}
	/**
	 * 解析登录返回的json，把puid、self_text和realname存入userInfo并保存用户信息
	 */
	void saveUserInfoFromJson(JSONObject ob)
	{
		if(ob!=null) {
			try {
				// getString throws JSONException if id or self_text is missing, which skips the
				// database save entirely.
				JSONObject data = ob.getJSONObject("data");
				String puid=data.getString("id");
				String self_text = data.getString("self_text");
				com.dalvotor.libslab.utils.common.Log.out("puid=" + puid + ",self_text=" +self_text);

				// Server fields are merged only when puid is non-empty; a non-empty realname also
				// overwrites the platform screen_name.
				if (!UtilsString.isEmptyString(puid)) {
					userInfo.put( "puid", puid);
					userInfo.put("self_text", self_text);
					String realname=UtilsString.toString(data.get("realname"));
					if(!UtilsString.isEmptyString(realname))
						userInfo.put("screen_name", UtilsString.toString(data.get("realname")));
				}
				com.dalvotor.libslab.utils.common.Log.out("UtilsString.toString(userInfo)=" + UtilsString.toString(userInfo == null ? null : userInfo.keySet()));
				com.dalvotor.libslab.utils.common.Log.out("userInfo.toString()=" + userInfo.keySet().toString());
				com.dalvotor.libslab.utils.common.Log.out("UtilsString.toString(userInfo.get(Constants.UID)=" + UtilsString.toString(userInfo.get("uid")));
				com.dalvotor.libslab.utils.common.Log.out("UtilsString.toString(userInfo.get(puid))=" + UtilsString.toString(userInfo.get("puid")));
				// The row is written from userInfo even when puid was empty, so the platform
				// fields are still stored.
				DatabaseHelper.getInstance().saveUserInfo(
						UtilsString.toString(userInfo.get("uid")) ,
						UtilsString.toString(userInfo.get("screen_name")) ,
						UtilsString.toString(userInfo.get("profile_image_url")),
						UtilsString.toString(userInfo.get("gender")),
						UtilsString.toString(userInfo.get("province")),
						UtilsString.toString(userInfo.get("city")),
						UtilsString.toString(userInfo.get("self_text")),
						UtilsString.toString(userInfo.get("puid"))
						);
				DatabaseHelper.getInstance().printUserInfos();
			}catch (JSONException e)
			{
				com.dalvotor.libslab.utils.common.Log.out(e);
			}
		}
	}


}
