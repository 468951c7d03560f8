package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/** Web services localized resources
 */
public class WSDCResourceBundle_sv extends ListResourceBundle
{
  /**
   * Rows map a message id to its Swedish text for the keys the MSGID_ constants name. Each row
   * must be a two-element pair with a non-null String key and a non-null value, or
   * ListResourceBundle throws when it loads the table. A repeated key silently lets the later row
   * win. Pieces such as "\"{0}\"" + ". " are joined at compile time into a single constant. The
   * trailing empty piece in 40004 does not change the value. Trailing spaces in 40000, 40006,
   * 40009 and 40011 stay in the text. The {0} and {1} placeholders take effect only when the
   * caller formats the message. The keys run from 40000 through 40018, as in the other locales,
   * and a missing key falls back to the parent bundle.
   */
  static final Object[][] contents = new Object[][] {
    /** 40000=Anropet till webbtj\u00E4nsten misslyckades p\u00E5 grund av ett internt fel. */

    {"40000",("Anropet till webbtj\u00E4nsten misslyckades p\u00E5 grund " +
              "av ett " +
              "internt fel. ")},
    /** 40001=Det gick inte att l\u00E4sa WSDL-dokumentet p\u00E5 \"{0}\". WSDL-dokumentet kunde inte hittas. */

    {"40001",("Det gick inte att l\u00E4sa WSDL-dokumentet p\u00E5 \"{0}\"" +
              ". " +
              "WSDL-dokumentet kunde inte hittas.")},
    /** 40002=WSDL-dokumentet \u00E4r ogiltigt p\u00E5 grund av f\u00F6ljande orsak: {0}. */

    {"40002",("WSDL-dokumentet \u00E4r ogiltigt p\u00E5 grund av f\u00F6ljande " +
              "orsak: " +
              "{0}.")},
    /** 40003=Kunde inte skapa metadata p\u00E5 grund av f\u00F6ljande orsak: {0}. */

    {"40003",("Kunde inte skapa metadata p\u00E5 grund av f\u00F6ljande " +
              "orsak: {0}.")},
    /** 40004=Hittade inte n\u00E5gra portar med SOAP-bindningar i tj\u00E4nstebeskrivningen. */

    {"40004",("Hittade inte n\u00E5gra portar med SOAP-bindningar i tj\u00E4nstebeskrivningen." +
              "")},
    /** 40005=V\u00E4rdet f\u00F6r parametern \"{0}\" f\u00E5r inte vara null. Ett giltigt v\u00E4rde m\u00E5ste tillhandah\u00E5llas f\u00F6r att bygga SOAP-beg\u00E4rans meddelande. */

    {"40005",("V\u00E4rdet f\u00F6r parametern \"{0}\" f\u00E5r inte vara " +
              "null. Ett " +
              "giltigt v\u00E4rde m\u00E5ste tillhandah\u00E5llas " +
              "f\u00F6r att " +
              "bygga SOAP-beg\u00E4rans meddelande.")},
    /** 40006=Anropet till webbtj\u00E4nsten misslyckades. \u00C5tg\u00E4rden \"{0}\" finns inte i m\u00E5lwebbtj\u00E4nsten. */

    {"40006",("Anropet till webbtj\u00E4nsten misslyckades. \u00C5tg\u00E4rden " +
              "\"{0}\" " +
              "finns inte i m\u00E5lwebbtj\u00E4nsten. ")},
    /** 40007=Meddelanden kunde inte skickas. SOAP-beg\u00E4ran kunde inte levereras eftersom tj\u00E4nstens slutpunkt-URL inte kan n\u00E5s. */

    {"40007",("Meddelanden kunde inte skickas. SOAP-beg\u00E4ran kunde " +
              "inte " +
              "levereras eftersom tj\u00E4nstens slutpunkt-URL inte kan " +
              "n\u00E5s.")},
    /** 40008=Ett internt fel p\u00E5tr\u00E4ffades n\u00E4r SOAP-beg\u00E4ran f\u00F6r \u00E5tg\u00E4rden skulle skapas. */

    {"40008",("Ett internt fel p\u00E5tr\u00E4ffades n\u00E4r SOAP-beg\u00E4ran " +
              "f\u00F6r \u00E5tg\u00E4rden skulle skapas.")},
    /** 40009=Ett internt fel p\u00E5tr\u00E4ffades vid bearbetning av SOAP-beg\u00E4ran. */

    {"40009",("Ett internt fel p\u00E5tr\u00E4ffades vid bearbetning av " +
              "SOAP-beg\u00E4ran. ")},
    /** 40010=Anropet till webbtj\u00E4nsten misslyckades. Tj\u00E4nsten returnerade ett SOAP-fel med meddelandet: {0}. */

    {"40010",("Anropet till webbtj\u00E4nsten misslyckades. Tj\u00E4nsten " +
              "returnerade " +
              "ett SOAP-fel med meddelandet: {0}.")},
    /** 40011=Det gick inte att modellera datakontrollstrukturen. En cyklisk referens till den komplexa typen \"{0}\" p\u00E5tr\u00E4ffades i schemat. */

    {"40011",("Det gick inte att modellera datakontrollstrukturen. En " +
              "cyklisk " +
              "referens till den komplexa typen \"{0}\" " +
              "p\u00E5tr\u00E4ffades i " +
              "schemat. ")},
    /** 40012=Anropet till webbtj\u00E4nsten misslyckades. En anslutning till m\u00E5lwebbtj\u00E4nsten kunde inte skapas. */

    {"40012",("Anropet till webbtj\u00E4nsten misslyckades. En anslutning " +
              "till " +
              "m\u00E5lwebbtj\u00E4nsten kunde inte skapas.")},
    /** 40013=Porten \"{0}\" hanteras inte p\u00E5 grund av f\u00F6ljande orsak: {1}. */

    {"40013",("Porten \"{0}\" hanteras inte p\u00E5 grund av f\u00F6ljande " +
              "orsak: {1}.")},
    /** 40014=\u00C5tg\u00E4rden \"{0}\" st\u00F6ds inte p\u00E5 grund av f\u00F6ljande orsak: {1}. */

    {"40014",("\u00C5tg\u00E4rden \"{0}\" st\u00F6ds inte p\u00E5 grund " +
              "av f\u00F6ljande " +
              "orsak: {1}.")},
    /** 40015=Kunde inte skapa strukturen f\u00F6r schemaelementet \"{0}\". Den komplexa typdefinitionen f\u00F6r elementet hanteras inte. */

    {"40015",("Kunde inte skapa strukturen f\u00F6r schemaelementet \"{0}\"" +
              ". " +
              "Den komplexa typdefinitionen f\u00F6r elementet hanteras " +
              "inte.")},
    /** 40016=Det gick inte att konfigurera s\u00E4kerhet f\u00F6r porten \"{0}\". */

    {"40016",("Det gick inte att konfigurera s\u00E4kerhet f\u00F6r porten " +
              "\"{0}\".")},
    /** 40017=Kunde inte konfigurera s\u00E4kerhet f\u00F6r \u00E5tg\u00E4rden \"{0}\". */

    {"40017",("Kunde inte konfigurera s\u00E4kerhet f\u00F6r \u00E5tg\u00E4rden " +
              "\"{0}\".")},
    /** 40018=Tj\u00E4nsten beskriver inga \u00E5tg\u00E4rder f\u00F6r att skapa datakontrollen. */

    {"40018",("Tj\u00E4nsten beskriver inga \u00E5tg\u00E4rder f\u00F6r att " +
              "skapa datakontrollen.")}

  };
  /** 40000=Anropet till webbtj\u00E4nsten misslyckades p\u00E5 grund av ett internt fel. */
  public static final String MSGID_40000="40000";

