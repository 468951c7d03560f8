// Stand-in for the tools platform's BundleLoader, which cannot be had: loads a resource bundle
// for the default locale through the given class loader.
package oracle.javatools.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class BundleLoader
{
  public static ResourceBundle getBundle(String name, ClassLoader loader)
  {
    return ResourceBundle.getBundle(name, Locale.getDefault(), loader);
  }
}
