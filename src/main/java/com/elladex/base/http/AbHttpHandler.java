/*
 * Response listener for one API call that turns the server's JSON reply into an APIMessage on the
 * default EventBus. onSuccess passes the body to handleResponseContent, which checks the result
 * code, converts the data field to the type chosen at construction, and posts a success or failure
 * message. onFailure posts a failure message with a timeout or general error text. Subscribers
 * tell calls apart by _ApiEvent, and a result of -2 also posts a token-expired ViewMessage.
 */
package com.elladex.base.http;

import com.ab.http.AbStringHttpResponseListener;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.db.global.AbAppException;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;
import com.elladex.calender.application.CustomApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

public class AbHttpHandler extends AbStringHttpResponseListener
{
	private static final String TAG = AbHttpHandler.class.getSimpleName();
	private static final boolean debug = true;

	public static final String JSON_ENCODEING = "UTF-8";

	// ===========================================================
	// Fields
	// ===========================================================

	/** 请求接口事件编码 **/
	public int _ApiEvent;
	/** Gson转换 **/
	public Gson _Gson;
	/** 解析data，泛型指定Class对象 **/
	public Class<?> _ResultDataClass = null;
	/** 解析data，泛型指定TypeToken对象 **/
	public TypeToken<?> _ResultDataToken = null;
	// ===========================================================
	// Constructors
	// ===========================================================

	/** 不解析data，直接传递原始data * */
	public AbHttpHandler(int apiEvent)
	{
		super();
		this._ApiEvent = apiEvent;
		this._Gson = new Gson();
	}

	/** 解析data，泛型指定为Class对象 * */
	public AbHttpHandler(int apiEvent, Class<?> resultDataClass)
	{
		super();
		this._ApiEvent = apiEvent;
		// Each constructor sets at most one of _ResultDataClass and _ResultDataToken.
		// handleResponseContent checks the class first.
		this._ResultDataClass = resultDataClass;
		this._Gson = new Gson();
	}

