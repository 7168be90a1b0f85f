/*
 * Turns each loopj HTTP callback into an APIMessage posted on the default EventBus and tagged with
 * _ApiEvent, so subscribers can tell requests apart. onSuccess decodes the body to text and hands
 * it to handleResponseContent. That method parses the body as an HttpResponse envelope and checks
 * that result is 0. It then re-serializes the data field to JSON and converts it to the target
 * type. _ResultDataClass is tried first, then _ResultDataToken, and otherwise the data is left as
 * JSON text. onFailure posts a failure message with a generic server-error string, and onStart and
 * onFinish only log.
 */
package com.elladex.base.http;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;
import com.elladex.calender.application.CustomApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：继承了Loopj的AsyncHttpResponseHandler类，通过重写：onFinish()、onStart()、onSuccess()、onFailure()方法，来处理：
 * 接口回调结束、接口回调开始、接口回调成功、接口回调失败等多种状态的处理；
 * <p>
 * 可以自动处理JSON原始数据为要保存的类类型；
 * <p>
 * 根据回调处理的标识：_ApiEvent，把请求结果处理成一个统一的APIMessage.class类，然后传递给EventBus.getDefault()发布出去，给注册了
 * EventBus.getDefault().register(XXXX.this);的组件使用；
 * <p>
 * 组件接收到消息后：可以根据不同的_ApiEvent标识，执行后续的逻辑；
 */
public class AsyncHttpHandler extends AsyncHttpResponseHandler {

    /**
     * JSON相关操作编码集：UTF-8
     */
    public static final String JSON_ENCODEING = "UTF-8";
    /**
     * 调试日志开关
     */
    private static final boolean debug = true;
    /**
     * 当前类的日志TAG
     */
    private static final String TAG = "AsyncHttpHandler";
    /**
     * 接口回调之后，各种状态处理事件的识别标识。
     * <p>通过EventBus.getDefault().post(obj)方式传递数据时，把该标识设置到APIMessage对象中；
     * 监听到EventBus传递过来的数据后，可以根据不同的标识，进行后续数据的处理；
     */
    public int _ApiEvent;
    /**
     * JSON转换成类类型
     */
    public Gson _Gson = null;
    /**
     * HttpResponse的子属性data，由Gson解析成的类类型；
     */
    public Class<?> _ResultDataClass = null;
    /**
     * HttpResponse的子属性data，由Gson解析成的复杂类型，如：List<XXX>；
     */
    public TypeToken<?> _ResultDataToken = null;

    /**
     * With no target type, successful data reaches subscribers as its JSON text.
     */
    public AsyncHttpHandler(int apiEvent) {
        this._ApiEvent = apiEvent;
        this._Gson = new Gson();
    }

    /**
     * The class takes priority over any token during conversion, because the class branches are
     * checked first.
     */
    public AsyncHttpHandler(int apiEvent, Class<?> resultDataClass) {
        this._ApiEvent = apiEvent;
        this._ResultDataClass = resultDataClass;
        this._Gson = new Gson();
    }

    /**
     * The token is consulted only when no result class is set, as with this constructor.
     */
    public AsyncHttpHandler(int apiEvent, TypeToken<?> resultDataToken) {
        this._ApiEvent = apiEvent;
        this._ResultDataToken = resultDataToken;
        this._Gson = new Gson();
    }

