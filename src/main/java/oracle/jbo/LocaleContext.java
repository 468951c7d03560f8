package oracle.jbo;

import java.util.Locale;

/** The locale a caller wants texts in. */
public interface LocaleContext
{
  /**
   * NamedObjectImpl picks bundle texts by this locale and uses the default locale when the context
   * is null.
   */
  Locale getLocale();
}
