package oracle.jbo;

/** A variable manager whose values can be set. */
public interface VariableValueManager extends VariableManager
{
  void setVariableValue(String name, Object value);
}
