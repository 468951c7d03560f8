package oracle.jbo;

/** Thrown when a component's owner is missing or of the wrong kind. */
public class InvalidOwnerException extends JboException
{
  public InvalidOwnerException(Class resourceClass, String errorCode, String objName,
                               String ownerName)
  {
    // objName fills {0} and ownerName fills {1} of the text for errorCode.
    super(resourceClass, errorCode, new Object[] { objName, ownerName });
  }
}
