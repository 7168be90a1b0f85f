/*
 * Maps the TemplateTextBean table, with an int id marked @Id and nearly every other column held as
 * a String, including the bad, good, evaluate, load, down and love counts. Each field has a getter
 * and setter pair with no checks, and toString prints every field.
 */
package com.elladex.calender.db.bean;

import android.annotation.SuppressLint;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * The lint suppression affects only compile-time checks; the class implements Serializable, not
 * Parcelable.
 */
@SuppressLint("ParcelCreator")
@Table(name = "TemplateTextBean")
public class TemplateTextBean implements Serializable {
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
	 * Like type and cycle_type, con_type is a String, so a check compares text, e.g.
	 * "1".equals(getCon_type()), rather than testing an int.
	 */
	@Column(name = "con_type")
	private String con_type;

	/**
	 * This class maps use_id while TemplateTitle maps a column named use_i, so copying values
	 * between the two must pair these fields by hand.
	 */
	@Column(name = "use_id")
	private String use_id;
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
	 * build
	 */
	@Column(name = "build")
	private String build;
	/**
	 * user_nick and user_id are independent String columns, and no link between them is enforced
	 * here.
	 */
	@Column(name = "user_nick")
	private String user_nick;
	@Column(name = "user_id")
	private String user_id;
	/**
	 * Counts are Strings, so arithmetic needs parsing first: Integer.parseInt("12") + 1 gives 13,
	 * while a null or non-numeric value throws NumberFormatException.
	 */
	@Column(name = "down_count")
	private String down_count;
	@Column(name = "love_count")
	private String love_count;
	/**
	 * updated_at is the only long column and defaults to 0 when unset, while created_at stays a
	 * String.
	 */
	@Column(name = "updated_at")
	private long updated_at;

	/**
	 * desc is a separate column from description, and neither is derived from the other.
	 */
	@Column(name = "desc")
	private String desc;

	@Column(name = "area")
	private String area;

	@Column(name = "stext")
	private String stext;

	@Column(name = "good_count")
	private String good_count;

	/**
	 * isPublic is a String, not a boolean, so its getter returns the stored text, or null when
	 * unset.
	 */
	@Column(name = "isPublic")
	private String isPublic;

	/**
	 * Getters return fields as stored, and setters accept any value, including null Strings.
	 */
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

	public void setCon_type(String con_type) {
		this.con_type = con_type;
	}

	public String getUse_id() {
		return use_id;
	}

	public void setUse_id(String use_id) {
		this.use_id = use_id;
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

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public String getUser_nick() {
		return user_nick;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getDown_count() {
		return down_count;
	}

	public void setDown_count(String down_count) {
		this.down_count = down_count;
	}

	public String getLove_count() {
		return love_count;
	}

	public void setLove_count(String love_count) {
		this.love_count = love_count;
	}

	public long getUpdated_at() {
		return updated_at;
	}

	/**
	 * Takes a long, so a String timestamp such as created_at cannot be passed without conversion.
	 */
	public void setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getGood_count() {
		return good_count;
	}

	public void setGood_count(String good_count) {
		this.good_count = good_count;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getStext() {
		return stext;
	}

	public void setStext(String stext) {
		this.stext = stext;
	}

	@Override
	public String toString() {
		// Lists all 25 fields, but not in declaration order: good_count follows bad_count, and
		// desc, isPublic, area and stext come last.
		return "TemplateTextBean [id=" + id + ", model_id=" + model_id
				+ ", created_at=" + created_at + ", name=" + name
				+ ", description=" + description + ", type=" + type
				+ ", cycle_type=" + cycle_type + ", con_type=" + con_type
				+ ", use_id=" + use_id + ", menu_id=" + menu_id
				+ ", bad_count=" + bad_count + ", good_count=" + good_count
				+ ", evaluate_count=" + evaluate_count + ", load_count="
				+ load_count + ", title=" + title + ", build=" + build
				+ ", user_nick=" + user_nick + ", user_id=" + user_id
				+ ", down_count=" + down_count + ", love_count=" + love_count
				+ ", updated_at=" + updated_at + ", desc=" + desc
				+ ", isPublic=" + isPublic + ", area=" + area + ", stext="
				+ stext + "]";
	}
}
