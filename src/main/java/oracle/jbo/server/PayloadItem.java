package oracle.jbo.server;

/**
 * An item of a business event's payload: an entity attribute, published under its alias, or a
 * fixed value given in the definition. An optional item is left out when it has nothing to say.
 */
public class PayloadItem
{
  /**
   * Every field is final and set only by the constructor, so an item never changes after it is
   * made.
   */
  private final String mAttrName;
  private final String mAlias;
  private final String mValue;
  private final boolean mOptional;

  /**
   * No argument is checked; attrName, alias and value may each be null.
   */
  public PayloadItem(String attrName, String alias, String value, boolean optional)
  {
    mAttrName = attrName;
    mAlias = alias;
    mValue = value;
    mOptional = optional;
  }

  public String getAttrName()
  {
    return mAttrName;
  }

  public String getAlias()
  {
    return mAlias;
  }

  public String getValue()
  {
    return mValue;
  }

  public boolean isOptional()
  {
    return mOptional;
  }
}
