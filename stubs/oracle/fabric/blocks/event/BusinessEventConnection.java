// Stand-in for the event delivery network's connection, which cannot be had.
package oracle.fabric.blocks.event;

import java.util.logging.Logger;

public interface BusinessEventConnection
{
  /** Publishes the event; the stand-in's connection writes it to the log. */
  void publishEvent(BusinessEvent event, int priority);

  /** Ends the connection; the stand-in's connection holds nothing, so it only logs the close. */
  default void close()
  {
    Logger.getLogger("oracle.fabric.blocks.event").fine("Closed the connection");
  }
}
