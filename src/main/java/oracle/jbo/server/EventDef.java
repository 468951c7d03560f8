package oracle.jbo.server;

import java.util.Iterator;
import java.util.List;

/** The definition of a business event an entity raises: its names, header and payload. */
public class EventDef
{
  private final String mEventName;
  private final String mEventNamespace;
  private final String mPayloadNamespace;
  private final List<EventHeaderAttr> mHeaderAttrs;
  private final List<PayloadItem> mPayloadItems;

  public EventDef(String eventName, String eventNamespace, String payloadNamespace,
                  List<EventHeaderAttr> headerAttrs, List<PayloadItem> payloadItems)
  {
    mEventName = eventName;
    mEventNamespace = eventNamespace;
    mPayloadNamespace = payloadNamespace;
    mHeaderAttrs = headerAttrs;
    mPayloadItems = payloadItems;
  }

  public String getEventName()
  {
    return mEventName;
  }

  public String getEventNamespace()
  {
    return mEventNamespace;
  }

  public String getPayloadNamespace()
  {
    return mPayloadNamespace;
  }

  /** The header attributes in definition order, or null when there are none. */
  public Iterator getHeaderAttrs()
  {
    // This is null only when no list was given. An empty list yields an empty iterator.
    return mHeaderAttrs == null ? null : mHeaderAttrs.iterator();
  }

  public int getNumHeaderAttrs()
  {
    // Both a missing and an empty list count as 0, so this count is the single check for having no
    // header.
    return mHeaderAttrs == null ? 0 : mHeaderAttrs.size();
  }

  /** The payload items in definition order, or null when there are none. */
  public Iterator getPayloadItems()
  {
    // As with the header, this is null only when no list was given; getNumPayloadItems gives 0 for
    // both cases.
    return mPayloadItems == null ? null : mPayloadItems.iterator();
  }

  public int getNumPayloadItems()
  {
    return mPayloadItems == null ? 0 : mPayloadItems.size();
  }
}
