package oracle.jbo.script;

import oracle.jbo.ExprEval;

/**
 * Tells the script wrapper how far a script is trusted. Implementers also answer
 * registerRSI(RowSetIterator), called by name for the iterators the wrapper creates.
 */
public interface ExprTrustSupplier {
  /**
   * Only TrustMode.trusted lets InternalSecurityPolicyEnforcer skip its policy checks.
   */
  ExprEval.TrustMode getTrustMode();

  /** Whether untrusted access is checked against the security policy. */
  boolean isScanningEnabled();
}
