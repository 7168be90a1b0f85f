/*
 * Static entry point for HTTP calls, backed by one shared loopj AsyncHttpClient and one AndBase
 * AbHttpUtil, both configured once in the static initializer. The get, post and postString
 * overloads first check connectivity through NetUtil. When offline, they post an event with the
 * handler's _ApiEvent and the network-error string, and return without sending. Subscribers
 * therefore receive the same message shape as for server failures. Overloads taking an
 * AsyncHttpHandler use the loopj client, and those taking an AbHttpHandler or AbHttpHandlerString
 * use AndBase. baseGET and basePost send directly, without the connectivity check.
 */
package com.elladex.base.http;

import android.content.Context;

import com.ab.http.AbHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.APIMessageString;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.calender.R;
import com.elladex.calender.application.CustomApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

/**
 * 功能：HTTP工具类，用于统一的HTTP接口请求；
 * 封装的开源框架loopj/android-async-http与AndBase；
 */
public class HttpUtil {

    /**
     * 客户端最大并发连接数
     */
    private static final int MAX_CONNECTIONS = 100;
    /**
     * 当前类的日志TAG
     */
    private static final String TAG = "HttpUtil";

    /**
     * 网络请求的超时时间
     */
    private static final int MAX_TIMEOUT = 20 * 1000;
    /**
     * 最大重试次数
     */
    private static final int MAX_RETRIES = 1;
    /**
     * 日志开关
     */
    private static final boolean debug = true;
    /**
     * Shared by every loopj call in this class, so its settings apply to all requests. URL
     * encoding is turned off for it, so URLs passed in must already be encoded.
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    /**
     * Built from CustomApplication.getInstance() in the static block. The application instance
     * must therefore exist before this class is first used.
     */
    private static AbHttpUtil andbaseHttpUtil;

    static {
        /**
         * 设置最大连接数
         */
        asyncHttpClient.setMaxConnections(MAX_CONNECTIONS);
        /**
         * 设置超时时间和重试次数
         */
        asyncHttpClient.setMaxRetriesAndTimeout(MAX_RETRIES, MAX_TIMEOUT);
        /**
         * 关闭URL编码
         */
        asyncHttpClient.setURLEncodingEnabled(false);

        /**
         * 获取开源网络框架：AndBase对象
         */
        andbaseHttpUtil = AbHttpUtil.getInstance(CustomApplication.getInstance());
        /**
         * 是否开启调试模式
         */
        andbaseHttpUtil.setDebug(true);
        // 设置请求超时时间
        andbaseHttpUtil.setTimeout(MAX_TIMEOUT);
    }

    /**
     * 取消与context关联的所有请求
     *
     * @param context               请求关联的Context
     * @param mayInterruptIfRunning 是否中断正在执行的请求
     */
    public static void cancelRequest(Context context, boolean mayInterruptIfRunning) {
        // Cancels only loopj requests, which the overloads here register with the Context they
        // were given; AndBase requests are unaffected.
        asyncHttpClient.cancelRequests(context, mayInterruptIfRunning);
    }

