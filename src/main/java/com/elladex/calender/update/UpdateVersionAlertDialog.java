/*
 * Modal update prompt that shows a version's description and reports which of its two buttons was
 * tapped to a listener, passing back the VersionInfo given at construction. Views are inflated and
 * bound inside show(), after the dialog appears, so the view fields stay null until then. Only the
 * three-argument constructor sets the context, listener and version that this setup reads. Each
 * click dismisses the dialog first and then calls the listener with BUTTON_UPDATE or
 * BUTTON_CANCEL.
 */
package com.elladex.calender.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.calender.R;

/**
 * 版本升级（提示框）
 * 
 */
public class UpdateVersionAlertDialog extends Dialog implements android.view.View.OnClickListener {
	
	private static final boolean debug = true;
	
	 
	/**
	 * Button callback; the button argument is one of the two constants declared here.
	 */
	public interface OnUpdateVersionAlertListenner{
		static final int BUTTON_UPDATE = 1;
		static final int BUTTON_CANCEL = 2;
		public void onUpdateVersionClickButton(VersionInfo versionInfo,int button);
	}
	
	public  UpdateVersionAlertDialog(Context context,
			boolean cancelable,
			DialogInterface.OnCancelListener cancelListener){
		super(context, cancelable, cancelListener);
	}

	public UpdateVersionAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public UpdateVersionAlertDialog(Context context,
			OnUpdateVersionAlertListenner alertListenner, VersionInfo versionInfo) {
		super(context, R.style.dialog);
		this._versionInfo = versionInfo;
		this._Listenner = alertListenner;
		this._Context = context;
	}
	
	VersionInfo _versionInfo;
	OnUpdateVersionAlertListenner _Listenner;
	Context _Context;
	TextView _UpdateInfoTextView;
	Button _CancelButton;
	Button _UpdateButton;
	View _RootView;
	private TextView _titleTextView;

	void initViews() {
		_RootView = LayoutInflater.from(_Context).inflate(
				R.layout.upgrade_version_alert, null);
		this.setContentView(_RootView);
		// With setCancelable(false), back presses and outside taps do not close the dialog, so it
		// ends only through its buttons.
		this.setCancelable(false);
		_UpdateButton = (Button) _RootView.findViewById(R.id.updateButton);
		_CancelButton = (Button) _RootView.findViewById(R.id.cancelButton);
		_UpdateInfoTextView = (TextView) _RootView
				.findViewById(R.id.update_info);
		_titleTextView = (TextView) _RootView
				.findViewById(R.id.title);
		_UpdateButton.setOnClickListener(this);
		_CancelButton.setOnClickListener(this);
 
		
		
		// A version with a non-empty description gets the "version update" title and its text;
		// otherwise the default string is shown and the layout's own title stays.
		if(_versionInfo!=null && !"".equals(_versionInfo.getDes())){
			String des=_versionInfo.getDes();
			_titleTextView.setText( Html.fromHtml("版本更新") );
			_UpdateInfoTextView.setText( des);
		}else{
			_UpdateInfoTextView.setText(_Context.getString(R.string.update_info_default));
		}
		
	}

	@Override
	public void onClick(View v) {
		try {
		
		// Dismissing before the callback means the dialog is gone before the listener acts, for
		// example by starting a download.
		if( isShowing() )
			dismiss();
		
		// Buttons are told apart by identity with the instances bound in initViews.
		if (v == _UpdateButton) {  
			if( _Listenner != null )
				_Listenner.onUpdateVersionClickButton(_versionInfo,
						OnUpdateVersionAlertListenner.BUTTON_UPDATE);
		}

		else if (v == _CancelButton ) {  
			if( _Listenner !=null )
				_Listenner.onUpdateVersionClickButton(_versionInfo,
						OnUpdateVersionAlertListenner.BUTTON_CANCEL);
		}  
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		try {
		super.show();
		// Views are bound after super.show(), and each further show() inflates and sets a new
		// content view.
		initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
