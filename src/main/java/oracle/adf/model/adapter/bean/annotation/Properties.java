package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Bean data control annotation on a bean member, read through BeanMethodInfo. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Properties {
}
