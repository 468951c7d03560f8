package oracle.jbo.mom;

/** Finds definitions by name and type for the components made from them. */
public interface DefinitionManager
{
  /**
   * The personalization definition of the named definition, or null when it has none.
   */
  Object findPersDefObject(String name, int typeId, Class defClass, boolean sub);
}
