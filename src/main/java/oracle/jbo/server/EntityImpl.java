package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

/**
 * An entity row: the values it was read with and its current ones, in its entity cache and
 * transaction.
 */
public class EntityImpl
{
  private final EntityCache mEntityCache;
  private final DBTransactionImpl mTransaction;
  private final Map<String, Object> mOriginalValues;
  private final Map<String, Object> mValues;

  /**
   * @param originalValues the values as read from the database; empty for a new entity
   */
  public EntityImpl(EntityCache entityCache, DBTransactionImpl transaction,
                    Map<String, Object> originalValues)
  {
    mEntityCache = entityCache;
    mTransaction = transaction;
    mOriginalValues = originalValues;
    // This is a copy, so setAttribute changes only the current values and the originals stay as
    // read.
    mValues = new HashMap<String, Object>(originalValues);
  }

  public void setAttribute(String name, Object value)
  {
    mValues.put(name, value);
  }

  public EntityCache getEntityCache()
  {
    return mEntityCache;
  }

  public DBTransactionImpl getDBTransactionImpl()
  {
    return mTransaction;
  }

  /** The attribute's original and current values, published under the alias. */
  public EventAttrVals getEventAttrVals(String attrName, String alias)
  {
    // An attribute never read or set gives null on either side, which EventAttrVals keeps as the
    // string "null".
    return new EventAttrVals(attrName, mOriginalValues.get(attrName), mValues.get(attrName), false,
                             alias, false);
  }
}
