package oracle.jbo.script;

import groovy.lang.Binding;
import groovy.lang.GroovyInterceptable;

import java.util.ArrayList;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.ExprEval;
import oracle.jbo.ExprValueSupplier;
import oracle.jbo.ExprWrappable;
import oracle.jbo.InvalidParamException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowValueSupplier;
import oracle.jbo.Transaction;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboAbstractMap;
import oracle.jbo.common.JboBeanUtils;
import oracle.jbo.domain.NativeTypeDomainInterface;
import oracle.jbo.domain.ObjectWrapper;
import oracle.jbo.expr.JIEvalException;
import oracle.jbo.expr.JIException;

import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.wrappers.PojoWrapper;
import org.codehaus.groovy.runtime.wrappers.Wrapper;

/*
  Groovy wrapper around Jbo objects used by scripts.
  Main purposes are:
  -to wrap Jbo objects in an instance of ExprEvalWrapper which returns the wrapped Jbo
  -to enforce method and property read/write access in untrusted mode
  -to unwrap wrapped arguments before passing them to the wrapped object
*/
public class ExprEvalWrapper extends PojoWrapper implements ObjectWrapper, GroovyInterceptable {
  private Object mValSup;
  private ExprValueSupplierOverrideMap mExprValSupMap;
  private ExprTrustSupplier trust;

  //Binding in which script was executing for nested script evaluation
  private Binding parentBinding;

  public ExprEvalWrapper(Object adfObj, ExprTrustSupplier trusted) {
    this(adfObj, trusted, null);
  }

  public ExprEvalWrapper(Object adfObj, ExprTrustSupplier trusted, Binding parentBinding) {
    // A null wrapped object is given Object as its class so the Groovy wrapper still has a type.
    super(adfObj, (adfObj != null ? adfObj.getClass() : Object.class));
    // PojoWrapper writes bean properties through this meta class, which nothing else sets.
    delegate = InvokerHelper.getMetaClass(getType());
    // An explicit parent binding wins; otherwise a trust supplier that is itself a Binding is
    // reused for nested script evaluation.
    if (parentBinding != null) {
      this.parentBinding = parentBinding;
    } else {
      if (trusted instanceof Binding) {
        this.parentBinding = (Binding)trusted;
      }
    }
    mValSup = adfObj;
    trust = trusted;
  }

  public Object unwrap() {
    return mValSup;
  }

  public Object getWrapped() {
    return mValSup;
  }

  @Override
  public Object unwrapObject() {
    return mValSup;
  }

  private ExprValueSupplierOverrideMap getExprValueSupplierMap() {
    // Built lazily on first use; the cast means this is only reached when the wrapped object is an
    // ExprValueSupplier.
    if (mExprValSupMap == null)
      mExprValSupMap = new ExprValueSupplierOverrideMap((ExprValueSupplier)mValSup, trust);
    return mExprValSupMap;
  }

  public Object getProperty(String property) {
    return getPropertyInternal(property, false);
  }

  public Object getPropertyInternal(String property, boolean fromBinding) {
      return getPropertyInternal(property, fromBinding, true);
  }
  
  public Object getPropertyInternal(String property, boolean fromBinding, boolean checkSecurity) {
    if (trust.getTrustMode().equals(ExprEval.TrustMode.untrusted) && trust.isScanningEnabled()) {
      //the scenario where the property is accessed from a binding, 
      //use the 'source' object to decide which object the property check applies to.
      if (fromBinding && checkSecurity) {
        // These binding names skip the security check here: the source lookup below asks for
        // "source" again, and a check on it would recurse.
        if (!(property.equals("source") || property.equals("__userBCSession__") || property.equals("error"))) {
          ExprEvalWrapper wrapped;
          try {
            //look up the source object of the binding
            wrapped = (ExprEvalWrapper)getPropertyInternal("source", true, true);
          }
          catch (JIEvalException evalex) {
            // When the binding cannot supply a source, the check falls back to this wrapper's own
            // object.
            wrapped = this;
          }
          // Identity of the wrapped objects decides which object the property check is made
          // against.
          if (wrapped.unwrap().equals(mValSup)) {
            InternalSecurityPolicyEnforcer.checkProperty(trust, mValSup, property, true);
          } else {
            //if not then check property if not new/old values which are assumed ok otherwise.
            if (!("newValue".equals(property) || "oldValue".equals(property))) {
              //check the property against the source object
              InternalSecurityPolicyEnforcer.checkProperty(trust, wrapped.unwrap(), property, true);
            }
          }
        }
      } else if (checkSecurity) {
        //non-binding based property access. check the property under the supplier
        InternalSecurityPolicyEnforcer.checkProperty(trust, mValSup, property, true);
      }
    }

    // Not an ExprValueSupplier, handle natively.
    Object ret = null;
    // A null wrapped object drops through to the supplier map path below.
    if (!(mValSup instanceof ExprValueSupplier) && mValSup != null) {
      if (mValSup instanceof Row) {
        try {
          ret = new RowValueSupplier(mValSup).getExprVarVal(property);
        } catch (JIException jise) {
          //unknown row attribute: only toString is answered
          if ( property.equals("toString") ) {
            return mValSup.toString();
          }
        } catch (InvalidParamException ipe) {
          //answer toString, otherwise rethrow the original exception
          if ( property.equals("toString") ) {
             return mValSup.toString();
          }
          // For any property other than toString the original exception is rethrown unchanged.
          throw ipe;
        }
      }
      else if (mValSup != null) {
        ret = JboBeanUtils.getPropertyInMapOrBean(mValSup, property);
      }

      // The map null marker is turned back into a real null before wrapping.
      if (JboAbstractMap.MAP_NULL_VALUE.equals(ret)) {
        return null;
      }

      // Results are wrapped again so that further access from the script goes through the same
      // checks.
      return wrapInGroovyObject(ret, trust);
    }
    
    return getExprValueSupplierMap().get(property);
  }


