/*
 * Shows the signed-in user's locally stored messages in a pull-to-refresh list and sends a tapped
 * message to the matching screen. main() reads the user id and any pending notification fields
 * from shared preferences, then initview() loads the local message list into the adapter.
 * Share-task and share-event messages open their screen directly. Add-user and shared-template
 * messages first make an HTTP request, and the reply arrives in onEventMainThread(APIMessage).
 * That handler opens the screen and marks msg as read, so it depends on msg having been set by the
 * earlier tap.
 */
package com.elladex.calender.controller.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.KeysConster;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.pullview.AbOnListViewListener;
import com.elladex.base.pullview.AbPullListView;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.controller.activity.CheckEventActivity;
import com.elladex.calender.controller.activity.MsgReceiverUserInformationActivity;
import com.elladex.calender.controller.activity.OnLineTemplateDetailsAct;
import com.elladex.calender.controller.activity.ReceivingTaskNifoAct;
import com.elladex.calender.controller.adapter.MsgContentAdapter;
import com.elladex.calender.db.bean.MsgContentBean;
import com.elladex.calender.db.bean.NotificaBean;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.act_msgcontent)
public class MsgContentFrag extends FragBase implements AbOnListViewListener {
	private static final boolean debug = true;
	private static final String TAG = MsgContentFrag.class.getSimpleName();
	@ViewById(R.id.msglistView)
	AbPullListView listview;
	@ViewById(R.id.am_message)
	TextView message;
	private int msgType;
	private String buildId;
	private MsgContentAdapter msgAdapter;
	/**
	 * Holds the list given to the adapter in initview(), in the reverse of the order the local
	 * store returned.
	 */
	private List<MsgContentBean> msgAll;
	/**
	 * Built in main() from pending notification fields and left null when none were pending, which
	 * gates the VIEWEVENT_NOTIFI_POST handler.
	 */
	MsgContentBean msgBean;
	private SharedXmlUtil sharedXmlUtil;
	/**
	 * Set on tap to 1, 2 or 3 for add-user request, success or fail, and forwarded to the
	 * user-info screen when the 41027 reply arrives.
	 */
	private int intentType;
	private String sendMsgUserId;
	/**
	 * The most recently tapped message; the asynchronous reply handlers mark this bean as read, so
	 * a second tap before a reply changes which message gets updated.
	 */
	private MsgContentBean msg;
	private UserInfo userInfo;

	@Override
	public void setSubClassContext() {
		mContext=this;
	}

	@Override
	public void iniTheme() { }

	@Click(R.id.msgBack)
	void clickBack() {
		post(new ViewMessage(ViewEventConster.VIEWEVENT_MENU, null));
	}

	@Click(R.id.msghome)
	void clickHome() {
		post(new ViewMessage(SlidingMenuConster.ID_MY_HOME, null));
	}

