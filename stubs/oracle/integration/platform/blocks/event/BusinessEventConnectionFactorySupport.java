// Stand-in for the event delivery network's factory lookup, which cannot be had. There is no
// event network here: its connections write each published event, name and body XML, to the
// java.util.logging logger "oracle.fabric.blocks.event". Setting the system property
// oracle.fabric.event.unreachable to true makes every connection attempt fail, as when no
// network is configured.
package oracle.integration.platform.blocks.event;

import java.io.StringWriter;
import java.util.logging.Logger;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.fabric.blocks.event.BusinessEventConnectionFactory;

public class BusinessEventConnectionFactorySupport
{
  private static final Logger sLog = Logger.getLogger("oracle.fabric.blocks.event");

  public static BusinessEventConnectionFactory findRelevantBusinessEventConnectionFactory(boolean cache)
  {
    return () -> {
      if (Boolean.getBoolean("oracle.fabric.event.unreachable"))
        throw new IllegalStateException("No event network can be reached");
      return (event, priority) -> {
        StringWriter body = new StringWriter();
        try
        {
          TransformerFactory.newInstance().newTransformer()
                            .transform(new DOMSource(event.getBody()), new StreamResult(body));
        }
        catch (TransformerException e)
        {
          throw new IllegalStateException(e);
        }
        sLog.info("Published " + event.getEventName() + ": " + body);
      };
    };
  }
}
