package oracle.jbo.server;

/** The annotations of a component, as MetaObjectManager reads them from XML. */
public class ComponentAnnotationsImpl extends ComponentAnnotations
{
}
