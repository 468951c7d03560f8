/*
 * Maps the model layer's message keys to English texts. Errors and one label use numeric code
 * strings as keys, and actions use their operation names. The constants give callers the keys,
 * sMessageStrings pairs each key with its text, getContents hands that table to
 * ListResourceBundle, and getResString looks a key up by bundle name through StringManager. Row
 * order in the table does not matter, because ListResourceBundle loads the rows into a keyed
 * lookup; each constant declared here has exactly one row.
 */
package oracle.adf.model;

import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.StringManager;

/**
 * English base message table for the model layer, the bundle that MSG_BUNDLE names; the locale
 * tables beside it hold the same keys, and ResourceBundle falls back to this one.
 */
public class ADFmMessageBundle extends CheckedListResourceBundle {
  /**
   * STR_DEF_APPLICATION is the only code string here that keys a label rather than an error text;
   * it sits apart from the error blocks below.
   */
  public static final String STR_DEF_APPLICATION = "03000";
  /**
   * Error codes run in two blocks, 35000 to 35011 and 35100 to 35112. A new code needs both a
   * constant here and a row in sMessageStrings, or the table holds no text for it. The value must
   * also stay unique, since the later of two rows with one key replaces the earlier in
   * ListResourceBundle's lookup.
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
  public static final String EXC_VAL_ATTR_SET_FAILED = "35009";
  public static final String EXC_BINDING_ATTR_NOT_FOUND = "35010";
  public static final String EXC_ATTR_NOT_FOUND_NULL_STRUCTURE = "35011";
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
   * Action keys are the operation names themselves, and most rows map them to identical text. A
   * few give a spaced label instead: CreateWithParams maps to "Create with Parameters",
   * PreviousSet to "Previous Set" and NextSet to "Next Set".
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
   * Its key "IteratorExecute" differs from ACTION_EXECUTE's, yet its row maps to the same label
   * "Execute". Both operations therefore show one name while staying separate as keys.
   */
  public static final String ACTION_ITERATOR_BINDING_EXECUTE = "IteratorExecute";

