package com.elladex.calender.model;

import com.elladex.base.model.BaseModel;

/**
 * 数据Model
 * 
 */
public class CommonDataModel extends BaseModel {

}
