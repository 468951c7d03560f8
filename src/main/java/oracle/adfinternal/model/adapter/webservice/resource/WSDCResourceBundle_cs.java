package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/** Web services localized resources
 */
public class WSDCResourceBundle_cs extends ListResourceBundle
{
  /**
   * Rows map a message id to its Czech text, looked up by the keys the MSGID_ constants name. Each
   * row must be a two-element {key, value} pair with a non-null String key and a non-null value,
   * or ListResourceBundle throws when it loads the table. If a key appears twice, the later row
   * replaces the earlier one without any error. The split string pieces are joined at compile
   * time, so each value is one constant string. Trailing spaces, as in 40000 and 40009, stay part
   * of the text. The {0} and {1} placeholders are filled in only if the caller formats the text,
   * for example with MessageFormat. The key set here matches the other locale bundles, 40000
   * through 40018. A key missing from this table falls back to the parent bundle chosen by
   * ResourceBundle's locale lookup.
   */
  static final Object[][] contents = new Object[][] {
    /** 40000=Vol\u00E1n\u00ED webov\u00E9 slu\u017Eby selhalo kv\u016Fli intern\u00ED chyb\u011B. */

    {"40000",("Vol\u00E1n\u00ED webov\u00E9 slu\u017Eby selhalo kv\u016Fli intern\u00ED " +
              "chyb\u011B. ")},
    /** 40001=Nepoda\u0159ilo se na\u010D\u00EDst dokument WSDL na \"{0}\". Dokument WSDL nen\u00ED mo\u017En\u00E9 vytvo\u0159it. */

    {"40001",("Nepoda\u0159ilo se na\u010D\u00EDst dokument WSDL na " +
              "\"{0}\". Dokument " +
              "WSDL nen\u00ED mo\u017En\u00E9 vytvo\u0159it.")},
    /** 40002=Dokument WSDL nen\u00ED platn\u00FD. P\u0159\u00ED\u010Dina : {0}. */

    {"40002",("Dokument WSDL nen\u00ED platn\u00FD. P\u0159\u00ED\u010Dina : " +
              "{0}.")},
    /** 40003=Nepoda\u0159ilo se vytvo\u0159it metadata. P\u0159\u00ED\u010Dina: {0}. */

    {"40003",("Nepoda\u0159ilo se vytvo\u0159it metadata. P\u0159\u00ED\u010Dina: " +
              "{0}.")},
    /** 40004=V popisu slu\u017Eby nen\u00ED mo\u017En\u00E9 naj\u00EDt \u017E\u00E1dn\u00E9 porty s vazbami SOAP. */

    {"40004",("V popisu slu\u017Eby nen\u00ED mo\u017En\u00E9 naj\u00EDt " +
              "\u017E\u00E1dn\u00E9 porty s vazbami SOAP.")},
    /** 40005=Hodnotou parametru \"{0}\" nesm\u00ED b\u00FDt null. Platn\u00E1 hodnota je nutn\u00E1 pro vytvo\u0159en\u00ED zpr\u00E1vy s po\u017Eadavkem SOAP. */

    {"40005",("Hodnotou parametru \"{0}\" nesm\u00ED b\u00FDt null. " +
              "Platn\u00E1 hodnota je nutn\u00E1 pro vytvo\u0159en\u00ED " +
              "zpr\u00E1vy s po\u017Eadavkem SOAP.")},
    /** 40006=Vol\u00E1n\u00ED webov\u00E9 slu\u017Eby selhalo. C\u00EDlov\u00E1 webov\u00E1 slu\u017Eba nenab\u00EDz\u00ED operaci \"{0}\". */

    {"40006",("Vol\u00E1n\u00ED webov\u00E9 slu\u017Eby selhalo. C\u00EDlov\u00E1 " +
              "webov\u00E1 slu\u017Eba nenab\u00EDz\u00ED operaci \"{0}\". ")},
    /** 40007=Odesl\u00E1n\u00ED zpr\u00E1vy selhalo. Po\u017Eadavek SOAP nelze doru\u010Dit, proto\u017Ee adresa URL koncov\u00E9ho bodu slu\u017Eby nen\u00ED dostupn\u00E1. */

    {"40007",("Odesl\u00E1n\u00ED zpr\u00E1vy selhalo. Po\u017Eadavek SOAP " +
              "nelze doru\u010Dit, proto\u017Ee adresa URL koncov\u00E9ho " +
              "bodu slu\u017Eby " +
              "nen\u00ED dostupn\u00E1.")},
    /** 40008=P\u0159i vytv\u00E1\u0159en\u00ED po\u017Eadavku SOAP pro operaci do\u0161lo k intern\u00ED chyb\u011B. */

    {"40008",("P\u0159i vytv\u00E1\u0159en\u00ED po\u017Eadavku SOAP pro operaci " +
              "do\u0161lo k intern\u00ED chyb\u011B.")},
    /** 40009=P\u0159i zpracov\u00E1n\u00ED odpov\u011Bdi SOAP do\u0161lo k intern\u00ED chyb\u011B. */

    {"40009",("P\u0159i zpracov\u00E1n\u00ED odpov\u011Bdi SOAP do\u0161lo " +
              "k intern\u00ED chyb\u011B. ")},
    /** 40010=Vol\u00E1n\u00ED webov\u00E9 slu\u017Eby selhalo. Slu\u017Eba vr\u00E1tila chybu SOAP se zpr\u00E1vou: {0}. */

    {"40010",("Vol\u00E1n\u00ED webov\u00E9 slu\u017Eby selhalo. Slu\u017Eba vr\u00E1tila " +
              "chybu SOAP se zpr\u00E1vou: {0}.")},
    /** 40011=Modelov\u00E1n\u00ED struktury \u0159\u00EDzen\u00ED dat se nezda\u0159ilo. Ve sch\u00E9matu byl nalezen cyklick\u00FD odkaz na komplexn\u00ED typ \"{0}\". */

    {"40011",("Modelov\u00E1n\u00ED struktury \u0159\u00EDzen\u00ED dat se " +
              "nezda\u0159ilo. Ve " +
              "sch\u00E9matu byl nalezen cyklick\u00FD odkaz na " +
              "komplexn\u00ED typ " +
              "\"{0}\". ")},
    /** 40012=Vol\u00E1n\u00ED webov\u00E9 slu\u017Eby selhalo. Nelze vytvo\u0159it p\u0159ipojen\u00ED k c\u00EDlov\u00E9 webov\u00E9 slu\u017Eb\u011B. */

    {"40012",("Vol\u00E1n\u00ED webov\u00E9 slu\u017Eby selhalo. Nelze " +
              "vytvo\u0159it " +
              "p\u0159ipojen\u00ED k c\u00EDlov\u00E9 webov\u00E9 " +
              "slu\u017Eb\u011B.")},
    /** 40013=Port \"{0}\" nen\u00ED podporov\u00E1n. P\u0159\u00ED\u010Dina: {1}. */

    {"40013",("Port \"{0}\" nen\u00ED podporov\u00E1n. P\u0159\u00ED\u010Dina: " +
              "{1}.")},
    /** 40014=Operace \"{0}\" nen\u00ED podporov\u00E1na. P\u0159\u00ED\u010Dina: {1}. */

    {"40014",("Operace \"{0}\" nen\u00ED podporov\u00E1na. P\u0159\u00ED\u010Dina: " +
              "{1}.")},
    /** 40015=Nepoda\u0159ilo se vytvo\u0159it strukturu pro element sch\u00E9matu \"{0}\". Definice komplexn\u00EDho typu elementu nen\u00ED podporov\u00E1na. */

    {"40015",("Nepoda\u0159ilo se vytvo\u0159it strukturu pro element " +
              "sch\u00E9matu " +
              "\"{0}\". Definice komplexn\u00EDho typu " +
              "elementu " +
              "nen\u00ED podporov\u00E1na.")},
    /** 40016=Konfigurace zabezpe\u010den\u00ED portu \"{0}\" selhala. */

    {"40016",("Konfigurace zabezpe\u010den\u00ED portu \"{0}\" selhala.")},
    /** 40017=Konfigurace zabezpe\u010den\u00ED operace \"{0}\" selhala. */

    {"40017",("Konfigurace zabezpe\u010den\u00ED operace \"{0}\" selhala.")},
    /** 40018=Slu\u017Eba nepopisuje \u017E\u00E1dn\u00E9 operace pro vytvo\u0159en\u00ED \u0159\u00EDzen\u00ED dat. */

    {"40018",("Slu\u017Eba nepopisuje \u017E\u00E1dn\u00E9 operace pro vytvo\u0159en\u00ED " +
              "\u0159\u00EDzen\u00ED dat.")}

  };
  /** 40000=Vol\u00E1n\u00ED webov\u00E9 slu\u017Eby selhalo kv\u016Fli intern\u00ED chyb\u011B. */
  public static final String MSGID_40000="40000";