	// 点击跳转
	@ItemClick
	public void msglistView(int postion) {
		// List positions are offset by one from msgAll indices, so tapping position 1 reads
		// msgAll.get(0).
		msg = msgAll.get(postion - 1);
		if (!NetUtil.isConnect(getActivity())) {
			ToastUtil.show(getActivity(), "手机没有网络,请检查网络是否连接", Toast.LENGTH_LONG);
		} else {
			sendMsgUserId = msg.getSendUserId();

			LogUtil.i(debug, TAG, "【MsgContentFrag.msglistView()】【sendMsgUserId="
					+ sendMsgUserId + "】");
			// The three add-user cases only request the sender's profile here; navigation happens
			// once the 41027 reply comes back.
			switch (msg.getMsgType()) {
			case KeysConster.BPUSH_MSG_TYPE_ADDUSER_REQUEST:
				intentType = 1;
				HttpDataModel.getInstance(getActivity()).getUserInfomation(
						msg.getSendUserId());
				break;
			case KeysConster.BPUSH_MSG_TYPE_ADDUSER_SUCCESS:
				intentType = 2;
				HttpDataModel.getInstance(getActivity()).getUserInfomation(
						msg.getSendUserId());
				break;
			case KeysConster.BPUSH_MSG_TYPE_ADDUSER_FAIL:
				intentType = 3;
				HttpDataModel.getInstance(getActivity()).getUserInfomation(
						msg.getSendUserId());
				break;
			case KeysConster.BPUSH_MSG_TYPE_SHARE_TASK_REQUEST:
				boolean isNet = NetUtil.isConnect(getActivity());
				if (!isNet) {
					ToastUtil.shortShow(getActivity(), "当前无网络连接！");
				} else {
					Intent intent = new Intent();
					String shareid = msg.getShareid();
					// For share-task messages the sender id field is what gets passed as the task
					// id.
					intent.putExtra("TASK_ID", sendMsgUserId);
					intent.putExtra("SHARE_ID", shareid);
					openAct(intent, ReceivingTaskNifoAct.class, true);
					// Marking read happens in three steps: the in-memory bean, the local store row
					// keyed by sender id, and then the list redraw.
					msg.setIsread(true);
					LocalDataModel.getInstance(getActivity())
							.updateMsgContentType(msg.getSendUserId());
					msgAdapter.notifyDataSetChanged();
				}
				break;
			case KeysConster.BPUSH_MSG_TYPE_SHARE_EVENT_REQUEST:
				boolean isNets = NetUtil.isConnect(getActivity());
				if (!isNets) {
					ToastUtil.shortShow(getActivity(), "当前无网络连接！");
				} else {
					Intent evenIntent = new Intent();
					String evenShareid = msg.getShareid();
					// As with tasks, the sender id field is passed as the event id.
					evenIntent.putExtra("EVEN_ID", sendMsgUserId);
					evenIntent.putExtra("SHARE_ID", evenShareid);
					openAct(evenIntent, CheckEventActivity.class, true);
					msg.setIsread(true);
					LocalDataModel.getInstance(getActivity())
							.updateMsgContentType(msg.getSendUserId());
					msgAdapter.notifyDataSetChanged();
				}
				break;
			case KeysConster.BPUSH_MSG_TYPE_SHARE_TEMPLATE:
				if (!NetUtil.isConnect(getActivity())) {
					ToastUtil.shortShow(getActivity(), "当前无网络连接！");
				} else {
					// Only the fourth argument is set, with the sender id; the reply is handled
					// under event 41002.
					HttpDataModel.getInstance(getActivity())
							.getTemplateItems(null, null, null, sendMsgUserId,
									null);
				}
				break;
			}
		}
	}

