/*
 * Shows the templates stored in the local database as a newest-first swipe list and marks rows
 * whose template has an update on the server. main() builds a fresh SlideAdapter and reloads rows
 * through TemplateTextBeanDao; it runs after views are bound and again on
 * VIEWEVENT_UPDATE_MYTEMPLATE, which the delete action posts. Each row bind fires an update check
 * tagged "CHECKUPDATETEMP_" plus the model id. The string reply comes back through
 * onEventMainThread(APIMessageString), which uses the same tag to find the row's update icon. The
 * share action stores shareModId before opening the dialog whose buttons pass it on.
 */
package com.elladex.calender.controller.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.APIMessageString;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.activity.OffLineTemplateDetailsAct;
import com.elladex.calender.controller.activity.SelectMissionCircleActivity;
import com.elladex.calender.controller.activity.SelectMissionContactsActivity;
import com.elladex.calender.controller.activity.SendMessageToAuthor;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.db.dao.TemplateTextBeanDao;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * @Title: DownLoadTemplateActFrag.java
 * @Desc: 下载的模版界面
 */
@SuppressLint("InflateParams")
@EFragment(R.layout.fragment_download_template)
public class DownLoadTemplateActFrag extends FragBase{

	private static final String TAG = "DownLoadTemplateActFrag";
	private static final boolean debug = true;

	/** 适配器 **/
	SlideAdapter adapter 				= null;

	/** 下载好的模版的集合 **/
	public List<TemplateTextBean>  		mytemplates;

	/** listview控件 **/
	@ViewById(R.id.adtLv)
	ListView 		listView;

	/** 当没有下载好的模版的时候的提示语 **/
	@ViewById(R.id.no_download_template)	//没有下载好的模版的TextView
	TextView noDawnload;

	/** 分享模版的id **/
	private String shareModId;


	/** item被点击 **/
	@ItemClick(R.id.adtLv)
	void adtLv(int position){
		Intent intent = new Intent();
		// The whole bean goes in under the key "temlate", so the details activity must read that
		// exact key.
		intent.putExtra("temlate", mytemplates.get(position));
		intent.putExtra("position", position);
		openAct(intent, OffLineTemplateDetailsAct.class, true);
		LogUtil.i(debug,TAG,"【DownLoadTemplateActFrag.adtLv()】【mytemplates.get(position)="+mytemplates.get(position)+"】");
	}

	/** 创建该模版集合 **/
	public void resetTemplates(){
		// mytemplates is the list every adapter method reads, so replacing it here changes what
		// the list shows once it is reattached below.
		mytemplates = new ArrayList<TemplateTextBean>();
		//获取数据库操作类对象
		TemplateTextBeanDao titleDao = new TemplateTextBeanDao(getActivity());
		mytemplates	= titleDao.imQueryList();

		/** 没有下载好的模版展示 **/
		if (mytemplates.isEmpty()) {
			noDawnload.setVisibility(View.VISIBLE);
			// The adapter is attached even when empty, so the list shows zero rows rather than
			// rows from an earlier load.
			listView.setAdapter(adapter);
		} else {
			/** 反转集合的元素顺序 **/
			Collections.reverse(mytemplates);
			listView.setAdapter(adapter);
		}

		LogUtil.i(debug,TAG,"【DownloadCheckListTemplateActivity.resetTemplates()】【templates="+mytemplates+"】");
	}


	@AfterViews
	void main(){
		BaiduStatUtil.onEventCount(getActivity(), "DownLoad_Template_ActFrag-下载的模版界面");
		// A new adapter is made on every run, including the re-run after a delete, so swipe state
		// held by the old item manager is dropped; it must exist before resetTemplates attaches
		// it.
		adapter = new SlideAdapter();
		resetTemplates();
	}

