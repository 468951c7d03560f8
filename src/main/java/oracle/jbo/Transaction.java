package oracle.jbo;

/**
 * A transaction. In bundled exception mode, validation failures are collected and thrown
 * together instead of one at a time.
 */
public interface Transaction extends ExprWrappable
{
  boolean isBundledExceptionMode();

  void setBundledExceptionMode(boolean bundled);
}
