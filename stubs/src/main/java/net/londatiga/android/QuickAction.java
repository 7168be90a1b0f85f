/*
 * Stand-in for QuickAction of NewQuickAction (net.londatiga.android), which no registry serves.
 * show() drops a popup down from the anchor view, listing the action items one under another
 * (side by side for orientation 0). A click on an item calls the OnActionItemClickListener with
 * the item's position and id and closes the popup; every close, also by a touch outside, calls the
 * OnDismissListener. It does not animate.
 */
package net.londatiga.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final Context mContext;
	private final LinearLayout mTrack;
	private final PopupWindow mWindow;
	private final List<ActionItem> mItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	/** orientation: 0 side by side, 1 one under another. */
	public QuickAction(Context context, int orientation) {
		mContext = context;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(mTrack);
		mWindow = new PopupWindow(scroll, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mWindow.setOutsideTouchable(true);
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mDismissListener != null) {
					mDismissListener.onDismiss();
				}
			}
		});
	}

	public void addActionItem(final ActionItem item) {
		final int pos = mItems.size();
		mItems.add(item);
		TextView view = new TextView(mContext);
		int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setTextColor(Color.BLACK);
		view.setText(item.title);
		view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, item.actionId);
				}
				mWindow.dismiss();
			}
		});
		mTrack.addView(view);
	}

	public ActionItem getActionItem(int pos) {
		return mItems.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	/** The popup does not animate, whatever the style. */
	public void setAnimStyle(int animStyle) {
	}

	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}
}