  @Override
  public void setProperty(String property, Object newValue) {
    if (trust.isScanningEnabled() && trust.getTrustMode().equals(ExprEval.TrustMode.untrusted)) {
      // The check runs before the value is unwrapped or stored, so a refused write never reaches
      // the object.
      InternalSecurityPolicyEnforcer.checkProperty(trust, mValSup, property, false);
    }
    // Wrapped values are unwrapped so the object receives the real value, not the Groovy wrapper.
    if (newValue instanceof Wrapper)
      newValue = ((Wrapper)newValue).unwrap();

    if (mValSup instanceof ExprValueSupplier)
      getExprValueSupplierMap().put(property, newValue);
    else
      super.setProperty(property, newValue);
  }

  public Object invokeMethod(String name, Object arg) {
    Boolean isBundled = null;
    boolean isUntrusted = trust.isScanningEnabled() && trust.getTrustMode().equals(ExprEval.TrustMode.untrusted);
    boolean isSetAttribute = false;
    boolean isGetAttribute = false;
    String getAttributeArg = null;
    if (arg instanceof Object[]) {
      Object[] args = (Object[])arg;
      if (args != null) {
        //we only need to process setAttribute for an Untrusted TrustMode
        if (isUntrusted) {
          boolean isRowInstance = mValSup instanceof Row;
          //setAttribute treated as a special method when possible.
          isSetAttribute = "setAttribute".equals(name) && args.length == 2 && isRowInstance;
          //getAttribute treated as a special method when possible.
          isGetAttribute = "getAttribute".equals(name) && args.length == 1 && isRowInstance;
          if (isGetAttribute) {
            if (args[0] instanceof String) {
                // A non-string attribute name leaves getAttributeArg null, so no per-attribute row
                // set iterator is handed out.
                getAttributeArg = (String)args[0];
            }
          }
        }
        if (args.length == 0) {
          // Answered here so the script can reach the wrapped object without a method check.
          if (name.equals("unwrapObject")) {
            return unwrapObject();
          } 
        }
        else {
          // The arguments are unwrapped in place, so the caller's array is changed.
          for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Wrapper) {
              args[i] = ((Wrapper)args[i]).unwrap();
            }
          }
        }
      }
    }

    // Script runner receivers are tried first; a null result or a failure with no exception falls
    // through to the normal call below.
    if (mValSup instanceof ExprScriptRunner && mValSup instanceof ExprValueSupplier) {
      Object[] args;
      if (arg instanceof Object[]) {
        args = (Object[])arg;
      } else {
        // A single argument that is not an array is boxed into a one-element array for the runner.
        args = new Object[1];
        args[0] = arg;
      }
      ExprScriptRunner runner = (ExprScriptRunner)mValSup;
      if (isUntrusted) {
          InternalSecurityPolicyEnforcer.checkScriptMethod(trust, mValSup, name);
      }
      ExprMethodReturn exprret = runner.invokeMethod(name, args, trust.getTrustMode(), parentBinding);
      if (exprret != null) {
        if (exprret.getSuccess()) {
          return wrapInGroovyObject(exprret.getReturnValue(), trust, getAttributeArg);
        } else {
          RuntimeException re = exprret.getException();
          if (re != null)
            throw re;
        }
      }
    }
    //for setAttribute the bundled exception mode of the transaction is
    //turned off during the call and restored afterwards.
    try {
      // In trusted mode nothing is returned inside the try, so the finally only matters for the
      // untrusted path.
      if (isUntrusted) {
        if (isSetAttribute) {
          // if bundling, unset it on DBTransaction
          isBundled = unsetBundling();
        }
        // Every untrusted call goes through the policy enforcer rather than a direct invoke.
        return wrapInGroovyObject(InternalSecurityPolicyEnforcer.checkAndInvokeMethod(trust, false, this, name, arg), trust, getAttributeArg);
      }
    } finally {
      if (isSetAttribute) {
          // Runs even when the call throws, so the transaction's bundled exception mode is always
          // restored.
          resetBundling(isBundled);
      }
    }

    return wrapInGroovyObject(InvokerHelper.invokeMethod(mValSup, name, arg), trust);
  }
  
  /**
   * Returns the previous bundled mode, or null when it could not be read; null makes resetBundling
   * do nothing.
   */
  private Boolean unsetBundling() {
    Boolean isBundled = null;
    try {
      try {
        // The security check is skipped here because this lookup is internal, not made by the
        // script.
        ExprEvalWrapper w = (ExprEvalWrapper)getPropertyInternal("DBTransaction", true, false);
        Transaction t = (Transaction)w.unwrap();
        isBundled = t.isBundledExceptionMode();
        t.setBundledExceptionMode(false);
        return isBundled;
      } catch (Exception e) {
       ADFLogger ALOG = ADFLogger.createADFLogger("oracle.adf.model.log.ApplicationScript");
       ALOG.warning("Exception occurred during unsetting of bundled exception mode", e);
       return isBundled;
      }
    }
    catch (Throwable e) {
      //ignore errors
    }
    return isBundled;
  }
  
  private void resetBundling(Boolean isBundled) {
    if (isBundled == null) {
        return;
    }
    try {
        ExprEvalWrapper w = (ExprEvalWrapper)getPropertyInternal("DBTransaction", true, false);
        Transaction t = (Transaction)w.unwrap();
        t.setBundledExceptionMode(isBundled);
    } catch (Exception e) {
      ADFLogger ALOG = ADFLogger.createADFLogger("oracle.adf.model.log.ApplicationScript");
      ALOG.warning("Exception occurred during resetting of bundled exception mode", e);
    }
  }

  public static Object wrapInGroovyObject(Object obj, ExprTrustSupplier trusted) {
    return wrapInGroovyObject(obj, trusted, null);
  }
  
  public static Object wrapInGroovyObject(Object obj, ExprTrustSupplier trusted, String propertyaccessed) {
    // Row set iterator substitution only happens in untrusted mode and only when an attribute name
    // is known.
    if (propertyaccessed != null && ExprEval.TrustMode.untrusted.equals(trusted.getTrustMode())) {
      if (obj instanceof ExprEvalWrapper) { //unwrap a wrapped RowSetIterator prior to wrapping for RSI access
        Object unwrapped = ((ExprEvalWrapper)obj).unwrap();
        if (unwrapped instanceof RowSetIterator) {
          obj = unwrapped;
        }
      }  
      // View objects are passed through untouched; other row sets get an iterator named after the
      // attribute.
      if (obj instanceof RowSetIterator && !(obj instanceof ViewObject)) {
        RowSetIterator rsi = null;
        RowSet rs = null;
        if (obj instanceof RowSet) {
          rs = (RowSet)obj;
        } else {
          rs = ((RowSetIterator)obj).getRowSet();
        }

        //
        //See if an RSI for this attribute already exists in the RS
        //
        rsi = rs.findRowSetIterator(RSI_PREFIX_NAME + propertyaccessed);

        if (rsi == null) {
          //
          //create one and register it with the trust supplier
          //
          rsi = rs.createRowSetIterator(RSI_PREFIX_NAME + propertyaccessed);
          Object[] args = new Object[1];
          args[0] = rsi;
          // Registered by name through Groovy dispatch, so the trust supplier must provide a
          // registerRSI method.
          InvokerHelper.invokeMethod(trusted, "registerRSI", args);
        }
        
        // We now have a reference to an RSI to return
        if (rsi != null) {
          obj = rsi;
        }
      }
    }
    
    if (obj instanceof ExprWrappable) {
      return new ExprEvalWrapper(obj, trusted);
    } else if (obj instanceof NativeTypeDomainInterface) {
      return ((NativeTypeDomainInterface)obj).getNativeObject();
    } else if (obj instanceof ExprWrappable[]) {
      ExprWrappable[] ew = (ExprWrappable[])obj;
      // Arrays of wrappable objects come back as a list of separately wrapped elements, not as an
      // array.
      ArrayList newArray = new ArrayList(ew.length);
      for (ExprWrappable w: ew) {
        newArray.add(wrapInGroovyObject(w, trusted));
      }
      return newArray;
    }
    return obj;
  }
  
  private static final String RSI_PREFIX_NAME = "__RESERVED_EXPR_WRAPPER_";
}
