/*
 * Drives the week view. Each group is one day from a HomeGroupBean, and child 0 of every group is
 * a "new event" row with that day's MissionDedailsBean entries after it. A child click opens
 * AddMissionActivity for that day or MissionDetailsActivity for the event. A group click is posted
 * on the event bus and comes back into the four-argument onGroupClick, which toggles the group.
 * The share and delete buttons send server requests and remember the event in shareEventId or
 * deleteBean; the caller then passes the reply to addEventShareDate or deleteMission, and both do
 * nothing when no such request is pending.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.activity.AddMissionActivity;
import com.elladex.calender.controller.activity.ContactDetailsInfoAct;
import com.elladex.calender.controller.activity.MissionDetailsActivity;
import com.elladex.calender.db.bean.EventShareStatusBean;
import com.elladex.calender.db.bean.GropClickBean;
import com.elladex.calender.db.bean.HomeGroupBean;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.util.AlarmUtil;
import com.talvadex.expandable.ui.PinnedHeaderExpandableListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 周视图适配器：每组是一天，组内第0项是"新建事件"，其后是当天的事件
 * 
 */
public class HomeFragAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener,
		ViewEventConster {
	private static final String TAG = "HomeFragAdapter";
	private static final boolean debug = true;

	private PinnedHeaderExpandableListView listView;
	private List<HomeGroupBean> groupList;
	private Context mContext;
	/**
	 * Used only by notifychanged to move the refresh out of the current callback.
	 */
	private Handler mHandler;
	/** 组的最小高度：列表高度的七分之一，七天正好占满一屏 */
	private int mGroupHeight;
	/** 已取得的分享状态，键为event_id */
	private Map<String, List<EventShareStatusBean>> shareStatus = new HashMap<String, List<EventShareStatusBean>>();
	/** 等服务器回复分享状态的事件 */
	private String shareEventId;
	/** 已确认删除、等服务器回复的事件 */
	private MissionDedailsBean deleteBean;

	public HomeFragAdapter(PinnedHeaderExpandableListView listView, List<HomeGroupBean> groupList, Context context,
			Handler handler) {
		this.listView = listView;
		this.groupList = groupList;
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	public int getGroupCount() {
		return groupList == null ? 0 : groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A day whose child list is null has zero children and no "new event" row.
		List<MissionDedailsBean> children = groupList.get(groupPosition).getHomeChilderBeans();
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Index 0 of each child list is the placeholder behind the "new event" row; code here
		// casts to MissionDedailsBean only from index 1 on.
		return groupList.get(groupPosition).getHomeChilderBeans().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, and deleteMission can shift them, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildTypeCount() {
		// Two layouts let the list recycle "new event" rows and event rows separately, so
		// getChildView gets a convertView of the layout that fits its position.
		return 2;
	}

	/**
	 * 0：组内第0项"新建事件"；1：事件
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return childPosition == 0 ? 0 : 1;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_homegroup, null);
		}
		bindGroup(convertView, groupPosition);
		return convertView;
	}

	private void bindGroup(View view, int groupPosition) {
		// mGroupHeight stays 0 until initItemHeight runs, and until then a group keeps only its
		// layout height.
		view.setMinimumHeight(mGroupHeight);
		HomeGroupBean group = groupList.get(groupPosition);
		((TextView) view.findViewById(R.id.group_week)).setText(group.getTitle());
		((TextView) view.findViewById(R.id.group_day)).setText(group.getDayTime());
		((TextView) view.findViewById(R.id.textView_number)).setText((getChildrenCount(groupPosition) - 1) + "个事件");
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// The "new event" row has nothing to bind, so a recycled one is returned unchanged.
		if (childPosition == 0) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_homechild_title, null);
			}
			return convertView;
		}
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_homechild, null);
			holder.mTime = (TextView) convertView.findViewById(R.id.child_starttime);
			holder.mTitle = (TextView) convertView.findViewById(R.id.child_title);
			holder.mAddress = (TextView) convertView.findViewById(R.id.child_adress);
			holder.mShare = convertView.findViewById(R.id.item_check_share);
			holder.mDelete = convertView.findViewById(R.id.item_check_delete);
			holder.mShareStatus = (LinearLayout) convertView.findViewById(R.id.childhome);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MissionDedailsBean mission = (MissionDedailsBean) getChild(groupPosition, childPosition);
		// Keeps only the text after the first space of the formatted alarm time, so the formatted
		// string must contain a space, or indexing [1] throws.
		holder.mTime.setText(CalendarUtil.getTimeStrByMillSeconds(mission.getAlarmTime()).split(" ")[1]);
		holder.mTitle.setText(mission.getName());
		holder.mAddress.setText("地点：" + mission.getAddress());
		// An event with no entry in shareStatus has never been fetched, and its panel is hidden.
		showShareStatus(holder.mShareStatus, shareStatus.get(mission.getEvent_id()));

		holder.mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only one share request is tracked at a time: tapping a second event before the
				// reply overwrites shareEventId, and the reply is then filed under the second
				// event.
				shareEventId = mission.getEvent_id();
				HttpDataModel.getInstance(mContext).getEventShareStatus(shareEventId);
			}
		});
		holder.mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showAskDialog(mContext, "删除事件", "确定要删除“" + mission.getName() + "”吗？",
						mContext.getString(R.string.determine), mContext.getString(R.string.cancel),
						new DialogUtil.OnClickDialogBtnListenner() {
							@Override
							public void onClickDialogBtn(int btnId) {
								// Only btnId 1 counts as confirmation; deleteBean is set then and
								// not before, so a reply to a delete started by another screen
								// finds it null.
								if (btnId == 1) {
									deleteBean = mission;
									DialogUtil.showProgressDialog(mContext, null,
											mContext.getString(R.string.deleting));
									HttpDataModel.getInstance(mContext).deleteMission(mission.getEvent_id());
								}
							}
						}, true);
			}
		});
		return convertView;
	}

	/**
	 * 每个接收者一行，点击打开他的资料
	 */
	private void showShareStatus(LinearLayout layout, List<EventShareStatusBean> status) {
		// The panel is emptied on every bind because the row may be recycled from another event.
		layout.removeAllViews();
		layout.setVisibility(status == null ? View.GONE : View.VISIBLE);
		if (status == null) {
			return;
		}
		// A fetched but empty list shows a single line of "not shared" text, and the loop below
		// then adds nothing.
		if (status.isEmpty()) {
			TextView tv = new TextView(mContext);
			tv.setText(MissionListAdapter.getShareStatusText(status));
			layout.addView(tv);
		}
		for (final EventShareStatusBean bean : status) {
			TextView tv = new TextView(mContext);
			tv.setText(MissionListAdapter.getShareStatus(bean));
			tv.setPadding(0, 4, 0, 4);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The contact page gets a partial UserInfo holding only the id, nickname and
					// head taken from the share entry.
					UserInfo user = new UserInfo();
					user.setUser_id(bean.getUser_id());
					user.setNickname(bean.getNickname());
					user.setHead(bean.getHead());
					Intent intent = new Intent(mContext, AbInnerUtil.parse(ContactDetailsInfoAct.class));
					intent.putExtra("HOMEADAPTER_USERINFO", user);
					mContext.startActivity(intent);
				}
			});
			layout.addView(tv);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Intent intent;
		// Child 0 opens the new-event screen with this group's date filled in, and any other child
		// opens the details of its event.
		if (childPosition == 0) {
			// 在这一天新建事件，完成后AddMissionActivity发57376刷新周视图
			intent = new Intent(mContext, AbInnerUtil.parse(AddMissionActivity.class));
			intent.putExtra("checkListId", "noId");
			intent.putExtra("missionDate", getGroupDate(groupPosition));
			intent.putExtra("HOMEFRAGADAPTER", "HOMEFRAGADAPTER");
		} else {
			intent = new Intent(mContext, AbInnerUtil.parse(MissionDetailsActivity.class));
			intent.putExtra("missionDedails", (MissionDedailsBean) getChild(groupPosition, childPosition));
		}
		mContext.startActivity(intent);
		// Returning true marks the click as handled by the adapter.
		return true;
	}

	/**
	 * 第groupPosition组的日期，"yyyy-MM-dd HH:mm"；与GetWeekDate一样从今天起按GMT+8数
	 */
	private String getGroupDate(int groupPosition) {
		// Days are counted from today in GMT+8, and the formatter uses the same zone, so the day
		// boundary does not depend on the device zone; group 2 gives the date two days after today
		// with the current hour and minute.
		TimeZone zone = TimeZone.getTimeZone("GMT+8:00");
		Calendar c = Calendar.getInstance(zone);
		c.add(Calendar.DAY_OF_MONTH, groupPosition);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setTimeZone(zone);
		return format.format(c.getTime());
	}

	/**
	 * 点击组（包括固定在顶部的组头）时发出57378，由HomeFrag交回onGroupClick(PinnedHeaderExpandableListView, ...)
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true stops the list's own expand and collapse, so the group changes only once
		// the posted event is handed back to the other onGroupClick.
		GropClickBean bean = new GropClickBean();
		bean.setV(v);
		bean.setgPosition(groupPosition);
		bean.setViewId((int) id);
		EventBusUtil.getInstance().post(new ViewMessage(VIEWEVENT_GROUP_POST, bean));
		return true;
	}

	/**
	 * 展开或收起一组
	 */
	public void onGroupClick(PinnedHeaderExpandableListView listView, View v, int gPosition, int viewId) {
		LogUtil.i(debug, TAG, "【HomeFragAdapter.onGroupClick()】【gPosition=" + gPosition + "】");
		// Toggles the group; expanding an open group or collapsing a closed one never happens
		// here.
		if (listView.isGroupExpanded(gPosition)) {
			listView.collapseGroup(gPosition);
		} else {
			listView.expandGroup(gPosition);
		}
	}

	@Override
	public View getPinnedHeader() {
		// A new header view is inflated on each call, and updatePinnedHeader binds it to whichever
		// group is first visible.
		return View.inflate(mContext, R.layout.item_homegroup, null);
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		bindGroup(headerView, firstVisibleGroupPos);
	}

	/**
	 * 按列表现在的高度重算组高
	 */
	public void initItemHeight() {
		// Needs the list to be laid out, since getHeight is 0 before that; a 700 px list gives
		// each day at least 100 px, and integer division drops any remainder.
		mGroupHeight = listView.getHeight() / 7;
	}

	/**
	 * 在布局回调中被调用，所以刷新推迟到下一轮
	 */
	public void notifychanged() {
		// The refresh runs on the handler's thread after the current callback has returned, not
		// inside it.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * 显示本列表请求的事件的分享状态；其他页面的请求不处理
	 */
	public void addEventShareDate(List<EventShareStatusBean> eventShare) {
		// A null shareEventId means this list has no share request pending, so the reply belongs
		// to another screen.
		if (shareEventId == null) {
			return;
		}
		// The reply is stored under the tapped event; if the reply itself is null, the map holds
		// null and the panel stays hidden.
		shareStatus.put(shareEventId, eventShare);
		shareEventId = null;
		notifyDataSetChanged();
	}

	/**
	 * 服务器删除成功后，删掉本地的事件和这一项，重设闹钟；其他页面的删除不处理
	 */
	public void deleteMission() {
		if (deleteBean == null) {
			return;
		}
		String eventId = deleteBean.getEvent_id();
		// The local record is deleted first, then every alarm is cancelled and set again through
		// MissionPresenter.
		LocalDataModel.getInstance(mContext).deleteMissionByMissionId(eventId);
		AlarmUtil.getAlarmInstance(mContext).cancelAlarmclock();
		MissionPresenter.getInstance(mContext).setAlart(mContext);
		// 循环事件在每天各有一份
		for (HomeGroupBean group : groupList) {
			// The event can appear in several days, so every group is scanned and every match is
			// removed.
			Iterator<MissionDedailsBean> it = group.getHomeChilderBeans().iterator();
			// Skips the placeholder at index 0; an empty child list would throw here, so every
			// group must hold the placeholder.
			it.next();
			while (it.hasNext()) {
				// eventId must be non-null for equals, while entries with a null event_id simply
				// don't match.
				if (eventId.equals(it.next().getEvent_id())) {
					it.remove();
				}
			}
		}
		// Cleared so a later reply with no new confirmation is ignored.
		deleteBean = null;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView mTime, mTitle, mAddress;
		View mShare, mDelete;
		LinearLayout mShareStatus;
	}

}
