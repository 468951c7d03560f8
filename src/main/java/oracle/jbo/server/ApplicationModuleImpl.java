package oracle.jbo.server;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Session;

/**
 * A module of business services. A root module is made with its session; a nested one, made from
 * its definition, belongs to a parent module and shares the root's session.
 */
public class ApplicationModuleImpl extends ContainerObjectImpl implements ApplicationModule
{
  private final SessionImpl mSession;

  public ApplicationModuleImpl()
  {
    this(null);
  }

  public ApplicationModuleImpl(SessionImpl rootSession)
  {
    mSession = rootSession;
  }

  public boolean isRoot()
  {
    // Only a root module holds a session; a nested one holds null here.
    return mSession != null;
  }

  public Session getSession()
  {
    // A nested module asks its root, so every module under one root shares the root's session.
    return isRoot() ? mSession : getRootApplicationModule().getSession();
  }
}
