package oracle.jbo.script;

/*
 * Base class for script security policy checks of method calls,
 * property access, constructors and script methods.
 * Every check returns false here.
 */
public class ExprSecurityPolicy {
  public ExprSecurityPolicy() {
    super();
  }

  /**
   * The method argument is typed Object, so its form depends on the caller.
   */
  public boolean checkMethod(Object object, Object method, Object args) {
    return false;
  }

  //property read/write check
  public boolean checkProperty(Object object, String property, Boolean readOnly) {
    return false;
  }

  //method check by class and method name
  public boolean checkMethod(Class clazz, String method) {
    return false;
  }

  public boolean checkConstructor(Class clazz) {
    return false;
  }

  public boolean checkScriptMethod(Object object, String functionName) {
    return false;
  }
}
