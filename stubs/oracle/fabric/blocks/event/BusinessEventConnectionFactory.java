// Stand-in for the event delivery network's connection factory, which cannot be had.
package oracle.fabric.blocks.event;

public interface BusinessEventConnectionFactory
{
  BusinessEventConnection createBusinessEventConnection();
}
