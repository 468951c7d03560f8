package oracle.jbo.domain;

/** Stands for a null value where a null cannot be kept, such as in a key's values. */
public class NullValue
{
  public boolean equals(Object other)
  {
    return other instanceof NullValue;
  }

  /**
   * Every NullValue equals every other one, so they must all share one hash code.
   */
  public int hashCode()
  {
    return 0;
  }
}
