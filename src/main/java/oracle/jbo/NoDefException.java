package oracle.jbo;

/** Thrown when no definition of the given name can be found. */
public class NoDefException extends JboException
{
  public NoDefException(String defName)
  {
    // Text 25002 of CSMessageBundle with defName as {0}: "Dept" gives "Definition Dept not found".
    super(CSMessageBundle.class, "25002", new Object[] { defName });
  }
}
