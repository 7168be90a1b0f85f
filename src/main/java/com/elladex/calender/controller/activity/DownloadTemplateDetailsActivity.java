/*
 * Shows a downloaded checklist template, with its name, description and items. It lets the user
 * read an item's full text, delete the template locally, or use the template to create a
 * checklist. initData reads the template from the "temlate" extra and loads its items from
 * LocalDataModel. Using a template needs a network connection: a dialog collects the start time,
 * remind type and repeat count, and CheckListTemplatePresenter.useTemplate sends the request. The
 * reply arrives as event 41004; on success the new checklist is stored locally, its mission list
 * is opened and this screen closes. The start time comes from a DateTimeSlider limited to today,
 * whose listener writes start_time and betStartTime.
 */
package com.elladex.calender.controller.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.ChecklistTemplateDetailsAdapter;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.Template;
import com.elladex.calender.db.bean.TemplateItem;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.CheckListTemplatePresenter;
import com.elladex.calender.time.labeler.TimeLabeler;
import com.elladex.calender.time_view.DateSlider;
import com.elladex.calender.time_view.DateTimeSlider;
import com.elladex.calender.view.BorderTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 模板选择
 * 
 *
 */
@SuppressLint("WrongViewCast") @EActivity(R.layout.activity_download_checklist_template_details)
public class DownloadTemplateDetailsActivity extends ActBase {

	private static final String TAG=DownloadTemplateDetailsActivity.class.getSimpleName();
	private static final boolean debug=true;
	@ViewById(R.id.adctTemplateName)
	TextView tName;
	@ViewById(R.id.adctdTemplateDesc)
	TextView tDesc;
	@ViewById(R.id.adctLv)
	ListView listView;
	
	private ChecklistTemplateDetailsAdapter mAdapter;
	private List<TemplateItem> templateDetails;
	/**
	 * Labels from R.array.sch_type; remindType indexes this array.
	 */
	private String[] sch_type;
	/**
	 * Labels from R.array.repate_num; remindNum indexes this array.
	 */
	private String[] sch_repate;
	
//	模板名称，描述
	String templateName,templateDesc;
	/**
	 * Index into sch_type. Each use dialog starts it at 0, matching the first label shown, until
	 * the user picks another.
	 */
	private int remindType;//提醒方式
	String model_id;
	
	private int remindNum;//重复次数
	/**
	 * Empty until a time is picked. It is set to "0" for type "S" templates and keeps its value
	 * across openings of the use dialog.
	 */
	private String start_time;//开始时间
	/**
	 * The repeat count is sent as label text, not as remindNum. It is read only for cycle type
	 * "WEEK" when the dialog is confirmed and otherwise keeps its earlier value, which starts as
	 * null.
	 */
	private String num;
	/**
	 * minDate and maxDate are set in onCreateDialog and bound the start-time slider.
	 */
	private Calendar maxDate;
	private Calendar minDate;
	
	@Click(R.id.adctBack)
	void clickBack() {
		finish();
	}
	/**
	 * From R.array.template_menu; the menu handler treats index 0 as use and index 1 as delete.
	 */
	private String[] templateMenu;
	private Template template;
	/**
	 * From the template. An empty value hides the repeat-count row for type "D" templates.
	 */
	private String cycle_type;

