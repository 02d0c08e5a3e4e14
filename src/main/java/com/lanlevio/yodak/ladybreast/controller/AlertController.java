/*
 * Holds one shared controller, built lazily by getInstance, that keeps the context, handler and
 * alert passed to init and exposes a day-and-time picker listener created with a reference to this
 * controller. These fields stay null until init runs.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.content.Context;
import android.os.Handler;

import com.github.jjobes.slidedaytimepicker.SlideDayTimeListener;
import com.dalvotor.libslab.temp.VideoAlertBean;

public class AlertController
{
	private static AlertController instance = null;
	
	VideoAlertBean savedAlert = null;
	
	Context context = null;
	
	Handler handler = null;
	
	VideoAlertBean alert = null;

	/**
	 * 提醒时间选择的监听
	 */
	public final SlideDayTimeListener timeListener = new AlertTimeListener(this);

	/**
	 * 单例模式
	 * 
	 * @return
	 */
	public static AlertController getInstance()
	{
		if (instance == null)
			instance = new AlertController();
		
		return instance;
	}

	/**
	 * 初始化
	 * @param ctx
	 * @param videoAlert
	 * @param handler
	 */
	public void init(Context ctx, VideoAlertBean videoAlert, Handler handler)
	{
		context = ctx;
		this.handler = handler;
		alert = videoAlert;
	}

}
