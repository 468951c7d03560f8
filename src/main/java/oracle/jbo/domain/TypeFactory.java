package oracle.jbo.domain;

import java.sql.Date;
import java.sql.Timestamp;

import oracle.jbo.CSMessageBundle;

/** Converts values to the types the framework works with. */
public class TypeFactory
{
  /**
   * The value as an instance of the class: a java.sql.Date is made from a date or timestamp (its
   * day) or from a "yyyy-mm-dd" string. Null and NullValue give null.
   * @throws DataCreationException when the value cannot be converted.
   */
  public static Object getInstance(Class toClass, Object value)
  {
    // NullValue counts as null. A value already of the class is returned unchanged.
    if (value == null || value instanceof NullValue || toClass.isInstance(value))
      return value instanceof NullValue ? null : value;
    try
    {
      // The time of day is dropped. The day is taken in the JVM's default time zone.
      if (toClass == Date.class && value instanceof java.util.Date)
        return Date.valueOf(new Timestamp(((java.util.Date) value).getTime()).toLocalDateTime()
                                                                              .toLocalDate());
      // Surrounding blanks are trimmed. Any other form makes Date.valueOf throw
      // IllegalArgumentException, which is caught below.
      if (toClass == Date.class && value instanceof String)
        return Date.valueOf(((String) value).trim());
    }
    catch (IllegalArgumentException e)
    {
      // reported below, as for any other value that cannot be converted
    }
    // Also reached for any pair of value type and target class that is not handled above.
    throw new DataCreationException(CSMessageBundle.class, "25010",
                                    new Object[] { value, toClass.getName() });
  }
}
