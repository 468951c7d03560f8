package oracle.jbo.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.jbo.LocaleContext;

/**
 * A named object with a parent and properties. A property whose value is a String is taken as a
 * key of the object's message bundle, and the bundle's text is returned when it has one.
 */
public class NamedObjectImpl
{
  protected String mObjName;
  protected NamedObjectImpl mParent;
  private HashMap mProperties;

  public String getName()
  {
    return mObjName;
  }

  public NamedObjectImpl getParent()
  {
    return mParent;
  }

  public Object getProperty(String name)
  {
    // With no locale context, bundle texts come in the default locale.
    return getProperty(name, null);
  }

  public Object getProperty(String name, LocaleContext ctx)
  {
    // A String value is tried as a bundle key. If the bundle has text for it, that text is
    // returned; otherwise the string itself is returned. Values that are not strings are never
    // looked up.
    Object value = resolvePropertyRaw(name, ctx);
    if (value instanceof String)
    {
      String text = getStringFromMessageBundle((String) value, ctx, false);
      if (text != null)
        return text;
    }
    return value;
  }

  public void setProperty(String name, Object value)
  {
    // The map is created on the first set, so an object that has no properties holds no map.
    if (mProperties == null)
      mProperties = new HashMap();
    mProperties.put(name, value);
  }

  /** This object's own value of the property, unresolved. */
  protected Object resolvePropertyRaw(String name, LocaleContext ctx)
  {
    return mProperties == null ? null : mProperties.get(name);
  }

  /** Adds this object's properties to props, over any of the same name, and returns it. */
  public HashMap getAllProperties(HashMap props, LocaleContext ctx)
  {
    // A null props gives a new map. This object's entries replace any of the same name already in
    // props, and they are raw values that have not been looked up in the bundle.
    if (props == null)
      props = new HashMap();
    if (mProperties != null)
      props.putAll(mProperties);
    return props;
  }

  /** The text of key in this object's message bundle, or null when it has none. */
  protected String getStringFromMessageBundle(String key, LocaleContext ctx,
                                              boolean localeResolved)
  {
    ResourceBundleDef bundleDef = getResourceBundleDef();
    if (bundleDef == null)
      return null;
    // A null context means the default locale.
    Locale locale = ctx == null ? Locale.getDefault() : ctx.getLocale();
    try
    {
      // A missing bundle and a missing key both throw MissingResourceException, and both cases
      // give null.
      return ResourceBundle.getBundle(bundleDef.getBundleName(), locale).getString(key);
    }
    catch (MissingResourceException e)
    {
      return null;
    }
  }

  public ResourceBundleDef getResourceBundleDef()
  {
    // The base class has no bundle, so getProperty returns raw values unless a subclass returns a
    // definition here.
    return null;
  }
}
