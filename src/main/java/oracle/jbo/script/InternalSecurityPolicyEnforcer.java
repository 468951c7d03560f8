package oracle.jbo.script;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.ExprValueSupplier;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.server.ExprWhitelistDef;

import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * The security policy for untrusted scripts. A method is allowed when the expression whitelist
 * lists it as "class.method", or when @AllowUntrustedScriptAccess on the class names it, for the
 * object's class or any class or interface above it; a constructor when the whitelist lists its
 * class. A property is allowed on rows, value suppliers and maps, whose properties are their
 * data, and elsewhere when its accessor method is allowed. The static calls throw a JboException
 * for what the policy refuses.
 */
public class InternalSecurityPolicyEnforcer extends ExprSecurityPolicy {
  private static final InternalSecurityPolicyEnforcer sPolicy = new InternalSecurityPolicyEnforcer();

  @Override
  public boolean checkMethod(Class clazz, String method) {
    // The whitelist is read once for the whole walk up the class's hierarchy.
    return isAllowed(clazz, method, ExprWhitelistDef.getCollectedMethods());
  }

  private static boolean isAllowed(Class clazz, String method, Set<String> whitelist) {
    // Reached above Object and above an interface, and for a null object's class. Nothing is
    // allowed there.
    if (clazz == null) {
      return false;
    }
    AllowUntrustedScriptAccess allowed =
      (AllowUntrustedScriptAccess)clazz.getAnnotation(AllowUntrustedScriptAccess.class);
    // For method "foo" on class a.B, the entry "a.B.foo" allows it. The class's own checks come
    // before its superclass chain, and that chain before its interfaces.
    if (whitelist.contains(clazz.getName() + "." + method) ||
        (allowed != null && Arrays.asList(allowed.methodNames()).contains(method)) ||
        isAllowed(clazz.getSuperclass(), method, whitelist)) {
      return true;
    }
    // getSuperclass is null for interfaces and skips them, so they are walked here. Each
    // interface's own super-interfaces come from its getInterfaces.
    for (Class iface : clazz.getInterfaces()) {
      if (isAllowed(iface, method, whitelist)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean checkConstructor(Class clazz) {
    // Only the whitelist decides here; the annotation is not consulted for constructors.
    return ExprWhitelistDef.getCollectedConstructors().contains(clazz.getName());
  }

  @Override
  public boolean checkProperty(Object object, String property, Boolean readOnly) {
    // Rows, value suppliers and maps hold their data under property names, so any name is allowed
    // on them.
    if (object instanceof Row || object instanceof ExprValueSupplier || object instanceof Map) {
      return true;
    }
    // Builds the accessor name: "price" checks setPrice for a write, and getPrice or isPrice for a
    // read. An empty name checks "set", "get" and "is".
    String suffix = property.isEmpty() ? property
                    : Character.toUpperCase(property.charAt(0)) + property.substring(1);
    Class clazz = object == null ? null : object.getClass();
    // readOnly must be non-null because it is unboxed here. false means a write.
    if (!readOnly) {
      return checkMethod(clazz, "set" + suffix);
    }
    return checkMethod(clazz, "get" + suffix) || checkMethod(clazz, "is" + suffix);
  }

  @Override
  public boolean checkScriptMethod(Object object, String functionName) {
    // object must be non-null; its class is read directly.
    return checkMethod(object.getClass(), functionName);
  }

  private static boolean isTrusted(ExprTrustSupplier trust) {
    // Comparing from the constant side makes a null trust mode count as untrusted.
    return ExprEval.TrustMode.trusted.equals(trust.getTrustMode());
  }

  public static void checkProperty(ExprTrustSupplier trust, Object obj, String name, boolean read) {
    if (!isTrusted(trust) && !sPolicy.checkProperty(obj, name, read)) {
      // The message gets the property name and the object's class name, or "null" for a null
      // object.
      throw new JboException(CSMessageBundle.class, "25190", new Object[] { name, className(obj) });
    }
  }

  public static void checkScriptMethod(ExprTrustSupplier trust, Object obj, String name) {
    if (!isTrusted(trust) && !sPolicy.checkScriptMethod(obj, name)) {
      throw new JboException(CSMessageBundle.class, "25191", new Object[] { name, className(obj) });
    }
  }

  /**
   * Invokes the method on the wrapped object once the policy allows it.
   * @param alreadyChecked true when the caller has checked the call itself
   */
  public static Object checkAndInvokeMethod(ExprTrustSupplier trust, boolean alreadyChecked,
                                            ExprEvalWrapper wrapper, String name, Object arg) {
    Object obj = wrapper.unwrap();
    // Trusted callers, and callers that have checked the call themselves, skip the policy.
    if (!alreadyChecked && !isTrusted(trust) &&
        !sPolicy.checkMethod(obj == null ? null : obj.getClass(), name)) {
      throw new JboException(CSMessageBundle.class, "25191", new Object[] { name, className(obj) });
    }
    // The call goes to the unwrapped object, not through the wrapper.
    return InvokerHelper.invokeMethod(obj, name, arg);
  }

  private static String className(Object obj) {
    return obj == null ? "null" : obj.getClass().getName();
  }
}
