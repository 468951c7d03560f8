/*
 * Checks that the model's message tables answer in the locale asked for. The per-language classes
 * are expected to follow the default locale, and ResourceBundle.getBundle is expected to find each
 * table with the English base behind it. The web-service table is expected to load for several
 * locales, and the audit strings to take the default locale at the moment their class loads. Each
 * test changes the JVM default locale, so the value saved when the test instance is built is put
 * back after every test to keep later tests unaffected.
 */
package oracle.adf.model;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.ide.util.ArrayResourceBundle;

import org.junit.After;
import org.junit.Test;

public class MessageBundlesTest
{
  /**
   * Read when JUnit builds the instance, which it does afresh for each test method, so this always
   * holds the locale from before that test changed it.
   */
  private final Locale mDefault = Locale.getDefault();

  @After
  public void restoreLocale()
  {
    Locale.setDefault(mDefault);
  }

  @Test
  public void modelMessagesFollowTheDefaultLocale()
  {
    // The default locale is set before each lookup because the expected text follows it, not the
    // class that is called.
    Locale.setDefault(new Locale("hu"));
    assertEquals("Az argumentumt\u00edpusok \u00e9s a param\u00e9terek m\u00e9rete \u00fctk\u00f6zik.",
                 ADFmMessageBundle_hu.getResString("35002"));
    Locale.setDefault(Locale.CANADA_FRENCH);
    assertEquals("Non-concordance de taille entre les types d'argument et les param\u00e8tres",
                 ADFmMessageBundle_fr_CA.getResString("35002"));
    // Any code no table holds comes back as the empty default.
    assertEquals("", ADFmMessageBundle_fr_CA.getResString("99999"));
  }

  @Test
  public void eachTableIsFoundWithTheEnglishBaseBehindIt()
  {
    // With English as the default, getBundle's fallback for a locale with no table of its own,
    // German here, ends at the English base, so "NextSet" reads "Next Set".
    Locale.setDefault(Locale.ENGLISH);
    String name = "oracle.adf.model.ADFmMessageBundle";
    assertEquals("Suivant", ResourceBundle.getBundle(name, Locale.CANADA_FRENCH).getString("Next"));
    assertEquals("Utols\u00f3", ResourceBundle.getBundle(name, new Locale("hu")).getString("Last"));
    assertEquals("Next Set", ResourceBundle.getBundle(name, Locale.GERMAN).getString("NextSet"));
    // Locale.ROOT asks for no language at all, so getBundle returns the base class itself.
    assertEquals(ADFmMessageBundle.class,
                 ResourceBundle.getBundle(name, Locale.ROOT).getClass());
  }

  @Test
  public void webServiceMessagesAnswerInEachLocale()
  {
    String name = "oracle.adfinternal.model.adapter.webservice.resource.WSDCResourceBundle";
    for (Locale locale : new Locale[] { new Locale("cs"), Locale.CANADA_FRENCH, Locale.KOREAN,
                                        new Locale("sv") })
    {
      ResourceBundle bundle = ResourceBundle.getBundle(name, locale);
      // A returned bundle whose locale equals the one asked for shows that a table exists for that
      // language, rather than one reached through fallback.
      assertEquals(locale, bundle.getLocale());
      // Each translation must keep the {0} placeholder so the message's argument still has a place
      // in the text.
      assertEquals(true, bundle.getString("40001").contains("{0}"));
    }
  }

  /**
   * The audit strings load their bundle once per class, so each locale gets a fresh loader.
   */
  @Test
  public void auditStringsFollowTheDefaultLocaleAtLoad() throws Exception
  {
    assertEquals("Name: Dept", auditNamePrompt(Locale.ENGLISH));
    assertEquals("Nom : Dept", auditNamePrompt(Locale.FRENCH));
    assertEquals("Remove Validator", auditString(Locale.ENGLISH, 9));
    assertEquals("Rimuovi convalidatore", auditString(Locale.ITALIAN, 9));
  }

  /**
   * The loader has a null parent and reads only from where ArrayResourceBundle was loaded, so
   * JboAuditEventStrings is loaded afresh on each call instead of reusing a copy whose bundle is
   * already fixed.
   */
  private static Class<?> loadAuditStrings(Locale locale) throws Exception
  {
    Locale.setDefault(locale);
    URL classes = ArrayResourceBundle.class.getProtectionDomain().getCodeSource().getLocation();
    // Passing true runs the static initializers now, while the default locale chosen just above is
    // in force.
    return Class.forName("oracle.jbo.server.JboAuditEventStrings", true,
                         new URLClassLoader(new URL[] { classes }, null));
  }

  private static String auditNamePrompt(Locale locale) throws Exception
  {
    // The method is called by reflection because the class comes from a separate loader and cannot
    // be referenced as the test's own type; code 10 with "Dept" gives the name prompt.
    Method format = loadAuditStrings(locale).getMethod("format", int.class, Object.class);
    return (String) format.invoke(null, 10, "Dept");
  }

  private static String auditString(Locale locale, int code) throws Exception
  {
    return (String) loadAuditStrings(locale).getMethod("getString", int.class).invoke(null, code);
  }
}
