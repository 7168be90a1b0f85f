/*
 * Abstract list adapter that only adds the app, API event and view event constants to BaseAdapter
 * for its subclasses.
 */
package com.elladex.base;

import android.widget.BaseAdapter;

import com.elladex.base.model.consts.APIEventConster;
import com.elladex.base.model.consts.AppConster;
import com.elladex.base.model.consts.ViewEventConster;

/**
 * Adapter继承基类
 * 
 */
public abstract class AdapterBase extends BaseAdapter implements AppConster , APIEventConster, ViewEventConster {
	
	public AdapterBase() {
		super();
	}
	

}
