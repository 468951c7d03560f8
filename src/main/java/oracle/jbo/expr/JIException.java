package oracle.jbo.expr;

import oracle.jbo.JboException;

/** A failure of the expression interpreter, such as an unknown name. */
public class JIException extends JboException
{
  /**
   * Takes only a message, with no bundle, code or parameters.
   */
  public JIException(String message)
  {
    super(message);
  }
}
