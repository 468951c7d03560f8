package oracle.jbo.server;

import java.util.ArrayList;

import oracle.jbo.JboException;

/** The database transaction of a module; it collects the warnings raised while it runs. */
public class DBTransactionImpl
{
  // warnings in the order they were added
  final ArrayList<JboException> mWarnings = new ArrayList<JboException>();

  public void addWarning(JboException warning)
  {
    // Each call appends, so the same warning added twice is kept twice.
    mWarnings.add(warning);
  }
}
