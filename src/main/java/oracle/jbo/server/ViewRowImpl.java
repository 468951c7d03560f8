package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.ExprValueSupplier;
import oracle.jbo.Row;
import oracle.jbo.expr.JIEvalException;

/** A row of a view object; scripts read and write its attributes by name. */
public class ViewRowImpl implements Row, ExprValueSupplier
{
  private final ViewObjectImpl mViewObject;
  /**
   * Insertion order is kept, so getAttributeNames lists attributes in the order they were first
   * set.
   */
  private final Map<String, Object> mValues = new LinkedHashMap<String, Object>();

  public ViewRowImpl(ViewObjectImpl viewObject)
  {
    mViewObject = viewObject;
  }

  public String[] getAttributeNames()
  {
    return mValues.keySet().toArray(new String[0]);
  }

  public Object getAttribute(String name)
  {
    // Returns null for an unknown name, unlike getExprVarVal, which throws.
    return mValues.get(name);
  }

  public void setAttribute(String name, Object value)
  {
    mValues.put(name, value);
  }

  /** The value the row's view object binds to the named variable, without its variable manager. */
  public Object getRowMatchBindValueNoVarMgr(String name)
  {
    return mViewObject.getNamedWhereClauseParam(name);
  }

  public Object getExprVarVal(String name)
  {
    // containsKey is used instead of a null check, so an attribute set to null reads as null and
    // only an unset one throws.
    if (!mValues.containsKey(name))
      throw new JIEvalException("Unknown attribute " + name);
    return mValues.get(name);
  }

  public void setExprVarVal(String name, Object value)
  {
    // A script can add a new attribute this way, because no name is checked.
    setAttribute(name, value);
  }
}
