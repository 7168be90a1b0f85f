/*
 * Turns a JSON array string into a typed list of beans with Gson, one method per bean type, and
 * logs the parsed list before returning it.
 */
package com.elladex.calender.util;

import com.elladex.base.utils.LogUtil;
import com.elladex.calender.db.bean.ParentTitleBean;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 功能：用于处理Json以及List集合，快捷操作
 */
public class JsonUtlis {
	
	private static final String TAG = JsonUtlis.class.getSimpleName();
	private static final boolean debug = true;
	
	public static List<ParentTitleBean> toParentTitleBeans(String json) {  
		 Gson gson=new Gson();  
		 // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
		 // ParentTitleBean objects rather than generic maps; a null input yields null and
		 // malformed JSON throws.
		 TypeToken<List<ParentTitleBean>> listType=new TypeToken<List<ParentTitleBean>>(){};  
		 List<ParentTitleBean> titles=gson.fromJson(json, listType.getType());
		 LogUtil.i(debug,TAG, "【JsonUtlis.Gosn_jason2()】【ps="+titles+"】");
		 return titles;  
	}

	public static List<TemplateTextBean> toTemplateTextBeans(String json) {  
		 Gson gson=new Gson();  
		 TypeToken<List<TemplateTextBean>> listType=new TypeToken<List<TemplateTextBean>>(){};  
		 List<TemplateTextBean> texts=gson.fromJson(json, listType.getType());
		 LogUtil.i(debug,TAG, "【JsonUtlis.Gosn_jason2()】【ps="+texts+"】");
		 return texts;  
	}
	
}
