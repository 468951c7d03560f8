package oracle.jbo.common;

import java.util.Map;

import org.codehaus.groovy.runtime.InvokerHelper;

/** Property access on the framework's maps and beans. */
public class JboBeanUtils
{
  /** A map's value for the name, or a bean's property of that name. */
  public static Object getPropertyInMapOrBean(Object obj, String name)
  {
    // A Map gives null for a missing key, but a bean without the property throws Groovy's
    // MissingPropertyException.
    return obj instanceof Map ? ((Map) obj).get(name) : InvokerHelper.getProperty(obj, name);
  }
}
