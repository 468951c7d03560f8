package oracle.jbo;

/** A named component of the framework, made from a definition. */
public interface ComponentObject
{
  /**
   * The name exception texts such as 25302 take as {0}.
   */
  String getName();
}