    /**
     * Sends no parameters, so any query must already be in url.
     */
    public static void get(Context ctx, String url, AsyncHttpHandler httpHandler) {
        RequestParams params = new RequestParams();
        LogUtil.i(debug, TAG, "【HttpUtil.get()】【url=" + url + ",params=" + params + "】");
        // When offline, the request is never sent, so the handler gets no onStart, onSuccess,
        // onFailure or onFinish callback; the EventBus message is the only result.
        if (!NetUtil.isConnect(ctx)) {
            /**
             * 无网络时，通过APIMessage直接返回网络错误；
             */
            APIMessage apiMessage = new APIMessage(httpHandler._ApiEvent, false, ctx.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        // The Context ties the request to cancelRequest.
        asyncHttpClient.get(ctx, url, params, httpHandler);
    }

    /**
     * Same flow as the two-argument get, with caller-supplied parameters.
     */
    public static void get(Context ctx, String url, RequestParams params, AsyncHttpHandler httpHandler) {
        LogUtil.i(debug, TAG, "【HttpUtil.get()】【url=" + url + ",params=" + params + "】");
        if (!NetUtil.isConnect(ctx)) {
            /**
             * 无网络时，通过APIMessage直接返回网络错误；
             */
            APIMessage apiMessage = new APIMessage(httpHandler._ApiEvent, false, ctx.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        asyncHttpClient.get(ctx, url, params, httpHandler);
    }

    /**
     * Empty AndBase parameters are logged by appending their string directly to the url.
     */
    public static void get(Context ctx, String url, AbHttpHandler httpHandler) {
        AbRequestParams params = new AbRequestParams();
        LogUtil.i(debug, TAG, "【HttpUtil.get()】【url=" + url + params.getParamString() + "】");
        if (!NetUtil.isConnect(ctx)) {
            /**
             * 无网络时，通过APIMessage直接返回网络错误；
             */
            APIMessage apiMessage = new APIMessage(httpHandler._ApiEvent, false, ctx.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        // The AndBase request is not tied to ctx, so cancelRequest cannot stop it.
        andbaseHttpUtil.get(url, params, httpHandler);
    }

    public static void get(Context ctx, String url, AbRequestParams params, AbHttpHandler httpHandler) {
        LogUtil.i(debug, TAG, "【HttpUtil.get()】【url=" + url + params.getParamString() + "】");
        if (!NetUtil.isConnect(ctx)) {
            /**
             * 无网络时，通过APIMessage直接返回网络错误；
             */
            APIMessage apiMessage = new APIMessage(httpHandler._ApiEvent, false, ctx.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        andbaseHttpUtil.get(url, params, httpHandler);
    }

    /**
     * Same offline handling as the get overloads; the loopj request is registered with ctx.
     */
    public static void post(Context ctx, String url, RequestParams params, AsyncHttpHandler httpHandler) {
        LogUtil.i(debug, TAG, "【HttpUtil.post()】【url=" + url + ",params=" + params + "】");
        if (!NetUtil.isConnect(ctx)) {
            /**
             * 无网络时，通过APIMessage直接返回网络错误；
             */
            APIMessage apiMessage = new APIMessage(httpHandler._ApiEvent, false, ctx.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        asyncHttpClient.post(ctx, url, params, httpHandler);
    }

    /**
     * Posts an empty parameter set.
     */
    public static void post(Context ctx, String url, AsyncHttpHandler httpHandler) {
        RequestParams params = new RequestParams();
        LogUtil.i(debug, TAG, "【HttpUtil.post()】【url=" + url + ",params=" + params + "】");
        if (!NetUtil.isConnect(ctx)) {
            /**
             * 无网络时，通过APIMessage直接返回网络错误；
             */
            APIMessage apiMessage = new APIMessage(httpHandler._ApiEvent, false, ctx.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        asyncHttpClient.post(ctx, url, params, httpHandler);
    }

    /**
     * Delegates to the four-argument overload, which performs the connectivity check.
     */
    public static void post(Context ctx, String url, AbHttpHandler httpHandler) {
        post(ctx, url, new AbRequestParams(), httpHandler);
    }

    public static void post(Context ctx, String url, AbRequestParams params, AbHttpHandler httpHandler) {
        // params must not be null, because getParamString is called on it while logging, before
        // the request is sent.
        LogUtil.i(debug, TAG, "【HttpUtil.post()】【url=" + url + ",params=" + params + ",urlparams=" + params.getParamString() + "】");
        if (!NetUtil.isConnect(ctx)) {
            /**
             * 无网络时，通过APIMessage直接返回网络错误；
             */
            APIMessage apiMessage = new APIMessage(httpHandler._ApiEvent, false, ctx.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        andbaseHttpUtil.post(url, params, httpHandler);
    }

    /**
     * 功能：用于ABHttp返回的数据，是String格式的返回数据格式；
     *
     * @param ctx
     * @param url
     * @param params
     * @param httpHandler
     */
    public static void postString(Context ctx, String url, AbRequestParams params, AbHttpHandlerString httpHandler) {
        LogUtil.i(debug, TAG, "【HttpUtil.post()】【url=" + url + ",params=" + params + ",urlparams=" + params.getParamString() + "】");
        if (!NetUtil.isConnect(ctx)) {
            /**
             * 使用APIMessageString数据格式，用于传递处理之后的结果；
             */
            APIMessageString apiMessage = new APIMessageString(httpHandler._ApiEvent, false, ctx.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        // The request goes through the same AndBase client as the other AbHttpHandler posts.
        andbaseHttpUtil.post(url, params, httpHandler);
    }

    /**
     * 功能：直接使用AndBase发起GET请求，不检查网络状态，结果由传入的监听处理；
     */
    public static void baseGET(Context ctx, String url, AbRequestParams params, AbHttpResponseListener httpHandler) {
        // params must not be null, because of the getParamString call in the log. No EventBus
        // message is posted here, whatever the network state.
        LogUtil.i(debug, TAG, "【HttpUtil.baseGET()】【url=" + url + ",params=" + params + ",urlparams=" + params.getParamString() + "】");
        andbaseHttpUtil.get(url, params, httpHandler);
    }

    /**
     * Like baseGET but sends a POST, with the same non-null params requirement and no connectivity
     * check.
     */
    public static void basePost(Context ctx, String url, AbRequestParams params, AbHttpResponseListener httpHandler) {
        LogUtil.i(debug, TAG, "【HttpUtil.basePost()】【url=" + url + ",params=" + params + ",urlparams=" + params.getParamString() + "】");
        andbaseHttpUtil.post(url, params, httpHandler);
    }
}
