package oracle.jbo.common;

import java.util.HashMap;

import oracle.jbo.VariableManager;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.VariableValueManager;

/**
 * Variable values of one owner. A name it holds no value for is looked up in its parents, in
 * order, so a value set on a definition is seen from the components made from it.
 */
public class VariableValueManagerImpl implements VariableValueManager
{
  private final VariableManager[] mParents;
  private final HashMap<String, Object> mValues = new HashMap<String, Object>();

  public VariableValueManagerImpl(VariableManagerOwnerBase owner, VariableManager[] parents)
  {
    mParents = parents;
  }

  public Object getVariableValue(String name)
  {
    // This tests containsKey rather than get, so a name set to null here hides the parents' values
    // and gives null.
    if (mValues.containsKey(name))
      return mValues.get(name);
    if (mParents != null)
    {
      for (VariableManager parent : mParents)
      {
        // A null parent is skipped. A parent's null value counts as unset, so the next parent is
        // asked.
        Object value = parent == null ? null : parent.getVariableValue(name);
        if (value != null)
          return value;
      }
    }
    return null;
  }

  public void setVariableValue(String name, Object value)
  {
    mValues.put(name, value);
  }
}
