package oracle.jbo.common;

import java.util.AbstractMap;

/**
 * Base of the framework's maps, which store a null value as MAP_NULL_VALUE so that a null read
 * can tell a missing key from a key set to null.
 */
public abstract class JboAbstractMap extends AbstractMap
{
  /**
   * Compare against this marker with ==; its toString makes it print as "null".
   */
  public static final Object MAP_NULL_VALUE = new Object()
  {
    public String toString()
    {
      return "null";
    }
  };
}
