/*
 * Maps the TemplateTitle table with an int @Id id, mostly String columns, a List of TempLateBean
 * items and a long updated_at. It shares most column names with TemplateTextBean, but it maps
 * use_i instead of use_id, lacks the build, user, down, love, area, stext and isPublic columns,
 * and adds items. Every field has a plain getter and setter pair, and toString prints them all.
 */
package com.elladex.calender.db.bean;

import android.annotation.SuppressLint;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * The lint suppression is compile-time only and changes no runtime behaviour.
 */
@SuppressLint("ParcelCreator")
@Table(name = "TemplateTitle")
public class TemplateTitle implements Serializable {
	/**
	 * A new instance holds 0 here until setId is called.
	 */
	@Id
	@Column(name = "id")
	private int id;// 主键

	/**
	 * 模板id
	 */
	@Column(name = "model_id")
	private String model_id;

	/**
	 * 创建时间
	 */
	@Column(name = "created_at")
	private String created_at;
	/**
	 * 名称
	 */
	@Column(name = "name")
	private String name;
	/**
	 * 描述1
	 */
	@Column(name = "description")
	private String description;
	/**
	 * 类型 0正文 1title 2item
	 */
	@Column(name = "type")
	private String type;
	/**
	 * 周期类型 1=day/2=month/3=year
	 */
	@Column(name = "cycle_type")
	private String cycle_type;

	/**
	 * 使用权 0=public/1=private/2=share
	 */
	@Column(name = "con_type")
	private String con_type;

	@Column(name = "use_i")
	private String use_i;
	@Column(name = "menu_id")
	private String menu_id;

	/**
	 * 坏评价次数
	 */
	@Column(name = "bad_count")
	private String bad_count;

	/**
	 * 评价次数
	 */
	@Column(name = "evaluate_count")
	private String evaluate_count;
	/**
	 * 使用次数
	 */
	@Column(name = "load_count")
	private String load_count;
	/**
	 * 标题（类型为0和1赋值)
	 */
	@Column(name = "title")
	private String title;
	/**
	 * items is the only collection-typed field marked as a column; the list reference is stored
	 * and returned as is, so edits made through getItems change this bean's list.
	 */
	@Column(name = "items")
	private List<TempLateBean> items;
	@Column(name = "good_count")
	private String good_count;
	@Column(name = "desc")
	private String desc;

	/**
	 * updated_at is a long that defaults to 0 when unset, while created_at stays a String.
	 */
	@Column(name = "updated_at")
	private long updated_at;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getModel_id() {
		return model_id;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCycle_type() {
		return cycle_type;
	}

	public void setCycle_type(String cycle_type) {
		this.cycle_type = cycle_type;
	}

	public String getCon_type() {
		return con_type;
	}

	/**
	 * Stores any String; the codes listed in the field's comment are not checked here.
	 */
	public void setCon_type(String con_type) {
		this.con_type = con_type;
	}

	public String getUse_i() {
		return use_i;
	}

	public void setUse_i(String use_i) {
		this.use_i = use_i;
	}

	public String getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public String getBad_count() {
		return bad_count;
	}

	/**
	 * Counts are Strings, so parsing is needed before arithmetic: parsing "7" gives 7, while null
	 * throws NumberFormatException.
	 */
	public void setBad_count(String bad_count) {
		this.bad_count = bad_count;
	}

	public String getEvaluate_count() {
		return evaluate_count;
	}

	public void setEvaluate_count(String evaluate_count) {
		this.evaluate_count = evaluate_count;
	}

	public String getLoad_count() {
		return load_count;
	}

	public void setLoad_count(String load_count) {
		this.load_count = load_count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns null until setItems is called, so callers that iterate must check first.
	 */
	public List<TempLateBean> getItems() {
		return items;
	}

	public void setItems(List<TempLateBean> items) {
		this.items = items;
	}

	public String getGood_count() {
		return good_count;
	}

	public void setGood_count(String good_count) {
		this.good_count = good_count;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
	}

	@Override
	public String toString() {
		// Field order differs from declaration order: updated_at follows created_at, desc follows
		// description, good_count follows bad_count, and items comes last, printed through each
		// element's toString.
		return "TemplateTitle [id=" + id + ", model_id=" + model_id
				+ ", created_at=" + created_at + ", updated_at=" + updated_at
				+ ", name=" + name + ", description=" + description
				+ ", desc=" + desc + ", type=" + type + ", cycle_type="
				+ cycle_type + ", con_type=" + con_type + ", use_i=" + use_i
				+ ", menu_id=" + menu_id + ", bad_count=" + bad_count
				+ ", good_count=" + good_count + ", evaluate_count="
				+ evaluate_count + ", load_count=" + load_count + ", title="
				+ title + ", items=" + items + "]";
	}
}
