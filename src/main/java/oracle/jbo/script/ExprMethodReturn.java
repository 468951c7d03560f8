/*
 * Carries the outcome of one script method run as three values fixed at construction: a success
 * flag, the returned value and a runtime exception, each read back through its own getter.
 */
package oracle.jbo.script;

/** The outcome of a script method run by an ExprScriptRunner. */
public class ExprMethodReturn {
  private final boolean mSuccess;
  private final Object mReturnValue;
  private final RuntimeException mException;

  public ExprMethodReturn(boolean success, Object returnValue, RuntimeException exception) {
    mSuccess = success;
    mReturnValue = returnValue;
    mException = exception;
  }

  public boolean getSuccess() {
    return mSuccess;
  }

  public Object getReturnValue() {
    return mReturnValue;
  }

  public RuntimeException getException() {
    return mException;
  }
}
