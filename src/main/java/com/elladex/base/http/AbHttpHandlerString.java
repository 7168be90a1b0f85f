/*
 * Same flow as AbHttpHandler, but results travel as APIMessageString tagged with a String
 * _ApiEvent. onSuccess hands the body to handleResponseContent, which reads result, description
 * and data, converts data to the type set at construction, and posts the outcome. onFailure posts
 * a timeout or general error text. A result of -2 additionally posts a token-expired ViewMessage,
 * which is the same type the int handler uses.
 */
package com.elladex.base.http;

import com.ab.http.AbStringHttpResponseListener;
import com.elladex.base.bean.eventbus.APIMessageString;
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

/**
 * 网络请求回调事件处理基类
 * 
 */
public class AbHttpHandlerString extends AbStringHttpResponseListener
{
	private static final String TAG = "AbHttpHandler";
	private static final boolean debug = true;

	public static final String JSON_ENCODEING = "UTF-8";

	// ===========================================================
	// Fields
	// ===========================================================

	/** 请求接口事件编码 **/
	public String _ApiEvent;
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
	public AbHttpHandlerString(String apiEvent)
	{
		super();
		this._ApiEvent = apiEvent;
		this._Gson = new Gson();
	}

	/** 解析data，泛型指定为Class对象 * */
	public AbHttpHandlerString(String apiEvent, Class<?> resultDataClass)
	{
		super();
		this._ApiEvent = apiEvent;
		// Only one of _ResultDataClass and _ResultDataToken is set by any constructor. If both
		// were set, the class would win in handleResponseContent.
		this._ResultDataClass = resultDataClass;
		this._Gson = new Gson();
	}

	/** 解析data，泛型指定为TypeToken对象 * */
	public AbHttpHandlerString(String apiEvent, TypeToken<?> resultDataToken)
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
			// A result of 0 is the only success value; every other value takes the failure branch
			// below.
			HttpResponse httpResponse = this._Gson.fromJson(respContent, HttpResponse.class);

			// 执行失败
			if (httpResponse == null || httpResponse.result != 0)
			{
				// The failure message keeps the server's own description and carries no data.
				APIMessageString apiMessage = new APIMessageString(this._ApiEvent, false, httpResponse.description, null);
				EventBus.getDefault().post(apiMessage);
				
				// 服务器返回-2时，额外发送界面事件
				if (httpResponse.result == -2){
					LogUtil.i(debug, TAG, "【AbHttpHandler.handleResponseContent()】【respContent=" + respContent + "】");
					EventBus.getDefault().post(new ViewMessage(ViewEventConster.VIEWEVENT_TOKEN_EXPIRED, null));
				}
				// The early return skips every data conversion for a failed result.
				return;
			}

			// data comes back from Gson as a generic Object (a number as a Double, re-serialised
			// as 5.0). It is re-serialised so the typed conversions below start from JSON text.
			String dataStr = this._Gson.toJson(httpResponse.data);// 这里需要重新格式化输出一遍数据信息，避免后续的解析转换要用到
			LogUtil.i(debug, TAG, "【AbHttpHandler.handleResponseContent()】【dataStr=" + dataStr + "】");

			Object data = null;

			// The chain is tried top to bottom: boxed numbers, Boolean, String and the org.json
			// types first, then any other Class through Gson, then the TypeToken, and otherwise
			// plain JSON text. For example, data 7 becomes the text 7.0, which intValueExact turns
			// back into 7. The text 7.25 throws and is reported as a data error.
			if (_ResultDataClass != null && _ResultDataClass == Integer.class)
			{
				data = new BigDecimal(dataStr).intValueExact();
			}
			else if (_ResultDataClass != null && _ResultDataClass == Double.class)
			{
				// Parsing the JSON text gives the same number Gson read, such as 7.0 for data 7.
				data = Double.parseDouble(dataStr);
			}
			else if (_ResultDataClass != null && _ResultDataClass == Float.class)
			{
				data = Float.parseFloat(dataStr);
			}
			else if (_ResultDataClass != null && _ResultDataClass == Byte.class)
			{
				// Values with a fraction or outside the byte range, such as 200.0, throw
				// ArithmeticException and end in the catch block.
				data = new BigDecimal(dataStr).byteValueExact();
			}
			else if (_ResultDataClass != null && _ResultDataClass == Boolean.class)
			{
				// Only the text true, in any case, gives true; numbers and other text give false.
				data = Boolean.parseBoolean(dataStr);
			}
			else if (_ResultDataClass != null && _ResultDataClass == String.class)
			{
				// A string payload is kept as Gson read it; the toJson text would wrap it in
				// quotes. Other values are passed as their JSON text.
				data = httpResponse.data instanceof String ? httpResponse.data : dataStr;
			}
			else if (_ResultDataClass != null && _ResultDataClass == JSONObject.class)
			{
				// Data that is not a JSON object makes the constructor throw JSONException, which
				// is reported as a data error.
				data = new JSONObject(dataStr);
			}
			else if (_ResultDataClass != null && _ResultDataClass == JSONArray.class)
			{
				data = new JSONArray(dataStr);
			}
			else if (_ResultDataClass != null)
			{
				// Gson maps the JSON text onto the given class by field name.
				data = this._Gson.fromJson(dataStr, _ResultDataClass);
			}
			else if (_ResultDataToken != null)
			{
				// The TypeToken's Type lets Gson build generic collections such as a List of
				// beans.
				data = this._Gson.fromJson(dataStr, _ResultDataToken.getType());
			}
			else
			{
				// With no target type, subscribers receive the re-serialised JSON text.
				data = dataStr;
			}

			APIMessageString apiMessage = new APIMessageString(this._ApiEvent, true, httpResponse.description, data);
			EventBus.getDefault().post(apiMessage);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogUtil.i(debug, TAG, "【AbHttpHandler.handleResponseContent()】【e=" + e + "】");
			// Every exception in parsing or conversion turns into a single failure message with
			// the local data error string.
			APIMessageString apiMessage = new APIMessageString(this._ApiEvent, false, CustomApplication.getInstance().getString(R.string.api_server_data_error), null);
			EventBus.getDefault().post(apiMessage);
		}
		finally
		{
			// This runs on success, on failure and after the early return alike.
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

		// The status code only goes to the log; the result field in the body decides the outcome.
		handleResponseContent(response);
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error)
	{
		super.onFailure(statusCode, content, error);
		LogUtil.i(debug, TAG, "【AbHttpHandler.onFailure()】【_ApiEvent=" + this._ApiEvent + ",statusCode=" + statusCode + ",content=" + content + ",Throwable=" + error + "】");
		// The timeout text is used only for an AbAppException whose message holds timed out at an
		// index above 0. All other errors post the general server error text.
		if (error instanceof AbAppException)
		{
			AbAppException appException = (AbAppException) error;
			if (appException != null && appException.getMessage() != null && appException.getMessage().indexOf("timed out") > 0)
			{
				APIMessageString apiMessage = new APIMessageString(this._ApiEvent, false, CustomApplication.getInstance().getString(R.string.api_server_is_timeout), null);
				EventBus.getDefault().post(apiMessage);
				return;
			}
		}

		APIMessageString apiMessage = new APIMessageString(_ApiEvent, false, CustomApplication.getInstance().getString(R.string.api_server_is_error), null);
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
