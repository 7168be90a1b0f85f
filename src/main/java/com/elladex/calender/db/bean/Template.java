/*
 * Row of the Template table describing one template by model_id, name and description, plus
 * cycle_type and type. Every field is a String, so the cycle codes are held as text such as "1"
 * rather than as ints. Because it implements Serializable, a whole Template can be put into an
 * Intent extra or a Bundle. TemplateItem rows carry the same model_id column.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 待办事项模板（旧）
 */
@Table(name = "Template")
public class Template implements Serializable {

	@Column(name = "model_id")
	private String model_id;

	@Column(name = "name")
	private String name;

	@Column(name = "description")
	private String description;

	/**
	 * 周期类型 1=day/2=month/3=year
	 */
	@Column(name = "cycle_type")
	private String cycle_type;

	@Column(name = "type")
	private String type;

	public String getModel_id() {
		return model_id;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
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

	public String getCycle_type() {
		return cycle_type;
	}

	public void setCycle_type(String cycle_type) {
		this.cycle_type = cycle_type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
