/*
 * Shows the online template catalogue as two rows of menu tabs above a paged, pull-to-refresh
 * list. main() asks the server for the menu tree, and the 41001 reply builds the first-level tabs;
 * clicking one rebuilds the second row from that parent's submenus. Every tab click, search text
 * change, area pick, refresh or load-more goes through loadData, which sends mCurrentMenuid,
 * mPageindex, the area text and the keywords. The 41002 reply reaches setUpViews, which replaces
 * the adapter contents on page 1 and appends them on later pages. mPageindex, mCurrentMenuid and
 * listPosition are shared across these event callbacks.
 */
package com.elladex.calender.controller.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.pullview.AbOnListViewListener;
import com.elladex.base.pullview.AbPullListView;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.controller.activity.MyDownloadCheckListTemplateActivity;
import com.elladex.calender.controller.activity.OnLineTemplateDetailsAct;
import com.elladex.calender.controller.adapter.TemplateAdapter;
import com.elladex.calender.db.bean.ChildTitleBean;
import com.elladex.calender.db.bean.ParentTitleBean;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;
import com.elladex.calender.util.GteWindowsTools;
import com.elladex.calender.view.ColumnHorizontalScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.act_template)
public class TemplateFrag extends FragBase implements AbOnListViewListener {
	private static final String TAG = "TemplateFrag";
	/**
	 * Passed to every LogUtil.i call in this class.
	 */
	private static final boolean debug = true;
	@ViewById(R.id.at_ListView)
	AbPullListView mListView;// 列表
	@ViewById(R.id.searchtext)
	EditText searchtext;// 搜索框
	@ViewById(R.id.editTextforArea)
	EditText editTextforArea;// 区域搜索框
	@ViewById(R.id.mColumnHorizontalScrollView1)
	ColumnHorizontalScrollView mColumnHorizontalScrollView1;// 第一标签
	@ViewById(R.id.rl_column1)
	RelativeLayout rl_column1;
	@ViewById(R.id.mRadioGroup_content1)
	LinearLayout mRadioGroup_content1;// 一级标签的内容
	@ViewById(R.id.mColumnHorizontalScrollView2)
	ColumnHorizontalScrollView mColumnHorizontalScrollView2;// 第二标签
	@ViewById(R.id.rl_column2)
	RelativeLayout rl_column2;
	@ViewById(R.id.mRadioGroup_content2)
	LinearLayout mRadioGroup_content2;// 二级标签的内容
	@ViewById(R.id.no_temp)
	TextView no_temp;
	@ViewById(R.id.shade_left1)
	ImageView shade_left1;
	@ViewById(R.id.shade_right1)
	ImageView shade_right1;
	@ViewById(R.id.shade_left)
	ImageView shade_left2;
	@ViewById(R.id.shade_right2)
	ImageView shade_right2;

	/**
	 * Read once in main(); it is the base for mItemWidth, and it is also handed to both scroll
	 * views' setParam.
	 */
	private int mScreenWidth;
	private int mItemWidth = 0;
	private int bgColor;
	/**
	 * Exactly five colours; a tab index picks one through colorIndex, e.g. tab 7 gets index 7 % 5
	 * = 2, so it uses teach_temp.
	 */
	int[] colors = { R.color.new_temp, R.color.trip_temp,
			R.color.teach_temp, R.color.family_temp, R.color.plant_temp };

	private TemplateAdapter mAdapter;

	private List<ParentTitleBean> parentbeans;
	private List<ChildTitleBean> childTitles;
	/**
	 * Filled from R.array.area; entry 0 is the default area text.
	 */
	private String[] mCity;// 地区列表
	/**
	 * Handed to the adapter at construction; clearTextBeanlist empties it, and setUpViews checks
	 * its size to decide on the placeholder.
	 */
	private List<TemplateTextBean> textBeanlist = new ArrayList<TemplateTextBean>();
	/**
	 * Zero-based index of the last opened list item; the VIEWEVENT_TEMPDOWN handler updates the
	 * download count of this row.
	 */
	private int listPosition;// 当前下标

	/**
	 * Set to 1 on refresh, raised by one on load-more, and lowered again when a load-more fails.
	 */
	private int mPageindex = 1;// 当前页数

	/**
	 * Both tab rows write this; it is the clicked tab's view id, which equals its index in its own
	 * row.
	 */
	int mCurrentclickid;

