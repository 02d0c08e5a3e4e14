/*
 * Receives ChatActivity's list-update messages. Message what 1 merges a newly loaded page of
 * ChatBean items into activity.shareBeans, caps its growth, then refreshes the list view and
 * adapter. Message what 2 forwards an item click to ChatActivity.handleItemClick, with a view id
 * in arg1 and a position in arg2. previousAction records which page the list currently holds, so a
 * page switch starts from a fresh list.
 */
package com.lanlevio.yodak.ladybreast;

import android.os.Handler;
import android.os.Message;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.bean.ChatBean;

import java.util.ArrayList;
import java.util.List;

// 传送数据
class ChatHandler extends Handler {

    final ChatActivity activity;

    ChatHandler(ChatActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        switch(msg.what)
        {
            case 1:
                // 界面刷新
                boolean changed=activity.previousAction!=activity.currentAction;
                if(activity.previousAction!=activity.currentAction)
                {
                    activity.previousAction=activity.currentAction;
                    activity.shareBeans=new ArrayList<>();
                    Log.out("状态第一次");
                }
                List<ChatBean> newBeans=null;
                // An empty list, such as on a new page or the first load, takes the incoming list
                // as it is; a null msg.obj leaves the empty list in place.
                if(activity.shareBeans.isEmpty())
                {
                    newBeans=(List<ChatBean>) msg.obj;
                    if(newBeans!=null)
                    {
                        activity.shareBeans=newBeans;
                    }
                }
                else
                {
                    // 合并列表
                    newBeans=ChatActivity.mergeShareList(activity, activity.shareBeans, (List<ChatBean>)msg.obj);
                    if(newBeans!=null&&!newBeans.isEmpty())
                    {
                        Log.out("newBeans.size()="+newBeans.size());
                        // arg1 1 places the new items before the old ones. When the old list holds
                        // 50 or more items it is first cut to its first 40, so 55 items become 40
                        // and the result is the new items followed by those 40.
                        if(1==msg.arg1)
                        {
                            //向前追加
                            if(activity.shareBeans.size()>=50)
                            {
                                // 只保留前40项
                                for(int i=activity.shareBeans.size()-1;i>=40;i--)
                                {
                                    activity.shareBeans.remove(i);
                                }
                            }
                            for(int i=0;i<activity.shareBeans.size();i++)
                            {
                                newBeans.add(activity.shareBeans.get(i));
                            }
                            activity.shareBeans=newBeans;

                        }else if(2==msg.arg1)
                        {
                            //向后追加
                            if(activity.shareBeans.size()>=50)
                            {
                                // 去掉前10项
                                for(int i=0;i<10;i++)
                                {
                                    activity.shareBeans.remove(0);
                                }
                            }
                            for(int i=0;i<newBeans.size();i++)
                            {
                                activity.shareBeans.add(newBeans.get(i));
                            }
                        }
                    }
                }
                // Ends the list's header and footer state before the adapter is refreshed.
                activity.shareList.closeHeaderAndFoot();
                if(changed)
                {
                    // 如果状态变换的话，滚动条回到第一项
                    activity.shareList.setSelection(1);
                }
                activity.shareAdapter.updateData(activity, activity.shareBeans, activity.currentAction);
                activity.shareAdapter.notifyDataSetChanged();
                Log.out("REFRESH");
                Log.out("刷新完成");
                Log.out("beans.size()="+activity.shareBeans.size());
                break;
            case 2:
                // msg.arg1 is looked up as a view id inside the activity.
                ChatActivity.handleItemClick(activity, activity.findViewById(msg.arg1), msg.arg2);
                Log.out("-----------------");
                break;
            default:
                break;
        }
    }
}
