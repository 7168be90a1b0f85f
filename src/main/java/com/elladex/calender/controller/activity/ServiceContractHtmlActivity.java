/*
 * Shows the app's service agreement from an HTML file bundled in the assets, in a WebView.
 * JavaScript, a wide viewport, overview-mode fitting, single-column layout and zoom are all turned
 * on. main calls loadHtml after the views are bound, and no API event is acted on.
 */
package com.elladex.calender.controller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;
import com.elladex.calender.util.BaiduStatUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 加载协议界面
 * 
 */
@EActivity(R.layout.act_service_contract_html)
public class ServiceContractHtmlActivity extends FragActBase {
	private static final String				TAG		= ServiceContractHtmlActivity.class.getSimpleName();
	private static final boolean			debug	= true;
	
	
	/**
	 * Bound by annotation processing, so it is null until the views exist; loadHtml may only run
	 * from main or later.
	 */
	@ViewById(R.id.aahWebView) WebView mWebView;
	
	@Click(R.id.aahBack)
	void clickBack(){
		finish();
	}
	
	@Override
	public void iniTheme() {
	}
	
	@Override
	public void refreshUI() {
		
	}
	@Override
	public void setSubClassContext() {
		
	}

	@AfterViews
	void main() {
		//百度统计
		BaiduStatUtil.onEventCount(this, "ServiceContract_HtmlActivity-服务协议界面");
		LogUtil.i(debug, TAG,"【ServiceContractHtmlActivity.main()】【 Start】");
		loadHtml();
	}
	
	/**
	 * All settings are applied before loadUrl, so the page's first layout already uses the wide
	 * viewport and overview mode.
	 */
	@SuppressLint("SetJavaScriptEnabled") public void loadHtml(){
		WebSettings webSettings = mWebView.getSettings();
		//启用javascript支持
		webSettings.setJavaScriptEnabled(true);
		//自适应屏幕
		webSettings.setUseWideViewPort(true);
		//垂直滚动条覆盖在内容上
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true); //设定是否使用WebView推荐使用的窗口
		// With wide viewport and overview mode together, the page starts zoomed out to the screen
		// width, and SINGLE_COLUMN lays content out in one column.
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//设置支持缩放
		webSettings.setSupportZoom(true);  
		// Built-in zoom only works while setSupportZoom is true, which the line above sets.
		webSettings.setBuiltInZoomControls(true);
		//加载本地文件
		mWebView.loadUrl("file:///android_asset/html/AppAgreement.htm");
	}
	
	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		// The switch has only a default branch, so every event is ignored.
		switch (apiMessage.event) {
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}
	
}