  /** 40001=Det gick inte att l\u00E4sa WSDL-dokumentet p\u00E5 \"{0}\". WSDL-dokumentet kunde inte hittas. */
  public static final String MSGID_40001="40001";

  /** 40002=WSDL-dokumentet \u00E4r ogiltigt p\u00E5 grund av f\u00F6ljande orsak: {0}. */
  public static final String MSGID_40002="40002";

  /** 40003=Kunde inte skapa metadata p\u00E5 grund av f\u00F6ljande orsak: {0}. */
  public static final String MSGID_40003="40003";

  /** 40004=Hittade inte n\u00E5gra portar med SOAP-bindningar i tj\u00E4nstebeskrivningen. */
  public static final String MSGID_40004="40004";

  /** 40005=V\u00E4rdet f\u00F6r parametern \"{0}\" f\u00E5r inte vara null. Ett giltigt v\u00E4rde m\u00E5ste tillhandah\u00E5llas f\u00F6r att bygga SOAP-beg\u00E4rans meddelande. */
  public static final String MSGID_40005="40005";

  /** 40006=Anropet till webbtj\u00E4nsten misslyckades. \u00C5tg\u00E4rden \"{0}\" finns inte i m\u00E5lwebbtj\u00E4nsten. */
  public static final String MSGID_40006="40006";

