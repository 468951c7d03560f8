package oracle.jbo;

import groovy.lang.Binding;

/** Evaluation of Groovy expressions for the framework's objects. */
public class ExprEval
{
  /** Whether a script runs with full access or under the security policy's checks. */
  public enum TrustMode
  {
    /**
     * The texts 25190 and 25191 in CSMessageBundle describe what an untrusted script may not do.
     */
    trusted, untrusted
  }

  /** The binding a framework script runs with, named by the expression it evaluates. */
  public static class GlobalGroovyBinding extends Binding
  {
    /**
     * Fixed at construction; the debugger example passes the script's name.
     */
    private final String mExprIdentifier;

    public GlobalGroovyBinding(String exprIdentifier)
    {
      mExprIdentifier = exprIdentifier;
    }

    public String getExprIdentifier()
    {
      return mExprIdentifier;
    }
  }
}
