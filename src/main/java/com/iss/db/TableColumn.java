package com.iss.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean field stored as a column of the same name in the bean's table (see IssDBFactory).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TableColumn {

    enum Types { TEXT, INTEGER }

    Types type() default Types.TEXT;

    boolean isIndex() default false;
}
