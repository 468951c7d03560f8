package oracle.jbo.expr;

/** A failure while evaluating an expression, such as a name its supplier cannot give. */
public class JIEvalException extends JIException
{
  /**
   * Takes only a message text, which is passed on to JIException.
   */
  public JIEvalException(String message)
  {
    super(message);
  }
}
