package oracle.jbo.common;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks message codes up in resource bundles by bundle name. A missing bundle or key gives the
 * caller's default; parameters, when given, are filled in with MessageFormat.
 */
public class StringManager
{
  public static String getString(String bundleName, String key, String defaultValue,
                                 Object[] params)
  {
    return getLocalizedString(bundleName, key, defaultValue, Locale.getDefault(), params);
  }

  public static String getLocalizedString(String bundleName, String key, String defaultValue,
                                          Locale locale)
  {
    return getLocalizedString(bundleName, key, defaultValue, locale, null);
  }

  public static String getLocalizedString(String bundleName, String key, String defaultValue,
                                          Locale locale, Object[] params)
  {
    String text;
    try
    {
      text = ResourceBundle.getBundle(bundleName, locale).getString(key);
    }
    catch (MissingResourceException e)
    {
      return defaultValue;
    }
    return params == null ? text : new MessageFormat(text, locale).format(params);
  }
}