  /** 40001=Nepoda\u0159ilo se na\u010D\u00EDst dokument WSDL na \"{0}\". Dokument WSDL nen\u00ED mo\u017En\u00E9 vytvo\u0159it. */
  public static final String MSGID_40001="40001";

  /** 40002=Dokument WSDL nen\u00ED platn\u00FD. P\u0159\u00ED\u010Dina : {0}. */
  public static final String MSGID_40002="40002";

  /** 40003=Nepoda\u0159ilo se vytvo\u0159it metadata. P\u0159\u00ED\u010Dina: {0}. */
  public static final String MSGID_40003="40003";

  /** 40004=V popisu slu\u017Eby nen\u00ED mo\u017En\u00E9 naj\u00EDt \u017E\u00E1dn\u00E9 porty s vazbami SOAP. */
  public static final String MSGID_40004="40004";

  /** 40005=Hodnotou parametru \"{0}\" nesm\u00ED b\u00FDt null. Platn\u00E1 hodnota je nutn\u00E1 pro vytvo\u0159en\u00ED zpr\u00E1vy s po\u017Eadavkem SOAP. */
  public static final String MSGID_40005="40005";

  /** 40006=Vol\u00E1n\u00ED webov\u00E9 slu\u017Eby selhalo. C\u00EDlov\u00E1 webov\u00E1 slu\u017Eba nenab\u00EDz\u00ED operaci \"{0}\". */
  public static final String MSGID_40006="40006";

