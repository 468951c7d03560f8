package oracle.jbo.server;

/** A named object of the business-services layer: components and their definitions. */
public class NamedObjectImpl extends oracle.jbo.common.NamedObjectImpl
{
}
