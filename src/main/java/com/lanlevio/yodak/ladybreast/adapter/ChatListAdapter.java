/*
 * Feeds chat posts to a list view, each row showing an avatar, nick, time, text, up to three
 * images and action counts. updateData must be called first: it sets the activity, the list and
 * the page status S that getView uses to choose which parts to show. Each row is inflated anew
 * with its own holder, and images are fetched through the UrlResolver singleton with callbacks
 * that load the resolved URL into that holder's views. On status 6 the first bean is duplicated so
 * that row 0 can be drawn with the main-page header layout.
 */
package com.lanlevio.yodak.ladybreast.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.R;
import com.lanlevio.yodak.ladybreast.bean.ChatBean;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

import java.util.List;

public class ChatListAdapter extends BaseAdapter
{

	Activity activity;
	private List<ChatBean> beans;

	/**
	 * Page status set by updateData; it is -1 until then. getView compares it with 4, 5 and 6.
	 */
	private int S = -1;
	/**
	 * Status before the last update; it is only logged.
	 */
	private int lastS = S;
	/** The bean duplicated as the header of the main page, or null. */
	private ChatBean header;

	@Override
	public Object getItem(int position)
	{
		return getBean(position);
	}

	/**
	 * The list is kept and, on status 6, changed in place, so the caller's list gains the header
	 * entry too and getCount counts it.
	 */
	public void updateData(Activity act, List<ChatBean> orgBeans, int status)
	{
		this.activity = act;
		this.beans = orgBeans;

		lastS = S;
		S = status;
		Log.out("lastStatus=" + lastS + ",status=" + status);

		// On the main page the first bean is duplicated so position 0 can show the header
		if (6 == status && !orgBeans.isEmpty())
		{
			Log.out("beans.size()=" + orgBeans.size());
			// An empty list (a user without posts) gets no header. The same bean object fills rows 0
			// and 1. A refreshed list of the same page drops the header it still holds first, so it
			// keeps one header, and newer posts put in front are not taken for it.
			orgBeans.remove(header);
			header = orgBeans.get(0);
			orgBeans.add(0, header);
			Log.out("beans.size()=" + orgBeans.size());
		}
	}
	
	@Override
	public int getCount()
	{
		return beans.size();
	}

	public ChatBean getBean(int position)
	{
		return beans.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}


	class ChatViewHolder
	{
		ImageView avatar;
		TextView nick;
		TextView time;
		ImageView privateMail;
		TextView content;
		ImageView contentImage1;
		ImageView contentImage2;
		ImageView contentImage3;
		TextView favorite;
		TextView comments;
		TextView share;
		TextView spread;
		ImageView cloud;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Log.out("position=" + position + ",status=" + S + ",lastStatus=" + lastS);

		// A new holder per call, since convertView is not reused. The callbacks below keep this
		// holder, so a late load still targets this row's views.
		ChatViewHolder holder = new ChatViewHolder();

		View chatView = LayoutInflater.from(activity).inflate(R.layout.list_content_chat, null, false);
		holder.avatar = (ImageView) chatView.findViewById(R.id.avatar);
		holder.nick = (TextView) chatView.findViewById(R.id.nick);
		holder.time = (TextView) chatView.findViewById(R.id.time);
		holder.privateMail = (ImageView) chatView.findViewById(R.id.private_mail);
		holder.content = (TextView) chatView.findViewById(R.id.t_content);
		holder.contentImage1 = (ImageView) chatView.findViewById(R.id.img_content_1);
		holder.contentImage2 = (ImageView) chatView.findViewById(R.id.img_content_2);
		holder.contentImage3 = (ImageView) chatView.findViewById(R.id.img_content_3);
		holder.favorite = (TextView) chatView.findViewById(R.id.favorite);
		holder.comments = (TextView) chatView.findViewById(R.id.comments);
		holder.share = (TextView) chatView.findViewById(R.id.share);
		holder.spread = (TextView) chatView.findViewById(R.id.spread);
		holder.cloud = (ImageView) chatView.findViewById(R.id.cloud);

