package oracle.jbo.script.debug;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The first line of a script class's code within its source, set on the class by the debugging
 * transformation and kept at runtime like the line and variable tables.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Offset {
    /**
     * The line is kept as text; the annotation is read back from the class at runtime by
     * reflection.
     */
    String offset();
}
