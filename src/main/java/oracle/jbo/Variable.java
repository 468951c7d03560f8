package oracle.jbo;

/** A named variable, such as a bind variable of a query. */
public interface Variable
{
  String getName();
}
