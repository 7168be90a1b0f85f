/*
 * Turns each call of the app's remote-data interface into one HTTP POST to the calendar service. A
 * method builds form parameters, usually starting from the set that getPublicParams returns, then
 * hands them to HttpUtil.post. The handler passed with them carries a numeric code and the class
 * or Gson TypeToken the reply should be parsed into. No request method returns a value, so results
 * can only come back through that handler. A single instance, created by getInstance with the
 * first non-null Context, keeps that Context and passes it to every helper and post call. Four
 * methods (register, login, checkUpdate and getUpdateUrl) skip getPublicParams and build their
 * parameters from scratch around an appsign value.
 */
package com.elladex.calender.model;

import android.content.Context;

import com.ab.http.AbRequestParams;
import com.elladex.base.http.AbHttpHandler;
import com.elladex.base.http.AbHttpHandlerString;
import com.elladex.base.http.HttpUtil;
import com.elladex.base.model.consts.APIEventConster;
import com.elladex.base.model.consts.AppConster;
import com.elladex.base.model.consts.IMConster;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.db.bean.Advertise;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.ContactMission;
import com.elladex.calender.db.bean.EventShareStatusBean;
import com.elladex.calender.db.bean.LoginCallbackInfo;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.MyCommentsBean;
import com.elladex.calender.db.bean.ParentTitleBean;
import com.elladex.calender.db.bean.ReceiveTaskBean;
import com.elladex.calender.db.bean.ReceivingTaskBean;
import com.elladex.calender.db.bean.RegisterBean;
import com.elladex.calender.db.bean.ShareTaskBean;
import com.elladex.calender.db.bean.Template;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.db.bean.TemplateTitle;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.interfacer.HttpDataInterface;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * The constructor is private, so getInstance is the only way to obtain an object, and every caller
 * shares the same Context and request path.
 */
public class HttpDataModel extends CommonDataModel implements HttpDataInterface, AppConster, APIEventConster, IMConster, ViewEventConster {
	private static final String TAG = HttpDataModel.class.getSimpleName();
	/**
	 * This is a compile-time true constant, so every guarded block runs and passes its params to
	 * outPutParams before posting. Several methods, such as addContact and getCircle, have no such
	 * block and never reach outPutParams.
	 */
	public static final boolean USE_MONITER_HTTP_DATA = true;
	private static HttpDataModel mHttpDataController;
	/**
	 * Passed as the first argument to each LogUtil.i call in this class.
	 */
	private static final boolean debug = true;

	/**
	 * The zero-length array serves only as the monitor for getInstance, so two threads racing on
	 * the first call cannot create two instances.
	 */
	private static byte[] lock = new byte[0];
	private static boolean isUseSecret = false;
	/**
	 * Set once, from the first getInstance call that creates the object. Every parameter helper
	 * and post call reads it, and later getInstance calls never replace it.
	 */
	private Context mContext;

	private HttpDataModel(Context context) {
		this.mContext = context;
	}

	/**
	 * Creation and lookup both happen inside the lock. For example, getInstance(null) before any
	 * other call returns null. After getInstance(ctx) has run, getInstance(null) or
	 * getInstance(otherCtx) returns that same object, still bound to ctx.
	 */
	public static HttpDataModel getInstance(Context context) {
		synchronized (lock) {
			if (mHttpDataController == null) {
				// A null Context can only fetch an existing instance, never create one, so callers
				// must handle a null result until a real Context has been supplied.
				if (context == null)
					return null;
				mHttpDataController = new HttpDataModel(context);
			}
			return mHttpDataController;
		}
	}

