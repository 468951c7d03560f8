package oracle.jbo;

/** An object whose invokable operations are described by operation definitions. */
public interface OperationContainer
{
  OperationDefinitions findOperationDefinitions();
}
