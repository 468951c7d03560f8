package oracle.jbo;

/** A module of business services; a root module holds the session. */
public interface ApplicationModule extends ComponentObject
{
  /**
   * The interface documents that a root module holds this session.
   */
  Session getSession();
}
