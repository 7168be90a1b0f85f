package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Table;

/**
 * 当天的闹钟事件（登录后由当天事件生成），字段同事件
 */
@Table(name = "AlarmClockEventBean")
public class AlarmClockEventBean extends MissionDedailsBean {

}
