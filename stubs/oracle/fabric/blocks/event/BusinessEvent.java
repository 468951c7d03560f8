// Stand-in for the event delivery network's BusinessEvent, which cannot be had: an event's
// name and body.
package oracle.fabric.blocks.event;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class BusinessEvent
{
  private final QName mEventName;
  private final Element mBody;

  public BusinessEvent(QName eventName, Element body)
  {
    mEventName = eventName;
    mBody = body;
  }

  public QName getEventName()
  {
    return mEventName;
  }

  public Element getBody()
  {
    return mBody;
  }
}
