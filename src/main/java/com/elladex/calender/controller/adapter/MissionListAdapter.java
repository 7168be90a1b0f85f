/*
 * Lists events as rows of time, name and address. Tapping a row through setAnimation opens a panel
 * with share status and details and delete buttons, and at most one row is open. Share status
 * arrives by position through addEventShareDate and is kept per event_id. Deletion asks for
 * confirmation, remembers the event in deleteBean and sends the request, and deleteMission
 * finishes it once the caller reports success. The two static helpers build share status text and
 * are also used by HomeFragAdapter.
 */
package com.elladex.calender.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.AdapterBase;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.activity.MissionDetailsActivity;
import com.elladex.calender.db.bean.EventShareStatusBean;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.util.AlarmUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件列表适配器：点开一行显示它的分享状态和详情、删除按钮
 * 
 */
public class MissionListAdapter extends AdapterBase {
	private static final String TAG = "MissionListAdapter";
	private static final boolean debug = true;

	protected Context mContext;
	protected List<MissionDedailsBean> list;
	protected ListView listView;
	/** 点开的行，-1表示没有 */
	protected int openPosition = -1;
	/** 已取得的分享状态，键为event_id */
	private Map<String, List<EventShareStatusBean>> shareStatus = new HashMap<String, List<EventShareStatusBean>>();
	/** 已确认删除、等服务器回复的事件 */
	private MissionDedailsBean deleteBean;

	public MissionListAdapter(Context context, List<MissionDedailsBean> list, ListView listView) {
		this.mContext = context;
		this.list = list;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_mission_list, null);
			holder.mTime = (TextView) convertView.findViewById(R.id.iml_startTime);
			holder.mContent = (TextView) convertView.findViewById(R.id.iml_content);
			holder.mAddress = (TextView) convertView.findViewById(R.id.iml_state);
			holder.mPanel = (LinearLayout) convertView.findViewById(R.id.iml_Relayout);
			holder.mShare = (TextView) convertView.findViewById(R.id.iml_sender);
			holder.mDetails = convertView.findViewById(R.id.child_details);
			holder.mDelete = convertView.findViewById(R.id.item_check_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MissionDedailsBean mission = list.get(position);
		// Keeps only the text after the first space of the formatted alarm time, so that string
		// must contain a space, or indexing [1] throws.
		holder.mTime.setText(CalendarUtil.getTimeStrByMillSeconds(mission.getAlarmTime()).split(" ")[1]);
		holder.mContent.setText(mission.getName());
		holder.mAddress.setText("地点：" + mission.getAddress());
		// Set on every bind so a recycled row that was open elsewhere closes again.
		holder.mPanel.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
		List<EventShareStatusBean> status = shareStatus.get(mission.getEvent_id());
		// Events whose status was never fetched get empty text from getShareStatusText.
		holder.mShare.setText(getShareStatusText(status));

		holder.mDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AbInnerUtil.parse(MissionDetailsActivity.class));
				intent.putExtra("missionDedails", mission);
				mContext.startActivity(intent);
			}
		});
		holder.mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete(mission);
			}
		});
		return convertView;
	}

	/**
	 * 点击一行：点开它，再点一次收起
	 */
	public void setAnimation(int position, View view) {
		// With row 3 open, tapping row 3 gives -1 and closes it, while tapping row 5 gives 5 and
		// moves the panel there.
		openPosition = openPosition == position ? -1 : position;
		notifyDataSetChanged();
		if (openPosition != -1) {
			// The animation plays only when a row opens, and on the view passed in, not on a row
			// rebuilt by the refresh.
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
		}
	}

	/**
	 * 显示第position行事件的分享状态
	 */
	public void addEventShareDate(int position, List<EventShareStatusBean> eventShare) {
		// A position outside the list is ignored, for example when rows were removed before the
		// reply arrived.
		if (position < 0 || position >= getCount()) {
			return;
		}
		// Stored by event_id, not position, so the status stays with its event when rows shift.
		shareStatus.put(list.get(position).getEvent_id(), eventShare);
		notifyDataSetChanged();
	}

	/**
	 * 服务器删除成功后，删掉本地的事件和这一行，取消已设的闹钟（由页面重设）；不是本列表发起的删除不处理
	 */
	public void deleteMission() {
		if (deleteBean == null) {
			return;
		}
		LogUtil.i(debug, TAG, "【MissionListAdapter.deleteMission()】【event_id=" + deleteBean.getEvent_id() + "】");
		LocalDataModel.getInstance(mContext).deleteMissionByMissionId(deleteBean.getEvent_id());
		AlarmUtil.getAlarmInstance(mContext).cancelAlarmclock();
		// List.remove matches by equals; the open row is reset next because positions after the
		// removed row move up by one.
		list.remove(deleteBean);
		deleteBean = null;
		openPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Only btnId 1 counts as confirmation; any other choice leaves deleteBean unchanged and sends
	 * nothing.
	 */
	protected void confirmDelete(final MissionDedailsBean mission) {
		DialogUtil.showAskDialog(mContext, "删除事件", "确定要删除“" + mission.getName() + "”吗？",
				mContext.getString(R.string.determine), mContext.getString(R.string.cancel),
				new DialogUtil.OnClickDialogBtnListenner() {
					@Override
					public void onClickDialogBtn(int btnId) {
						if (btnId == 1) {
							deleteBean = mission;
							DialogUtil.showProgressDialog(mContext, null, mContext.getString(R.string.deleting));
							HttpDataModel.getInstance(mContext).deleteMission(mission.getEvent_id());
						}
					}
				}, true);
	}

	/**
	 * 分享状态文字，如"张三：已接受  李四：未处理"
	 */
	public static String getShareStatusText(List<EventShareStatusBean> status) {
		// Null means the status was never fetched and shows nothing, while an empty list means it
		// was fetched with no receivers.
		if (status == null) {
			return "";
		}
		if (status.isEmpty()) {
			return "未分享给任何人";
		}
		StringBuilder sb = new StringBuilder();
		for (EventShareStatusBean bean : status) {
			sb.append(getShareStatus(bean)).append("  ");
		}
		// Entries are joined by two spaces, and trim drops the gap left after the last one.
		return sb.toString().trim();
	}

	/**
	 * 一个接收者的分享状态：0未处理 1接受 2拒绝
	 */
	public static String getShareStatus(EventShareStatusBean bean) {
		String[] states = { "未处理", "已接受", "已拒绝" };
		// A status outside 0 to 2, such as 3 or -1, gives an empty state, leaving just "name：".
		String state = bean.getStatus() >= 0 && bean.getStatus() < states.length ? states[bean.getStatus()] : "";
		return bean.getNickname() + "：" + state;
	}

	class ViewHolder {
		TextView mTime, mContent, mAddress, mShare;
		LinearLayout mPanel;
		View mDetails, mDelete;
	}

}
