package oracle.jbo;

/** Thrown when a call is given a parameter it cannot take. */
public class InvalidParamException extends JboException
{
  public InvalidParamException(String message)
  {
    // Plain text, so getDetailMessage returns it without a JBO code prefix.
    super(message);
  }
}
