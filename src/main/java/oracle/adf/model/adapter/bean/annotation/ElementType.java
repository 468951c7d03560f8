package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the element type of a bean member: the type argument of a raw collection, or the type
 * that replaces a plain return type.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ElementType {
    /**
     * Has no default, so every use of the annotation must give a name.
     */
    String name();
}
