/*
 * Runtime-retained method annotation carrying a method's local variables, which TypeManager reads
 * to build its debugger variable table.
 */
package oracle.jbo.script.debug;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface VariableTable {
  /**
   * Comma-separated triples of name, start line and length, for example "x,3,2"; each variable is
   * exposed as a string.
   */
  String variableTable();
}