	/** 网络状态返回信息 **/
	@Override
	public void onEventMainThread(APIMessage apiMessage) {

		switch (apiMessage.event) {
		
			
		default:
			break;
		
		}
	}
	
	
	/** 网络状态返回信息 **/
	public void onEventMainThread(APIMessageString apiMessage) {
		LogUtil.i(debug,TAG,"【DownLoadTemplateActFrag.onEventMainThreadString()】【 apiMessage="+apiMessage.data+"】");
		/** 该模版是否有更新的返回的是否有KEY **/
		if (apiMessage.success && apiMessage.event.startsWith("CHECKUPDATETEMP_")) {

			if(apiMessage.data != null){
				// The reply is the raw response text.
				String msg = (String) apiMessage.data;
				//取出是否有更新
				if (msg.startsWith("\"")) {
					msg = msg.substring(1,3);
					LogUtil.i(debug,TAG,"【DownLoadTemplateActFrag.字符串截取()】【update="+msg+"】");
				}
				//获取ModelId
				String tag = apiMessage.event;
				LogUtil.i(debug,TAG,"【DownLoadTemplateActFrag.tag()】【tag="+tag+"】");
				// Relies on main() having created the adapter before any reply arrives.
				adapter.setImgUpdate(msg, tag);
			}

		}
	}