	@Override
	public void register(RegisterBean info) {
		// The appsign comes from getVersionInfoMD5 rather than the public parameter set.
		// Registration therefore sends only what is put here, plus the optional image.
		String md5 = getVersionInfoMD5(mContext);
		AbRequestParams params = new AbRequestParams();
		params.put("appsign", md5);
		params.put("username", info.getRegUserName());
		params.put("nickname", info.getRegNickName());
		params.put("password", info.getRegPassword());
		params.put("code", info.getRegEamilCode());
		params.put("sex", info.getRegUserSex());
		params.put("mobile", info.getRegPhoneNumber());
		params.put("address", info.getRegUserAddress());
		String imageFilePath = info.getRegHeadImage();
		// The head image is attached only when a path is present. Any exception raised while
		// attaching it is caught and printed, and the registration is still posted without the
		// image.
		if (imageFilePath != null) {
			try {
				params.put("headimg", new File(imageFilePath));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		// The reply is parsed as a plain String, so any structured result must be read by whoever
		// consumes handler code 40964.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/register", params, new AbHttpHandler(40964, String.class));
	}

	@Override
	public void login(String userName, String password, String channel_id, String bd_user_id) {
		String md5 = getVersionInfoMD5(mContext);
		AbRequestParams params = new AbRequestParams();
		params.put("appsign", md5);
		params.put("username", userName);
		params.put("password", password);
		params.put("channel_id", channel_id);
		params.put("bd_user_id", bd_user_id);
		// The platform value is fixed, and the channel and push-user ids are forwarded exactly as
		// the caller supplies them, null included.
		params.put("platform", "ANDROID");
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		LogUtil.i(debug, TAG, "【HttpDataModel.login()】【username=" + userName +"】");
		// Only the user name is logged here; the reply is decoded into LoginCallbackInfo.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/login", params, new AbHttpHandler(40962, LoginCallbackInfo.class));
	}

	@Override
	public void logout() {
		// Logout sends only the public parameter set, so whatever identifies the session must
		// already be inside getPublicParams.
		AbRequestParams params = getPublicParams(mContext);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/logout", params, new AbHttpHandler(40963, String.class));
	}

	@Override
	public void addCheckList(String name, String desc) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("name", name);
		params.put("desc", desc);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		// The new checklist comes back as a single CheckList object.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/mk-task", params, new AbHttpHandler(40970, CheckList.class));
	}

	@Override
	public void editDoMission(String task_id, String taskName, String desc) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("task_id", task_id);
		params.put("name", taskName);
		params.put("desc", desc);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		// Editing sends the task id alongside the new name and description, and it expects a
		// CheckList back, as creation does.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/edit-task", params,
				new AbHttpHandler(41029, CheckList.class));
	}

	@Override
	public void addContactMissionInstance(String missionId, String contactId, String contactName, String missionName) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("missionId", missionId);
		params.put("contactId", contactId);
		params.put("contactName", contactName);
		params.put("missionName", missionName);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/", params, new AbHttpHandler(
				40978, ContactMission.class));
	}

	@Override
	public void addMissionDetails(int id, String buid, String task_id, String user_id, String name, String address,
			String desc, String notifyType, long startTime, long endTime, long alarmTime, int dayLoop, int monthLoop,
			int yearLoop, int week1, int week2, int week3, int week4, int week5, int week6, int week7, int enabled) {
		// The event fields are packed into one JSON object instead of separate form fields. The
		// whole object is sent below as a single string parameter, so the server receives every
		// field or none of them.
		JSONObject json = new JSONObject();
		try {
			// The int argument id is stored under the key dbid.
			json.put("dbid", id);
			json.put("buid", buid);
			json.put("task_id", task_id);
			json.put("user_id", user_id);
			json.put("name", name);
			json.put("address", address);
			json.put("desc", desc);
			json.put("notifyType", notifyType);
			// The start, end and alarm times are stored as longs exactly as given; no unit
			// conversion happens here.
			json.put("startTime", startTime);
			json.put("endTime", endTime);
			json.put("alarmTime", alarmTime);

			json.put("dayLoop", dayLoop);
			json.put("monthLoop", monthLoop);
			json.put("yearLoop", yearLoop);

			// Each weekday flag is its own int key, week1 through week7, rather than a combined
			// mask.
			json.put("week1", week1);
			json.put("week2", week2);
			json.put("week3", week3);
			json.put("week4", week4);
			json.put("week5", week5);
			json.put("week6", week6);
			json.put("week7", week7);

			json.put("enabled", enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AbRequestParams params = getPublicParams(mContext);
		// The serialised JSON travels as the form field data, next to the public parameters.
		params.put("data", json.toString());
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		// A TypeToken is used here even though the target type is not generic. Gson parses it the
		// same way as MissionDedailsBean.class.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/mk-event", params, new AbHttpHandler(40971,
				new TypeToken<MissionDedailsBean>() {
				}));
	}

	@Override
	public void searchContact(String keyValue) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("keyword", keyValue);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		// The anonymous TypeToken subclass keeps the generic type List<UserInfo> at runtime, which
		// a plain class literal cannot express, so Gson can build a typed list.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/usearch", params, new AbHttpHandler(40967,
				new TypeToken<List<UserInfo>>() {
				}));
	}

	@Override
	public void deleteContact(String friendId) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("friend_id", friendId);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		// The whole parameter object is logged through its own toString.
		LogUtil.i(debug, TAG, "【HttpDataModel.deleteContact()】【params=" + params +"】");
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/del-contact", params, new AbHttpHandler(40969, String.class));
	}

	@Override
	public void lodingContacts() {
		AbRequestParams params = getPublicParams(mContext);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/contacts", params, new AbHttpHandler(40966,
				new TypeToken<List<UserInfo>>() {
				}));
	}

	@Override
	public void deleteCircle(String circleId) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("circle_id", circleId);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/del-circle", params, new AbHttpHandler(40981, String.class));
	}

	@Override
	public void addCircleMember(String circleUid, String newContactsIdlist) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("circle_id", circleUid);
		// The id list is forwarded as one opaque string; this method does not split, validate or
		// re-encode it.
		params.put("uids", newContactsIdlist);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil
				.post(mContext, "http://www.calendar-service.example/api/add-members", params, new AbHttpHandler(40983, String.class));
	}

	@Override
	public void addCircle(String name, String description, String contactIdlist) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("name", name);
		params.put("desc", description);
		params.put("uids", contactIdlist);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/mk-circle", params, new AbHttpHandler(40980, Circle.class));
	}

	@Override
	public void addContact(String friendId) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("friend_id", friendId);
		// There is no outPutParams step here, so this request is never passed to outPutParams.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/add-contact", params, new AbHttpHandler(40968, String.class));
	}

	@Override
	public void getAdvertise() {
		AbRequestParams params = getPublicParams(mContext);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/", new AbHttpHandler(40979, Advertise.class));
	}

	@Override
	public void getAllMissions() {
		AbRequestParams params = getPublicParams(mContext);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/", params, new AbHttpHandler(40986,
				new TypeToken<List<MissionDedailsBean>>() {
				}));
	}

	@Override
	public void getCircle() {
		AbRequestParams params = getPublicParams(mContext);
		// Circles come back as a list, parsed through the same TypeToken pattern used for
		// contacts.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/circles", params, new AbHttpHandler(40990,
				new TypeToken<List<Circle>>() {
				}));
	}

	@Override
	public void deleteCheckList(String task_id) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("task_id", task_id);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/del-task", params, new AbHttpHandler(40994, String.class));
	}

	@Override
	public void getChecklistTemplate() {
		AbRequestParams params = getPublicParams(mContext);
		// The template list is requested from list-models with only the public parameters.
		// getTemplateItems uses the same endpoint with extra filters and a different element type.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/list-models", params, new AbHttpHandler(41001,
				new TypeToken<List<Template>>() {
				}));
	}

	@Override
	public void getChecklistTemplateDetails(String checkListId) {

	}

	@Override
	public void getCircleMember(String circle_id) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("circle_id", circle_id);
		// The members of the given circle come back as a list of UserInfo, the same shape returned
		// by contact search.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/members", params, new AbHttpHandler(40985,
				new TypeToken<List<UserInfo>>() {
				}));
	}

	@Override
	public void modifyCircle(String name, String description, String circle_id, String uids) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("circle_id", circle_id);
		params.put("name", name);
		params.put("desc", description);
		params.put("uids", uids);
		// Editing a circle sends the full set of name, description and uids together, and it
		// expects the updated Circle back, as addCircle does.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/edit-circle", params, new AbHttpHandler(40982, Circle.class));
	}

	@Override
	public void getCheckList() {
		AbRequestParams params = getPublicParams(mContext);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/list-task", params, new AbHttpHandler(40991,
				new TypeToken<List<CheckList>>() {
				}));
	}

	@Override
	public void shareMission(String event_id, String uids) {
		AbRequestParams params = getPublicParams(mContext);
		// The log runs before the parameters are added, so it shows the raw arguments rather than
		// the final request.
		LogUtil.i(debug, TAG, "【HttpDataModel.shareMission()】【event_id="+event_id+",uids="+uids +"】");
		params.put("event_id", event_id);
		params.put("uids", uids);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/share-event", params, new AbHttpHandler(40974, String.class));
	}

	@Override
	public void getShareEvent(String event_id) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("event_id", event_id);
		// A single event is fetched by id and parsed directly into MissionDedailsBean.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/event-info", params, new AbHttpHandler(40975, MissionDedailsBean.class));
	}

	@Override
	public void shareTask(String task_id, String uids) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("task_id", task_id);
		params.put("uids", uids);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/share-task", params, new AbHttpHandler(40976, String.class));
	}

	@Override
	public void get_share() {
		AbRequestParams params = getPublicParams(mContext);
		// Incoming shares come back as a list of ReceivingTaskBean. Each share_id in them is what
		// dealShareTask, dealShareEvent and receiver_delete send back.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/get-share", params, new AbHttpHandler(40977,
				new TypeToken<List<ReceivingTaskBean>>() {
				}));
	}

	@Override
	public void deleteMission(String eventUid) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("event_id", eventUid);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/del-event", params, new AbHttpHandler(40973, String.class));

	}

	@Override
	public void editMission(String event_id, int id, String buid, String task_id, String user_id, String name,
			String address, String desc, String notifyType, long startTime, long endTime, long alarmTime, int dayLoop,
			int monthLoop, int yearLoop, int week1, int week2, int week3, int week4, int week5, int week6, int week7,
			int enabled) {
		// This builds the same JSON shape as addMissionDetails, with one extra key, event_id.
		JSONObject json = new JSONObject();
		try {
			json.put("dbid", id);
			json.put("buid", buid);
			json.put("task_id", task_id);
			json.put("user_id", user_id);
			json.put("name", name);
			json.put("address", address);
			json.put("desc", desc);
			json.put("notifyType", notifyType);
			json.put("startTime", startTime);
			json.put("endTime", endTime);
			json.put("alarmTime", alarmTime);
			json.put("event_id", event_id);

			json.put("dayLoop", dayLoop);
			json.put("monthLoop", monthLoop);
			json.put("yearLoop", yearLoop);

			json.put("week1", week1);
			json.put("week2", week2);
			json.put("week3", week3);
			json.put("week4", week4);
			json.put("week5", week5);
			json.put("week6", week6);
			json.put("week7", week7);

			json.put("enabled", enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AbRequestParams params = getPublicParams(mContext);
		params.put("data", json.toString());
		// This posts to the same mk-event endpoint that addMissionDetails uses, so on the wire the
		// only difference between the two is the presence of event_id inside data. The handler
		// code also differs, 40972 here against 40971.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/mk-event", params, new AbHttpHandler(40972, MissionDedailsBean.class));
	}

	@Override
	public void getChecklistMission(String task_id) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("task_id", task_id);
		// The task details come back as one ShareTaskBean, through a non-generic TypeToken.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/task-info", params,
				new AbHttpHandler(40995, new TypeToken<ShareTaskBean>() {
				}));

	}

	@Override
	public void getTemplates() {
		AbRequestParams params = getPublicParams(mContext);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/menus", params, new AbHttpHandler(41001,
				new TypeToken<List<ParentTitleBean>>() {
				}));
	}

	@Override
	public void getTemplateItems(String menu_id, String page, String area, String model_id, String keyword) {
		AbRequestParams params = getPublicParams(mContext);
		// All five filters, page included, are sent as strings exactly as given.
		params.put("menu_id", menu_id);
		params.put("page", page);
		params.put("area", area);
		params.put("model_id", model_id);
		params.put("keyword", keyword);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/list-models", params, new AbHttpHandler(41002,
				new TypeToken<List<TemplateTextBean>>() {
				}));
	}

	@Override
	public void getTemplateItemsContent(String model_id) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("model_id", model_id);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/model-items", params, new AbHttpHandler(41003,
				TemplateTitle.class));
	}

	@Override
	public void getTemplateDownLoad(String model_id, String cmd) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("model_id", model_id);
		params.put("cmd", cmd);
		// This sends the same parameters to the same endpoint as getTemplateGood. Only the handler
		// code differs, so the cmd value the caller passes is what tells the two requests apart on
		// the wire.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/model-cmd", params, new AbHttpHandler(41005,
				String.class));
	}

	@Override
	public void getTemplateGood(String model_id, String cmd) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("model_id", model_id);
		params.put("cmd", cmd);
		// Identical to getTemplateDownLoad apart from handler code 41006.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/model-cmd", params,
				new AbHttpHandler(41006, String.class));
	}

	@Override
	public void getTemplateitems(String model_id, String updated_at) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("model_id", model_id);
		params.put("updated_at", updated_at);
		// The model id and updated_at timestamp are sent unchanged, and the reply is kept as a raw
		// String.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/check-model-update", params, new AbHttpHandler(41007,
				String.class));
	}

	@Override
	public void getTemplateitemsString(String model_id, String updated_at, String event) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("model_id", model_id);
		params.put("updated_at", updated_at);
		// This uses postString and AbHttpHandlerString, keyed by the caller's event string instead
		// of a fixed numeric code. Different callers can therefore run the same update check and
		// tell their replies apart.
		HttpUtil.postString(mContext, "http://www.calendar-service.example/api/check-model-update", params, new AbHttpHandlerString(event,
				String.class));
	}

	@Override
	public void sendMsgTemplate(String provider_id, String model_id, String message) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("provider_id", provider_id);
		params.put("model_id", model_id);
		params.put("message", message);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/model-send-msg", params, new AbHttpHandler(41016,
				String.class));
	}

	@Override
	public void getMsgTemplate() {
		AbRequestParams params = getPublicParams(mContext);
		// Template messages come back as a list of MyCommentsBean.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/get-model-msg", params, new AbHttpHandler(41017,
				new TypeToken<List<MyCommentsBean>>() {
				}));
	}

	@Override
	public void delMsgTemplate(String msg_id) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("msg_id", msg_id);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/model-del-msg", params, new AbHttpHandler(41018,
				String.class));
	}

	public void getMyReleaseTemplate() {
		AbRequestParams params = getPublicParams(mContext);
		// Returns the same element type as getTemplateItems, but sends no filter parameters.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/list-models-myself", params, new AbHttpHandler(41030,
				new TypeToken<List<TemplateTextBean>>() {
				}));
	}

	@Override
	public void useTemplate(String model_id, String starttime, String ahead, String remind_type, String cycle_num) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("model_id", model_id);
		params.put("starttime", starttime);
		params.put("ahead", ahead);
		params.put("remind_type", remind_type);
		params.put("cycle_num", cycle_num);
		// Both useTemplate overloads post to mk-task with handler code 41004 and a CheckList
		// reply. This one sends the template-driven fields starttime, ahead, remind_type and
		// cycle_num instead of a name and description.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/mk-task", params, new AbHttpHandler(41004, CheckList.class));
	}

	@Override
	public void useTemplate(String name, String desc) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("name", name);
		params.put("desc", desc);
		// This overload sends the same fields to the same endpoint as addCheckList. It differs
		// only in the handler code, 41004 instead of 40970.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/mk-task", params, new AbHttpHandler(41004, CheckList.class));
	}

	@Override
	public void deleteCircleMember(String circle_id, String del_user_id) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("circle_id", circle_id);
		// The member to remove is sent under the key user_id.
		params.put("user_id", del_user_id);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/del-member", params, new AbHttpHandler(40984,
				String.class));
	}

	@Override
	public void checkUpdate() {
		// The version check builds its parameters from scratch with only the appsign, so it can
		// run without a logged-in session.
		String md5 = getVersionInfoMD5(mContext);
		LogUtil.i(debug, TAG, "【HttpDataModel.checkUpdate()】【md5=" + md5 +"】");
		
		AbRequestParams params = new AbRequestParams();
		params.put("appsign", md5);
		// The reply is kept as a Gson JsonObject rather than a bean, leaving field access to the
		// consumer of code 41009.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/version-update", params, new AbHttpHandler(41009, JsonObject.class));
	}

	public void getUpdateUrl() {
		String md5 = getVersionInfoMD5(mContext);
		AbRequestParams params = new AbRequestParams();
		params.put("appsign", md5);
		// This sends the same request as checkUpdate to the same endpoint; only the handler code,
		// 41011, separates the two results.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/version-update", params, new AbHttpHandler(41011, JsonObject.class));
	}

	@Override
	public void bindPush(String channel_id, String userId, String appId) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("channel_id", channel_id);
		params.put("user_id", userId);
		params.put("appid", appId);
		// The push binding is sent as three plain fields, with the app id under the key appid.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/bind-bdpush", params, new AbHttpHandler(41012, String.class));
	}

	@Override
	public void getUserInfo(String user_id) {
		LogUtil.i(debug, TAG, "【HttpDataModel.getUserInfo()】【user_id=" + user_id +"】");

		AbRequestParams params = getPublicParams(mContext);
		params.put("user_id", user_id);
		// getUserInfo and getUserInfomation send the same request and differ only in their handler
		// code, 41014 against 41027.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/user-info", params, new AbHttpHandler(41014, UserInfo.class));
	}
	
	public void getUserInfomation(String userid) {
		LogUtil.i(debug, TAG, "【HttpDataModel.getUserInfomation()】【userid=" + userid +"】");
		AbRequestParams params = getPublicParams(mContext);
		params.put("user_id", userid);
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/user-info", params, new AbHttpHandler(41027, UserInfo.class));
	}

	@Override
	public void modifyUserInfo(UserInfo info) {
		AbRequestParams params = getPublicParams(mContext);
		// Only nickname, mobile, sex and address are sent; the other fields of info are ignored.
		params.put("nickname", info.getNickname());
		params.put("mobile", info.getMobile());
		params.put("sex", info.getSex());
		params.put("address", info.getAddress());

		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil
				.post(mContext, "http://www.calendar-service.example/api/edit-info", params, new AbHttpHandler(41015, String.class));

	}

	@Override
	public void getRetakePrassword(String username, String code, String newPassword) {

		LogUtil.i(debug, TAG, "【HttpDataModel.getRetakePrassword()】【email="+username +"】");
		AbRequestParams params = getPublicParams(mContext);
		// Unlike the other recovery calls, this one adds an appsign on top of the public parameter
		// set.
		String md5 = getVersionInfoMD5(mContext);
		params.put("appsign", md5);
		params.put("username", username);
		params.put("code", code);
		params.put("new_pwd", newPassword);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/retake-pwd", params, new AbHttpHandler(41019,
				String.class));

	}

	@Override
	public void getEmailCode(String username) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("username", username);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/reg-code", params, new AbHttpHandler(41021, String.class));
	}

	@Override
	public void getEditHeader(String file) {
		AbRequestParams params = getPublicParams(mContext);
		// There is no null check or try block here, unlike register's image handling. A null path
		// makes new File throw NullPointerException before anything is posted.
		params.put("headimg", new File(file));
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/edit-header", params, new AbHttpHandler(41022, String.class));
	}

	@Override
	public void editUserPassword(String oldPwd, String newPwd) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("old_pwd", oldPwd);
		params.put("new_pwd", newPwd);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		// The old and new passwords are sent in one request, and the reply is parsed as a String.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/change-pwd", params, new AbHttpHandler(41031, String.class));
	}

	@Override
	public void getEditPasswordEmailCode(String username) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("username", username);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/retake-code", params, new AbHttpHandler(
				41023, String.class));
	}

	@Override
	public void setFeedBack(String content) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("content", content);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/feedback", params, new AbHttpHandler(41024, String.class));
	}

	@Override
	public void receiveMessage(String user_id) {
		AbRequestParams params = getPublicParams(mContext);
		// The argument named user_id is sent under the key username.
		params.put("username", user_id);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/", params, new AbHttpHandler(41025, String.class));

	}

	@Override
	public void contactApply(String userId) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("friend_id", userId);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/add-contact-apply", params, new AbHttpHandler(41026, String.class));
	}

	@Override
	public void dealFriendRequest(String add_user, String result) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("friend_id", add_user);
		params.put("result", result);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		// The friend id and the caller's result value are sent unchanged; this method does not
		// check what result contains.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/add-contact-deal", params, new AbHttpHandler(41028, String.class));
	}

	@Override
	public void dealShareTask(String task_id, String share_id, String result) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("task_id", task_id);
		params.put("share_id", share_id);
		params.put("result", result);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		// dealShareTask and dealShareEvent both decode their reply as ReceiveTaskBean, so one bean
		// type serves both kinds of share.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/deal-task", params, new AbHttpHandler(40987, ReceiveTaskBean.class));
	}

	@Override
	public void dealShareEvent(String event_id, String share_id, String result) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("event_id", event_id);
		params.put("share_id", share_id);
		params.put("result", result);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/deal-event", params, new AbHttpHandler(40988,
				ReceiveTaskBean.class));
	}

	@Override
	public void receiver_delete(String share_id) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("share_id", share_id);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		// Only the share_id is sent, which identifies the share itself rather than the task or
		// event behind it.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/del-share", params, new AbHttpHandler(40989, String.class));
	}

	@Override
	public void getEventShareStatus(String eventUid) {
		AbRequestParams params = getPublicParams(mContext);
		params.put("event_id", eventUid);
		if (USE_MONITER_HTTP_DATA) {
			outPutParams(params);
		}
		// The share status of one event comes back as a list of EventShareStatusBean, parsed
		// through a TypeToken.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/get-event-share-status", params, new AbHttpHandler(
				41032, new TypeToken<List<EventShareStatusBean>>() {
				}));
	}

	@Override
	public void shareTemplate(String model_id, String uids) {
		AbRequestParams params = getPublicParams(mContext);
		LogUtil.i(debug, TAG, "【HttpDataModel.shareMission()】【model_id="+model_id+",uids="+uids +"】");
		params.put("model_id", model_id);
		params.put("uids", uids);
		// The template id and the uids string are forwarded as given, and the reply is parsed as a
		// String.
		HttpUtil.post(mContext, "http://www.calendar-service.example/api/share-model", params, new AbHttpHandler(41033, String.class));
	}
}