  /** 40007=Odesl\u00E1n\u00ED zpr\u00E1vy selhalo. Po\u017Eadavek SOAP nelze doru\u010Dit, proto\u017Ee adresa URL koncov\u00E9ho bodu slu\u017Eby nen\u00ED dostupn\u00E1. */
  public static final String MSGID_40007="40007";

  /** 40008=P\u0159i vytv\u00E1\u0159en\u00ED po\u017Eadavku SOAP pro operaci do\u0161lo k intern\u00ED chyb\u011B. */
  public static final String MSGID_40008="40008";

  /** 40009=P\u0159i zpracov\u00E1n\u00ED odpov\u011Bdi SOAP do\u0161lo k intern\u00ED chyb\u011B. */
  public static final String MSGID_40009="40009";

  /** 40010=Vol\u00E1n\u00ED webov\u00E9 slu\u017Eby selhalo. Slu\u017Eba vr\u00E1tila chybu SOAP se zpr\u00E1vou: {0}. */
  public static final String MSGID_40010="40010";

  /** 40011=Modelov\u00E1n\u00ED struktury \u0159\u00EDzen\u00ED dat se nezda\u0159ilo. Ve sch\u00E9matu byl nalezen cyklick\u00FD odkaz na komplexn\u00ED typ \"{0}\". */
  public static final String MSGID_40011="40011";

  /** 40012=Vol\u00E1n\u00ED webov\u00E9 slu\u017Eby selhalo. Nelze vytvo\u0159it p\u0159ipojen\u00ED k c\u00EDlov\u00E9 webov\u00E9 slu\u017Eb\u011B. */
  public static final String MSGID_40012="40012";

  /** 40013=Port \"{0}\" nen\u00ED podporov\u00E1n. P\u0159\u00ED\u010Dina: {1}. */
  public static final String MSGID_40013="40013";

  /** 40014=Operace \"{0}\" nen\u00ED podporov\u00E1na. P\u0159\u00ED\u010Dina: {1}. */
  public static final String MSGID_40014="40014";

  /** 40015=Nepoda\u0159ilo se vytvo\u0159it strukturu pro element sch\u00E9matu \"{0}\". Definice komplexn\u00EDho typu elementu nen\u00ED podporov\u00E1na. */
  public static final String MSGID_40015="40015";

  /** 40016=Konfigurace zabezpe\u010den\u00ED portu \"{0}\" selhala. */
  public static final String MSGID_40016="40016";

  /** 40017=Konfigurace zabezpe\u010den\u00ED operace \"{0}\" selhala. */
  public static final String MSGID_40017="40017";

  /** 40018=Slu\u017Eba nepopisuje \u017E\u00E1dn\u00E9 operace pro vytvo\u0159en\u00ED \u0159\u00EDzen\u00ED dat. */
  public static final String MSGID_40018="40018";

  /**
   * ListResourceBundle calls this once, on first lookup, and copies the rows into its own key map.
   * Changes made to the array after that first load are not guaranteed to show up in getString
   * results.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy. Every caller of getContents sees the
    // same rows and could alter them for the whole class.
    return contents;
  }
}