	/** 解析data，泛型指定为TypeToken对象 * */
	public AbHttpHandler(int apiEvent, TypeToken<?> resultDataToken)
	{
		super();
		this._ApiEvent = apiEvent;
		this._ResultDataToken = resultDataToken;
		this._Gson = new Gson();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	void handleResponseContent(String respContent)
	{
		try
		{
			// The reply is read into result, description and data. A result of 0 means success,
			// and any other value is a failure.
			HttpResponse httpResponse = this._Gson.fromJson(respContent, HttpResponse.class);

			// 执行失败
			if (httpResponse == null || httpResponse.result != 0)
			{
				// The server's description is passed on so the subscriber can show it; data stays
				// null on failure.
				APIMessage apiMessage = new APIMessage(this._ApiEvent, false, httpResponse.description, null);
				EventBus.getDefault().post(apiMessage);
				
				// 服务器返回-2时，额外发送界面事件
				if (httpResponse.result == -2){
					LogUtil.i(debug, TAG, "【AbHttpHandler.handleResponseContent()】【respContent=" + respContent + "】");
					EventBus.getDefault().post(new ViewMessage(ViewEventConster.VIEWEVENT_TOKEN_EXPIRED, null));
				}
				// Returns here so no data conversion is tried for a failed call.
				return;
			}

			// Gson has read data as a generic Object (a number as a Double, written back as 5.0).
			// It is written back to JSON text so each branch below can parse it into the requested
			// type.
			String dataStr = this._Gson.toJson(httpResponse.data);// 这里需要重新格式化输出一遍数据信息，避免后续的解析转换要用到
			LogUtil.i(debug, TAG, "【AbHttpHandler.handleResponseContent()】【dataStr=" + dataStr + "】");

			Object data = null;

			// Branches are tested in order: exact boxed and JSON types first, then any other class
			// through Gson, then the TypeToken, and otherwise the raw JSON text. For example, data
			// 5 is written as 5.0, and BigDecimal turns that into exactly 5. A value of 5.5 would
			// throw ArithmeticException and end in the data error message.
			if (_ResultDataClass != null && _ResultDataClass == Integer.class)
			{
				data = new BigDecimal(dataStr).intValueExact();
			}
			else if (_ResultDataClass != null && _ResultDataClass == Double.class)
			{
				data = Double.parseDouble(dataStr);
			}
			else if (_ResultDataClass != null && _ResultDataClass == Float.class)
			{
				data = Float.parseFloat(dataStr);
			}
			else if (_ResultDataClass != null && _ResultDataClass == Byte.class)
			{
				// byteValueExact throws for a fraction or a value outside -128 to 127, such as
				// 300.0. That exception lands in the catch block below.
				data = new BigDecimal(dataStr).byteValueExact();
			}
			else if (_ResultDataClass != null && _ResultDataClass == Boolean.class)
			{
				// parseBoolean is true only for the text true, ignoring case. Any other data, such
				// as 1.0, becomes false.
				data = Boolean.parseBoolean(dataStr);
			}
			else if (_ResultDataClass != null && _ResultDataClass == String.class)
			{
				// A JSON string is used as it came; its toJson text would carry surrounding
				// quotes. Other values fall back to their JSON text.
				data = httpResponse.data instanceof String ? httpResponse.data : dataStr;
			}
			else if (_ResultDataClass != null && _ResultDataClass == JSONObject.class)
			{
				// Throws JSONException if data is not an object. That exception is caught below
				// and reported as a data error.
				data = new JSONObject(dataStr);
			}
			else if (_ResultDataClass != null && _ResultDataClass == JSONArray.class)
			{
				data = new JSONArray(dataStr);
			}
			else if (_ResultDataClass != null)
			{
				// Any other class is filled by Gson from the JSON text, for example a bean whose
				// fields match the data object's keys.
				data = this._Gson.fromJson(dataStr, _ResultDataClass);
			}
			else if (_ResultDataToken != null)
			{
				// A TypeToken keeps generic types, such as a List of beans, that a plain Class
				// cannot express.
				data = this._Gson.fromJson(dataStr, _ResultDataToken.getType());
			}
			else
			{
				// With neither set, subscribers get the data as JSON text rather than a parsed
				// object.
				data = dataStr;
			}

			APIMessage apiMessage = new APIMessage(this._ApiEvent, true, httpResponse.description, data);
			EventBus.getDefault().post(apiMessage);
		}
		catch (Exception e)
		{
			// Any parse or conversion error becomes a failure message. It carries the local data
			// error string instead of the server's text.
			e.printStackTrace();
			LogUtil.i(debug, TAG, "【AbHttpHandler.handleResponseContent()】【e=" + e + "】");
			APIMessage apiMessage = new APIMessage(this._ApiEvent, false, CustomApplication.getInstance().getString(R.string.api_server_data_error), null);
			EventBus.getDefault().post(apiMessage);
		}
		finally
		{
			// This logs on every path, including the early return for a failed result.
			LogUtil.i(debug, TAG, "【AbHttpHandler.handleResponseContent()】【_ApiEvent=" + this._ApiEvent + ",HTTP数据回调完成！】");
		}
	}

	// ===========================================================
	// Override Methods
	// ===========================================================

	@Override
	public void onStart()
	{
		super.onStart();
		LogUtil.i(debug, TAG, "【AbHttpHandler.onStart()】【_ApiEvent=" + this._ApiEvent + "】");
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		LogUtil.i(debug, TAG, "【AbHttpHandler.onFinish()】【_ApiEvent=" + this._ApiEvent + "】");
	}

	/** 获取数据成功会调用这里 **/
	@Override
	public void onSuccess(int statusCode, String response)
	{
		super.onSuccess(statusCode, response);
		LogUtil.i(debug, TAG, "【AbHttpHandler.onSuccess()】【_ApiEvent=" + this._ApiEvent + ",statusCode=" + statusCode + ",response=" + response + "】");

		// The HTTP status is not checked here. Success or failure is decided by the result field
		// in the body.
		handleResponseContent(response);
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error)
	{
		super.onFailure(statusCode, content, error);
		LogUtil.i(debug, TAG, "【AbHttpHandler.onFailure()】【_ApiEvent=" + this._ApiEvent + ",statusCode=" + statusCode + ",content=" + content + ",Throwable=" + error + "】");
		// Only an AbAppException whose message has timed out somewhere after its first character
		// gets the timeout text. Every other error, including other exception types, gets the
		// general server error text.
		if (error instanceof AbAppException)
		{
			AbAppException appException = (AbAppException) error;
			if (appException != null && appException.getMessage() != null && appException.getMessage().indexOf("timed out") > 0)
			{
				APIMessage apiMessage = new APIMessage(this._ApiEvent, false, CustomApplication.getInstance().getString(R.string.api_server_is_timeout), null);
				EventBus.getDefault().post(apiMessage);
				return;
			}
		}

		APIMessage apiMessage = new APIMessage(_ApiEvent, false, CustomApplication.getInstance().getString(R.string.api_server_is_error), null);
		EventBus.getDefault().post(apiMessage);
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize)
	{
		super.onProgress(bytesWritten, totalSize);
		LogUtil.i(debug, TAG, "【AbHttpHandler.onProgress()】【bytesWritten=" + bytesWritten + ",totalSize=" + totalSize + "】");
	}

	@Override
	public void onRetry()
	{
		super.onRetry();
		LogUtil.i(debug, TAG, "【AbHttpHandler.onRetry()】【 info=" + "重试" + "】");
	}
}
