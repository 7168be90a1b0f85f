/*
 * Binds the sliding side menu's header and item views to navigation events on the default
 * EventBus. The static init builds an instance, and its constructor runs three steps in order:
 * look up the views under the root view, fill the name and avatar from saved preferences, then
 * register the instance on the bus. Each menu item click toggles the sliding menu and then posts a
 * ViewMessage with that item's ID and null data. A header click goes through onClick and posts
 * ID_LOGIN in the same way. initViews has to run before initUserInfo, because initUserInfo writes
 * into the views that initViews looked up.
 */
package com.elladex.calender.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.APIEventConster;
import com.elladex.base.model.consts.AppConster;
import com.elladex.base.model.consts.KeysConster;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.ImageloadUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.calender.R;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.model.LocalDataModel;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.greenrobot.event.EventBus;

/**
 * 侧滑菜单View类
 */
public class MainSlidingMenu implements AppConster, APIEventConster, ViewEventConster, SlidingMenuConster, OnClickListener {
    /**
     * Passed as the enable flag to LogUtil.i in initUserInfo.
     */
    private static final boolean debug = true;

    /**
     * LOG标签: 当前类名
     */
    private static final String TAG = "MainSlidingMenu";

    /*View*/
    /**
     * 界面中使用的Activity
     */
    Activity _Activity;

    /**
     * 界面的根View
     */
    View _RootView;

    /**
     * 界面的侧滑菜单
     */
    SlidingMenu _SlidingMenu;
    // ---------------侧滑栏的部件
    ImageView _PhotoImageView;
    /**
     * The menu's name view, which initUserInfo fills.
     */
    public TextView _UsernameTextView;

    /*View折叠起来的头像的部分*/
    View _PhotoImageTop;

    /*个人中心*/
    View imgContact;

    /*小组*/
    View imgGroup;

    /*任务*/
    View imgTask;

    /*模板*/
    View imgModel;

    /*分享*/
    View imgWXshare;

    /*设置*/
    View imgSetting;

    /*接收任务*/
    View receivingtask;

    /*消息中心*/
    View msgcontent;

    /**
     * 创建侧滑菜单对象
     *
     * @param activity, 当前使用的Activity
     * @param rootView, 当前界面的Root根元素
     * @param menu,     当前界面的侧滑菜单
     */
    public static MainSlidingMenu init(Activity activity, View rootView, SlidingMenu menu) {
        // Every call builds a new instance, and each instance registers itself on the default bus.
        return new MainSlidingMenu(activity, rootView, menu);
    }

