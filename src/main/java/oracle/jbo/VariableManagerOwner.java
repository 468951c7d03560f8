package oracle.jbo;

/** A component that owns a variable manager chained to its definition's and its parent's. */
public interface VariableManagerOwner extends VariableManagerOwnerBase
{
  VariableValueManager getVariableManager();
}
