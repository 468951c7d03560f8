package oracle.jbo.script;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

import oracle.jbo.ExprValueSupplier;

/**
 * A map over a value supplier for scripts: reads come from the supplier, wrapped for the script;
 * writes go to the supplier. A supplier cannot list its names, so the map has no entries to list.
 */
public class ExprValueSupplierOverrideMap extends AbstractMap<String, Object> {
  private final ExprValueSupplier mSupplier;
  private final ExprTrustSupplier mTrust;

  public ExprValueSupplierOverrideMap(ExprValueSupplier supplier, ExprTrustSupplier trust) {
    mSupplier = supplier;
    mTrust = trust;
  }

  @Override
  public Object get(Object name) {
    // Every name reads through to the supplier. So get finds values that the empty entrySet, and
    // with it containsKey, size and iteration, never report.
    return ExprEvalWrapper.wrapInGroovyObject(mSupplier.getExprVarVal((String)name), mTrust);
  }

  @Override
  public Object put(String name, Object value) {
    mSupplier.setExprVarVal(name, value);
    // Returns null rather than the previous value.
    return null;
  }

  @Override
  public Set<Entry<String, Object>> entrySet() {
    return Collections.emptySet();
  }
}