    /**
     * 功能：处理接口回调成功后的响应内容：
     * <p>
     * 转化HttpResponse类型，解析Result数值以及Description描述内容；
     * <p>
     * 通过Gson解析Data属性，将Data要反序列化的数据和相应的类类型，传递给Gson解析成对应的对象；
     * <p>
     * 最后响应结果返回统一类：APIMessage，APIMessage对象内的属性：data对应的是实体类类型；
     * <p>
     * APIMessage通过EventBus.getDefault()发布，调用者注册EventBus后，可以获取到发布的内容进行后续的处理；
     */
    void handleResponseContent(String respContent) {
        // Any parse or conversion exception below, such as malformed JSON or a number that does
        // not fit, lands in the catch, which posts a failure message instead of the data.
        try {
            /**
             * respContent内容格式：
             {"data":null,"description":"...","result":0}
             */
            HttpResponse httpResponse = _Gson.fromJson(respContent, HttpResponse.class);
            // Gson yields null for a null or empty body. A body without a result key keeps
            // HttpResponse's default of -1, so both count as failure.
            if (httpResponse == null || httpResponse.result != 0) {
                /**
                 * httpResponse.result:0代表成功，其它代表失败；
                 */
                APIMessage apiMessage;
                // A body that parsed carries the server's description to subscribers; an unparsed
                // one falls back to the generic data-error resource string.
                apiMessage = new APIMessage(_ApiEvent, false, httpResponse == null ? CustomApplication.getInstance().getString(R.string.api_server_data_error) : httpResponse.description, null);
                /**
                 * 通过EventBus发送异常信息
                 */
                EventBus.getDefault().post(apiMessage);
            } else {
                /**
                 * httpResponse.result 等于0，代表接口服务端返回正确的内容处理；
                 * 对应的data属性值重新序列化成json字符串，再转化成JSONObject、JSONArray、普通对象、基本类型等数据类型；
                 */
                String dataStr = _Gson.toJson(httpResponse.data);
                // dataStr is JSON text, not the raw value. A string value keeps its surrounding
                // quotes there, a number (read as a Double) its decimal point, as 5.0, and a null
                // data field becomes the four-letter text null.
                Object dataObj;
                // BigDecimal accepts the decimal text Gson produces, where Integer.parseInt would
                // not. For example, 5.0 gives 5, while 5.5 or a value past the int range throws
                // and ends in the catch.
                if (_ResultDataClass != null && _ResultDataClass == Integer.class) {
                    dataObj = new BigDecimal(dataStr).intValueExact();
                } else if (_ResultDataClass != null && _ResultDataClass == Double.class) {
                    // The text 5.0 parses to 5.0. The text null or a quoted string throws
                    // NumberFormatException.
                    dataObj = Double.parseDouble(dataStr);
                } else if (_ResultDataClass != null && _ResultDataClass == Float.class) {
                    // Parses the same way as the Double branch, with float precision.
                    dataObj = Float.parseFloat(dataStr);
                } else if (_ResultDataClass != null && _ResultDataClass == Byte.class) {
                    // 12.0 gives 12, while 200.0 is outside the byte range and throws.
                    dataObj = new BigDecimal(dataStr).byteValueExact();
                } else if (_ResultDataClass != null && _ResultDataClass == Boolean.class) {
                    // Only the text true, ignoring case, gives true. Anything else, including a
                    // quoted "true" or null, gives false without an error.
                    dataObj = Boolean.parseBoolean(dataStr);
                } else if (_ResultDataClass != null && _ResultDataClass == String.class) {
                    // A JSON string value is used as is, without the quotes it has in dataStr. Any
                    // other value is passed as JSON text, so the number 5 arrives as 5.0.
                    dataObj = httpResponse.data instanceof String ? httpResponse.data : dataStr;
                } else if (_ResultDataClass != null && _ResultDataClass == JSONObject.class) {
                    // Data that is not a JSON object, including null, makes the constructor throw,
                    // which becomes a failure message.
                    dataObj = new JSONObject(dataStr);
                } else if (_ResultDataClass != null && _ResultDataClass == JSONArray.class) {
                    // Data that is not a JSON array throws in the same way.
                    dataObj = new JSONArray(dataStr);
                } else if (_ResultDataClass != null) {
                    /**
                     * 其它普通类型对象
                     */
                    dataObj = _Gson.fromJson(dataStr, _ResultDataClass);
                } else if (_ResultDataToken != null) {
                    /**
                     * 其它复杂的对象，如：List<XXX>、Map<Object,Object>等类型对象
                     */
                    dataObj = _Gson.fromJson(dataStr, _ResultDataToken.getType());
                } else {
                    /**
                     * null == _ResultDataClass && null == _ResultDataToken：默认的就是String类型
                     */
                    dataObj = dataStr;
                }
                // The success message carries the server description and the converted data. The
                // data can be null when the data field was null and Gson converted it.
                APIMessage apiMessage = new APIMessage(_ApiEvent, true, httpResponse.description, dataObj);
                EventBus.getDefault().post(apiMessage);
            }
        } catch (Exception e) {
            // Reached for both parse errors and conversion errors.
            e.printStackTrace();
            LogUtil.i(debug, TAG, "【AsyncHttpHandler.handleResponseContent()】【e=" + e + "】");
            // Failure text is the generic data-error string, not the server's description, even if
            // the envelope parsed.
            APIMessage apiMessage = new APIMessage(_ApiEvent, false, CustomApplication.getInstance().getString(R.string.api_server_data_error), null);
            EventBus.getDefault().post(apiMessage);
        } finally {
            // Runs on every path, after the event has been posted or the post failed.
            LogUtil.i(debug, TAG, "【AsyncHttpHandler.handleResponseContent()】【_ApiEvent=" + _ApiEvent + ",HTTP数据回调完成！】");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
        // The failure event below ignores statusCode and errorResponse beyond logging, so
        // subscribers cannot tell a timeout from an HTTP error status.
        super.onFailure(statusCode, headers, errorResponse, error);
        String respErrorContent = null;
        if (null != errorResponse) {
            // Decoded with the platform default charset; JSON_ENCODEING is not applied here.
            respErrorContent = new String(errorResponse);
        }
        LogUtil.i(debug, TAG, "【AsyncHttpHandler.onFailure()】【_ApiEvent=" + _ApiEvent + ",statusCode=" + statusCode + ",respErrorContent=" + respErrorContent + ",Throwable=" + error + "】");
        /**
         * 通过EventBus传递统一API处理结果；
         */
        APIMessage apiMessage = new APIMessage(_ApiEvent, false, CustomApplication.getInstance().getString(R.string.api_server_is_error), null);
        EventBus.getDefault().post(apiMessage);
    }

    @Override
    public void onFinish() {
        // Only logs, and posts no event.
        super.onFinish();
        LogUtil.i(debug, TAG, "【AsyncHttpHandler.onFinish()】【_ApiEvent=" + _ApiEvent + "】");
    }

    @Override
    public void onStart() {
        // Only logs, and posts no event, so subscribers learn nothing until success or failure.
        super.onStart();
        LogUtil.i(debug, TAG, "【AsyncHttpHandler.onStart()】【_ApiEvent=" + _ApiEvent + ",getRequestURI()=" + getRequestURI() + "】");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        super.onSuccess(statusCode, headers, response);

        // A null body stays null here, and handleResponseContent then posts a failure because Gson
        // returns null.
        String respContent = null;
        if (null != response) {
            // Decoded with the platform default charset, as in onFailure.
            respContent = new String(response);
        }
        LogUtil.i(debug, TAG, "【AsyncHttpHandler.onSuccess()】【_ApiEvent=" + _ApiEvent + ",statusCode=" + statusCode + ",respContent=" + respContent + "】");
        /**
         * 处理接口回调成功后的响应内容
         */
        handleResponseContent(respContent);
    }
}