    /**
     * 构造方法
     *
     * @param activity, 当前使用的Activity
     * @param rootView, 当前界面的Root根元素
     * @param menu,     当前界面的侧滑菜单
     */
    private MainSlidingMenu(Activity activity, View rootView, SlidingMenu menu) {
        // 保存Activity
        _Activity = activity;
        // 根元素
        _RootView = rootView;
        // 保存到成员变量中
        _SlidingMenu = menu;
        // 初始化界面控件
        initViews();
        // 初始化用户信息
        initUserInfo();
        // 初如化界面的菜单
        initMenus();

        // 否已给当前类注册EventBus
        boolean isReg = EventBus.getDefault().isRegistered(this);
        // The unregister-then-register sequence makes sure register is called only once for this
        // object, since greenrobot EventBus rejects registering the same subscriber twice.
        if (isReg) {
            // 反注册
            EventBus.getDefault().unregister(this);
        }
        // 还未注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // 执行注册
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 初如化界面的菜单
     */
    void initMenus() {

    }

    /**
     * 初如化界面控件
     */
    void initViews() {
        // 获取头像等View
        _PhotoImageView = (ImageView) _RootView.findViewById(R.id.slidingmenuPhoto);
        // initUserInfo writes into this view and the photo view without null checks, so the layout
        // must contain both IDs. Otherwise the constructor fails with a NullPointerException.
        _UsernameTextView = (TextView) _RootView.findViewById(R.id.slidingmenuUsername);
        // The header container gets this class as its listener, and onClick picks it out by
        // R.id.slidingmenu_top.
        _PhotoImageTop = _RootView.findViewById(R.id.slidingmenu_top);
        // 头像被点击
        _PhotoImageTop.setOnClickListener(this);
        //菜单Item
        imgContact = _RootView.findViewById(R.id.menuItemContact);
        imgGroup = _RootView.findViewById(R.id.menuItemGroup);
        imgTask = _RootView.findViewById(R.id.menuItemTask);
        imgModel = _RootView.findViewById(R.id.menuItemModel);
        imgWXshare = _RootView.findViewById(R.id.menuItemWXshare);
        imgSetting = _RootView.findViewById(R.id.menuItemSetting);
        receivingtask = _RootView.findViewById(R.id.menuItemtask);
        msgcontent = _RootView.findViewById(R.id.menuItemmessage_center);

        //个人信息
        imgContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换侧滑
                _SlidingMenu.toggle();
                // This log passes a literal true instead of debug, so it is enabled whatever the
                // class flag says.
                LogUtil.i(true, TAG, "【MainSlidingMenu.initViews().ID_MY_CONTACT】【 ID_MY_CONTACT】");
                // toggle flips the menu's open state, so a tap from the open menu closes it before
                // the event goes out. The payload is null, so subscribers act on the ID alone.
                EventBus.getDefault().post(new ViewMessage(ID_MY_CONTACT, null));
            }
        });

        //小组
        imgGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换侧滑
                _SlidingMenu.toggle();
                // Same pattern as the contact item: close the menu, then post the item's ID with
                // no data.
                EventBus.getDefault().post(new ViewMessage(ID_MY_CIRCLE, null));
            }
        });

        //任务
        imgTask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换侧滑
                _SlidingMenu.toggle();
                EventBus.getDefault().post(new ViewMessage(ID_MY_CHECKLIST, null));
            }
        });

        //模板
        imgModel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换侧滑
                _SlidingMenu.toggle();
                EventBus.getDefault().post(new ViewMessage(ID_MY_CHECKLIST_TEMPLATE, null));
            }
        });

        //分享
        imgWXshare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换侧滑
                _SlidingMenu.toggle();
                EventBus.getDefault().post(new ViewMessage(ID_SHARE, null));
            }
        });

        //设置
        imgSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换侧滑
                _SlidingMenu.toggle();
                EventBus.getDefault().post(new ViewMessage(ID_SETTING, null));
            }
        });

        //接收任务
        receivingtask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换侧滑
                _SlidingMenu.toggle();
                // ID_RECEIVING_TASK is posted from the view named menuItemtask, which is a
                // different view from menuItemTask above.
                EventBus.getDefault().post(new ViewMessage(ID_RECEIVING_TASK, null));
            }
        });

        //消息中心
        msgcontent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换侧滑
                _SlidingMenu.toggle();
                EventBus.getDefault().post(new ViewMessage(ID_MSG_CONTENT, null));
            }
        });
    }

    /*处理EventBus消息*/
    public void onEventMainThread(ViewMessage message) {
    }

    /**
     * 向用户询问是否退出登录
     */
    void askUserExitLogin() {

    }

    /**
     * 向用户询问是否退出当前应用
     */
    void askUserCloseApp() {

    }

    /**
     * 退出登录
     */
    void exitLogin() {
        // 清除及数据
        EventBus.clearCaches();
        // Clears EventBus's static caches only. This instance stays registered on the default bus.
        EventBus.clearSkipMethodNameVerifications();
    }

    /**
     * 处理修改头像事件
     *
     * @param message
     */
    void handleModifyHeadPhoto(APIMessage message) {
    }

    /**
     * 初始化用户信息
     */
    public void initUserInfo() {
        // 读取用户信息
        LogUtil.i(debug, TAG, "【MainSlidingMenu.initUserInfo()】【 Start】");
        SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(_Activity);
        String UserName = sharedXmlUtil.read("usernick", _Activity.getString(R.string.nologin));
        // A missing token, read back as null, is what counts as logged out.
        String token = sharedXmlUtil.read("userToken", null);
        String UserImg = sharedXmlUtil.read(KeysConster.headimage, null);
        LogUtil.i(debug, TAG, "【MainSlidingMenu.initUserInfo()】【UserImg=" + UserImg + "】");

        // login 判断是否登陆

        if (token != null) {
            _UsernameTextView.setText(UserName);
        } else {
            _UsernameTextView.setText(R.string.nologin2);
        }

        //加载用户头像
        if (UserImg != null) {
            // With no saved image URL, the photo view keeps whatever the layout gave it.
            ImageloadUtil.showImage(UserImg, _PhotoImageView);
        }

        //读取消息数目
        int count = LocalDataModel.getInstance(_Activity).checkMsgIsRead();
        // The unread count is only logged and is not shown in any view here.
        LogUtil.i(debug, TAG, "【MainSlidingMenu.initUserInfo()】【count=" + count + "】");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the header is given this class as its listener. The default branch ignores any
            // other view that might be routed here.
            case R.id.slidingmenu_top:
                // 切换侧滑菜单
                _SlidingMenu.toggle();
                // 发布事件
                EventBus.getDefault().post(new ViewMessage(ID_LOGIN, null));
                break;
            default:
                break;
        }

    }
}
