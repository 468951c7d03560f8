package oracle.jbo;

/** The session a root application module runs in. */
public interface Session
{
}