	@AfterViews
	void main() {
		// Records a usage count for opening this screen.
		BaiduStatUtil.onEventCount(getActivity(), "MsgContent_Frag-消息中心界面");
		listview.setAbOnListViewListener(this);
		// Load-more is disabled; reloading happens only through pull-to-refresh, via onRefresh().
		listview.setPullLoadEnable(false);
		msgAll = new ArrayList<MsgContentBean>();
		LogUtil.i(debug, TAG, "【MsgContentFrag.main()】【 Start】");
		// 获取当前登进来的userid;方便查找数据
		sharedXmlUtil = new SharedXmlUtil(getActivity());
		buildId = sharedXmlUtil.read("userId", null);
		LogUtil.i(debug, TAG, "【MsgContentFrag.main()】【buildId=" + buildId + "】");
		// 获取推送回来是否为通知类型的;离线状态接受..
		boolean isnotifi = sharedXmlUtil.read("Notifi", false);
		LogUtil.i(debug, TAG, "【MsgContentFrag.main()】【isnotifi=" + isnotifi + "】");
		// A stored notification is copied into msgBean, then its keys are deleted and the flag is
		// reset to false, so each stored notification is consumed only once.
		if (isnotifi) {
			int notifiType = sharedXmlUtil.read("T", 0);
			String notifiSendUserId = sharedXmlUtil.read("D", null);
			String title = sharedXmlUtil.read("title", null);
			String build = sharedXmlUtil.read("build", null);
			String text = sharedXmlUtil.read("text", null);
			String time = sharedXmlUtil.read("time", null);
			LogUtil.i(debug, TAG, "【MsgContentFrag.main()】【time=" + time + ",text="
					+ text + ",build=" + build + ",title=" + title + "】");
			msgBean = new MsgContentBean();
			msgBean.setMsgType(notifiType);
			msgBean.setSendUserId(notifiSendUserId);
			msgBean.setBuid(build);
			msgBean.setMsgText(text);
			msgBean.setMsgTime(time);
			msgBean.setIsread(false);
			msgBean.setMsgData(title);
			sharedXmlUtil.delete("T");
			sharedXmlUtil.delete("D");
			sharedXmlUtil.delete("title");
			sharedXmlUtil.delete("build");
			sharedXmlUtil.delete("text");
			sharedXmlUtil.delete("time");
			sharedXmlUtil.write("Notifi", false);
		}
		initview();
		listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	private void initview() {
		if (!NetUtil.isConnect(getActivity())) {
			ToastUtil.show(getActivity(), "手机没有网络,请检查网络是否连接", Toast.LENGTH_LONG);
		}
		// The dialog still appears when offline, because the list is read from the local store
		// rather than the network.
		DialogUtil.showProgressDialog(getActivity(), "读取消息中...", "");
		msgAll = LocalDataModel.getInstance(getActivity())
				.getAllMsgList(buildId);
		// Reverses in place, so the last item the store returned is shown at the top.
		Collections.reverse(msgAll);
		// A new adapter is built on every call, so each refresh replaces the previous one.
		msgAdapter = new MsgContentAdapter(msgAll, getActivity(), listview);
		listview.setAdapter(msgAdapter);
		if (msgAll.size() == 0) {
			// The empty-state text shows only when there are no messages.
			message.setVisibility(View.VISIBLE);
		} else {
			message.setVisibility(View.GONE);
		}
		// Ends the pull indicator when this runs from onRefresh(); on the first load it has
		// nothing to stop.
		listview.stopRefresh();
		DialogUtil.dismissProgressDialog();
	}

	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		LogUtil.i(debug, TAG, "【MsgContentFrag.ViewMessage()】【 Start】");
		switch (viewMessage.event) {
		case ViewEventConster.VIEWEVENT_NOTIFI_POST:
			// msgBean is null unless this fragment was opened by a notification click.
			if (viewMessage.data != null && msgBean != null) {
				NotificaBean notifica = (NotificaBean) viewMessage.data;
				LogUtil.i(debug, TAG, "【MsgContentFrag.onEventMainThread()】【notifica="
						+ notifica + "】");
				// The notification message is appended at the end of the list, and the adapter
				// receives the updated list.
				msgAll.add(msgBean);
				msgAdapter.updateAdapterData(msgAll);
			}
			break;
		}
		LogUtil.i(debug, TAG, "【MsgContentFrag.ViewMessage()】【 End】");
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		LogUtil.i(debug, TAG, "【MsgContentFrag.APIMessage()】【 Start】");
		switch (apiMessage.event) {
		// Reply carrying a message list; an empty list only shows a toast and keeps the current
		// msgAll.
		case 41025:
			if (apiMessage.success) {
				List<MsgContentBean> msgList = (List<MsgContentBean>) apiMessage.data;
				if (msgList.isEmpty()) {
					ToastUtil.show(getActivity(), "您还没有收到消息", Toast.LENGTH_LONG);
				} else {
					msgAll = msgList;
				}
			} else {
				ToastUtil.longShow(getActivity(), apiMessage.description);
			}
			break;
		case 41002:
			if (apiMessage.success) {
				List<TemplateTextBean> textBeanList = (List<TemplateTextBean>) apiMessage.data;
				LogUtil.i(debug, TAG, "【MsgContentFrag.onEventMainThread()】【textBeanList="+textBeanList+"】");
				// Only the first template in the result is opened; an empty result opens nothing.
				if (textBeanList.isEmpty()) {
					break;
				}
				// Only the first template in the reply is opened.
				TemplateTextBean textBean = textBeanList.get(0);
				Intent templateIntent = new Intent();
				templateIntent.putExtra("textBean", textBean);
				openAct(templateIntent, OnLineTemplateDetailsAct.class, true);
				// The template reply marks the message tapped earlier, as the other paths do.
				msg.setIsread(true);
				msgAdapter.notifyDataSetChanged();
				LocalDataModel.getInstance(getActivity()).updateMsgContentType(msg.getSendUserId());
			}
			break;

		case 41027:
			if (apiMessage.success) {
				userInfo = (UserInfo) apiMessage.data;
				userInfo.getUser_id();
				Intent intent = new Intent();
				// Passes the tapped add-user case and the sender id along with the fetched
				// profile.
				intent.putExtra("intentType", intentType);
				intent.putExtra("userInfo", userInfo);
				intent.putExtra("tag", "content");
				intent.putExtra("sendmsguserid", sendMsgUserId);
				openAct(intent, MsgReceiverUserInformationActivity.class, true);
				msg.setIsread(true);
				msgAdapter.notifyDataSetChanged();
				LocalDataModel.getInstance(getActivity()).updateMsgContentType(msg.getSendUserId());
			} else {
				ToastUtil.longShow(getActivity(), "获取数据错误");
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh rereads the local store, not the server.
		initview();
	}

	@Override
	public void onLoadMore() {
	}

}
