/*
 * Runtime annotation marking a field as a column; AbDBHelper.getColumnName uses the field name
 * when name is empty.
 */
package com.elladex.base.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段：属性映射为一列，name为列名（空时用属性名）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	String name() default "";

}