  /** 40007=Meddelanden kunde inte skickas. SOAP-beg\u00E4ran kunde inte levereras eftersom tj\u00E4nstens slutpunkt-URL inte kan n\u00E5s. */
  public static final String MSGID_40007="40007";

  /** 40008=Ett internt fel p\u00E5tr\u00E4ffades n\u00E4r SOAP-beg\u00E4ran f\u00F6r \u00E5tg\u00E4rden skulle skapas. */
  public static final String MSGID_40008="40008";

  /** 40009=Ett internt fel p\u00E5tr\u00E4ffades vid bearbetning av SOAP-beg\u00E4ran. */
  public static final String MSGID_40009="40009";

  /** 40010=Anropet till webbtj\u00E4nsten misslyckades. Tj\u00E4nsten returnerade ett SOAP-fel med meddelandet: {0}. */
  public static final String MSGID_40010="40010";

  /** 40011=Det gick inte att modellera datakontrollstrukturen. En cyklisk referens till den komplexa typen \"{0}\" p\u00E5tr\u00E4ffades i schemat. */
  public static final String MSGID_40011="40011";

  /** 40012=Anropet till webbtj\u00E4nsten misslyckades. En anslutning till m\u00E5lwebbtj\u00E4nsten kunde inte skapas. */
  public static final String MSGID_40012="40012";

  /** 40013=Porten \"{0}\" hanteras inte p\u00E5 grund av f\u00F6ljande orsak: {1}. */
  public static final String MSGID_40013="40013";

  /** 40014=\u00C5tg\u00E4rden \"{0}\" st\u00F6ds inte p\u00E5 grund av f\u00F6ljande orsak: {1}. */
  public static final String MSGID_40014="40014";

  /** 40015=Kunde inte skapa strukturen f\u00F6r schemaelementet \"{0}\". Den komplexa typdefinitionen f\u00F6r elementet hanteras inte. */
  public static final String MSGID_40015="40015";

  /** 40016=Det gick inte att konfigurera s\u00E4kerhet f\u00F6r porten \"{0}\". */
  public static final String MSGID_40016="40016";

  /** 40017=Kunde inte konfigurera s\u00E4kerhet f\u00F6r \u00E5tg\u00E4rden \"{0}\". */
  public static final String MSGID_40017="40017";

  /** 40018=Tj\u00E4nsten beskriver inga \u00E5tg\u00E4rder f\u00F6r att skapa datakontrollen. */
  public static final String MSGID_40018="40018";

  /**
   * ListResourceBundle reads this array once, on first lookup, into its own map. Later edits to
   * the array are not guaranteed to be seen.
   */
  public Object[][] getContents()
  {
    // The same static array is returned on every call, not a copy.
    return contents;
  }
}
