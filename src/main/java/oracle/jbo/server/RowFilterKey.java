package oracle.jbo.server;

import java.util.Arrays;

import oracle.jbo.domain.NullValue;

/**
 * The key of a row filter: the parameter values a view object's rows were filtered with. With
 * named binding each parameter is a {name, value} pair; with positional binding, a plain value.
 */
public class RowFilterKey
{
  public static final int BINDING_STYLE_POSITIONAL = 1;
  public static final int BINDING_STYLE_NAMED = 2;

  private final ViewObjectImpl mViewObject;
  private final Object[] mParams;
  /**
   * Fixed at construction; it decides whether each entry of mParams is a {name, value} array or a
   * plain value.
   */
  private final boolean mNameValuePairs;

  public RowFilterKey(ViewObjectImpl vo, Object[] pvals, int bindingStyle)
  {
    mViewObject = vo;
    mParams = pvals;
    // Any style other than BINDING_STYLE_NAMED, including an unknown number, is treated as
    // positional.
    mNameValuePairs = bindingStyle == BINDING_STYLE_NAMED;
  }

  public RowFilterKey(ViewObjectImpl vo, Object[] pvals)
  {
    this(vo, pvals, BINDING_STYLE_POSITIONAL);
  }

  public RowFilterKey(ViewObjectImpl vo)
  {
    // A key with no parameters: isNull is true and getParamLength is 0.
    this(vo, null);
  }

  public ViewObjectImpl getViewObjectImpl()
  {
    return mViewObject;
  }

  public boolean isNameValuePairs()
  {
    return mNameValuePairs;
  }

  /** The parameters as bound: {name, value} pairs under named binding. */
  public Object[] getWhereClauseParams()
  {
    return mParams;
  }

  /** The parameter values alone, without their names. */
  public Object[] getParamValues()
  {
    // A null key or a positional key returns the stored array itself, not a copy.
    if (mParams == null || !mNameValuePairs)
      return mParams;
    Object[] values = new Object[mParams.length];
    for (int i = 0; i < values.length; i++)
      values[i] = ((Object[]) mParams[i])[1];
    return values;
  }

  public int getParamLength()
  {
    return mParams == null ? 0 : mParams.length;
  }

  public boolean isNull()
  {
    return mParams == null;
  }

  /**
   * Whether count values of key from keyStart equal those of params from paramStart; NullValue
   * equals null. Under named binding, unless bIgnoreNamedParams, both hold {name, value} pairs
   * and their values are compared.
   */
  protected boolean compareParamsWithValues(Object[] key, Object[] params, int keyStart,
                                            int paramStart, int count,
                                            boolean bIgnoreNamedParams)
  {
    // A range past either array's end never matches and does not throw. For example keyStart 2
    // with count 3 on a 4-element key gives 5 > 4, so the result is false. Neither array may be
    // null.
    if (keyStart + count > key.length || paramStart + count > params.length)
      return false;
    boolean pairs = mNameValuePairs && !bIgnoreNamedParams;
    for (int i = 0; i < count; i++)
    {
      Object k = key[keyStart + i];
      Object p = params[paramStart + i];
      if (pairs)
      {
        // A null pair counts as a null value.
        k = k == null ? null : ((Object[]) k)[1];
        p = p == null ? null : ((Object[]) p)[1];
      }
      // NullValue is read as null, so a NullValue on one side matches a plain null on the other.
      k = k instanceof NullValue ? null : k;
      p = p instanceof NullValue ? null : p;
      if (k == null ? p != null : !k.equals(p))
        return false;
    }
    return true;
  }

  public boolean equals(Object cmp)
  {
    // Requiring the exact same class keeps a subclass key from equalling a base key, which keeps
    // equals symmetric.
    if (!(cmp instanceof RowFilterKey) || cmp.getClass() != getClass())
      return false;
    RowFilterKey other = (RowFilterKey) cmp;
    // View objects compare by identity and params by deep content, so nested {name, value} arrays
    // are compared element by element. Unlike compareParamsWithValues, NullValue and null differ
    // here.
    return other.mViewObject == mViewObject && other.mNameValuePairs == mNameValuePairs &&
           Arrays.deepEquals(other.mParams, mParams);
  }

  public int hashCode()
  {
    // Only the params are hashed. This agrees with equals, because equal keys always have
    // deep-equal params.
    return Arrays.deepHashCode(mParams);
  }
}
