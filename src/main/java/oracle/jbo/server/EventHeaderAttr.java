package oracle.jbo.server;

/** An entity attribute carried in a business event's header. */
public class EventHeaderAttr
{
  /**
   * This is the name of the entity attribute whose value goes into the event header.
   */
  private final String mAttrName;

  public EventHeaderAttr(String attrName)
  {
    mAttrName = attrName;
  }

  public String getAttrName()
  {
    return mAttrName;
  }
}
