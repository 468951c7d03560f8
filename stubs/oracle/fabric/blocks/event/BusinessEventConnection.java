// Stand-in for the event delivery network's connection, which cannot be had.
package oracle.fabric.blocks.event;

public interface BusinessEventConnection
{
  /** Publishes the event; the stand-in's connection writes it to the log. */
  void publishEvent(BusinessEvent event, int priority);
}
