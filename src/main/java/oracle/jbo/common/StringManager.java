package oracle.jbo.common;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.el.ELException;
import javax.el.ELProcessor;

/**
 * Looks message codes up in resource bundles by bundle name. A missing bundle or key gives the
 * caller's default; parameters, when given, are filled in with MessageFormat.
 */
public class StringManager
{
  private static final StringManager sSingleton = new StringManager();

  public static StringManager getSingleton()
  {
    return sSingleton;
  }

  /** True for an EL expression of the form #{...}. */
  public static boolean isElString(String s)
  {
    return s != null && s.startsWith("#{") && s.endsWith("}");
  }

  /** Evaluates a #{...} expression; null when it cannot be evaluated or gives null. */
  public String resolveKeyAsEl(String key)
  {
    try
    {
      // Expects a key that isElString accepts. The leading "#{" and the trailing "}" are cut off,
      // so "#{a.b}" is evaluated as "a.b".
      Object value = new ELProcessor().eval(key.substring(2, key.length() - 1));
      return value == null ? null : value.toString();
    }
    catch (ELException e)
    {
      return null;
    }
  }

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
      // A missing bundle and a missing key both throw MissingResourceException, so either one
      // gives the caller's default.
      text = ResourceBundle.getBundle(bundleName, locale).getString(key);
    }
    catch (MissingResourceException e)
    {
      return defaultValue;
    }
    // Without params the text is returned untouched, so quotes and braces in it are not read as
    // MessageFormat syntax.
    return params == null ? text : new MessageFormat(text, locale).format(params);
  }
}
