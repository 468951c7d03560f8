package oracle.jbo.domain;

import oracle.jbo.ValidationException;

/** A ValidationException raised when a domain value cannot be created from its input. */
public class DataCreationException extends ValidationException
{
  /**
   * TypeFactory.getInstance raises this with code 25010, passing the value and the target class
   * name.
   */
  public DataCreationException(Class resourceClass, String errorCode, Object[] params)
  {
    super(resourceClass, errorCode, params);
  }
}
