/*
 * Shows a circle's name and a menu of options for it. The Circle taken from the intent's "circle"
 * extra is kept in circle. Picking the first menu entry opens CircleDetailsActivity with that same
 * Circle, and picking the second entry does nothing.
 */
package com.elladex.calender.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.Circle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_circle_mission)
public class CircleMissionActivity extends ActBase {
	@ViewById(R.id.acmName)
	TextView tvName;
	private Circle circle;

	/**
	 * Positions of the R.array.circle_options items, compared against the dialog's which argument.
	 */
	private static final int MEMBER = 0;
	private static final int ADDMISSION = 1;

	@Click(R.id.acmMenu)
	void selectMenu() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle("选项");
		String[] option = getResources().getStringArray(R.array.circle_options);
		dialog.setItems(option, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case MEMBER:
					Intent intent = new Intent();
					intent.putExtra("circle", circle);
					openAct(intent, CircleDetailsActivity.class, true);
					break;

				case ADDMISSION:
					break;

				default:
					break;
				}
			}
		});
		dialog.create();
		dialog.show();
	}

	@AfterViews
	void main() {
		initData();
	}

	private void initData() {
		// The intent must carry a Circle under "circle", because its name is read straight away.
		circle = (Circle) getIntent().getSerializableExtra("circle");
		tvName.setText(circle.getName());
	}

	@Override
	public void setSubClassContext() {
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {

	}

	@Override
	public void refreshUI() {
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent intent) {
	}
}
