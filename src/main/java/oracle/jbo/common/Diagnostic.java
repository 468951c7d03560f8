package oracle.jbo.common;

/**
 * Framework diagnostics, written to standard error. They are off unless the system property
 * jbo.debugoutput is set to "console" when this class loads.
 */
public class Diagnostic
{
  /**
   * Read only once, when the class loads: setting the property later has no effect, and only the
   * exact value "console" turns output on.
   */
  private static final boolean sOn = "console".equals(System.getProperty("jbo.debugoutput"));

  public static boolean isOn()
  {
    return sOn;
  }

  public static void println(String msg)
  {
    if (sOn)
      System.err.println(msg);
  }

  public static void printStackTrace(Throwable t)
  {
    // Throwable.printStackTrace() also writes to standard error.
    if (sOn)
      t.printStackTrace();
  }

  /**
   * Reports a broken assumption without throwing: callers go on after it with a fallback value.
   */
  public static void ASSERT(boolean condition, String msg)
  {
    // Goes through println, so a failed assertion prints nothing while diagnostics are off.
    if (!condition)
      println("ASSERT failed: " + msg);
  }
}
