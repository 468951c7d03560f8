// Stand-in for the shared context library's ADFContext, which cannot be had: each thread holds the
// context it was initialised with, and every thread initialised with the same session object
// shares that session's scope map.
package oracle.adf.share;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ADFContext
{
  /** Session scopes by session object; a session that is no longer used drops its scope. */
  private static final Map<Object, Map<String, Object>> sSessionScopes =
    Collections.synchronizedMap(new WeakHashMap<Object, Map<String, Object>>());

  /** A thread never initialised gets the context of no session. */
  private static final ThreadLocal<ADFContext> sCurrent = new ThreadLocal<ADFContext>()
  {
    protected ADFContext initialValue()
    {
      return new ADFContext(null);
    }
  };

  private final Map<String, Object> mSessionScope;

  private ADFContext(Object session)
  {
    synchronized (sSessionScopes)
    {
      Map<String, Object> scope = sSessionScopes.get(session);
      if (scope == null)
      {
        // Other threads of the session read and write the scope at the same time.
        scope = new ConcurrentHashMap<String, Object>();
        sSessionScopes.put(session, scope);
      }
      mSessionScope = scope;
    }
  }

  public static ADFContext getCurrent()
  {
    return sCurrent.get();
  }

  /** Makes a context for the session current on the calling thread; the request is not used. */
  public static ADFContext initADFContext(Object context, Object session, Object request,
                                          Object response)
  {
    ADFContext adfContext = new ADFContext(session);
    sCurrent.set(adfContext);
    return adfContext;
  }

  public Map<String, Object> getSessionScope()
  {
    return mSessionScope;
  }
}
