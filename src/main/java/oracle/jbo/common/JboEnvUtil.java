package oracle.jbo.common;

import java.util.ArrayList;
import java.util.Vector;

/** Helpers for the framework's environment and legacy collection types. */
public class JboEnvUtil
{
  /** A Vector with the list's elements, or null for a null list. */
  public static Vector convertArrayListToVector(ArrayList list)
  {
    // The Vector is a copy, so later changes to the list do not reach it.
    return list == null ? null : new Vector(list);
  }
}
