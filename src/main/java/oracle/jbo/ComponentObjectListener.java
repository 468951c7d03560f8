package oracle.jbo;

/** Listens for changes in a component object. */
public interface ComponentObjectListener
{
}
