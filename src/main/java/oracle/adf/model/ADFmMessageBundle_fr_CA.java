/*
 * Supplies the French (Canada) texts for a set of model-layer messages and action labels as a list
 * resource bundle. Public constants name each key. The private two-column table pairs every key
 * with its translated text, and getContents hands that table to the CheckedListResourceBundle
 * machinery. getResString is a static shortcut that asks StringManager for a key under the base
 * family name, so callers need only a key constant. Everything is static and is set once when the
 * class loads.
 */
package oracle.adf.model;

import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

/**
 * Under the Java resource bundle naming rule, the _fr_CA suffix makes this the French (Canada)
 * variant of the family whose base name is held in MSG_BUNDLE.
 */
public class ADFmMessageBundle_fr_CA extends CheckedListResourceBundle {
  /**
   * Message keys are five-digit numeric strings. The Hungarian variant declares the same constants
   * with the same values, so a key constant taken from either class names the matching row in both
   * tables.
   */
  public static final String STR_DEF_APPLICATION = "03000";
  public static final String EXC_SPEL_ATTRIBUTE_NOT_RESOLVED = "35000";
  public static final String EXC_CONTROLBINDING_NOT_REUSABLE = "35001";
  public static final String EXC_ARG_PARAM_COUNT_MISMATCH = "35002";
  public static final String EXC_FIND_MODE_NOT_IMPLEMENTED = "35003";
  public static final String EXC_CANNOT_CREATE_DOMAIN = "35004";
  public static final String EXC_REGION_LISTENER_VALIDATE = "35005";
  public static final String EXC_TOO_MANY_ROWS_FOR_REMOVE = "35006";
  public static final String EXC_UNEXPECTED_CURRENT_ROW = "35007";
  public static final String EXC_NULL_BEAN_FOR_ROW = "35008";
  /**
   * The text for this key refers only to {1} and {2}, so an argument passed at index 0 does not
   * appear in the message.
   */
  public static final String EXC_VAL_ATTR_SET_FAILED = "35009";
  public static final String EXC_BINDING_ATTR_NOT_FOUND = "35010";
  public static final String EXC_ATTR_NOT_FOUND_NULL_STRUCTURE = "35011";
  /**
   * Keys jump here from 35011 to 35100. The 351xx range covers adapter, data control, permission,
   * binding container and search-form messages, ending at 35112.
   */
  public static final String EXC_UNEXPECTED = "35100";
  public static final String EXC_ADAPTER_CLASS_NOT_DEFINED = "35101";
  public static final String EXC_ADAPTER_CLASS_LOAD_FAILED = "35102";
  public static final String EXC_ADAPTER_EXCEPTION = "35103";
  public static final String EXC_ADAPTER_DEF_LOAD_FAILED = "35104";
  public static final String EXC_ADAPTER_DEF_SYNTAX = "35105";
  public static final String EXC_ADAPTER_NOT_DEFINED_FOR_TYPE = "35106";
  public static final String EXC_DATACONTROL_BAD_IMPL = "35107";
  public static final String EXC_ACTION_NO_PERMISSION = "35108";
  public static final String EXC_PAGEDEF_EXISTS = "35109";
  public static final String EXC_PAGEDEF_EXISTS_IN_HIER = "35110";
  public static final String EXC_ENTITY_VA_IN_SEARCH = "35111";
  public static final String EXC_BINDING_CONTAINER_ALREADY_RELEASED = "35112";
  
  /**
   * Action keys are not numeric: each key string is the English action name itself, and its row
   * gives the French label for it.
   */
  public static final String ACTION_COMMIT = "Commit";
  public static final String ACTION_ROLLBACK = "Rollback";
  public static final String ACTION_CREATE = "Create";
  public static final String ACTION_CREATE_INSERT = "CreateInsert";
  public static final String ACTION_CREATE_WITH_PARAMS = "CreateWithParams";
  public static final String ACTION_CREATE_TEMP_WITH_PARAMS = "CreateTempWithParams";
  public static final String ACTION_FIND = "Find";
  public static final String ACTION_EXECUTE = "Execute";
  public static final String ACTION_FIRST = "First";
  public static final String ACTION_PREVIOUS = "Previous";
  public static final String ACTION_PREVIOUS_SET = "PreviousSet";
  public static final String ACTION_NEXT = "Next";
  public static final String ACTION_NEXT_SET = "NextSet";
  public static final String ACTION_LAST = "Last";
  public static final String ACTION_DELETE = "Delete";  
  public static final String ACTION_RESET_STATE = "ResetState";
  public static final String ACTION_REMOVEROW_WITH_KEY = "removeRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEY = "setCurrentRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEYVALUE = "setCurrentRowWithKeyValue";
  public static final String ACTION_EXECUTE_WITH_PARAMS = "ExecuteWithParams";
  /**
   * IteratorExecute is a separate key from Execute, but its French text here is the same as the
   * text for Execute.
   */
  public static final String ACTION_ITERATOR_BINDING_EXECUTE = "IteratorExecute";

