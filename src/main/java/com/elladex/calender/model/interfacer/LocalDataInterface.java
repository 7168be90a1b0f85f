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
	 * Removes by event_id only; deleteMissionByMissionIdAndUplaod removes by alarm time instead.
	 */
	void deleteMissionByMissionId(String missionId);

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
	 * Scoped to one checklist (task_id), so other checklists' mission rows are left alone.
	 */
	void clearMissionDetails(String checklistId);

	/**
	 * Takes no argument and clears every mission tag.
	 */
	void deleteAllMissionTag();

	/**
	 * 获取任务
	 * 
	 * @param task_id
	 * @return
	 */
	List<MissionDedailsBean> getMissionDetails(String task_id);

	/**
	 * 获取任务列表
	 * 
	 * @param startDate
	 * @return
	 */
	List<MissionDedailsBean> getMissionDetailsByDate(String startDate);

	/**
	 * 获取任务列表
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	List<MissionDedailsBean> getMissionDetailsBetween(String start, String end);

	/**
	 * Returns a long, unlike most writers here, which return void.
	 */
	long addCircleMember(String circle_id, String contact_id);

	/**
	 * Stores contactNote for contactId under userId. The long result is the only feedback this
	 * call gives.
	 */
	long addContact(String userId, String contactId, String contactNote);

	/**
	 * 由contactId 获取联系人成员
	 */
	String getContactNameByContactId(String contactIdString);

	/**
	 * Links a mission to one contact; both names are stored beside the ids.
	 */
	void addContactMissionInstance(String missionId, String contactId,
                                   String contactName, String missionName);

	/**
	 * 由contactId 删除联系人成员
	 */
	void deleteContact(String contactIdString);

	/**
	 * 由contactId 清空联系人成员的任务分案例
	 */
	void clearContactMission(String contactIdString);

	/**
	 * Marks the day year-month-day as holding the mission missionId; getMissionTag finds it by
	 * year and month.
	 */
	void saveMissionTag(String missionId, int year, int month, int day);

	/**
	 * The tags saveMissionTag stored for this year and month.
	 */
	List<MissionTag> getMissionTag(int year, int month);

	/**
	 * Keyed by contactId, through the stored ContactMission rows.
	 */
	List<MissionDedailsBean> getContactMissions(String contactId);

	/**
	 * Deletes by alarm time and upload flag, not by an id, unlike deleteMissionByMissionId.
	 */
	void deleteMissionByMissionIdAndUplaod(String time, String upload);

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
	 * Keyed by task_id, the same key getChecklistMission uses on the remote side.
	 */
	void deleteCheckListMission(String task_id);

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
