package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

/** The rows of one entity definition, with the business events that definition raises. */
public class EntityCache
{
  private final String mFullName;
  private final Map<String, EventDef> mEventDefs = new HashMap<String, EventDef>();

  /**
   * @param fullName the entity's package-qualified name, such as "model.Dept"
   */
  public EntityCache(String fullName, EventDef... eventDefs)
  {
    mFullName = fullName;
    for (EventDef def : eventDefs)
      mEventDefs.put(def.getEventName(), def);
  }

  public String getName()
  {
    // This takes the part after the last dot, so "model.Dept" gives "Dept". A name with no dot is
    // returned whole, since lastIndexOf gives -1.
    return mFullName.substring(mFullName.lastIndexOf('.') + 1);
  }

  public String getFullName()
  {
    return mFullName;
  }

  public EventDef getEventDef(String eventName)
  {
    return mEventDefs.get(eventName);
  }
}
