// Stand-in for the event delivery network's event builder, which cannot be had.
package oracle.integration.platform.blocks.event;

import javax.xml.namespace.QName;

import oracle.fabric.blocks.event.BusinessEvent;

import org.w3c.dom.Element;

public class BusinessEventBuilder
{
  private QName mEventName;
  private Element mBody;

  public static BusinessEventBuilder newInstance()
  {
    return new BusinessEventBuilder();
  }

  public void setEventName(QName eventName)
  {
    mEventName = eventName;
  }

  public void setBody(Element body)
  {
    mBody = body;
  }

  public BusinessEvent createEvent()
  {
    return new BusinessEvent(mEventName, mBody);
  }
}
