/*
 * Supplies the Hungarian texts for the same model-layer message keys and action labels as a list
 * resource bundle. Key constants are declared as public static strings, and a private table pairs
 * each key with its Hungarian text. getContents exposes that table to the
 * CheckedListResourceBundle base. The static getResString helper looks a key up through
 * StringManager under the base family name. No instance state exists: the constants, the table and
 * the bundle name are all static and fixed at class load.
 */
package oracle.adf.model;

import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

/**
 * Under the Java resource bundle naming rule, the _hu suffix makes this the Hungarian variant of
 * the family whose base name MSG_BUNDLE holds. With no country part, it serves Hungarian as a
 * whole.
 */
public class ADFmMessageBundle_hu extends CheckedListResourceBundle {
  /**
   * These key values match the French (Canada) variant one for one. The same key string picks the
   * corresponding message in each language's table, so a value changed here alone would point at a
   * different row than in the other variant.
   */
  public static final String STR_DEF_APPLICATION = "03000";
  /**
   * The Hungarian text for this key places {1} before {0}, following the word order of the
   * sentence. Since placeholders are filled by argument index rather than by position, callers
   * pass arguments in the same order for every language.
   */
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
   * This key's text uses only {1} and {2}, so whatever is passed at argument index 0 is not part
   * of the message.
   */
  public static final String EXC_VAL_ATTR_SET_FAILED = "35009";
  public static final String EXC_BINDING_ATTR_NOT_FOUND = "35010";
  public static final String EXC_ATTR_NOT_FOUND_NULL_STRUCTURE = "35011";
  /**
   * The numbering restarts at 35100 after 35011. The keys from here to 35112 cover adapters, data
   * control implementation, action permission, binding containers and search forms.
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
   * Action keys reuse the English action name as the key string, unlike the numeric message keys
   * above. The table maps each one to a Hungarian label.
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
  /**
   * ResetState, like CreateInsert, removeRowWithKey, the two setCurrentRow keys and
   * ExecuteWithParams, maps to text equal to its own key. The label for these actions therefore
   * stays in English.
   */
  public static final String ACTION_RESET_STATE = "ResetState";
  public static final String ACTION_REMOVEROW_WITH_KEY = "removeRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEY = "setCurrentRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEYVALUE = "setCurrentRowWithKeyValue";
  public static final String ACTION_EXECUTE_WITH_PARAMS = "ExecuteWithParams";
  /**
   * IteratorExecute has its own key, but its Hungarian label is the same as the one for Execute.
   */
  public static final String ACTION_ITERATOR_BINDING_EXECUTE = "IteratorExecute";