	/**
	 * Null until a tab is clicked, so the first loadData after the tabs are built sends a null
	 * menu id.
	 */
	String mCurrentMenuid;

	@AfterViews
	void main() {
		BaiduStatUtil.onEventCount(getActivity(),
				"Template_Frag-模版界面");
		parentbeans = new ArrayList<ParentTitleBean>();
		childTitles = new ArrayList<ChildTitleBean>();
		mScreenWidth = GteWindowsTools.getWindowsWidth(getActivity());
		// E.g. a 1080 px wide screen gives items 154 px wide; second-level tabs use this width.
		mItemWidth = mScreenWidth / 7;// 一个Item宽度为屏幕的1/7
		mListView.setAbOnListViewListener(this);
		// Only starts the request; the tab rows are built later, when the 41001 reply arrives in
		// onEventMainThread.
		getTitles();

		LogUtil.i(debug, TAG, "【TemplateFrag.main()】【textBeanlist=" + textBeanlist + "】");
		mAdapter = new TemplateAdapter(getActivity(), textBeanlist, mListView);// 将列表适配器与列表连接起来
		mListView.setAdapter(mAdapter);
		mCity = getResources().getStringArray(R.array.area);
		// An empty area array would make this index throw.
		editTextforArea.setText(mCity[0]);

	}

	private void initTabColumn1() {
		int count = parentbeans.size();
		mColumnHorizontalScrollView1.setParam(getActivity(), mScreenWidth,
				mRadioGroup_content1, shade_left1, shade_right1, null,
				rl_column1);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth, LayoutParams.WRAP_CONTENT);// 设置一级标签的宽高

			WindowManager wm = this.getActivity().getWindowManager();
			Display display = wm.getDefaultDisplay();
			@SuppressWarnings("deprecation")
			int width = display.getWidth();
			// 每个Item宽度为屏幕的1/5
			params.width = width / 5;
			params.height = LayoutParams.MATCH_PARENT;

			TextView columnTextView = new TextView(getActivity());
			columnTextView
					.setBackgroundResource(R.drawable.radio_buttong_bg1);

			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// The id doubles as the index into parentbeans that the click handler reads back.
			columnTextView.setId(i);// 设置ID

			columnTextView.setTextSize(13);// 设置一级标签字体的大小

			// 超过5个标签时颜色循环使用
			int j;
			// For indexes 0 to 4 colorIndex would return the same value, so only larger indexes
			// need the modulo.
			if (i > 4) {
				j = colorIndex(i);
			} else {
				j = i;
			}

			LogUtil.i(debug, TAG, "【TemplateFrag.initTabColumn1()】【j=" + j + "】");
			columnTextView.setBackgroundColor(getResources()
					.getColor(colors[j]));
			columnTextView.setText(parentbeans.get(i).getContent());
			columnTextView.setTextColor(Color.WHITE);

			columnTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Resets the page to 1 and empties the list before the new menu is queried.
					clearTextBeanlist();
					// Marks only the clicked tab as selected and clears the others.
					for (int i = 0; i < mRadioGroup_content1.getChildCount(); i++) {// 设置单一选择
						View localView = mRadioGroup_content1.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);// 其余的为false
						} else {
							localView.setSelected(true);// 当前项为true，相当于点击了谁就是谁，其余为false
						}
					}
					// 刷新对应的二级标签
					initTabColumn2(v.getId());
					mCurrentclickid = v.getId();
					mCurrentMenuid = parentbeans.get(mCurrentclickid)
							.getMenu_id();
					LogUtil.i(debug, TAG,
							"【TemplateFrag.initTabColumn1()."
									+ "点击一级菜单】【mCurrentMenuid="
									+ mCurrentMenuid + "】");
					loadData(true);// 加载模版
				}
			});
			mRadioGroup_content1.addView(columnTextView, i, params);// 将标签加入到线性布局中
		}
		// Sends whatever mCurrentMenuid holds, which is null on the first build.
		loadData(true);// 加载列表

		// Guards parentbeans.get(0) in getMain2Numbers when the menu list is empty.
		if (count > 0) {
			initTabColumn2(0);// 默认显示第一个一级标签的二级标签
		}

	}

	private void initTabColumn2(int tab2Index) {
		int j;
		if (tab2Index > 4) {
			j = colorIndex(tab2Index);
		} else {
			j = tab2Index;
		}
		// The second row takes its parent tab's colour, e.g. parent 6 gives colors[1].
		mColumnHorizontalScrollView2.setBackgroundColor(getResources()
				.getColor(colors[j]));
		int count = getMain2Numbers(tab2Index);
		System.out.println("count------------" + count);

		// The row is rebuilt on every first-level click, so old tabs are removed before new ones
		// are added.
		mRadioGroup_content2.removeAllViews();// 动态添加Views到二级组件


		mColumnHorizontalScrollView2.setParam(getActivity(), mScreenWidth,
				mRadioGroup_content2, shade_left2, shade_right2, null,
				rl_column2);

		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth, LayoutParams.WRAP_CONTENT);// 设置二级标签的宽和高
			params.leftMargin = 5;
			params.rightMargin = 5;

			TextView columnTextView = new TextView(getActivity());
			columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);

			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// The tag "tab" + i, e.g. "tab3", is only logged; the id set on the next line is what
			// the click handler uses.
			columnTextView.setTag("tab" + i);
			// The id indexes childTitles, which getMain2Numbers has just replaced with this
			// parent's submenus.
			columnTextView.setId(i);

			columnTextView.setTextSize(10);

			LogUtil.i(debug, TAG, "【TemplateFrag.initTabColumn2()】【columnTextView.getTag()="
					+ columnTextView.getTag() + "】");

			columnTextView.setText(childTitles.get(i).getContent());
			columnTextView.setTextColor(Color.WHITE);

			columnTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The first-level row is not cleared here; no tab in this row is selected
					// until one is clicked.
					for (int i = 0; i < mRadioGroup_content2.getChildCount(); i++) {// 设置单一选择
						View localView = mRadioGroup_content2.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);// 其余的为false
						} else {
							localView.setSelected(true);// 当前项为true，相当于点击了谁就是谁，其余为false
						}
					}
					mCurrentclickid = v.getId();
					mCurrentMenuid = childTitles.get(mCurrentclickid)
							.getMenu_id();
					LogUtil.i(debug, TAG,
							"【TemplateFrag.initTabColumn2(...)."
									+ "点击二级菜单】【mCurrentMenuid="
									+ mCurrentMenuid + "】");
					// Page 1 is requested, so setUpViews replaces the list rather than appending.
					loadData(true);
				}
			});
			mRadioGroup_content2.addView(columnTextView, i, params);// 将标签加入到线性布局中
		}
		LogUtil.i(debug, TAG, "【TemplateFrag.initTabColumn2()】【 info=performClick】");
	}

	/**
	 * Replaces childTitles as a side effect; a parent with null submenus yields 0 tabs and leaves
	 * childTitles null.
	 */
	public int getMain2Numbers(int tab1Index) {
		childTitles = parentbeans.get(tab1Index).getSubmenus();

		LogUtil.i(debug, TAG, "【TemplateFrag.getData2()】【childTitles="
				+ childTitles + "】");
		return childTitles == null ? 0 : childTitles.size();
	}

	/**
	 * 获取菜单目录
	 */
	private void getTitles() {
		// Without a network only a toast is shown: no request is sent, so no tabs are built and no
		// list is loaded.
		if (!NetUtil.isConnect(getActivity())) {
			ToastUtil.show(getActivity(), R.string.whithout_networkerror,
					Toast.LENGTH_SHORT);
		} else {
			// The dialog is dismissed in the 41001 branch of onEventMainThread.
			DialogUtil.showProgressDialog(getActivity(),
					getString(R.string.load), getString(R.string.loading));
			HttpDataModel.getInstance(getActivity()).getTemplates();
		}
	}

	/**
	 * Wraps a tab index into the five entries of colors, e.g. 12 gives 2.
	 */
	public int colorIndex(int index) {
		int i = index % 5;
		LogUtil.i(debug, TAG, "【TemplateFrag.setColor()】【i=" + i + "】");
		return i;
	}

	/**
	 * 我的下载模版
	 */
	@Click(R.id.act_temp_mydown)
	void clickMyTemp() {
		openAct(MyDownloadCheckListTemplateActivity.class, true);
	}

	/**
	 * 搜索框模糊搜索回调
	 * 
	 * @param text
	 */
	@AfterTextChange(R.id.searchtext)
	void onSearchtextchanged(Editable text) {
		// Runs on every text change, so each keystroke resets to page 1 and sends a new query with
		// the current keywords.
		clearTextBeanlist();
		loadData(true);
	}

	/**
	 * 地区选择
	 */
	@SuppressWarnings("deprecation")
	@Click(R.id.editTextforArea)
	void clickArea(final View v) {
		// v is the area field itself; each ActionItem id equals its index in mCity.
		final QuickAction quickAction = new QuickAction(getActivity(), 1);

		final int size = mCity.length;

		for (int i = 0; i < size; i++) {
			ActionItem okItem = new ActionItem(i, mCity[i], null);
			quickAction.addActionItem(okItem);
		}
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						ActionItem actionItem = quickAction
								.getActionItem(pos);
						((EditText) v).setText(actionItem.getTitle());
						clearTextBeanlist();
						loadData(true);

					}
				});

		quickAction
				.setOnDismissListener(new QuickAction.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Shown on every dismissal, whether or not an area was picked.
						Toast.makeText(getActivity(), "Dismissed",
								Toast.LENGTH_SHORT).show();
					}
				});

		quickAction.setAnimStyle(3); // 弹泡动画
		quickAction.show(v);// 展示
	}

	/**
	 * 返回
	 */
	@Click(R.id.back)
	void clickBack() {
		// Posts through the base class's post, while cliclHome uses the default EventBus directly.
		post(new ViewMessage(ViewEventConster.VIEWEVENT_MENU, null));
	}

	@Click(R.id.home)
	void cliclHome() {
		LogUtil.i(debug, TAG, "【TemplateFrag.cliclHome()】【 Start】");
		EventBus.getDefault().post(new ViewMessage(SlidingMenuConster.ID_MY_HOME, null));
		LogUtil.i(debug, TAG, "【TemplateFrag.cliclHome()】【 End】");

	}

	/**
	 * 列表点击下标
	 * 
	 * @param position
	 */
	@ItemClick(R.id.at_ListView)
	void cliclListView(int position) {
		// List positions are one ahead of textBeanlist: position 1 maps to element 0, and position
		// 0 would give index -1.
		TemplateTextBean textBean = textBeanlist.get(position - 1);

		// Stored so that a later VIEWEVENT_TEMPDOWN updates this row's download count.
		listPosition = position - 1;
		LogUtil.i(debug, TAG, "【TemplateFrag.列表点击下标()】【listPosition="
				+ listPosition + "】");
		Intent intent = new Intent();
		intent.putExtra("textBean", textBean);
		openAct(intent, OnLineTemplateDetailsAct.class, true);
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		switch (apiMessage.event) {
		case 41001:// 获取模版信息
			LogUtil.i(debug, TAG, "【TemplateFrag.获取模版信息()】【apiMessage.data="
					+ apiMessage.data + "】");
			if (apiMessage.success) {
				if (apiMessage.data != null) {
					// On success with null data, parentbeans keeps the empty list created in
					// main().
					parentbeans = (List<ParentTitleBean>) apiMessage.data;
					LogUtil.i(debug, TAG,
							"【TemplateFrag.onEventMainThread()】【praenbeans="
									+ parentbeans + "】");
				}

			} else {
				ToastUtil
						.show(getActivity(), apiMessage.description, Toast.LENGTH_SHORT);
			}
			// Runs on success and on failure alike, so the list load is still triggered and the
			// dialog is still closed.
			initTabColumn1();
			DialogUtil.dismissProgressDialog();

			break;
		case 41002:// 获取模版条目列表
			setUpViews(apiMessage);
			break;

		case 41006:// 给模版点赞
			LogUtil.i(debug, TAG, "【TemplateFrag.给模版点赞()】【apiMessage.data="
					+ apiMessage.data + "】");
			if (apiMessage.success) {
				if (apiMessage.data != null) {
					String goodCount = (String) apiMessage.data;
					// When the count starts with a quote, every quote is removed, e.g. "\"12\""
					// becomes "12".
					if (goodCount.startsWith("\"")) {
						goodCount = goodCount.replace("\"", "");
						LogUtil.i(debug, TAG,
								"【TemplateFrag.字符串截取()】【goodCount="
										+ goodCount + "】");
					}
					ToastUtil.longShow(getActivity(), "点赞成功！");
					// The adapter receives the count after the quotes are removed.
					mAdapter.addGoodCount(goodCount);
				}
			} else {
				ToastUtil.longShow(getActivity(), apiMessage.description);
			}
			DialogUtil.dismissProgressDialog();
			break;
		default:
			break;
		}

	}

	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		super.onEventMainThread(viewMessage);

		switch (viewMessage.event) {
		case ViewEventConster.VIEWEVENT_TEMPDOWN:// 刷新下载量
			LogUtil.i(debug, TAG, "【TemplateFrag.刷新下载量()】【viewMessage.data="
					+ viewMessage.data + "】");
			// Cast without a null check, so a null payload throws at startsWith.
			String downcount = (String) viewMessage.data;
			if (downcount.startsWith("\"")) {
				downcount = downcount.replace("\"", "");
				LogUtil.i(debug, TAG, "【TemplateFrag.字符串截取()】【downcount="
						+ downcount + "】");
			}
			LogUtil.i(debug, TAG, "【TemplateFrag.刷新下载量下标()】【listPosition="
					+ listPosition + "】");
			// Applies to the last opened item, not necessarily the one the count came from.
			mAdapter.addDownCount(listPosition, downcount);
			break;

		default:
			break;
		}
	}

	/**
	 * Also stops the refresh indicator, so a pending pull-to-refresh ends when the list is
	 * cleared.
	 */
	public void clearTextBeanlist() {
		mPageindex = 1;

		if (textBeanlist != null) {
			textBeanlist.clear();
		}
		mAdapter.notifyDataSetChanged();
		mListView.stopRefresh();

	}

	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	@Override
	public void iniTheme() {
	}

	@Override
	public void onRefresh() {
		// Reloads page 1 with the current menu, area and keywords.
		loadData(true);
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page; if it fails, setUpViews steps mPageindex back.
		loadData(false);
	}

	void loadData(boolean isRefresh) {
		if (isRefresh) {
			mPageindex = 1;
		} else {
			// E.g. after pages 1 and 2, a load-more sends "3".
			mPageindex++;
		}
		String area = editTextforArea.getText().toString();
		String keywords = searchtext.getText().toString();
		LogUtil.i(debug, TAG, "【TemplateFrag.数据加载()】【area=" + area
				+ ",mCurrentMenuid=" + mCurrentMenuid + "】");
		// Always null, so no model filter is sent.
		String modelId = null;
		HttpDataModel.getInstance(getActivity()).getTemplateItems(
				mCurrentMenuid, mPageindex + "", area, modelId, keywords);
	}

	private void setUpViews(APIMessage apiMessage) {

		if (apiMessage.success) {
			LogUtil.i(debug, TAG, "【TemplateFrag.获取模版条目列表()】【apiMessage.data="
					+ apiMessage.data + "】");
			List<TemplateTextBean> templateTextBeans = (List<TemplateTextBean>) apiMessage.data;
			LogUtil.i(debug, TAG,
					"【TemplateFrag.获取模版条目列表()】【templateTextBeans="
							+ templateTextBeans + "】");

			LogUtil.i(debug, TAG, "【TemplateFrag.setUpViews()】【mPageindex="
					+ mPageindex + "】");

			// Page 1 replaces the adapter contents (true); later pages append (false).
			if (mPageindex >= 2) {
				mAdapter.AddListAndNotify(templateTextBeans, false);
				mListView.stopLoadMore(false);
			} else {
				mAdapter.AddListAndNotify(templateTextBeans, true);
				mListView.stopRefresh();
			}

			LogUtil.i(debug, TAG, "【TemplateFrag.setUpViews()】【templateTextBeans="
					+ templateTextBeans + "】");
			// Checked after the adapter update; an empty list shows the no-template text.
			if (textBeanlist == null || textBeanlist.size() == 0) {
				setNoTemp(false);
			} else{
				setNoTemp(true);
			}

		} else {
			if (mPageindex >= 2) {
				// The failed page is asked for again by the next load-more.
				mPageindex--;
				mListView.stopLoadMore(false);
			} else {
				mListView.stopRefresh();
			}

			ToastUtil
					.shortShow(getActivity(), apiMessage.description);
		}
	}
	/**
	 * true means templates exist, so the placeholder is hidden.
	 */
	public void setNoTemp(boolean istemp){
		if (istemp) {
			no_temp.setVisibility(View.GONE);
		} else {
			no_temp.setVisibility(View.VISIBLE);
		}
	}
}
