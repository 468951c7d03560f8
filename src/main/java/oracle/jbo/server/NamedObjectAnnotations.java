package oracle.jbo.server;

/** The annotations of a named object: its description. */
public class NamedObjectAnnotations
{
  /**
   * Null until setDescription is called; no default description is supplied.
   */
  private String mDescription;

  public String getDescription()
  {
    return mDescription;
  }

  public void setDescription(String description)
  {
    mDescription = description;
  }
}
