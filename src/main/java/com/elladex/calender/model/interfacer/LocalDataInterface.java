package com.elladex.calender.model.interfacer;

import com.elladex.calender.db.bean.Advertise;
import com.elladex.calender.db.bean.AlarmClockEventBean;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.MissionTag;
import com.elladex.calender.db.bean.MsgContentBean;
import com.elladex.calender.db.bean.Template;
import com.elladex.calender.db.bean.TemplateItem;
import com.elladex.calender.db.bean.UserInfo;

import java.util.List;

/**
 * 本地数据操作接口
 * 
 */
public interface LocalDataInterface extends BaseInterface {
	/**
	 * 保存 用户 信息
	 */
	void saveUserInfo(List<UserInfo> list);

	/**
	 * Unlike queryContacts, this takes no filter and returns the stored user list as a whole.
	 */
	List<UserInfo> getUserList();

	/**
	 * 获取本地联系人
	 */
	List<UserInfo> queryContacts();

	/**
	 * 获取消息
	 * 
	 * @param userId
	 * @return
	 */
	List<MsgContentBean> getAllMsgList(String userId);

	/**
	 * 获取广告
	 */
	public Advertise getAdvertise();

	/**
	 * Removes by one id only. Use deleteMissionByMissionIdAndUplaod when both ids are known.
	 */
	void deleteMissionByMissionId(String id);

	/**
	 * 保存 共享自动提醒
	 * 
	 * @param list
	 */
	void saveAlarmClockEvent(List<AlarmClockEventBean> list);

	/**
	 * 删除所有 闹钟
	 */
	void deleteAlarmClockEvent();

	/**
	 * 获取闹钟
	 * 
	 * @return
	 */
	List<AlarmClockEventBean> getAlarmClockEvent();

	/**
	 * 添加自定义任务
	 * 
	 * @param bean
	 */
	void addMissionDetails(MissionDedailsBean bean);

	/**
	 * Scoped to one uid, so other users' mission rows are left alone.
	 */
	void clearMissionDetails(String uid);

	/**
	 * Takes no argument and clears every mission tag.
	 */
	void deleteAllMissionTag();

	/**
	 * 获取任务
	 * 
	 * @param uid
	 * @return
	 */
	List<MissionDedailsBean> getMissionDetails(String uid);

	/**
	 * 获取任务列表
	 * 
	 * @param missionId
	 * @return
	 */
	List<MissionDedailsBean> getMissionDetailsByDate(String missionId);

	/**
	 * 获取任务列表
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	List<MissionDedailsBean> getMissionDetailsByDate2(String start, String end);

	/**
	 * Returns a long, unlike most writers here, which return void.
	 */
	long addCircleMember(String cId, String uId);

	/**
	 * userIdInServer is kept apart from name and phone. The long result is the only feedback this
	 * call gives.
	 */
	long addContact(String name, String phone, String userIdInServer);

	/**
	 * 由contactId 获取联系人成员
	 */
	String getContactNameByContactId(String contactIdString);

	/**
	 * Flag and arrival time are both Strings, so their format is set by the implementation.
	 */
	void addContactMissionInstance(String missionId, String phoneNumber,
                                   String isUploadFlag, String arriveTime);

	/**
	 * 由contactId 删除联系人成员
	 */
	void deleteContact(String contactIdString);

	/**
	 * 由contactId 清空联系人成员的任务分案例
	 */
	void clearContactMission(String contactIdString);

	/**
	 * Tag ranges are ints, while mission times elsewhere are Strings. Both ends must use the same
	 * unit that getMissionTag queries with.
	 */
	void saveMissionTag(String id, int startTime, int endTime, int type);

	/**
	 * Takes the same int range as saveMissionTag, so bounds must be in that unit.
	 */
	List<MissionTag> getMissionTag(int startTime, int endTime);

	/**
	 * Keyed by userId, not by the contactId used by the other contact methods.
	 */
	List<MissionDedailsBean> getContactMissions(String userId);

	/**
	 * Needs both the local id and missionId, unlike deleteMissionByMissionId.
	 */
	void deleteMissionByMissionIdAndUplaod(String id, String missionId);

	/**
	 * 删除Tag by id
	 */
	void deleteMissionTagByMissionId(String missionId);

	/**
	 * 删除模板 by id
	 */
	void deleteTemplates(String id);

	/**
	 * 保存消息
	 */
	void saveMessage(MsgContentBean bean);

	/**
	 * Returns every stored circle; there is no filter argument.
	 */
	List<Circle> getCircle();

	/**
	 * The long result is the only sign of whether the insert took effect.
	 */
	long addCircle(Circle circle);

	/**
	 * Returns a long, while deleteCheckList returns void. Circle missions are removed separately
	 * through deleteCircleMission.
	 */
	long deleteCircle(String circleId);

	void deleteCircleMission(String circleId);

	/**
	 * Returns every stored checklist; there is no filter argument.
	 */
	List<CheckList> getCheckLists();
	/**
	 * 添加待办事项
	 * 
	 * @param checkList
	 */
	void addCheckList(CheckList checkList);

	/**
	 * 删除待办事项
	 * 
	 * @param id
	 */
	void deleteCheckList(String id);

	/**
	 * Keyed by serve, the same key getChecklistMission uses on the remote side.
	 */
	void deleteCheckListMission(String serve);

	/**
	 * Removes one stored message by msgId; other messages are left untouched.
	 */
	void deleteMessage(String msgId);

	/**
	 * 下载模板
	 */
	void downloadTemplate(Template template, List<TemplateItem> itemsList);

	/**
	 * Items are looked up by template id, so a template saved through downloadTemplate should be
	 * found here by its id.
	 */
	List<TemplateItem> getTemplateItmes(String t_id);
}
