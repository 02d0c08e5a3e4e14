/*
 * Updates one list entry after a like request. On success it adds one to the entry's like count
 * and marks it liked; on failure it subtracts one and marks it unliked. Either way it then posts
 * message 1 so ChatHandler redraws the list.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.bean.ChatBean;
import com.lanlevio.yodak.ladybreast.controller.ShareController;

/**
 * 点赞回调
 * 
 *
 */
class ChatLikeCallback implements ShareController.LikeCallback {
	
	final ChatActivity activity;
	
	final int position;

	ChatLikeCallback(ChatActivity activity, int position){
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onSuccess() {
		final ChatBean bean = activity.shareBeans.get(position);
		Log.out(bean.toString());
		// The count is read from the adapter's bean at the same position, so position must be
		// valid in both shareBeans and the adapter.
		bean.setFavorite(activity.shareAdapter.getBean(position).getFavorite() + 1);
		bean.setLiked(1);
		activity.shareBeans.set(position, bean);
		activity.handler.sendEmptyMessage(1);
		Log.out("plus()");
		activity.showMessage("点赞成功");
	}

	@Override
	public void onFailure() {
		final ChatBean bean = activity.shareBeans.get(position);
		Log.out(bean.toString());
		bean.setFavorite(activity.shareAdapter.getBean(position).getFavorite() - 1);
		bean.setLiked(0);
		activity.shareBeans.set(position, bean);
		activity.handler.sendEmptyMessage(1);
		Log.out(bean.toString());
		Log.out("minus()");
		activity.showMessage("取消点赞");
	}

}
