package oracle.jbo.script;

import groovy.lang.Binding;

import oracle.jbo.ExprEval;

/** An object with methods written as scripts, such as an entity's object functions. */
public interface ExprScriptRunner {
  /**
   * Runs the named script method; null when the object has no such method.
   */
  ExprMethodReturn invokeMethod(String name, Object[] args, ExprEval.TrustMode trustMode,
                                Binding parentBinding);
}
