package oracle.jbo.server;

import oracle.jbo.Session;

/** The session of a root application module, with the kind of server it runs on. */
public class SessionImpl implements Session
{
  /**
   * Set once at construction; it may be null, since no check is made.
   */
  private final String mAppModuleServerType;

  public SessionImpl(String appModuleServerType)
  {
    mAppModuleServerType = appModuleServerType;
  }

  public String getAppModuleServerType()
  {
    return mAppModuleServerType;
  }
}
