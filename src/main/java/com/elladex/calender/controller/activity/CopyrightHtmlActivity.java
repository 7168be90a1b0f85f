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

@EActivity(R.layout.act_conyright_html)
public class CopyrightHtmlActivity extends FragActBase {
	private static final String TAG = CopyrightHtmlActivity.class.getSimpleName();
	private static final boolean debug = true;

	@ViewById(R.id.achWebView)
	WebView mWebView;
	
	@Click(R.id.btnBack)
	void clickBack() {
		finish();
	}
	
	@AfterViews
	void main() {
		// This label is sent as a count event each time the screen's views are injected.
		BaiduStatUtil.onEventCount(this, "Copyright_Html_Activity- 版权信息界面");
		LogUtil.i(debug, TAG, "【CopyrightHtmlActivity.main()】【 Start】");
		loadHtml();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadHtml() {
		// 启用支持javascript
		WebSettings settings = mWebView.getSettings();
		// JavaScript is enabled for the page; the lint warning about it is suppressed on this
		// method.
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);	
		// Wide viewport together with overview mode opens the page zoomed out so its width fits
		// the screen, and SINGLE_COLUMN asks the WebView to lay the text out in one column.
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		// Pinch zoom is enabled, with the WebView's built-in zoom controls.
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		mWebView.loadUrl("file:///android_asset/html/AppCopyright.htm");
	}
	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		
	}
	@Override
	public void setSubClassContext() {
		
	}
	@Override
	public void iniTheme() {
		
	}
	@Override
	public void refreshUI() {
		
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
		
	}

}
