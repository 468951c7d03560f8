// Stand-in for the shared context library's AllowUntrustedScriptAccess annotation, which cannot
// be had: names the methods of a class that untrusted scripts may call.
package oracle.adf.share.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AllowUntrustedScriptAccess
{
  String[] methodNames();
}
