package oracle.jbo.server;

import oracle.jbo.OperationDefinitions;

/**
 * The operation definitions of a component's definition, read from the file named after that
 * definition with "Operations" appended.
 */
public class OperationDefinitionsImpl extends MetaObject implements OperationDefinitions
{
  public OperationDefinitionsImpl()
  {
    super(1);
  }

  /** The component's operation definitions, or null when its definition has none. */
  public static OperationDefinitions findOperationDefinitions(ComponentObjectImpl comp)
  {
    // The lookup name is the definition's full name plus "Operations", so a definition pkg.DeptVO
    // is looked up as pkg.DeptVOOperations.
    return (OperationDefinitions)
      MetaObjectManager.findMetaObject(comp.getDefFullName() + "Operations", 0,
                                       OperationDefinitionsImpl.class, false);
  }
}
