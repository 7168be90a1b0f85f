/*
 * Shows the user's released templates in a swipeable list and lets each one be opened or shared.
 * Setup records a stat event, shows a progress dialog and sends the request. The reply arrives as
 * an APIMessage with event 41030. Its data replaces mytemplates, attaches the adapter and sets the
 * empty-state text. The adapter, the item click and the share buttons all index into mytemplates,
 * so that field is the state they share. A share button stores its row's model id in shareModId
 * before opening a dialog whose two buttons pass that id to the contacts picker or the circle
 * picker.
 */
package com.elladex.calender.controller.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.activity.OnLineTemplateDetailsAct;
import com.elladex.calender.controller.activity.SelectMissionCircleActivity;
import com.elladex.calender.controller.activity.SelectMissionContactsActivity;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 个人中心 发布的模版 View
 */
@EFragment(R.layout.fragment_realease_template)
public class ReleaseTemplateActFrag extends FragBase {
    private static final boolean debug = true;
    private static final String TAG = "DownLoadTemplateActFrag";

    @ViewById(R.id.adtLv)
    ListView listView;
    /**
     * Replaced as a whole by each successful reply that carries data. It is never edited in place.
     * Every reader looks it up by list position.
     */
    public List<TemplateTextBean> mytemplates;  //我的模版
    ReleaseAdapter adapter;
    /**
     * Written by a row's share button and read by the dialog buttons only when they are clicked.
     * It always holds the id from the latest share tap.
     */
    private String shareModId;  //要分享的模版id

    @ViewById(R.id.no_realease_template)
    TextView noRealease;

    @ItemClick(R.id.adtLv)
    void adtLv(int position) {
        // The position is used directly as an index into the current list, so the list must match
        // what the ListView is showing.
        TemplateTextBean textBean = mytemplates.get(position);
        Intent intent = new Intent();
        // putExtra only accepts this bean because TemplateTextBean is Serializable or Parcelable.
        intent.putExtra("textBean", textBean);
        openAct(intent, OnLineTemplateDetailsAct.class, true);
    }

    @AfterViews
    void main() {
        // Order matters: the request goes out first, then the adapter is built, and an empty list
        // on the first run. The adapter reads mytemplates on every call, so it shows whatever list
        // the 41030 handler stores later; on a rerun the rows shown keep their list until then.
        BaiduStatUtil.onEventCount(getActivity(),"Release_Template_ActFrag-发布的模版界面");
        DialogUtil.showProgressDialog(getActivity(), getString(R.string.load), getString(R.string.loading));
        HttpDataModel.getInstance(getActivity()).getMyReleaseTemplate(); //获取发布的模版
        adapter = new ReleaseAdapter();
        if (mytemplates == null) {
            mytemplates = new ArrayList<>();
        }
    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        switch (apiMessage.event) {
            case 41030:
                LogUtil.i(debug, TAG, "【ReleaseTemplateActFrag.onEventMainThread()】【apiMessage.data=" + apiMessage.data + "】");
                if (apiMessage.success) {   //成功时候
                    if (apiMessage.data != null) {
                        // Because of erasure the cast is unchecked. Elements of another type only
                        // fail with ClassCastException when a row reads them.
                        mytemplates = (List<TemplateTextBean>) apiMessage.data;
                        LogUtil.i(debug, TAG, "【ReleaseTemplateActFrag.onEventMainThread()】【mytemplates=" + mytemplates + "】");
                        // The adapter is attached only here, so the list stays blank until a
                        // successful reply with data. Setting it again makes the ListView query
                        // the adapter afresh, and the adapter now reads the new list.
                        listView.setAdapter(adapter);
                        // For example, a reply with 0 templates shows the empty text and a reply
                        // with 3 hides it.
                        noRealease.setVisibility(mytemplates.isEmpty() ? View.VISIBLE : View.GONE);
                    }else {
                        // Null data shows the empty text but leaves the list field and the adapter
                        // as they were.
                        noRealease.setVisibility(View.VISIBLE);
                    }
                }
                // This runs on failure too, so the dialog opened by main always closes. A failed
                // reply shows no message and leaves the empty text as it was.
                DialogUtil.dismissProgressDialog();
                break;
        }
    }

