package oracle.jbo;

/** An object that may own a variable manager. */
public interface VariableManagerOwnerBase
{
  boolean hasVariables();

  VariableValueManager ensureVariableManager();
}
