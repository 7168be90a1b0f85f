/*
 * Binds a list of mission beans to rows that show a start time, a date header, an address, a name
 * and a sender or share line, each with delete, share and edit buttons. A date header appears only
 * on the first row and on rows whose start day differs from the row above. Confirming a delete
 * stores the row position and event id in fields and asks HttpDataModel to delete the mission.
 * deleteMission() later removes that event from the local database and that position from the
 * list, so it depends on those fields. Share stores the row bean in mbean before shared() opens
 * the dialog that passes it on.
 */
package com.elladex.calender.controller.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.calender.R;
import com.elladex.calender.controller.activity.EditMissionActivity;
import com.elladex.calender.controller.activity.SelectMissionCircleActivity;
import com.elladex.calender.controller.activity.SelectMissionContactsActivity;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.MissionPresenter;
import com.talvadex.expandable.ui.SlideListView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表适配器
 * 
 */
public class RecriverMissionListAdapter extends BaseAdapter {
	private static final String TAG = "MissionListAdapter";
	private static final boolean debug = true;
	private List<MissionDedailsBean> list;// 任务列表的数据集合

	private Context mContext;
	/**
	 * Set by the delete confirmation and read by deleteMission(); a second confirmation before
	 * deleteMission() runs overwrites both this and deletePonition.
	 */
	private String eventId;
	private int deletePonition;
	/**
	 * Null when the two-argument constructor is used, so slideBack() does nothing.
	 */
	private SlideListView2 listiew;
	/**
	 * Row bean chosen for sharing, set just before shared() because shared() takes no argument;
	 * both share buttons read it.
	 */
	private MissionDedailsBean mbean;

	/**
	 * Only this constructor sets listiew, which the click handlers below slide back.
	 */
	public RecriverMissionListAdapter(Context context,
			List<MissionDedailsBean> list, SlideListView2 listiew) {
		this.mContext = context;
		this.list = list;
		this.listiew = listiew;
	}

	public RecriverMissionListAdapter(Context context,
			List<MissionDedailsBean> list) {
		this.mContext = context;
		this.list = list;
	}

	/** Slides the list's open row back, when the adapter was given the list view. */
	private void slideBack() {
		if (listiew != null) {
			listiew.slideBack();
		}
	}

	/**
	 * 添加任务集合
	 * 
	 * @param misss
	 */
	public void addMissions(List<MissionDedailsBean> misss) {

		if (list == null) {
			list = new ArrayList<MissionDedailsBean>();
		}
		// Clears and refills the same list object held by the adapter, so a list passed to the
		// constructor is emptied and refilled too.
		list.clear();
		list.addAll(misss);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (list != null) {
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// A null element comes back as the boxed 0 rather than null.
		Object obj = 0;
		if (list.get(position) != null) {
			obj = list.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row once and caches its child views in the tag; recycled rows reuse them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_recrivemission_list,
					null);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.icm_content);
			holder.mAddress = (TextView) convertView
					.findViewById(R.id.icm_state);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.icm_startTime);
			holder.mSender = (TextView) convertView.findViewById(R.id.icm_sender);
			holder.mYearMonthDay = (TextView) convertView
					.findViewById(R.id.icm_year_month_day);
			holder.icm_Relayout = (RelativeLayout) convertView
					.findViewById(R.id.icm_Relayout);
			holder.iscdelete = (RelativeLayout) convertView
					.findViewById(R.id.irt_check_delete);
			holder.iscshared = (RelativeLayout) convertView
					.findViewById(R.id.irt_check_share);
			holder.isctext = (RelativeLayout) convertView
					.findViewById(R.id.irt_check_edit);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MissionDedailsBean dedails = list.get(position);

		holder.mTime.setText(getTime(dedails.getStartTime()));
		holder.mYearMonthDay.setText(getYearMonthDay(dedails.getStartTime()));
		String address = dedails.getAddress();
		// INVISIBLE, unlike GONE, keeps the label's space, so rows keep the same layout whether or
		// not an address exists.
		if(address==null){
			holder.mAddress.setVisibility(View.INVISIBLE);
		}else{
			holder.mAddress.setVisibility(View.VISIBLE);
		}
		holder.mAddress.setText("地点：" + address);
		holder.mContent.setText(dedails.getName());
		final String missionTaker = dedails.getBuid();
		String user_id = dedails.getUser_id();
		
		
		
			// needTitle() decides whether this row starts a new day group.
			if (needTitle(position)) {
				holder.icm_Relayout.setVisibility(View.VISIBLE);
			} else {
				holder.icm_Relayout.setVisibility(View.GONE);
			}

			// 如果是自己创建的不显示来自:自己
			boolean creator = MissionPresenter.getInstance(mContext)
					.isCreator(user_id);
			// Rows not created by the current user show the sender's contact name; the creator's
			// own rows show the taker id or a details prompt.
			if (!creator) {
				String senderName = LocalDataModel.getInstance(mContext)
						.getContactNameByContactId(user_id);
				if (StringUtils.isEmpty(senderName)) {
					holder.mSender.setText("来自:未知联系人");
				} else {
					holder.mSender.setText("来自:" + senderName);
				}
			} else {
					if(!StringUtils.isEmpty(missionTaker)){
						holder.mSender.setText("分享至:"+missionTaker);
					}else{
						holder.mSender.setText("查看详情");
					}
			}

