/*
 * Runtime-retained method annotation giving a method's first and last source line numbers as
 * strings.
 */
package oracle.jbo.script.debug;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LineTable {
    public String beginLinenum();
    public String endLinenum();
}
