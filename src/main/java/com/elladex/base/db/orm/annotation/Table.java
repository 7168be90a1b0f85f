/*
 * Runtime annotation naming the table of a model class; AbDBHelper.getTableName uses the simple
 * class name when name is empty.
 */
package com.elladex.base.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据表：类映射为一张表，name为表名（空时用类名）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

	String name() default "";

}
