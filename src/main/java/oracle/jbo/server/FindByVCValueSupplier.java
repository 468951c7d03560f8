package oracle.jbo.server;

import oracle.jbo.ExprValueSupplier;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;

/** Provides value resolution for the expression compiler at query time.
 *  Bind variables (names starting with ':') are resolved first from the user provided
 *  bind variables, then from the current row's match bind values, then from the
 *  variable value manager; everything else is resolved by the current row.
 */
class FindByVCValueSupplier implements ExprValueSupplier
{
    private ViewRowImpl mRow                     ;
    private Variable[]  mBindVars                ;
    private Object[]    mBindValues              ;
    private VariableValueManager mVariableManager ;
        
    FindByVCValueSupplier(Variable[] bindVars, Object[] bindValues, VariableValueManager varMgr)
    {
        mBindVars      = bindVars;
        mBindValues    = bindValues;
        mVariableManager = varMgr;
    }

    FindByVCValueSupplier setRow(ViewRowImpl row)
    {
        mRow = row;
        return this;
    }


    @Override
    public Object getExprVarVal(String varName)
    {
        // varName must be non-empty, since charAt(0) throws on "".
        char ch = varName.charAt(0);
        if (ch == ':')
        {
            String bindVarName = varName.substring(1);
            if (mBindVars != null)
            {
                for (int j = 0; j < mBindVars.length; j++) 
                {
                    if (bindVarName.equals(mBindVars[j].getName())) 
                    {
                        // bindValues must be index-aligned with bindVars and at least as long. The
                        // first matching name wins.
                        return mBindValues[j];
                    }
                }
            }
            // setRow must have been called before any lookup.
            Object retVal =
                mRow.getRowMatchBindValueNoVarMgr(bindVarName);
            // The variable manager is asked only when the row has no match value. A value from
            // either is returned; a null from both falls through to the row.
            if(retVal == null && mVariableManager != null)
            {
                retVal =
                    mVariableManager.getVariableValue(bindVarName);
            }
            if (retVal != null)
            {
                return retVal;
            }
        }
        // Not a variable or we couldn't find a value, let the ViewRow resolve it.
        return mRow.getExprVarVal(varName);
    }

    @Override
    public void setExprVarVal(String varName, Object val)
    {
        char ch = varName.charAt(0);
        // Only user-supplied bind variables are written here. Any other name, including an unknown
        // ':' name, goes to the row, and the variable manager is never written.
        if (ch == ':' && (mBindVars != null))
        {
            String bindVarName = varName.substring(1);
            for (int j = 0; j < mBindVars.length; j++) 
            {
                if (bindVarName.equals(mBindVars[j].getName())) 
                {
                    mBindValues[j] = val;
                    return;
                }
            }
        }
        //Pass on to row for field values.
        mRow.setExprVarVal(varName, val);            
    }
}
