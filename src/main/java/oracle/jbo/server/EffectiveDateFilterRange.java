package oracle.jbo.server;

import java.sql.Date;

import oracle.jbo.domain.NullValue;
import oracle.jbo.domain.TypeFactory;

public class EffectiveDateFilterRange extends RowFilterKey
{
  public EffectiveDateFilterRange(ViewObjectImpl vo, Object[] pvals, int bindingStyle)
  {
    super(vo, pvals, bindingStyle);
    init();
  }

  public EffectiveDateFilterRange(ViewObjectImpl vo, Object[] pvals)
  {
    super(vo, pvals);
    init();
  }

  public EffectiveDateFilterRange(ViewObjectImpl vo)
  {
    super(vo);
    init();
  }
  
  private void init()
  {
    mNumEffDtEntities = getViewObjectImpl().getEffectiveDateEntityCountForFilter();
    if (mNumEffDtEntities > 0)
    {
      // With named binds, the effective date is a single parameter; with array binds, there is one
      // per effective-dated entity. For example, 3 entities need 1 named parameter or 3 positional
      // ones.
      mNumEffDtParams = isNameValuePairs() ? 1 : mNumEffDtEntities;
    }
    else
    {
      mNumEffDtParams = 0;
    }
  }

  /*----------------------------------------------------------------------
  // The parameter passed in is the filter values chosen by the user
  // We check ensure the user values qualify with any of the key ranges
  // we have under effective dating.
  //
  // Factors involved here:
  //
  // 1. How many effective dated entities are there?
  //    Are we inner-join based or sub-query based?
  // 2. Are we using array-binds or named binds?
  //
  //-----------------------------------------------------------------------*/
  public boolean paramQualifiesWithOffset(Object[] params, int eodParamsLength)
  {
    Object[] eddKeyParams = getParamValues();
    
    // if no eoo key present and no current filter values return true
    if (((eddKeyParams == null) || (eddKeyParams.length == 0)) && 
        ((params == null) || (params.length == 0)))
      return true;
    
    // The key must hold at least the effective date parameters, and params needs a start and an
    // end date for each entity. For example, 2 entities need at least 4 params.
    if ((eddKeyParams == null) ||
        (eddKeyParams.length < mNumEffDtParams) ||
        (params == null) ||
        (params.length < mNumEffDtEntities*2)) 
    {
      return false;
    }
    
    // A zero offset means the default one, which skips just the effective date parameters.
    if (eodParamsLength == 0) 
    {
      eodParamsLength = mNumEffDtParams;
    }
    
    return doEffectiveDateCheck(eddKeyParams, params, true) &&
      super.compareParamsWithValues(eddKeyParams, params, eodParamsLength, mNumEffDtEntities*2,
                                    eddKeyParams.length - eodParamsLength, true);
  }
  
  public boolean paramQualifies(Object[] params)
  {
    return paramQualifiesWithOffset(params, 0);
  }

  public boolean whereClauseParamQualifies(Object[] params)
  {
    Object[] eddKeyParams = getWhereClauseParams();
    if (((eddKeyParams == null) || (eddKeyParams.length == 0)) && 
        ((params == null) || (params.length == 0)))
      return true;
    if ((eddKeyParams == null) ||
        (eddKeyParams.length < mNumEffDtParams) ||
        (params == null) ||
        (params.length < mNumEffDtEntities*2))
    {
      return false;
    }
    return doEffectiveDateCheck(eddKeyParams, params, false) &&
      super.compareParamsWithValues(eddKeyParams, params, mNumEffDtParams, mNumEffDtEntities*2,
                                    eddKeyParams.length - mNumEffDtParams, false);
  }
  
  public Object[] getRowInitValues()
  {   
    Object[] params = getParamValues();
    if (params == null) 
    {
      return null;
    }
    // The leading effective date parameters are dropped; NullValue entries become Java null in the
    // returned init values.
    int arrLen = params.length - mNumEffDtParams;
    Object arr[] = new Object[arrLen];
    for (int i = 0, j = mNumEffDtParams; i < arr.length; i++, j++)
    {
      if (params[j] instanceof NullValue)
          arr[i] = null;
      else
          arr[i] = params[j];
    }
    return arr;
  }

  private boolean doEffectiveDateCheck(Object[] keyParams, Object[] params, boolean bIgnoreNamedParams)
  {
    // check for effective date params..
    Object tmp = (!bIgnoreNamedParams && isNameValuePairs()) ? 
                  ((Object[])keyParams[0])[1] : 
                  keyParams[0];

    if (tmp == null || tmp instanceof NullValue)
        return false;

    boolean effDtCheck = true;
    Date effDt = (Date)TypeFactory.getInstance(Date.class, tmp);

    for (int i=0; i < mNumEffDtEntities; i++)
    {
      // params has two entries per entity, the start date at 2*i and the end date at 2*i+1.
      Date startEffDt = ( !bIgnoreNamedParams && isNameValuePairs() && 
                          params[(2*i)] != null) ? 
          (Date)TypeFactory.getInstance(Date.class, ((Object[])params[(2*i)])[1]) :
          (Date)TypeFactory.getInstance(Date.class, params[(2*i)]);

      Date endEffDt = ( !bIgnoreNamedParams && isNameValuePairs() &&
                        params[(2*i)+1] != null) ? 
          (Date)TypeFactory.getInstance(Date.class, ((Object[])params[(2*i)+1])[1]) :
          (Date)TypeFactory.getInstance(Date.class, params[(2*i)+1]);

      effDtCheck = false;

      // Both bounds are inclusive, and a null bound is treated as open-ended.
      if ((startEffDt == null || effDt.compareTo(startEffDt) >= 0) &&
          (endEffDt == null || effDt.compareTo(endEffDt) <= 0))
      effDtCheck = true;

      /*
       * if any of the effective date check fails, return false
       * else 
       *     if this is the last effective dated entity then return true  
       *     else do the check for the next effective dated entity  
       */
      if (!effDtCheck)
        return false;
    }
    return true;
  }
  
  public int getParamLength()
  {
    int len = super.getParamLength();
    if (len > 0)
    {
      // The reported length swaps the effective date parameters for two date bounds per entity.
      // For example, with 5 parameters, 2 entities and array binds, 5 - 2 + 4 = 7.
      len -= mNumEffDtParams;
      len += (mNumEffDtEntities * 2);
      return len;
    }
    else
    {
       return 0;
    }
  }
  
  public Object  getEffectiveDate()
  {
    if (mNumEffDtParams > 0)
    {
      Object[] whereClauseParams = getWhereClauseParams();
      return !isNameValuePairs() ?
             whereClauseParams[0] :
             ((Object[])whereClauseParams[0])[1];
    }
    return null;
  }
  
  public boolean equals(Object cmp) 
  {
     // A null range equals another effective date range only if that
     // range is null as well
     if(cmp != null && isNull() && cmp instanceof EffectiveDateFilterRange) 
     {
         return ((EffectiveDateFilterRange)cmp).isNull();
     }
     
     return super.equals(cmp);
  }
  
  private int mNumEffDtEntities;
  private int mNumEffDtParams;
}
