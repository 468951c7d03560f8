package oracle.jbo;

import oracle.adf.share.security.AllowUntrustedScriptAccess;

/** A row of attribute values; untrusted scripts may read and set its attributes. */
@AllowUntrustedScriptAccess(methodNames = { "getAttribute", "setAttribute" })
public interface Row extends ExprWrappable
{
  // Not listed in the annotation's methodNames, unlike getAttribute and setAttribute.
  String[] getAttributeNames();

  Object getAttribute(String name);

  void setAttribute(String name, Object value);
}
