package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/** Web services localized resources
 */
public class WSDCResourceBundle_fr_CA extends
  ListResourceBundle
{
  /**
   * Rows map a message id to its Canadian French text for the keys the MSGID_ constants name. Each
   * row must be a two-element pair with a non-null String key and a non-null value, or
   * ListResourceBundle throws when it loads the table. A repeated key makes the later row win.
   * Some values write the apostrophe doubled and others write it single. When the text goes
   * through MessageFormat, a doubled apostrophe prints as one, while a single apostrophe starts a
   * quoted run that suppresses placeholder substitution. So the doubling must match whether each
   * message is formatted. The trailing empty-string pieces in 40009 and 40011 add nothing to the
   * compiled value. As in the other locales, the keys run from 40000 through 40018, and a missing
   * key falls back to the parent bundle.
   */
  static final Object[][] contents = new Object[][] {
    /** 40000=\u00C9chec de l'appel du service Web en raison d'une erreur interne. */

    {"40000",("\u00C9chec de l'appel du service Web en raison d'une " +
              "erreur interne. ")},
    /** 40001=Impossible de lire le document WSDL dans \"{0}\". Ce document est introuvable. */

    {"40001",("Impossible de lire le document WSDL dans \"{0}\". Ce " +
              "document est introuvable.")},
    /** 40002=Le document WSDL n''est pas valide, pour la raison suivante : {0}. */

    {"40002",("Le document WSDL n''est pas valide, pour la raison " +
              "suivante : {0}.")},
    /** 40003=Impossible de cr\u00E9er les m\u00E9tadonn\u00E9es, pour la raison suivante : {0}. */

    {"40003",("Impossible de cr\u00E9er les m\u00E9tadonn\u00E9es, pour la " +
              "raison suivante : {0}.")},
    /** 40004=Impossible de localiser de ports dot\u00E9s de liaisons SOAP dans la description de service. */

    {"40004",("Impossible de localiser de ports dot\u00E9s de liaisons " +
              "SOAP dans " +
              "la description de service.")},
    /** 40005=Le param\u00E8tre \"{0}\" ne peut pas avoir une valeur nulle. Vous devez indiquer une valeur valide pour g\u00E9n\u00E9rer le message de demande SOAP. */

    {"40005",("Le param\u00E8tre \"{0}\" ne peut pas avoir une valeur " +
              "nulle. Vous " +
              "devez indiquer une valeur valide pour g\u00E9n\u00E9rer " +
              "le message " +
              "de demande SOAP.")},
    /** 40006=\u00C9chec de l''appel du service Web. L''op\u00E9ration \"{0}\" n''existe pas dans le service Web cible. */

    {"40006",("\u00C9chec de l''appel du service Web. L''op\u00E9ration " +
              "\"{0}\" n''existe " +
              "pas dans le service Web cible. ")},
    /** 40007=\u00C9chec de l'envoi du message. La demande SOAP n'a pas pu \u00EAtre livr\u00E9e, car l'URL de point d'extr\u00E9mit\u00E9 du service n'est pas accessible. */

    {"40007",("\u00C9chec de l'envoi du message. La demande SOAP n'a " +
              "pas pu \u00EAtre " +
              "livr\u00E9e, car l'URL de point d'extr\u00E9mit\u00E9 " +
              "du service " +
              "n'est pas accessible.")},
    /** 40008=Erreur interne lors de la cr\u00E9ation de la demande SOAP pour l'op\u00E9ration. */

    {"40008",("Erreur interne lors de la cr\u00E9ation de la demande SOAP " +
              "pour " +
              "l'op\u00E9ration.")},
    /** 40009=Erreur interne lors du traitement de la r\u00E9ponse SOAP. */

    {"40009",("Erreur interne lors du traitement de la r\u00E9ponse SOAP. " +
              "")},
    /** 40010=\u00C9chec de l''appel du service Web. Le service a renvoy\u00E9 une erreur SOAP avec le message suivant : {0}. */

    {"40010",("\u00C9chec de l''appel du service Web. Le service a " +
              "renvoy\u00E9 une " +
              "erreur SOAP avec le message suivant : {0}.")},
    /** 40011=Impossible de mod\u00E9liser la structure du contr\u00F4le de donn\u00E9es. Pr\u00E9sence d''une r\u00E9rence cyclique au type complexe \"{0}\" dans le sch\u00E9ma. */

    {"40011",("Impossible de mod\u00E9liser la structure du contr\u00F4le " +
              "de donn\u00E9es. " +
              "Pr\u00E9sence d''une r\u00E9rence cyclique au type complexe " +
              "\"{0}\" dans le sch\u00E9ma. " +
              "")},
    /** 40012=\u00C9chec de l'appel du service Web. Impossible de cr\u00E9er une connexion au service Web cible. */

    {"40012",("\u00C9chec de l'appel du service Web. Impossible de cr\u00E9er " +
              "une " +
              "connexion au service Web cible.")},
    /** 40013=Le port \"{0}\" n''est pas pris en charge, pour la raison suivante : {1}. */

    {"40013",("Le port \"{0}\" n''est pas pris en charge, pour la raison " +
              "suivante : " +
              "{1}.")},
    /** 40014=L''op\u00E9ration \"{0}\" n''est pas prise en charge, pour la raison suivante : {1}. */

    {"40014",("L''op\u00E9ration \"{0}\" n''est pas prise en charge, pour " +
              "la raison " +
              "suivante : {1}.")},
    /** 40015=Impossible de cr\u00E9er la structure de l''\u00E9l\u00E9ment de sch\u00E9ma \"{0}\". La d\u00E9finition de type complexe de l''\u00E9l\u00E9ment n''est pas prise en charge. */

    {"40015",("Impossible de cr\u00E9er la structure de l''\u00E9l\u00E9ment " +
              "de sch\u00E9ma " +
              "\"{0}\". La d\u00E9finition de type complexe de l''" +
              "\u00E9l\u00E9ment " +
              "n''est pas prise en charge.")},
    /** 40016=Impossible de configurer la s\u00E9curit\u00E9 pour le port \"{0}\". */

    {"40016",("Impossible de configurer la s\u00E9curit\u00E9 pour le " +
              "port \"{0}\".")},
    /** 40017=Impossible de configurer la s\u00E9curit\u00E9 pour l''op\u00E9ration \"{0}\". */

    {"40017",("Impossible de configurer la s\u00E9curit\u00E9 pour " +
              "l''op\u00E9ration " +
              "\"{0}\".")},
    /** 40018=Le service ne d\u00E9crit aucune op\u00E9ration permettant de cr\u00E9er le contr\u00F4le de donn\u00E9es. */

    {"40018",("Le service ne d\u00E9crit aucune op\u00E9ration permettant " +
              "de cr\u00E9er le " +
              "contr\u00F4le de donn\u00E9es.")}

  };
  /** 40000=\u00C9chec de l'appel du service Web en raison d'une erreur interne. */
  public static final String MSGID_40000="40000";

  /** 40001=Impossible de lire le document WSDL dans \"{0}\". Ce document est introuvable. */
  public static final String MSGID_40001="40001";

  /** 40002=Le document WSDL n''est pas valide, pour la raison suivante : {0}. */
  public static final String MSGID_40002="40002";

  /** 40003=Impossible de cr\u00E9er les m\u00E9tadonn\u00E9es, pour la raison suivante : {0}. */
  public static final String MSGID_40003="40003";

  /** 40004=Impossible de localiser de ports dot\u00E9s de liaisons SOAP dans la description de service. */
  public static final String MSGID_40004="40004";

  /** 40005=Le param\u00E8tre \"{0}\" ne peut pas avoir une valeur nulle. Vous devez indiquer une valeur valide pour g\u00E9n\u00E9rer le message de demande SOAP. */
  public static final String MSGID_40005="40005";

  /** 40006=\u00C9chec de l''appel du service Web. L''op\u00E9ration \"{0}\" n''existe pas dans le service Web cible. */
  public static final String MSGID_40006="40006";

  /** 40007=\u00C9chec de l'envoi du message. La demande SOAP n'a pas pu \u00EAtre livr\u00E9e, car l'URL de point d'extr\u00E9mit\u00E9 du service n'est pas accessible. */
  public static final String MSGID_40007="40007";

  /** 40008=Erreur interne lors de la cr\u00E9ation de la demande SOAP pour l'op\u00E9ration. */
  public static final String MSGID_40008="40008";

  /** 40009=Erreur interne lors du traitement de la r\u00E9ponse SOAP. */
  public static final String MSGID_40009="40009";

  /** 40010=\u00C9chec de l''appel du service Web. Le service a renvoy\u00E9 une erreur SOAP avec le message suivant : {0}. */
  public static final String MSGID_40010="40010";

  /** 40011=Impossible de mod\u00E9liser la structure du contr\u00F4le de donn\u00E9es. Pr\u00E9sence d''une r\u00E9rence cyclique au type complexe \"{0}\" dans le sch\u00E9ma. */
  public static final String MSGID_40011="40011";

  /** 40012=\u00C9chec de l'appel du service Web. Impossible de cr\u00E9er une connexion au service Web cible. */
  public static final String MSGID_40012="40012";

  /** 40013=Le port \"{0}\" n''est pas pris en charge, pour la raison suivante : {1}. */
  public static final String MSGID_40013="40013";

  /** 40014=L''op\u00E9ration \"{0}\" n''est pas prise en charge, pour la raison suivante : {1}. */
  public static final String MSGID_40014="40014";

  /** 40015=Impossible de cr\u00E9er la structure de l''\u00E9l\u00E9ment de sch\u00E9ma \"{0}\". La d\u00E9finition de type complexe de l''\u00E9l\u00E9ment n''est pas prise en charge. */
  public static final String MSGID_40015="40015";

  /** 40016=Impossible de configurer la s\u00E9curit\u00E9 pour le port \"{0}\". */
  public static final String MSGID_40016="40016";

  /** 40017=Impossible de configurer la s\u00E9curit\u00E9 pour l''op\u00E9ration \"{0}\". */
  public static final String MSGID_40017="40017";

  /** 40018=Le service ne d\u00E9crit aucune op\u00E9ration permettant de cr\u00E9er le contr\u00F4le de donn\u00E9es. */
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
