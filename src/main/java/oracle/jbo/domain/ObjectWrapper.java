package oracle.jbo.domain;

/** An object that wraps another and hands it out. */
public interface ObjectWrapper
{
  /**
   * Gives the object this one wraps, for callers that need it unwrapped.
   */
  Object unwrapObject();
}
