package oracle.jbo;

/** A ValidationException raised when a read-only attribute is set. */
public class ReadOnlyAttrException extends ValidationException
{
  public ReadOnlyAttrException(Class resourceClass, String errorCode, Object[] params)
  {
    // A subclass of ValidationException, so code that catches validation failures also catches
    // this one.
    super(resourceClass, errorCode, params);
  }
}