  /**
   * Each row is a two-element key and text pair. Rows follow neither numeric order nor declaration
   * order; for example, 35109 through 35112 come before 35010. Texts containing {0}, {1} or {2}
   * take arguments by index, and in those texts an apostrophe is doubled, as in l''attribut, which
   * is how a java.text.MessageFormat pattern writes a single one. Accented letters are written as
   * Unicode escapes, which keeps the source file ASCII.
   */
  private static final Object[][] sMessageStrings =
  {
    { STR_DEF_APPLICATION, "D\u00e9finition d'application" },
    
    { EXC_SPEL_ATTRIBUTE_NOT_RESOLVED,
      "Impossible de r\u00e9soudre l''expression SpEL pour l''attribut {0} dans {1}" },

    { EXC_CONTROLBINDING_NOT_REUSABLE,
    "La liaison ne peut pas \u00eatre r\u00e9utilis\u00e9e avec une vue ou un contr\u00f4le diff\u00e9rent." },

    { EXC_ARG_PARAM_COUNT_MISMATCH,
      "Non-concordance de taille entre les types d'argument et les param\u00e8tres" },

    { EXC_FIND_MODE_NOT_IMPLEMENTED,
    "Mode de recherche non pris en charge par DataControl associ\u00e9 \u00e0 la liaison d''it\u00e9rateur {0}." },

    { EXC_CANNOT_CREATE_DOMAIN,
    "L'instance de domaine ne peut pas \u00eatre cr\u00e9\u00e9e. La rang\u00e9e parente n'est pas valide ou n'existe pas." },

    { EXC_REGION_LISTENER_VALIDATE,
      "\u00c9chec de la validation du processus d''\u00e9coute de r\u00e9gion {0} \u00e0 l''index {1} dans BindingContainer {2}" },

    { EXC_TOO_MANY_ROWS_FOR_REMOVE,
    "Plusieurs rang\u00e9es portant la cl\u00e9 {0} ont \u00e9t\u00e9 trouv\u00e9es dans la liaison d''it\u00e9rateur {1} pour la suppression." },

    { EXC_UNEXPECTED_CURRENT_ROW,
    "La devise de la rang\u00e9e a \u00e9t\u00e9 modifi\u00e9e depuis le rendu de l''interface utilisateur. Attribut RowKey attendu : {0}" },

    { EXC_NULL_BEAN_FOR_ROW,
    "Tentative de cr\u00e9ation d''une rang\u00e9e dot\u00e9e d''un bean ou d''un mappage vide de type {0}" },

    { EXC_VAL_ATTR_SET_FAILED,
      "\u00c9chec de la d\u00e9finition d''attribut pour {2} dans l''objet {1}" },

    { EXC_PAGEDEF_EXISTS,
    "BindingContainer existe d\u00e9j\u00e0 sous le nom indiqu\u00e9 : {0}." +
    " Cr\u00e9ez une BindingContainerReference avec un nom unique dans ce BindingContext." },

    { EXC_PAGEDEF_EXISTS_IN_HIER,
    "Le BindingContainer imbriqu\u00e9 de type {0} est d\u00e9j\u00e0 inclus dans le BindingContainer {1} parent" },

    { EXC_BINDING_CONTAINER_ALREADY_RELEASED,
    "Le conteneur de liaisons {0} est utilis\u00e9 apr\u00e8s avoir \u00e9t\u00e9 lib\u00e9r\u00e9" },

    { EXC_ENTITY_VA_IN_SEARCH,
    "Une liste de valeurs d''un formulaire de recherche ne peut pas utiliser un processus d''acc\u00e8s de vue d\u00e9fini sur une entit\u00e9." +
    " Modifiez {0} de fa\u00e7on \u00e0 utiliser un processus d''acc\u00e8s de vue d\u00e9fini dans l''objet de vue." },

    { EXC_BINDING_ATTR_NOT_FOUND,
      "Attribut {0} introuvable pour la liaison de valeur {1} associ\u00e9e \u00e0 iteratorBinding : {2}." },

    { EXC_ATTR_NOT_FOUND_NULL_STRUCTURE,
    "Attribut {0} introuvable pour la liaison de valeur {1}." +
    " L''it\u00e9rateur {2} est associ\u00e9 \u00e0 une collection vide ou la structure de la collection est introuvable." },

    { EXC_UNEXPECTED, "Exception inattendue." },

    { EXC_ADAPTER_CLASS_NOT_DEFINED,
          "L''attribut \"ClassName\" n''est pas d\u00e9fini pour le type d''adaptateur : {0}." },

    { EXC_ADAPTER_CLASS_LOAD_FAILED, "\u00c9chec du chargement de la classe d''adaptateur : {0}." },

    { EXC_ADAPTER_EXCEPTION, "Exception d'adaptateur : " },

    { EXC_ADAPTER_DEF_LOAD_FAILED, "\u00c9chec du chargement du fichier de d\u00e9finition d'adaptateur." },

    { EXC_ADAPTER_DEF_SYNTAX, "Le fichier de d\u00e9finition d'adaptateur a une structure XML incorrecte." },

    { EXC_ADAPTER_NOT_DEFINED_FOR_TYPE, "L''adaptateur n''est pas d\u00e9fini pour le type : {0}." },

    { EXC_DATACONTROL_BAD_IMPL, 
      "La mise en oeuvre du contr\u00f4le de donn\u00e9es ne porte pas sur les interfaces n\u00e9cessaires." },
    
    { EXC_ACTION_NO_PERMISSION,"Aucune autorisation pour l''action : {0}."},

    { ACTION_COMMIT, "Valider" },

    { ACTION_ROLLBACK, "Repositionner" },

    { ACTION_CREATE, "Cr\u00e9er" },

    { ACTION_CREATE_INSERT, "CreateInsert" },
    
    { ACTION_CREATE_WITH_PARAMS, "Cr\u00e9er avec des param\u00e8tres" },

    { ACTION_CREATE_TEMP_WITH_PARAMS, "Cr\u00e9er avec des param\u00e8tres (temporaire)" },

    { ACTION_FIND, "Rechercher" },

    { ACTION_EXECUTE, "Ex\u00e9cuter" },

    { ACTION_FIRST, "Premier" },

    { ACTION_PREVIOUS, "Pr\u00e9c\u00e9dent" },

    { ACTION_PREVIOUS_SET, "Jeu pr\u00e9c\u00e9dent" },

    { ACTION_NEXT, "Suivant" },

    { ACTION_NEXT_SET, "Jeu suivant" },

    { ACTION_LAST, "Dernier" },

    { ACTION_DELETE, "Supprimer" }, 

    { ACTION_RESET_STATE, "ResetState" },

    { ACTION_REMOVEROW_WITH_KEY, "removeRowWithKey" },

    { ACTION_SETCURRENTROW_WITH_KEY, "setCurrentRowWithKey" },

    { ACTION_SETCURRENTROW_WITH_KEYVALUE, "setCurrentRowWithKeyValue" },

    { ACTION_EXECUTE_WITH_PARAMS, "ExecuteWithParams" },
    
    { ACTION_ITERATOR_BINDING_EXECUTE, "Ex\u00e9cuter" }, 

  };


  /**
   * Returns the static table itself rather than a copy, so every instance shares one array. Any
   * change made to it through this reference would be seen by all of them.
   */
  public Object[][] getContents() {
        return sMessageStrings;
    }
  
  /**
    * This is a convenience method so that other ADF internal classes
    * do not need to know the name of the string resource bundle.
    */
  static final String MSG_BUNDLE="oracle.adf.model.ADFmMessageBundle";
  /**
   * Passes StringManager.getString the base family name rather than this class's own name, along
   * with the key, an empty string and null. The text returned therefore depends on which variant
   * of that family StringManager selects, not on this class being the French one.
   */
  public static final String getResString(String msg) {
    return StringManager.getString(MSG_BUNDLE,msg,"",null);
   }


  static {
    // Runs once when the class is initialized and writes a trace line only while Diagnostic.isOn()
    // returns true. The Hungarian variant prints the identical line.
    if (Diagnostic.isOn())
      Diagnostic.println("ADFMMessageBundle (language base) being initialized"); }
  
}
