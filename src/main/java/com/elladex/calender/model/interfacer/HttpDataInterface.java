package com.elladex.calender.model.interfacer;

import com.elladex.base.model.consts.APIEventConster;
import com.elladex.base.model.consts.AppConster;
import com.elladex.base.model.consts.IMConster;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.calender.db.bean.RegisterBean;
import com.elladex.calender.db.bean.UserInfo;

/**
 * 远程API请求事件
 * 
 */
public interface HttpDataInterface extends AppConster, APIEventConster,
		IMConster, ViewEventConster, BaseInterface {

	/**
	 * emailCode验证码
	 * 
	 * @param username
	 */
	void getEmailCode(String username);

	/**
	 * 注册
	 * 
	 * @param registerBean
	 */
	void register(RegisterBean registerBean);

	/**
	 * Ties the push service's channel_id, userId and appId to the logged-in account. It returns
	 * void, so any result has to be reported outside this call.
	 */
	void bindPush(String channel_id, String userId, String appId);

	/**
	 * 找回密码
	 * 
	 * @param username
	 *            邮箱
	 * @param code
	 *            验证码
	 * @param newPassword
	 *            密码
	 */
	void getRetakePrassword(String username, String code, String newPassword);

	/**
	 * 登录
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param channel_id
	 *            推送的channel_id
	 * @param bd_user_id
	 *            推送的user_id
	 */
	void login(String userName, String password, String channel_id, String bd_user_id);

	/**
	 * 修改用户资料接口
	 */
	void modifyUserInfo(UserInfo userInfo);

	/**
	 * 头像修改接口
	 * 
	 * @param file
	 */
	void getEditHeader(String file);

	/**
	 * 使用模板
	 * 
	 * @param name
	 * @param desc
	 */
	void useTemplate(String name, String desc);

	/**
	 * 查看共享的任务
	 * 
	 * @param event_id
	 */
	void getShareEvent(String event_id);

	/**
	 * 分享任务获取单个任务信息
	 */
	void get_share();

	/**
	 * 处理任务
	 * 
	 * @param event_id
	 *            任务ID
	 * @param share_id
	 *            shareId
	 * @param result
	 *            1:接受 ,2:拒绝
	 */
	void dealShareEvent(String event_id, String share_id, String result);

	/**
	 * 处理共享的task
	 * 
	 * @param task_id
	 *            taskID
	 * @param share_id
	 *            shareId
	 * @param result
	 *            处理方式
	 */
	void dealShareTask(String task_id, String share_id, String result);

	/**
	 * 获取时间共享状态 1:已接受 2.已拒绝
	 * 
	 * @param eventId
	 */
	void getEventShareStatus(String eventId);

	/**
	 * 用户信息
	 */
	void getUserInfo(String uid);

	/**
	 * 忘记密码发送验证码
	 * 
	 * @param username
	 */
	void getEditPasswordEmailCode(String username);

	/**
	 * 用户编辑密码
	 * 
	 * @param oldPassword
	 * @param newPassword
	 */
	void editUserPassword(String oldPassword, String newPassword);

	/**
	 * 用户反馈
	 * 
	 * @param content
	 */
	void setFeedBack(String content);

	/***
	 * 广告
	 */
	void getAdvertise();

	/**
	 * The search key is passed as a plain String. This interface does no trimming or empty check,
	 * so that is left to the implementation.
	 */
	void searchContact(String key);

	/**
	 * The answer is carried by result as a String, not a boolean. Callers must send the text
	 * form the implementation expects. The friend is named by user id (add_user).
	 */
	void dealFriendRequest(String add_user, String result);

	/**
	 * 添加添加custom任务
	 * 
	 * @param type
	 *            custom任务类型
	 * @param title
	 *            标题
	 * @param content
	 *            描述
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param pseudoId
	 *            日程记录Id
	 * @param remindTime
	 *            提醒相关时间
	 * @param longLocation
	 *            地点坐标
	 * @param longStartMillis
	 *            时间戳
	 * @param longEndMillis
	 *            结束时间戳
	 * @param longRemindMillis
	 *            提醒时间戳
	 * @param intAllDay
	 *            是否全天任务
	 * @param intPriority
	 *            优先级（0~3）
	 * @param intStatus
	 *            状态 (1,2,3)
	 * @param intColor
	 *            颜色
	 * @param intTransparent
	 *            透明属性
	 * @param intRepeatType
	 *            重复 类型（0 不重复,1天,2周,3月,4年,5工作日）
	 * @param intRepeatCount
	 *            重复次数
	 * @param intRemindBefore
	 *            提醒设置(0全天,1半天,2小时,3分钟...)
	 * @param intRemindCount
	 *            提醒次数
	 * @param intTimeZone
	 *            时区信息
	 * @param intVersion
	 *            版本记录
	 */
	public void addMissionDetails(int type, String title, String content,
                                  String startTime, String endTime, String pseudoId, String remindTime,
                                  String longLocation, long longStartMillis, long longEndMillis,
                                  long longRemindMillis, int intAllDay, int intPriority,
                                  int intStatus, int intColor, int intTransparent,
                                  int intRepeatType, int intRepeatCount, int intRemindBefore,
                                  int intRemindCount, int intTimeZone, int intVersion);

	/**
	 * 获取所有task
	 */
	void getAllMissions();

	/**
	 * 获取并显示消息模板信息
	 */
	void getMsgTemplate();

	/**
	 * 修改自定义任务
	 * 
	 * @param missionId
	 *            自定义任务Id
	 * @param type
	 *            custom任务类型
	 * @param title
	 *            标题
	 * @param content
	 *            描述
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param pseudoId
	 *            日程记录Id
	 * @param remindTime
	 *            提醒相关时间
	 * @param location
	 *            地点坐标
	 * @param longStartMillis
	 *            开始时间戳
	 * @param longEndMillis
	 *            结束时间戳
	 * @param longRemindMillis
	 *            提醒时间戳
	 * @param intAllDay
	 *            是否全天任务
	 * @param intPriority
	 *            优先级（0~3）
	 * @param intStatus
	 *            状态 (1,2,3)
	 * @param intColor
	 *            颜色
	 * @param intTransparent
	 *            透明属性
	 * @param intRepeatType
	 *            重复 类型（0 不重复,1天,2周,3月,4年,5工作日）
	 * @param intRepeatCount
	 *            重复次数
	 * @param intRemindBefore
	 *            提醒设置(0全天,1半天,2小时,3分钟...)
	 * @param intRemindCount
	 *            提醒次数
	 * @param intTimeZone
	 *            时区信息
	 * @param intVersion
	 *            版本记录
	 */
	public void editMission(String missionId, int type, String title,
                            String content, String startTime, String endTime, String pseudoId, String remindTime,
                            String location, long longStartMillis, long longEndMillis,
                            long longRemindMillis, int intAllDay, int intPriority, int intStatus,
                            int intColor, int intTransparent, int intRepeatType,
                            int intRepeatCount, int intRemindBefore, int intRemindCount,
                            int intTimeZone, int intVersion);

	/**
	 * 删除任务
	 * 
	 * @param missionId
	 */
	void deleteMission(String missionId);

	/**
	 * 获取模板类别
	 */
	void getTemplates();

	/**
	 * 获取模板列表
	 */
	void getTemplateitems(String model_id, String updated_at);

	/**
	 * 获取模板列表
	 */
	void getTemplateItems(String menu_id, String page, String area,
                          String model_id, String keyword);

	/**
	 * 获取模板内容数据
	 */
	void getTemplateItemsContent(String model_id);

	/**
	 * 给模板点赞
	 * 
	 * @param model_id
	 * @param cmd
	 *            "GOOD"
	 */
	void getTemplateGood(String model_id, String cmd);

	/**
	 * downLoad更新
	 * 
	 * @param model_id
	 * @param cmd
	 */
	void getTemplateDownLoad(String model_id, String cmd);

	/**
	 * 下载模板
	 */
	void getTemplateitemsString(String model_id, String updated_at,
                                String event);

	/**
	 * 更新检查
	 */
	void checkUpdate();

	/**
	 * 新增待办事项接口
	 * 
	 * @param name
	 * @param desc
	 */
	void addCheckList(String name, String desc);

	/**
	 * 删除待办事项
	 * 
	 * @param id
	 */
	void deleteCheckList(String id);

	/**
	 * 修改分组
	 * 
	 * @param name
	 * @param description
	 * @param circle_id
	 * @param uids
	 */
	void modifyCircle(String name, String description, String circle_id, String uids);

	/**
	 * 获取待办事项列表
	 */
	void getCheckList();

	/**
	 * 新建分组
	 * 
	 * @param name
	 * @param description
	 * @param contactIdlist
	 */
	void addCircle(String name, String description, String contactIdlist);

	/**
	 * 删除分组
	 */
	void deleteCircle(String circleId);

	/**
	 * 获取分组成员列表
	 * 
	 * @param circleId
	 */
	void getCircleMember(String circleId);

	/**
	 * 添加分组成员
	 * 
	 * @param circleId
	 * @param newContactsIdlist
	 */
	void addCircleMember(String circleId, String newContactsIdlist);

	/**
	 * 删除分组成员
	 * 
	 * @param circleId
	 * @param userId
	 */
	void deleteCircleMember(String circleId, String userId);

	/**
	 * 获取所有分组
	 */
	void getCircle();

	/**
	 * 获取模板详情列表
	 * 
	 * @param missionId
	 *            任务ID
	 */
	void getChecklistTemplateDetails(String missionId);

	/**
	 * 获取模板列表
	 */
	void getChecklistTemplate();

	/**
	 * 获取待办事项下的任务
	 * 
	 * @param task_id
	 *            待办事项ID
	 */
	void getChecklistMission(String task_id);

	/**
	 * 保存并上传用户实例模板文件
	 * 
	 * @param model_id
	 *            模板id
	 * @param starttime
	 *            开始时间
	 */
	void useTemplate(String model_id, String starttime, String ahead,
                     String remind_type, String cycle_num);

	/**
	 * 修改待办事项
	 * 
	 * @param task_id
	 *            任务
	 * @param taskName
	 *            名称
	 * @param desc
	 *            内容
	 */
	void editDoMission(String task_id, String taskName, String desc);

	/**
	 * 提交好友请求
	 * 
	 * @param userId
	 */
	void contactApply(String userId);

	/**
	 * 刷新好友列表
	 */
	void lodingContacts();

	/**
	 * Takes no user id, so the implementation must work out whose session to end. Being void, it
	 * cannot report failure to the caller directly.
	 */
	void logout();

	/**
	 * 删除好友
	 */
	void deleteContact(String userId);

	/**
	 * 用户请求好友数据到服务器获取
	 */
	void addContact(String friendId);

	/**
	 * 添加好友任务实例
	 */
	public void addContactMissionInstance(String missionId, String contactId,
                                          String contactName, String missionName);

	/**
	 * 删除用户消息
	 */
	void receiver_delete(String share_id);

	/**
	 * 请求服务器来发送任务
	 */
	public void shareMission(String event_id, String uids);

	/**
	 * 请求服务器     跟朋友分享 任务
	 */
	public void shareTask(String task_id, String uids);

	/**
	 * 分享模板
	 * 
	 * @param model_id
	 * @param uids
	 */
	public void shareTemplate(String model_id, String uids);

	/**
	 * 删除消息
	 * 
	 * @param user_id
	 *            用户ID
	 */
	public void receiveMessage(String user_id);

	/**
	 * 发送消息模板
	 * 
	 * @param provider_id
	 *            模板作者Id
	 * @param model_id
	 *            模板Id
	 * @param message
	 *            内容
	 */
	public void sendMsgTemplate(String provider_id, String model_id, String message);

	/**
	 * 删除消息模板
	 * 
	 * @param msgid
	 *            消息MgrId
	 */
	public void delMsgTemplate(String msgid);

}
