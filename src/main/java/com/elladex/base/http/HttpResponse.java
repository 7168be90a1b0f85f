/*
 * Envelope that Gson fills from each response body. The field initializers supply a failure result
 * of -1 and a generic error description, so any key missing from the body reads as a failed call.
 */
package com.elladex.base.http;

import com.elladex.calender.R;
import com.elladex.calender.application.CustomApplication;

import java.io.Serializable;

/**
 * 功能：封装了接口请求结果之后的响应属性；
 * <p/>
 * 响应通用类型，一般用于当前项目接口全局统一返回的结果：
 * 1.Data属性：用于反序列化成根据项目业务自己封装的对象类类型；
 * 2.Description属性：请求接口结果之后的响应结果描述；
 */
public class HttpResponse implements Serializable {

    private static final long serialVersionUID = -8161638713433845602L;

    /**
     * Gson反序列化的子属性Data，对于不同的接口，对应不同的类型；
     */
    public Object data = null;
    /**
     * 接口返回状态的描述
     */
    public String description = CustomApplication.getInstance().getString(R.string.api_server_data_error);
    /**
     * 接口返回的状态
     * 0得到正确结果；其它值代表失败；
     */
    public int result = -1;
}
