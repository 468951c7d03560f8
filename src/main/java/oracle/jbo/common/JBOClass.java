package oracle.jbo.common;

/** Class loading for the framework. */
public class JBOClass
{
  /**
   * Loads through the calling thread's context class loader, so that classes of the application
   * that runs the framework are found, and through the framework's own loader when none is set.
   */
  public static Class forName(String className) throws ClassNotFoundException
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    // Initializes the class and runs its static initializers, unlike the check in
    // BeanDCUtils.isCollection.
    return Class.forName(className, true, loader != null ? loader : JBOClass.class.getClassLoader());
  }
}