	/** 界面消息 **/
	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		switch (viewMessage.event) {
			/** 删除模版后刷新 **/
			case ViewEventConster.VIEWEVENT_UPDATE_MYTEMPLATE:
				LogUtil.i(debug,TAG,"【DownLoadTemplateActFrag.onEventMainThread()】【 Start】");
				// A delete is reflected by rebuilding the adapter and requerying the database, not
				// by removing one row.
				main();
				break;

		default:
			break;
		}
	}

	@Override
	public void iniTheme() {

	}

	@Override
	public void setSubClassContext() {
		this.mContext = this;
	}

	//列表项控件
	private static class ViewHolder {
		public TextView tName;//模版名称
		public TextView title;//模版作者
		public TextView tkDes;//模版描述
		public RelativeLayout deleteTemplate;//删除模版
		public RelativeLayout sendMessage;//发送讯息给作者
		public RelativeLayout shareTemplate;//分享模版
		ImageView imageView_update;//检查更新
		SwipeLayout swipeLayout;
	}

	/** 适配器 **/
	private class SlideAdapter extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {

		protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);
		/**
		 * The inflater is fetched once, when the adapter is built, and reused for every row.
		 */
		private LayoutInflater mInflater = getLayoutInflater(getArguments());

		@Override
		public int getCount() {
			return mytemplates.size();
		}

		@Override
		public Object getItem(int position) {
			return mytemplates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item, null);
				// The swipe container id comes from getSwipeLayoutResourceId, which returns
				// R.id.sample1 for every position, and both drag edges get their action panels.
				vh.swipeLayout			= (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
				vh.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, vh.swipeLayout.findViewById(R.id.llayout_left));
				vh.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, vh.swipeLayout.findViewById(R.id.llayout_right));
				vh.title 				= (TextView) convertView.findViewById(R.id.textView_titleto);
				vh.tkDes 				= (TextView) convertView.findViewById(R.id.it_text);
				vh.tName 				= (TextView) convertView.findViewById(R.id.it_texttitle);
				vh.deleteTemplate		= (RelativeLayout) convertView.findViewById(R.id.delete_template);
				vh.sendMessage			= (RelativeLayout) convertView.findViewById(R.id.send_message_other);
				vh.shareTemplate		= (RelativeLayout) convertView.findViewById(R.id.item_template_share);
				vh.imageView_update		= (ImageView) convertView.findViewById(R.id.imageView_update);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			TemplateTextBean itemValue = mytemplates.get(position);
			vh.title.setText(itemValue.getUser_nick());
			vh.tkDes.setText(itemValue.getDesc());
			vh.tName.setText(itemValue.getName());


			//获取所有模版的更新情况并显示
			vh.imageView_update.setTag("CHECKUPDATETEMP_"+itemValue.getModel_id());
			HttpDataModel httpmodel = HttpDataModel.getInstance(getActivity());
			//判断本地是否有模版数据更新
			httpmodel.getTemplateitemsString(itemValue.getModel_id(), String.valueOf(itemValue.getUpdated_at()), "CHECKUPDATETEMP_"+itemValue.getModel_id());

			// Final copy so the click listeners below can close this row's swipe layout.
			final ViewHolder holder = vh;
			//删除模版
			vh.deleteTemplate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TemplateTextBeanDao templateDao = new TemplateTextBeanDao(getActivity());
					// Deletes by the model id at the captured position. The posted event then
					// makes main() reload, so positions in listeners from the old adapter are not
					// reused.
					templateDao.imDelete("model_id=?", new String[] { 
							mytemplates.get(position).getModel_id()});
					EventBus.getDefault().post(new ViewMessage(ViewEventConster.VIEWEVENT_UPDATE_MYTEMPLATE, null));
					// Toggles the swipe layout of the row whose action was tapped.
					holder.swipeLayout.toggle(false);
				}
			});
			//向模版作者发送讯息
			vh.sendMessage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String modid = mytemplates.get(position).getModel_id();
					String userid = mytemplates.get(position).getUse_id();
					Intent intent = new Intent();
					intent.putExtra("modid", modid);
					intent.putExtra("userid", userid);
					openAct(intent, SendMessageToAuthor.class, true);
					holder.swipeLayout.toggle(false);
				}
			});
			//模版分享
			vh.shareTemplate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// shared() reads this field when a share target is tapped, so it must be set
					// before the dialog opens.
					shareModId = mytemplates.get(position).getModel_id();
					shared();
					holder.swipeLayout.toggle(false);
				}
			});

			// Lets the swipe manager record this view against its position, so open rows are
			// tracked across recycling.
			mItemManger.bind(convertView, position);			
			return convertView;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.sample1;
		}

		@Override
		public void notifyDatasetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public void openItem(int position) {
			mItemManger.openItem(position);
		}

		@Override
		public void closeItem(int position) {
			mItemManger.closeItem(position);
		}

		@Override
		public void closeAllExcept(SwipeLayout layout) {
			mItemManger.closeAllExcept(layout);
		}

		@Override
		public void closeAllItems() {
			mItemManger.closeAllItems();
		}

		@Override
		public List<Integer> getOpenItems() {
			return mItemManger.getOpenItems();
		}

		@Override
		public List<SwipeLayout> getOpenLayouts() {
			return mItemManger.getOpenLayouts();
		}

		@Override
		public void removeShownLayouts(SwipeLayout layout) {
			mItemManger.removeShownLayouts(layout);
		}

		@Override
		public boolean isOpen(int position) {
			return mItemManger.isOpen(position);
		}

		@Override
		public Attributes.Mode getMode() {
			return mItemManger.getMode();
		}

		@Override
		public void setMode(Attributes.Mode mode) {
			mItemManger.setMode(mode);
		}

		/**
		 * 判断本图标是否显示
		 * @param update
		 */
		public void setImgUpdate(String update, String tag) {

			LogUtil.i(debug,TAG,"【DownLoadTemplateActFrag.SlideAdapter.显示是否有更新()】【tag="+tag+"】");
			// findViewWithTag only searches the list's current child views, so a reply for a row
			// that has scrolled off finds nothing and is dropped.
			ImageView myimgview = (ImageView)listView.findViewWithTag(tag);
			
			if(myimgview != null){
				// Only "NO" in any letter case hides the icon; every other value shows it.
				if("NO".equalsIgnoreCase(update)){
					LogUtil.i(debug,TAG,"【DownLoadTemplateActFrag.SlideAdapter.NO()】【 Start】");
					myimgview.setVisibility(View.GONE);
				} else {
					LogUtil.i(debug,TAG,"【DownLoadTemplateActFrag.SlideAdapter.YES()】【 Start】");
					myimgview.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/** 分享模版的弹框2 **/
	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	public void shared(){
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_missiondetails, null);
		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).create();
		mAlertDialog.setView(view);
		mAlertDialog.show();
		Window window = mAlertDialog.getWindow();
		// The buttons are looked up on the window, so they belong to this content view, which is
		// set after show().
		window.setContentView(R.layout.dialog_share_missiondetails);

		RelativeLayout btnquanzi, btnFriends;
		btnquanzi = (RelativeLayout) window.findViewById(R.id.quanzi);
		btnFriends = (RelativeLayout) window.findViewById(R.id.find);

		btnFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),AbInnerUtil.parse(SelectMissionContactsActivity.class));
				intent.putExtra("SHARETEMPLATE", true);
				// Both targets receive the same SHARETEMPLATE flag and the shareModId from the
				// last share tap.
				intent.putExtra("SHAREMODID", shareModId);
				getActivity().startActivity(intent);
				mAlertDialog.dismiss();
			}
		});
		btnquanzi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),AbInnerUtil.parse(SelectMissionCircleActivity.class));
				intent.putExtra("SHARETEMPLATE", true);
				intent.putExtra("SHAREMODID", shareModId);
				getActivity().startActivity(intent);
				mAlertDialog.dismiss();
			}
		});
	}
}