		holder.iscdelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_delete, null);
				final AlertDialog dialog = new AlertDialog.Builder(mContext)
						.create();
				dialog.setView(view);
				dialog.show();
				Window window = dialog.getWindow();
				// The delete buttons are looked up in the content set here on the dialog window
				// after show().
				window.setContentView(R.layout.dialog_delete);

				Button btnDetermine = (Button) window
						.findViewById((R.id.deleteDetermine));
				Button btnCancel = (Button) window
						.findViewById(R.id.deleteCancel);

				btnDetermine.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.showProgressDialog(mContext, null,
								mContext.getString(R.string.deleting));
						// position is fixed when the row is bound; deleteMission() later removes
						// the list entry at this index.
						deletePonition = position;
						MissionDedailsBean missionDedails = list.get(position);
						eventId = missionDedails.getEvent_id();
						LogUtil.i(debug, TAG, "【HomeFragAdapter.删除 】【eventId="
								+ eventId + "】");
						// This only sends the remote request; the local record and the list row
						// stay until deleteMission() runs.
						HttpDataModel.getInstance(mContext).deleteMission(
								eventId);
						slideBack();
						dialog.dismiss();
					}
				});
				btnCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						slideBack();
						dialog.dismiss();
					}
				});
			}
		});

		holder.iscshared.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mbean = list.get(position);
				
				shared();
			}
		});
		holder.isctext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The edit screen receives the whole bean under the key "mission".
				MissionDedailsBean missionbean = list.get(position);
				Intent intent = new Intent(mContext, AbInnerUtil
						.parse(EditMissionActivity.class));
				intent.putExtra("mission", missionbean);
				mContext.startActivity(intent);
				slideBack();
			}
		});

		return convertView;
	}

	/**
	 * Expects the formatted string to be a date part of three dash-separated fields, a space, then
	 * the time; fields Y, M and D become "Y年M月D日".
	 */
	public String getYearMonthDay(long time) {
		String date = CalendarUtil.getYearMonthDayHourMinuteSecond(time);
		String[] dateAndTime = date.split(" ");
		String[] dateParts = dateAndTime[0].split("-");
		return dateParts[0] + "年" + dateParts[1] + "月" + dateParts[2] + "日";
	}

	/**
	 * Returns whatever follows the first space, i.e. the time part of the formatted string.
	 */
	public String getTime(long millis) {
		String time = CalendarUtil.getYearMonthDayHourMinuteSecond(millis);
		String[] dateAndTime = time.split(" ");
		return dateAndTime[1];
	}

	/**
	 * Position 0 always gets a header. Otherwise the day strings of this item and the previous one
	 * are compared, so two missions on the same day at different times share one header, and only
	 * adjacent rows are grouped.
	 */
	private boolean needTitle(int position) {
		boolean showTitle = true;
		if (position == 0) {
			showTitle = true;
		} else if (position < 0) {
			showTitle = false;
		} else {

			MissionDedailsBean misson = (MissionDedailsBean) getItem(position);
			MissionDedailsBean missonPrev = (MissionDedailsBean) getItem(position - 1);
			String dateNum = getYearMonthDay(misson.getStartTime());
			String dateNumPrev = getYearMonthDay(missonPrev.getStartTime());

			if (dateNum.equals(dateNumPrev)) {
				showTitle = false;
			}
		}
		return showTitle;
	}

	class ViewHolder {
		RelativeLayout icm_Relayout, iscdelete, iscshared, isctext;
		TextView mAddress, mTime, mYearMonthDay, mContent, mSender;
	}
	

	/**
	 * Uses eventId and deletePonition from the last delete confirmation, so the list must not have
	 * been reordered or shrunk since then.
	 */
	public void deleteMission() {

		// 删除本地数据库中的任务
		MissionDao mDao = new MissionDao(mContext);
		// deletedRows is the number of database rows removed for eventId.
		long deletedRows = mDao.imDelete("event_id=?", new String[] { eventId });
		LogUtil.i(debug, TAG, "【HomeFragAdapter.deleteMission()】【i=" + deletedRows
				+ "】");
		// Removal is by index, not by event id.
		list.remove(deletePonition);
		this.notifyDataSetChanged();

	}
	
	
	/**
	 * Opens a dialog with friend and circle buttons; each passes mbean under "MISSIONDEDAILSBEAN"
	 * to its selection screen, slides the row back and closes the dialog.
	 */
	public void shared() {
		   
		   View view = LayoutInflater.from(mContext).inflate(
				   R.layout.dialog_share_missiondetails,null);
		// 实例化dialog对象
		final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).create();
		// 初始化dialog
		mAlertDialog.setView(view);
		// 展示出来
		mAlertDialog.show();
		// 得到窗口对象
		Window window = mAlertDialog.getWindow();
		// 把窗口样式转换成我们自己的
		window.setContentView(R.layout.dialog_share_missiondetails);
		
		//分享按钮
		RelativeLayout btnquanzi = (RelativeLayout) window.findViewById(R.id.quanzi);
		RelativeLayout btnFriends= (RelativeLayout) window.findViewById(R.id.find);
		
		// 好友
		btnFriends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AbInnerUtil
						.parse(SelectMissionContactsActivity.class));
				intent.putExtra("MISSIONDEDAILSBEAN", mbean);
				mContext.startActivity(intent);
				// Closes the swiped row before the dialog is dismissed.
				slideBack();
				mAlertDialog.dismiss();
			}
		});
		// 圈子
		btnquanzi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AbInnerUtil
						.parse(SelectMissionCircleActivity.class));
				intent.putExtra("MISSIONDEDAILSBEAN",  mbean);
				mContext.startActivity(intent);
				slideBack();
				mAlertDialog.dismiss();
			}
		});
		
		
	}
}
