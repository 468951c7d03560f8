package oracle.jbo;

/** The definitions of the operations a component can invoke. */
public interface OperationDefinitions
{
}
