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
	 * @param phone
	 */
	void getEmailCode(String phone);

	/**
	 * 注册
	 * 
	 * @param registerBean
	 */
	void register(RegisterBean registerBean);

	/**
	 * Ties pushId to userId on one platform. Platform is free text, as in login, so callers must
	 * send the same value both places. It returns void, so any result has to be reported outside
	 * this call.
	 */
	void bindPush(String userId, String platform, String pushId);

	/**
	 * 找回密码
	 * 
	 * @param userEmail
	 *            邮箱
	 * @param code
	 *            验证码
	 * @param password
	 *            密码
	 */
	void getRetakePrassword(String userEmail, String code, String password);

	/**
	 * 登录
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param platform
	 *            运行的系统
	 * @param deviceId
	 *            手机的设备的ID
	 */
	void login(String userName, String password, String platform, String deviceId);

	/**
	 * 修改用户资料接口
	 */
	void modifyUserInfo(UserInfo userInfo);

	/**
	 * 头像修改接口
	 * 
	 * @param userId
	 */
	void getEditHeader(String userId);

	/**
	 * 使用模板
	 * 
	 * @param templateId
	 * @param creatorId
	 */
	void useTemplate(String templateId, String creatorId);

	/**
	 * 查看共享的任务
	 * 
	 * @param taskId
	 */
	void getShareEvent(String taskId);

	/**
	 * 分享任务获取单个任务信息
	 */
	void get_share();

	/**
	 * 处理任务
	 * 
	 * @param shareId
	 *            shareId
	 * @param eventId
	 *            任务ID
	 * @param action
	 *            1:接受 ,2:拒绝
	 */
	void dealShareEvent(String shareId, String eventId, String action);

	/**
	 * 处理共享的task
	 * 
	 * @param shareId
	 *            shareId
	 * @param taskId
	 *            taskID
	 * @param action
	 *            处理方式
	 */
	void dealShareTask(String shareId, String taskId, String action);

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
	 * @param phone
	 */
	void getEditPasswordEmailCode(String phone);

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
	 * The answer is carried by isAccepted as a String, not a boolean. Callers must send the text
	 * form the implementation expects. The friend is named by mobile, not by user id.
	 */
	void refuseFriend(String mobile, String isAccepted);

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
	void getTemplateitems(String templateId, String size);

	/**
	 * 获取模板列表
	 */
	void getTemplateItems(String templateId, String page, String size,
                          String sort, String creatorId);

	/**
	 * 获取模板内容数据
	 */
	void getTemplateItemsContent(String itemItemId);

	/**
	 * 给模板点赞
	 * 
	 * @param itemId
	 * @param creatorId
	 *            创建者
	 */
	void getTemplateGood(String itemId, String creatorId);

	/**
	 * downLoad更新
	 * 
	 * @param itemId
	 * @param creatorId
	 */
	void getTemplateDownLoad(String itemId, String creatorId);

	/**
	 * 下载模板
	 */
	void getTemplateitemsString(String templateId, String pageSize,
                                String creatorId);

	/**
	 * 更新检查
	 */
	void checkUpdate();

	/**
	 * 新增待办事项接口
	 * 
	 * @param name
	 * @param content
	 */
	void addCheckList(String name, String content);

	/**
	 * 删除待办事项
	 * 
	 * @param id
	 */
	void deleteCheckList(String id);

	/**
	 * 修改分组
	 * 
	 * @param id
	 * @param name
	 * @param description
	 * @param tags
	 */
	void modifyCircle(String id, String name, String description, String tags);

	/**
	 * 获取待办事项列表
	 */
	void getCheckList();

	/**
	 * 新建分组
	 * 
	 * @param name
	 * @param description
	 * @param type
	 */
	void addCircle(String name, String description, String type);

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
	 * @param jsonArray
	 */
	void addCircleMember(String circleId, String jsonArray);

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
	 * @param serve
	 *            serve
	 */
	void getChecklistMission(String serve);

	/**
	 * 保存并上传用户实例模板文件
	 * 
	 * @param missionId
	 *            任务ID
	 * @param creatorId
	 *            模板创建者ID
	 * @param templateId
	 *            模板id
	 */
	void useTemplate(String missionId, String creatorId, String templateId,
                     String content, String reminds);

	/**
	 * 完成实例
	 * 
	 * @param missionId
	 *            任务
	 * @param isComplete
	 *            是否完结 1：完成 2：未完成
	 * @param content
	 *            内容
	 */
	void editDoMission(String missionId, String isComplete, String content);

	/**
	 * 提交好友请求
	 * 
	 * @param phoneNumber
	 */
	void contactApply(String phoneNumber);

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
	void addContact(String phoneNumber);

	/**
	 * 添加好友任务实例
	 */
	public void addContactMissionInstance(String missionId, String phoneNumber,
                                          String address, String intime);

	/**
	 * 删除用户消息
	 */
	void receiver_delete(String mgrId);

	/**
	 * 请求服务器来发送任务
	 */
	public void shareMission(String serviceId, String isContact);

	/**
	 * 请求服务器     跟朋友分享 任务
	 */
	public void shareTask(String serviceId, String isContact);

	/**
	 * 分享模板
	 * 
	 * @param itemId
	 * @param uid
	 */
	public void shareTemplate(String itemId, String uid);

	/**
	 * 删除消息
	 * 
	 * @param msgId
	 *            消息fId
	 */
	public void receiveMessage(String msgId);

	/**
	 * 发送消息模板
	 * 
	 * @param msgId
	 *            消息Id
	 * @param title
	 *            标题
	 * @param msg_content
	 *            内容
	 */
	public void sendMsgTemplate(String msgId, String title, String msg_content);

	/**
	 * 删除消息模板
	 * 
	 * @param msgid
	 *            消息MgrId
	 */
	public void delMsgTemplate(String msgid);

}
