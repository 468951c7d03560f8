package oracle.jbo;

/**
 * Supplies the values of the names a script uses. A name the supplier does not know raises
 * oracle.jbo.expr.JIEvalException.
 */
public interface ExprValueSupplier
{
  /**
   * A known name whose value is null returns null, whereas an unknown name throws.
   */
  Object getExprVarVal(String name);

  void setExprVarVal(String name, Object value);
}