  /** Rows pair each key with its English text; lookup is by key. */
  private static final Object[][] sMessageStrings =
  {
    { STR_DEF_APPLICATION, "Application Definition" },
    { EXC_SPEL_ATTRIBUTE_NOT_RESOLVED,
      "Cannot resolve the SpEL expression for attribute {0} in {1}" },
    { EXC_CONTROLBINDING_NOT_REUSABLE,
      "The binding cannot be reused with a different view or control." },
    { EXC_ARG_PARAM_COUNT_MISMATCH,
      "Size mismatch between the argument types and the parameters" },
    { EXC_FIND_MODE_NOT_IMPLEMENTED,
      "Find mode is not supported by the DataControl associated with iterator binding {0}." },
    { EXC_CANNOT_CREATE_DOMAIN,
      "The domain instance cannot be created. The parent row is not valid or does not exist." },
    { EXC_REGION_LISTENER_VALIDATE,
      "Validation of region listener {0} failed at index {1} in BindingContainer {2}" },
    { EXC_TOO_MANY_ROWS_FOR_REMOVE,
      "More than one row with key {0} was found in iterator binding {1} for removal." },
    { EXC_UNEXPECTED_CURRENT_ROW,
      "The row currency has changed since the user interface was rendered. Expected RowKey: {0}" },
    { EXC_NULL_BEAN_FOR_ROW, "Attempt to create a row with a null bean or map of type {0}" },
    { EXC_VAL_ATTR_SET_FAILED, "Setting the attribute failed for {2} in object {1}" },
    { EXC_PAGEDEF_EXISTS,
      "A BindingContainer already exists under the given name: {0}. Create a BindingContainerReference with a unique name in this BindingContext." },
    { EXC_PAGEDEF_EXISTS_IN_HIER,
      "The nested BindingContainer of type {0} is already included in the parent BindingContainer {1}" },
    { EXC_BINDING_CONTAINER_ALREADY_RELEASED,
      "Binding container {0} is used after it was released" },
    { EXC_ENTITY_VA_IN_SEARCH,
      "A list of values of a search form cannot use a view accessor defined on an entity. Change {0} to use a view accessor defined in the view object." },
    { EXC_BINDING_ATTR_NOT_FOUND,
      "Attribute {0} not found for value binding {1} associated with iteratorBinding: {2}." },
    { EXC_ATTR_NOT_FOUND_NULL_STRUCTURE,
      "Attribute {0} not found for value binding {1}. Iterator {2} is bound to a null collection or the structure of the collection cannot be found." },
    { EXC_UNEXPECTED, "Unexpected exception." },
    { EXC_ADAPTER_CLASS_NOT_DEFINED,
      "The \"ClassName\" attribute is not defined for the adapter type: {0}." },
    { EXC_ADAPTER_CLASS_LOAD_FAILED, "Failed to load the adapter class: {0}." },
    { EXC_ADAPTER_EXCEPTION, "Adapter exception: " },
    { EXC_ADAPTER_DEF_LOAD_FAILED, "Failed to load the adapter definition file." },
    { EXC_ADAPTER_DEF_SYNTAX, "The adapter definition file has an incorrect XML structure." },
    { EXC_ADAPTER_NOT_DEFINED_FOR_TYPE, "No adapter is defined for the type: {0}." },
    { EXC_DATACONTROL_BAD_IMPL,
      "The data control implementation does not implement the required interfaces." },
    { EXC_ACTION_NO_PERMISSION, "No permission for the action: {0}." },
    { ACTION_COMMIT, "Commit" },
    { ACTION_ROLLBACK, "Rollback" },
    { ACTION_CREATE, "Create" },
    { ACTION_CREATE_INSERT, "CreateInsert" },
    { ACTION_CREATE_WITH_PARAMS, "Create with Parameters" },
    { ACTION_CREATE_TEMP_WITH_PARAMS, "Create with Parameters (Temporary)" },
    { ACTION_FIND, "Find" },
    { ACTION_EXECUTE, "Execute" },
    { ACTION_FIRST, "First" },
    { ACTION_PREVIOUS, "Previous" },
    { ACTION_PREVIOUS_SET, "Previous Set" },
    { ACTION_NEXT, "Next" },
    { ACTION_NEXT_SET, "Next Set" },
    { ACTION_LAST, "Last" },
    { ACTION_DELETE, "Delete" },
    { ACTION_RESET_STATE, "ResetState" },
    { ACTION_REMOVEROW_WITH_KEY, "removeRowWithKey" },
    { ACTION_SETCURRENTROW_WITH_KEY, "setCurrentRowWithKey" },
    { ACTION_SETCURRENTROW_WITH_KEYVALUE, "setCurrentRowWithKeyValue" },
    { ACTION_EXECUTE_WITH_PARAMS, "ExecuteWithParams" },
    { ACTION_ITERATOR_BINDING_EXECUTE, "Execute" },
  };

  /**
   * ListResourceBundle calls this when it first needs a key and builds its lookup from the rows.
   * The static array is returned as is, not copied, so every instance shares it. A null key or
   * text in any row makes that load throw NullPointerException.
   */
  public Object[][] getContents()
  {
    return sMessageStrings;
  }

  /** The name other classes look messages up under; ResourceBundle picks the locale's table. */
  static final String MSG_BUNDLE = "oracle.adf.model.ADFmMessageBundle";

  /** Looks the key up under the default locale, with an empty string as default. */
  public static final String getResString(String msg)
  {
    // MSG_BUNDLE is this class's own qualified name, so under an English default locale the lookup
    // lands on this table. For example, getResString(ACTION_NEXT_SET) gives "Next Set", and
    // getResString(EXC_UNEXPECTED) gives "Unexpected exception.".
    return StringManager.getString(MSG_BUNDLE, msg, "", null);
  }
}
