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
	
	public static List<ParentTitleBean> Gosn_jason2(String json) {  
		 Gson gs=new Gson();  
		 // The anonymous TypeToken subclass keeps the generic element type. Without it Gson would
		 // build maps instead of ParentTitleBean items.
		 TypeToken<List<ParentTitleBean>> p=new TypeToken<List<ParentTitleBean>>(){};  
		 // Gson returns null for null or empty input, so callers must handle a null list.
		 List<ParentTitleBean> ps=gs.fromJson(json, p.getType());
		 LogUtil.i(debug,TAG, "【JsonUtlis.Gosn_jason2()】【ps="+ps+"】");
		 return ps;  
	}

	public static List<TemplateTextBean> Gosn_textBean(String json) {  
		 Gson gs=new Gson();  
		 TypeToken<List<TemplateTextBean>> p=new TypeToken<List<TemplateTextBean>>(){};  
		 List<TemplateTextBean> tt=gs.fromJson(json, p.getType());
		 LogUtil.i(debug,TAG, "【JsonUtlis.Gosn_jason2()】【ps="+tt+"】");
		 return tt;  
	}
	
}
