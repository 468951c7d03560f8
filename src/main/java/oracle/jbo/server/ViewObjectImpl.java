package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

/**
 * A view object: a query over entities, some of which may be effective-dated, with the values
 * of its named bind variables.
 */
public class ViewObjectImpl
{
  /**
   * Fixed at construction; getEffectiveDateEntityCountForFilter returns it unchanged.
   */
  private final int mEffectiveDateEntityCount;
  private final Map<String, Object> mNamedParams = new HashMap<String, Object>();

  /**
   * @param effectiveDateEntityCount how many of its entities are effective-dated
   */
  public ViewObjectImpl(int effectiveDateEntityCount)
  {
    mEffectiveDateEntityCount = effectiveDateEntityCount;
  }

  /** How many effective-dated entities a filter on this view object has to range over. */
  public int getEffectiveDateEntityCountForFilter()
  {
    return mEffectiveDateEntityCount;
  }

  public void setNamedWhereClauseParam(String name, Object value)
  {
    // Storing null leaves getNamedWhereClauseParam unable to tell this name from one that was
    // never set.
    mNamedParams.put(name, value);
  }

  /** The value of the named bind variable, or null when it has none. */
  public Object getNamedWhereClauseParam(String name)
  {
    return mNamedParams.get(name);
  }
}