  /**
   * Rows are key and text pairs whose order carries no numbering; for example, 35109 to 35112 sit
   * between 35009 and 35010. Long texts are split with + into concatenated literals, which the
   * compiler joins into one constant string. Where a text has {n} placeholders and an apostrophe,
   * it is doubled, following java.text.MessageFormat quoting. The Hungarian texts here use
   * double-quote escapes instead, as in the SpEL and ClassName messages. Accented letters,
   * including the double-acute forms, are written as Unicode escapes.
   */
  private static final Object[][] sMessageStrings =
  {
    { STR_DEF_APPLICATION, "Alkalmaz\u00e1s defin\u00edci\u00f3ja" },
    
    { EXC_SPEL_ATTRIBUTE_NOT_RESOLVED,
      "Nem siker\u00fcl a \"spel\" kifejez\u00e9st feloldani a(z) {1} {0} attrib\u00fatum\u00e1n\u00e1l" },

    { EXC_CONTROLBINDING_NOT_REUSABLE,
      "A hozz\u00e1rendel\u00e9s m\u00e1s n\u00e9zettel vagy vez\u00e9rl\u0151elemmel nem haszn\u00e1lhat\u00f3 " +
      "fel \u00fajra." },

    { EXC_ARG_PARAM_COUNT_MISMATCH,
      "Az argumentumt\u00edpusok \u00e9s a param\u00e9terek m\u00e9rete \u00fctk\u00f6zik." },

    { EXC_FIND_MODE_NOT_IMPLEMENTED,
      "Az iter\u00e1tor-hozz\u00e1rendel\u00e9shez kapcsol\u00f3d\u00f3 DataControl nem engedi meg ezt a " +
      "keres\u00e9si m\u00f3dot: {0}." },

    { EXC_CANNOT_CREATE_DOMAIN,
      "Tartom\u00e1nyp\u00e9ld\u00e1ny nem hozhat\u00f3 l\u00e9tre. " +
      "A sz\u00fcl\u0151sor \u00e9rv\u00e9nytelen vagy nem l\u00e9tezik." },

    { EXC_REGION_LISTENER_VALIDATE,
      "{0} r\u00e9gi\u00f3figyel\u0151 \u00e9rv\u00e9nyes\u00edt\u00e9se sikertelen. Index: {1}; BindingContainer: {2}" },

    { EXC_TOO_MANY_ROWS_FOR_REMOVE,
      "Egyn\u00e9l t\u00f6bb elt\u00e1vol\u00edtand\u00f3 sor {0} kulccsal a(z) {1} iter\u00e1tor-hozz\u00e1rendel\u00e9sben." },

    { EXC_UNEXPECTED_CURRENT_ROW,
      "A jelenlegi sor megv\u00e1ltozott a felhaszn\u00e1l\u00f3i fel\u00fclet megjelen\u00edt\u00e9se \u00f3ta. " +
      "A sor kulcsmez\u0151j\u00e9nek v\u00e1rt \u00e9rt\u00e9ke:  {0}" },

    { EXC_NULL_BEAN_FOR_ROW,
      "K\u00eds\u00e9rlet null \u00e9rt\u00e9k\u0171 beant vagy {0} t\u00edpus\u00fa lek\u00e9pez\u00e9st " +
      "tartalmaz\u00f3 sor l\u00e9trehoz\u00e1s\u00e1ra" },

    { EXC_VAL_ATTR_SET_FAILED,
      "A(z) {1} objektumban l\u00e9v\u0151 {2} attrib\u00fatumk\u00e9szlete hib\u00e1s." },

    { EXC_PAGEDEF_EXISTS,
      "A megadott n\u00e9vvel m\u00e1r l\u00e9tezik BindingContainer: {0}. " +
      "Hozzon l\u00e9tre ebben a BindingContext k\u00f6rnyezetben egyedi n\u00e9vvel rendelkez\u0151 " +
      "\u00faj BindingContainerReference hivatkoz\u00e1st." },

    { EXC_PAGEDEF_EXISTS_IN_HIER,
      "A(z) {0} t\u00edpus\u00fa be\u00e1gyazott BindingContainer " +
      "elemet m\u00e1r tartalmazza a sz\u00fcl\u0151 BindingContainer:{1}" },

    { EXC_BINDING_CONTAINER_ALREADY_RELEASED,
      "A(z) {0} hozz\u00e1rendel\u00e9si t\u00e1rol\u00f3 haszn\u00e1latban van felszabad\u00edt\u00e1sa ut\u00e1n" },

    { EXC_ENTITY_VA_IN_SEARCH,
      "A keres\u00e9si forma \u00e9rt\u00e9klist\u00e1ja nem haszn\u00e1lhat entit\u00e1son defini\u00e1lt n\u00e9zethozz\u00e1f\u00e9r\u00e9si " +
      "met\u00f3dust. M\u00f3dos\u00edtsa a k\u00f6vetkez\u0151t a n\u00e9zetobjektumon defini\u00e1lt n\u00e9zethozz\u00e1f\u00e9r\u00e9si " +
      "met\u00f3dus haszn\u00e1lat\u00e1hoz: {0}." },

    { EXC_BINDING_ATTR_NOT_FOUND,
      "A {2} iteratorBinding-hoz t\u00e1rs\u00edtott {0} attrib\u00fatum nem tal\u00e1lhat\u00f3 a(z) {1} \u00e9rt\u00e9k " +
      "hozz\u00e1rendel\u00e9se c\u00e9lj\u00e1b\u00f3l." },

    { EXC_ATTR_NOT_FOUND_NULL_STRUCTURE,
      "A {0} attrib\u00fatum nem tal\u00e1lhat\u00f3 a(z) {1} \u00e9rt\u00e9k " +
      "hozz\u00e1rendel\u00e9se c\u00e9lj\u00e1b\u00f3l. " +
      "A {2} iter\u00e1tor vagy null \u00e9rt\u00e9k\u0171 gy\u0171jtem\u00e9nyhez van hozz\u00e1rendelve, " +
      "vagy a gy\u0171jtem\u00e9ny szerkezete nem tal\u00e1lhat\u00f3." },

    { EXC_UNEXPECTED, "V\u00e1ratlan kiv\u00e9tel t\u00f6rt\u00e9nt." },

    { EXC_ADAPTER_CLASS_NOT_DEFINED,
      "A \"ClassName\" attrib\u00fatum nincs defini\u00e1lva a k\u00f6vetkez\u0151 csatol\u00f3t\u00edpusra: {0}." },

    { EXC_ADAPTER_CLASS_LOAD_FAILED, "A(z) {0} csatol\u00f3oszt\u00e1ly bet\u00f6lt\u00e9se nem siker\u00fclt." },

    { EXC_ADAPTER_EXCEPTION, "A k\u00f6vetkez\u0151 kiv\u00e9tel l\u00e9pett fel a csatol\u00f3n\u00e1l: " },

    { EXC_ADAPTER_DEF_LOAD_FAILED, "Nem siker\u00fclt bet\u00f6lteni a csatol\u00f3defin\u00edci\u00f3s f\u00e1jlt." },

    { EXC_ADAPTER_DEF_SYNTAX, "A csatol\u00f3defin\u00edci\u00f3s f\u00e1jl XML-strukt\u00far\u00e1ja hib\u00e1s." },

    { EXC_ADAPTER_NOT_DEFINED_FOR_TYPE, "A(z) {0} t\u00edpushoz nincs megadott csatol\u00f3." },

    { EXC_DATACONTROL_BAD_IMPL, 
      "Az adatvez\u00e9rl\u00e9s megval\u00f3s\u00edt\u00e1sa nem implement\u00e1lja a sz\u00fcks\u00e9ges fel\u00fcleteket." },

    { EXC_ACTION_NO_PERMISSION,"A(z) {0} m\u0171velet nem enged\u00e9lyezett."},
    { ACTION_COMMIT, "J\u00f3v\u00e1hagy\u00e1s" },

    { ACTION_ROLLBACK, "Visszag\u00f6rget\u00e9s" },

    { ACTION_CREATE, "L\u00e9trehoz\u00e1s" },

    { ACTION_CREATE_INSERT, "CreateInsert" },   
    
    { ACTION_CREATE_WITH_PARAMS, "L\u00e9trehoz\u00e1s param\u00e9terekkel" },

    { ACTION_CREATE_TEMP_WITH_PARAMS, "L\u00e9trehoz\u00e1s param\u00e9terekkel (ideiglenes)" },

    { ACTION_FIND, "Keres\u00e9s" },

    { ACTION_EXECUTE, "V\u00e9grehajt\u00e1s" },

    { ACTION_FIRST, "Els\u0151" },

    { ACTION_PREVIOUS, "El\u0151z\u0151" },

    { ACTION_PREVIOUS_SET, "El\u0151z\u0151 k\u00e9szlet" },

    { ACTION_NEXT, "K\u00f6vetkez\u0151" },

    { ACTION_NEXT_SET, "K\u00f6vetkez\u0151 k\u00e9szlet" },

    { ACTION_LAST, "Utols\u00f3" },

    { ACTION_DELETE, "T\u00f6rl\u00e9s" },

    { ACTION_RESET_STATE, "ResetState" },

    { ACTION_REMOVEROW_WITH_KEY, "removeRowWithKey" },

    { ACTION_SETCURRENTROW_WITH_KEY, "setCurrentRowWithKey" },

    { ACTION_SETCURRENTROW_WITH_KEYVALUE, "setCurrentRowWithKeyValue" },

    { ACTION_EXECUTE_WITH_PARAMS, "ExecuteWithParams" },

    { ACTION_ITERATOR_BINDING_EXECUTE, "V\u00e9grehajt\u00e1s" }, 

  };


  /**
   * Hands back the shared static table directly, not a copy, so all instances of this class see
   * the same array.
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
   * Looks up the key through StringManager.getString, passing MSG_BUNDLE, the key, an empty string
   * and null. Because MSG_BUNDLE is the base family name and not this class's name, which language
   * is returned depends on StringManager's choice of variant, not on calling this method through
   * the Hungarian class.
   */
  public static final String getResString(String msg) {
    return StringManager.getString(MSG_BUNDLE,msg,"",null);
   }


  static {
    // Executes once during class initialization and prints only when Diagnostic.isOn() is true.
    // The printed line is identical to the one in the French (Canada) variant, so the output alone
    // does not show which variant was loaded.
    if (Diagnostic.isOn())
      Diagnostic.println("ADFMMessageBundle (language base) being initialized"); }
  
}
