/*
 * Marks a method for the ExprASTDebugging transformation; source retention keeps it visible to the
 * compiler but out of class files.
 */
package oracle.jbo.script.debug;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.codehaus.groovy.transform.GroovyASTTransformationClass;

@Retention(RetentionPolicy.SOURCE)
@Target({ ElementType.METHOD })
@GroovyASTTransformationClass("oracle.jbo.script.debug.ExprASTDebugging")
public @interface ExprDebugging {

}
