package oracle.jbo;

import java.util.Arrays;

import groovy.lang.MissingPropertyException;

import oracle.jbo.expr.JIException;

import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * Supplies a row's values to scripts: its attributes, then the row's own bean properties (such
 * as its transaction).
 */
public class RowValueSupplier
{
  private final Row mRow;

  public RowValueSupplier(Object row)
  {
    // An object that is not a Row fails here with ClassCastException; a null row passes here and
    // fails at the first lookup.
    mRow = (Row) row;
  }

  /**
   * @throws JIException when the row has neither an attribute nor a property of that name.
   */
  public Object getExprVarVal(String name)
  {
    // Attributes are checked first, so an attribute hides a bean property of the same name.
    if (Arrays.asList(mRow.getAttributeNames()).contains(name))
      return mRow.getAttribute(name);
    try
    {
      return InvokerHelper.getProperty(mRow, name);
    }
    catch (MissingPropertyException e)
    {
      // Only a missing property is turned into JIException; any other exception from a getter
      // propagates unchanged.
      throw new JIException("Unknown row attribute " + name);
    }
  }
}