	@ItemClick(R.id.adctLv)
	void actdLv(int position) {
		// The row position indexes templateDetails, the list the adapter was built from.
		TemplateItem item=templateDetails.get(position);
		String content=item.getContent();
		View dview = LayoutInflater.from(mContext).inflate(R.layout.dialog_content_details, null);
		AlertDialog.Builder dBuilder=new AlertDialog.Builder(mContext);
		final AlertDialog dialog = dBuilder.create();
		dialog.setView(dview);
		dialog.show();
		Window window=dialog.getWindow();
		// The layout is set on the window after show(), and its views are looked up in that window
		// rather than in dview.
		window.setContentView(R.layout.dialog_content_details);
		TextView tvContent=(TextView) window.findViewById(R.id.detailsName);
		Button btnBack=(Button) window.findViewById(R.id.detailsBack);
		tvContent.setText(content);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
			});
	}
	
	@Click(R.id.uadctMenu)
	public void showTemplateMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.dialog_title);
		builder.setItems(templateMenu, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: // 使用

					useTemplate();
					break;
				case 1: // 删除

					deleteTemplate();

					break;
				}
			}
		});
		builder.create().show();
	}
	/**
	 * 删除模板
	 */
	protected void deleteTemplate() {
		View dview = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
		AlertDialog.Builder dBuilder=new AlertDialog.Builder(mContext);
		final AlertDialog dialog = dBuilder.create();
		dialog.setView(dview);
		dialog.show();
		Window window=dialog.getWindow();
				window.setContentView(R.layout.dialog_delete);
				Button btnDetermine=(Button) window.findViewById(R.id.deleteDetermine);
				Button btnCancel=(Button) window.findViewById(R.id.deleteCancel);
				
				btnDetermine.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The template is deleted only from the local database, and RESULT_OK is
						// set before finish so the caller receives it.
						LocalDataModel.getInstance(mContext).deleteTemplates(model_id);
						setResult(Activity.RESULT_OK);
						finish();
				// finish() does not end this method, so the toast and the dismiss still run.
				ToastUtil.shortShow(mContext, getString(R.string.deleted));
						dialog.dismiss();
					}
				});
				btnCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	
	}
	/**
	 * 联网使用模板
	 */
	protected void useTemplate() {
	
			// Offline, only a toast is shown and no dialog opens.
			if(NetUtil.isConnect(mContext)){
				
				selectTemplateParame();
				
			}else {
				ToastUtil.show(mContext, getString(R.string.whithout_networkerror), Toast.LENGTH_SHORT);
			}
		
	}
	
	BorderTextView betRepateNum,betStartTime;
	
	/**
	 * 选择模式参数
	 */
    @SuppressLint("WrongViewCast")
	public void selectTemplateParame() {
    	
    	View  view = LayoutInflater.from(mContext).inflate(R.layout.dialoguse_template, null);
    	// betStartTime is a field because the slider listener writes the chosen time into it after
    	// this method has returned.
    	betStartTime = (BorderTextView) view.findViewById(R.id.templateStartTime);
    	final BorderTextView betRemindType = (BorderTextView) view.findViewById(R.id.templateType);
    	betRepateNum = (BorderTextView) view.findViewById(R.id.templateRepate);
    	TextView tvTime=(TextView) view.findViewById(R.id.templateTvTime);
    	TextView tvRepate=(TextView) view.findViewById(R.id.tvRepateNum);
    	// Both labels start at index 0, and remindType starts there again with them.
    	betRemindType.setText(sch_type[0]);
    	remindType = 0;
    	betRepateNum.setText(sch_repate[0]);


		// Type "S" hides the start-time and repeat rows and sends "0" as the start time. Type "D"
		// makes the start time clickable and shows the repeat row only when cycle_type is set. Any
		// other type leaves both rows visible but with no click handlers.
		if (template.getType().equals("S")) {
			tvTime.setVisibility(View.GONE);
			betStartTime.setVisibility(View.GONE);
			tvRepate.setVisibility(View.GONE);
			betRepateNum.setVisibility(View.GONE);
			start_time = "0";
		} else if (template.getType().equals("D")) {
			if (StringUtils.isEmpty(cycle_type)) {
				tvRepate.setVisibility(View.GONE);
				betRepateNum.setVisibility(View.GONE);
			} else {
				tvRepate.setVisibility(View.VISIBLE);
				betRepateNum.setVisibility(View.VISIBLE);
				betRepateNum.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectRemindRepate(betRepateNum);
					}
				});
			}
			betStartTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				selectStartTime(betStartTime);
				}
			});
		}
 		betRemindType.setOnClickListener(new View.OnClickListener() {
 			   @Override
 			public void onClick(View v) {
 				selectRemindType(betRemindType);
 			}
 		});
    	android.app.AlertDialog builder = new android.app.AlertDialog.Builder(mContext).setTitle("使用模板")
    			.setView(view).setPositiveButton(getString(R.string.determine), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(!StringUtils.isEmpty(cycle_type)){
							if (cycle_type.equals("WEEK")){
								num = betRepateNum.getText().toString().trim();
							}
						}
						// The positive button closes the dialog even when this toast is shown, so
						// the user has to open it again.
						if(StringUtils.isEmpty(start_time)){
							ToastUtil.shortShow(mContext, "请选择开始时间。");
						}else{
						// remindType is sent as the index into sch_type.
						new CheckListTemplatePresenter(mContext)
								.useTemplate(model_id, start_time, remindType,	num);
						}
					}
				}).setNegativeButton(getString(R.string.cancel), null).create();

		builder.show();

	}
		protected void selectStartTime(BorderTextView betStartTime) {
			// showDialog calls onCreateDialog only on the first request for this id and reuses
			// that dialog afterwards, so the slider bounds are computed once per activity.
			showDialog(DATETIMESELECTOR_ID);
		}
	
	/**
	 * 选择提醒类型
	 */
	protected void selectRemindType(final BorderTextView betRemindType) {
		
		android.app.AlertDialog mDialog = new android.app.AlertDialog.Builder(mContext).setTitle("提醒方式")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setItems(sch_type,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped position in sch_type.
						remindType=which;
						 betRemindType.setText(sch_type[remindType]);
					}
				})
				.create();
		
		mDialog.show();
	}
	/**
	 * 选择模板重复次数
	 */
	protected void selectRemindRepate(final BorderTextView betRepateNum) {
		android.app.AlertDialog mDialog = new android.app.AlertDialog.Builder(mContext).setTitle("重复次数")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setItems(sch_repate,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						remindNum=which;
						betRepateNum.setText(sch_repate[remindNum]);
					}
				})
				.create();
		
		mDialog.show();
	}
	@AfterViews
	void main() {
		
		initData();
		
	}
	/**
	 * 初始化数据函数
	 */
	private void initData() {
		templateMenu = getResources().getStringArray(R.array.template_menu);
		sch_type = getResources().getStringArray(R.array.sch_type);
		sch_repate = getResources().getStringArray(R.array.repate_num);
		template = (Template) getIntent().getSerializableExtra("temlate");
		templateName=template.getName();
		model_id=template.getModel_id();
		templateDesc=template.getDescription();
		cycle_type = template.getCycle_type();
		tName.setText(templateName);
		tDesc.setText(templateDesc);
		templateDetails=LocalDataModel.getInstance(mContext).getTemplateItmes(model_id);
		LogUtil.i(debug, TAG, "【DownloadTemplateDetailsActivity.initData()】【templateDetails="+templateDetails+"】");
		mAdapter=new ChecklistTemplateDetailsAdapter(mContext,template,templateDetails);
		listView.setAdapter(mAdapter);
	}
	
	
	// 时间
		static final int DATETIMESELECTOR_ID = 5;

		@Override
		protected Dialog onCreateDialog(int id) {
			DateTimeSlider slider=null;
			Calendar c = Calendar.getInstance();
			switch (id) {
			case DATETIMESELECTOR_ID:
				// 取当天零点
				long dataTime = getTodayStartMillis(c.getTimeInMillis());
				// 设置最小日期
				minDate = Calendar.getInstance();
				minDate.setTimeInMillis(dataTime);
				maxDate = Calendar.getInstance();
				// The upper bound is 23:55 on the same day: 23 × 3,600,000 + 55 × 60,000 =
				// 86,100,000 ms after midnight.
				maxDate.setTimeInMillis(dataTime + 23 * 60 * 60 * 1000 + 55 * 60 * 1000);
				slider=new DateTimeSlider(mContext, mDateTimeSetListener,c , minDate, maxDate);
				break;
			
			}
			// Any id other than DATETIMESELECTOR_ID returns null.
			return slider;
		}
		/**
		 * Ignores dateTime. The current time is formatted as yyyy-MM-dd and parsed back, which
		 * drops the time of day: 14:30 becomes 00:00 of the same day in the default time zone. If
		 * parsing fails, the current time is returned unchanged.
		 */
		public long getTodayStartMillis(long dateTime) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(System.currentTimeMillis());
			String strDateTo = sdf.format(date);
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			date = new Date();
			try {
				date = sdf2.parse(strDateTo);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return date.getTime();
		}
		
		private DateSlider.OnDateSetListener mDateTimeSetListener = new DateSlider.OnDateSetListener() {

			@Override
			public void onDateSet(DateSlider view, Calendar selectedDate) {
				
				int minute = selectedDate.get(Calendar.MINUTE);//所选时间的分钟
				
				// Integer division rounds the minute down to a multiple of MINUTEINTERVAL; with an
				// interval of 5, minute 37 becomes 35.
				int roundedMinute = minute / TimeLabeler.MINUTEINTERVAL * TimeLabeler.MINUTEINTERVAL;
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date=selectedDate.getTime();

				// The result starts with a space. %tm and %tH are zero-padded to two digits, %te
				// gives the day without padding, and the minute comes from the rounded value.
				start_time = String.format(" %tY-%tm-%te %tH:%02d", date, date, date, date, roundedMinute);

				betStartTime.setText(start_time);
			}
		};
		
		
	@Override
	public void setSubClassContext() {
		mContext = this;

	}
	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		// 41004 is the only event handled here: the reply to the useTemplate request.
		switch (apiMessage.event) {
		case 41004:
			if (apiMessage.success) {
				if (apiMessage.data != null) {
					
					// On success the data must be a CheckList; a successful reply with null data
					// does nothing.
					CheckList checkList = (CheckList) apiMessage.data;
					
					LocalDataModel.getInstance(mContext).addCheckList(checkList);
					ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
					Intent intent = new Intent();
					intent.putExtra("checklist", checkList);
					
					openAct(intent, ChecklistMissionListActivity.class, true);
					// The screen closes once the checklist's mission list has been opened.
					finish();
				}
			} else {
				ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
			}

			break;

		default:
			break;
		}
		
	}
	@Override
	public void refreshUI() {
			
	}
	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
		
	}

}
