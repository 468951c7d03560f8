package oracle.jbo;

/** Holds named variable values, looking through its parents for those it does not hold. */
public interface VariableManager
{
  Object getVariableValue(String name);
}
