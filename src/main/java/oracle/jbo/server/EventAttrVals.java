package oracle.jbo.server;

/**
 * One attribute's old and new values for a business event, kept as strings ("null" for none),
 * with the alias it is published under.
 */
public class EventAttrVals
{
  private final String mAttrName;
  private final String mOldValue;
  private String mNewValue;
  private final boolean mAssocAttr;
  private final String mAlias;
  private final boolean mStaticValue;

  public EventAttrVals(String attrName, Object oldValue, Object newValue, boolean isAssocAttr,
                       String alias, boolean isStaticValue)
  {
    mAttrName = attrName;
    // String.valueOf turns null into "null", so a null value and the text "null" compare as equal.
    mOldValue = String.valueOf(oldValue);
    mNewValue = String.valueOf(newValue);
    mAssocAttr = isAssocAttr;
    mAlias = alias;
    mStaticValue = isStaticValue;
  }

  public String getAttrName()
  {
    return mAttrName;
  }

  /** The alias when there is one, else the attribute name. */
  public String getNameForPub()
  {
    return mAlias != null && mAlias.length() > 0 ? mAlias : mAttrName;
  }

  public String getOldValueString()
  {
    return mOldValue;
  }

  public String getNewValueString()
  {
    return mNewValue;
  }

  public boolean isAssocAttr()
  {
    return mAssocAttr;
  }

  public boolean isStaticValue()
  {
    return mStaticValue;
  }

  public boolean areValuesEqual()
  {
    // The string forms are compared, so values that print alike count as unchanged.
    return mOldValue.equals(mNewValue);
  }

  public boolean isNewValueEqual(String value)
  {
    return mNewValue.equals(value);
  }

  /** Takes the other's new value as this one's. */
  public void updateNewValue(EventAttrVals other)
  {
    // Only the new value changes; this object keeps its own old value.
    mNewValue = other.mNewValue;
  }
}
