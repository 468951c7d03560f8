package oracle.jbo;

/** A JboException raised when a value or an operation breaks a validation rule. */
public class ValidationException extends JboException
{
  public ValidationException(Class resourceClass, String errorCode, Object[] params)
  {
    // ReadOnlyAttrException extends this class, so catching this also catches read-only failures.
    super(resourceClass, errorCode, params);
  }
}
