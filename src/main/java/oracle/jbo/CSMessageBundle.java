package oracle.jbo;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * The framework's English message table, keyed by error code. Texts with {n} placeholders are
 * formatted with MessageFormat, so an apostrophe in them is written as two.
 */
public class CSMessageBundle extends CheckedListResourceBundle
{
  private static final Object[][] sMessageStrings =
  {
    // Script failures: {0} owner name, {1} display name, {2} class of the cause.
    { "25180", "Expression {1} of {0} failed with {2}" },
    { "25181", "Recalculation expression {1} of {0} failed with {2}" },
    { "25182", "Validation rule {1} of {0} failed with {2}" },
    { "25183", "Trigger {1} of {0} failed with {2}" },
    { "25184", "Object function {1} of {0} failed with {2}" },
    { "25185", "Global function {1} of {0} failed with {2}" },
    { "25186", "Script {1} of {0} failed with {2}" },

    // Untrusted script refusals: {0} property or method, {1} class of the object.
    { "25190", "An untrusted script may not access property {0} of {1}" },
    { "25191", "An untrusted script may not call method {0} of {1}" },

    // A script stack line: {0} owner, {1} owner type, {2} display name, {3} line.
    { "01380", "at \"{0}\" {1} {2} line {3,number,#}" },
    { "01381", "object function" },
    { "01382", "validation rule" },
    { "01383", "trigger" },
    { "01384", "expression" },
    { "01385", "recalculation expression" },
    { "01386", "unknown" },
    { "01387", "global function" },

    { "25002", "Definition {0} not found" },
    { "25010", "Cannot convert {0} to {1}" },
    { "25301", "Application module {0} is not a root module but has no parent" },
    { "25302", "Component {0} has no parent and is not an application module" },
  };

  public Object[][] getContents()
  {
    // The shared array itself is returned, so changing it changes the table for every lookup.
    return sMessageStrings;
  }
}