		final ChatBean chatBean = getBean(position);
		if (null == holder)
			Log.out("holder is null");
		else
		{
			if (null == holder)
				Log.out("holder1 is null");
		}
		// The placeholder shows until the avatar URL resolves, and stays if it never does.
		holder.avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.sad_1));
		do
		{
			// The callbacks read getUrl() from the same singleton when they succeed, so the URL
			// loaded is the one it holds at that moment.
			UrlResolver.getInstance().resolve(chatBean.getAvatar(), activity, new ChatAvatarCallback(this, UrlResolver.getInstance(), holder));
		} while (false);
		holder.nick.setText(chatBean.getNick());
		holder.time.setText(chatBean.getCreatedTime());
		do
		{
			holder.content.setText(chatBean.getText());
		} while (false);
		do
		{
			// An empty image field hides its view with GONE, so a row with one image takes no
			// space for the other two.
			if (!UtilsString.isEmptyString(chatBean.getImage1()))
			{
				holder.contentImage1.setVisibility(View.VISIBLE);
				UrlResolver.getInstance().resolve(chatBean.getImage1(), activity, new FirstImageCallback(this, UrlResolver.getInstance(), holder));
			}
			else
				holder.contentImage1.setVisibility(View.GONE);
		} while (false);

		do
		{
			if (!UtilsString.isEmptyString(chatBean.getImage2()))
			{
				holder.contentImage2.setVisibility(View.VISIBLE);
				UrlResolver.getInstance().resolve(chatBean.getImage2(), activity, new SecondImageCallback(this, UrlResolver.getInstance(), holder));
			}
			else
				holder.contentImage2.setVisibility(View.GONE);
		} while (false);

		do
		{
			if (!UtilsString.isEmptyString(chatBean.getImage3()))
			{
				holder.contentImage3.setVisibility(View.VISIBLE);
				UrlResolver.getInstance().resolve(chatBean.getImage3(), activity, new ThirdImageCallback(this, UrlResolver.getInstance(), holder));
			}
			else
				holder.contentImage3.setVisibility(View.GONE);
		} while (false);

		holder.favorite.setText(UtilsString.toString(chatBean.getFavorite()));
		holder.comments.setText(UtilsString.toString(chatBean.getComments()));

		// Defaults for every row; the status branches below then hide parts of them.
		holder.privateMail.setVisibility(View.VISIBLE);
		holder.favorite.setVisibility(View.VISIBLE);
		holder.comments.setVisibility(View.VISIBLE);
		holder.share.setVisibility(View.VISIBLE);
		holder.content.setVisibility(View.VISIBLE);
		holder.spread.setVisibility(View.GONE);
		holder.cloud.setVisibility(View.VISIBLE);

		// The action icons switch to their _on variants whenever userInfo is set.
		if (SocialShareManager.getInstance().userInfo == null)
		{
			holder.favorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_favorite, 0, 0, 0);
			holder.comments.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_discuss, 0, 0, 0);
			holder.share.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_share, 0, 0, 0);
		}
		else
		{
			holder.favorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_favorite_on, 0, 0, 0);
			holder.comments.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_discuss_on, 0, 0, 0);
			holder.share.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_share_on, 0, 0, 0);
		}


		// Branch order matters: statuses 4 and 5 win over the uid test, and the uid test wins over
		// the header, so a row-0 bean with uid 6347 on status 6 is not drawn as the header.
		if (4 == S)
		{
			holder.time.setText(chatBean.getCreatedTime() + "评论了我的说说");
			holder.favorite.setVisibility(View.GONE);
			holder.comments.setVisibility(View.GONE);
			holder.share.setVisibility(View.GONE);
		}
		else if (5 == S)
		{
			holder.privateMail.setVisibility(View.GONE);

			holder.favorite.setVisibility(View.GONE);
			holder.comments.setVisibility(View.GONE);
			holder.share.setVisibility(View.GONE);
		}
		else if (6347 == Integer.parseInt(chatBean.getUid()))
		{

			holder.content.setVisibility(View.GONE);
			holder.privateMail.setVisibility(View.GONE);
			holder.favorite.setVisibility(View.GONE);
			holder.comments.setVisibility(View.GONE);
			holder.share.setVisibility(View.GONE);
			holder.spread.setVisibility(View.VISIBLE);
			holder.cloud.setVisibility(View.GONE);

			holder.time.setText(holder.content.getText());
		}
		else if (6 == S && position == 0)
		{
			Log.out("ChatActivity.S_MAINPAGE");
			// The returned view is replaced by a fresh main-page layout. The list-row views filled
			// above, and the holder the image callbacks keep, belong to a row that is not
			// returned.
			chatView = LayoutInflater.from(activity).inflate(R.layout.activity_main_page, null, false);

			TextView headerNick = (TextView) chatView.findViewById(R.id.nick);

			do
			{
				// Loads the header avatar into the new layout passed here, not into holder.avatar.
				UrlResolver.getInstance().resolve(chatBean.getAvatar(), activity, new MainPageAvatarCallback(this, UrlResolver.getInstance(), chatView));

			} while (false);
			headerNick.setText(chatBean.getNick());
		}

		return chatView;
	}
}