    @Override
    public void onEventMainThread(ViewMessage viewMessage) {
        switch (viewMessage.event) {
            case ViewEventConster.VIEWEVENT_UPDATE_MYTEMPLATE:
                LogUtil.i(debug, TAG, "【MyDownloadCheckListTemplateActivity.onEventMainThread()】【 Start】");
                // Reruns the whole setup: a new progress dialog, a new request, a fresh adapter
                // (the rows shown keep their list until the reply).
                main();
                break;
        }
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void iniTheme() {
    }

    /**
     * 分享弹出对话框
     */
    public void shared() {
        // The buttons below are looked up through the window, whose content is replaced from the
        // same layout after show(). That window content is what the user sees and taps.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_missiondetails, null);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).create();
        mAlertDialog.setView(view);
        mAlertDialog.show();
        // getWindow is called after show(), so the dialog's window and decor already exist when
        // its content is replaced.
        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.dialog_share_missiondetails);

        RelativeLayout btnquanzi = (RelativeLayout) window.findViewById(R.id.quanzi);
        RelativeLayout btnFriends = (RelativeLayout) window.findViewById(R.id.find);

        //分享模版给朋友的点击事件
        btnFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AbInnerUtil.parse(SelectMissionContactsActivity.class));
                intent.putExtra("SHARETEMPLATE", true);
                // Read when the button is clicked rather than when the dialog opens, so this is
                // the id stored by the share tap that opened the dialog.
                intent.putExtra("SHAREMODID", shareModId);
                getActivity().startActivity(intent);
                mAlertDialog.dismiss();

            }
        });

        //分享模版给圈子的点击事件
        btnquanzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The circle picker gets the same two extras as the contacts picker. Only the
                // target activity differs.
                Intent intent = new Intent(getActivity(), AbInnerUtil.parse(SelectMissionCircleActivity.class));
                intent.putExtra("SHARETEMPLATE", true);
                intent.putExtra("SHAREMODID", shareModId);
                getActivity().startActivity(intent);
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * 滑动事件适配器
     */
    private class ReleaseAdapter extends BaseAdapter implements SwipeItemMangerInterface,SwipeAdapterInterface {

        /**
         * Tracks which rows are swiped open by position. The bind call in getView keeps it in step
         * with recycled views.
         */
        protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);
        private LayoutInflater mInflater;

        ReleaseAdapter (){
            mInflater  = getLayoutInflater(getArguments());
        }


        @Override
        public int getCount() {
            // Reads the field on every call, so a list swapped in by the reply handler is picked
            // up without rebuilding the adapter.
            return mytemplates.size();
        }

        @Override
        public Object getItem(int position) {
            return mytemplates.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they are not stable across list changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row view is inflated and its child views cached in a ViewHolder tag. A
            // recycled view reuses that holder, so the findViewById lookups run once per view.
            if(convertView==null){
                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_releasetemp,null);

                // getSwipeLayoutResourceId ignores the position and always returns the same id, so
                // every row uses the same layout.
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
                // Dragging from the left edge reveals the llayout_left menu, which holds the share
                // button.
                holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.llayout_left));// 添加左边菜单

                holder.title=(TextView)convertView.findViewById(R.id.textView_titleto);
                holder.tkDes=(TextView)convertView.findViewById(R.id.it_text);
                holder.tName=(TextView)convertView.findViewById(R.id.it_texttitle);
                holder.shareTemplate = (RelativeLayout) convertView.findViewById(R.id.item_template_share);
                convertView.setTag(holder);
            }
            else{
                holder=(ViewHolder) convertView.getTag();
            }
            final TemplateTextBean myTemplateTextBean=mytemplates.get(position);

            holder.title.setText(myTemplateTextBean.getTitle());
            holder.tkDes.setText(myTemplateTextBean.getDesc());
            holder.tName.setText(myTemplateTextBean.getName());
            //分享模版
            holder.shareTemplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model id is looked up in mytemplates by position when the button is
                    // tapped, not when the row is bound.
                    shareModId = mytemplates.get(position).getModel_id();
                    shared();
                    // The row is open while its menu button is tapped, so the toggle closes it.
                    // Passing false skips the animation.
                    holder.swipeLayout.toggle(false);
                }
            });
            // The library requires bind after the row is filled, so each recycled view's open or
            // closed state follows its new position.
            mItemManger.bind(convertView, position);
            return convertView;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.releasetemp;
        }

        /**
         * Needed because the swipe interface uses this different capitalisation. It just forwards
         * to BaseAdapter.
         */
        @Override
        public void notifyDatasetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * This and the remaining interface methods all forward to mItemManger, which holds the
         * open-row state.
         */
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
    }

    /**
     * Stored as the row view's tag, so the child views are found once per inflated view.
     */
    private static class ViewHolder {
        public TextView title;
        public TextView tkDes;
        public TextView tName;
        public RelativeLayout sendMessage;
        public RelativeLayout shareTemplate;
        public RelativeLayout deleteTemplate;
        SwipeLayout swipeLayout;
    }

}
