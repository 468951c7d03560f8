package oracle.jbo.script;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.ReadOnlyAttrException;
import oracle.jbo.ValidationException;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.StringManager;
import oracle.jbo.domain.DataCreationException;

import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * Exception thrown for failures in groovy scripts, carrying the
 * script lines of the groovy stack resolved against the owning expression.
 * Instances are created through the throwException methods.
 */
@AllowUntrustedScriptAccess(methodNames={"throwException"})
public class ExprScriptException extends JboException {
  static final long serialVersionUID = 200110913L;

  // Overall parent exception message information
  private String mDisplayName = null;
  private String mOwnerName = null;
  private ExpressionDef.OwnerType mType = null;

  // Groovy stack elements of the cause
  private List<StackElement> mStack = new ArrayList<StackElement>();
  
  private final Class resBundleClass;

  public final static String RESERVED_OWNERTYPE_METHODNAME = "__internalGetOwnerType";
  public final static String RESERVED_OWNERNAME_METHODNAME = "__internalGetOwnerName";
  public final static String RESERVED_DISPLAYNAME_METHODNAME = "__internalGetDisplayName";
  public final static String RESERVED_OFFSETLIST_METHODNAME = "__internalGetOffsetList";
  public final static String RESERVED_EXPROFFSET_METHODNAME = "__internalGetExprOffset";
  public final static String RESERVED_FILENAME_METHODNAME = "__internalGetFilename";
    
  /**
   * @param resourceClass The message bundle class.
   * @param t The Throwable which has caused this script exception to be created.
   * @param ownername The name of the owner of the script.
   * @param type The owner type.
   * @param displayname The display name of the script.
   */
  private ExprScriptException(Class resourceClass, Throwable t, String ownername,  ExpressionDef.OwnerType type, String displayname) {
    // The message arguments are the owner name, the display name and the cause's class name; t
    // must not be null.
    super(resourceClass, getErrorCode(type), new Object[] {ownername, displayname, t.getClass().getCanonicalName()});
      
    resBundleClass = resourceClass;
    mDisplayName = displayname;
    mOwnerName = ownername;
    mType = type;
    setupStack(t);
    // Marks the exception with the hint property named here.
    setProperty("_%HIDEDETAILEXCEPTIONSHINT%_", Boolean.TRUE);
  }

  private void setupStack(Throwable t) {
    addToExceptions(t);
    StackTraceElement[] stea = t.getStackTrace();
    for (StackTraceElement ste: stea) {
      if (!ste.isNativeMethod()) {
        StackElement e = new StackElement(ste);
        // Only frames from .groovy files are kept, because only these can be mapped back to script
        // lines.
        if (e.isGroovy()) {
          mStack.add(e);
        }
      }
    }
  }
  private void resolveStack(List<Integer> offsets, int offset, String filename, String ownername, ExpressionDef.OwnerType type,
    String displayname) {
    //
    // iterate to determine the first offset that is higher than 'offset'
    //
    int next = 0;
    // Offsets are taken in list order, so they are expected in ascending order; if none is larger,
    // next stays 0 and no frame with a positive offset resolves.
    for (int o: offsets) {
      if (o > offset) {
        next = o;
        break;
      }
    }
    for (StackElement e: mStack) {
      if (!e.isResolved()) {
        //Convert Filesnames like
        // bc4j.ApproveModule.gs.groovy to ApproveModule
        // For the resolution pattern.
        String fname = e.getFileName();
        if (fname.startsWith("bc4j.") && fname.endsWith(".gs.groovy")) {
          // Example: "bc4j.ApproveModule.gs.groovy" becomes "ApproveModule".
          fname = fname.substring("bc4j.".length(), fname.length() - ".gs.groovy".length());
        }
        
        if (filename.equals(fname)) {
          int linenum = e.getLineNum();
          // Both bounds are inclusive, so a line equal to the next offset also resolves to this
          // expression.
          if (linenum >= offset && linenum <= next) {
            // Frames resolve only once; an exception thrown again from an outer script keeps its
            // inner positions.
            e.resolve(offset, ownername, type, displayname);
          }
        }
      }
    }
  }
  public String getExprStackWebFormatted(Locale locale){
    String ret="<html><body>\n";
    for (String entry : getExprStackStrings(locale)){
      // Strings are joined without escaping, so messages containing markup reach the HTML as is.
      ret+=entry+"<br/>\n";
    }
    ret+="<br/>\n</body></html>";
    return ret;
  }
  public String getExprStack(Locale locale) {
    String ret="";
    for (String entry : getExprStackStrings(locale)){
      ret+=entry+"\n";
    }
    ret+="\n";
    return ret;
    }
  private List<String> getExprStackStrings(Locale locale) {
    List<String> ret = new ArrayList<String>();
    //
    // Existing JboException code appends error codes. So may append twice when using ExprScriptException
    // so save current setting for ExprScriptException to pass into the Cause JboException
    // and set the mode on 'this'.
    //
    Throwable cause = getCause();
    boolean causeAppend = true;
    if (cause instanceof JboException) {
      // The cause's own setting is saved so it can be put back after the message is built.
      causeAppend = ((JboException)cause).isAppendCodes();
      ((JboException)cause).setAppendCodes(isAppendCodes());
    }

    // We don't call the overridden getDetailMessage as we do not want to appendCodes twice (once here in the call to
    // super, once in the Cause JboException)
    ret.add(super.getDetailMessage());
    //
    // Return the JboException to as it was before we started mucking with it.
    //
    if (cause instanceof JboException) {
        ((JboException)cause).setAppendCodes(causeAppend);
    }
    for (StackElement e: mStack) {
      // Frames never resolved are left out of the script stack.
      if (e.isResolved()) {
        ret.add(e.getLocalizedString(locale));
      }
    }
    return ret;
  }
  

  private class StackElement {
    boolean resolved = false;
    String cname = null;
    String fname = null;
    int linenum = -1;
    int resolvedLine = -1;
    String mname = null;
    String displayname = null;
    String ownername = null;
    ExpressionDef.OwnerType type = null;

    private StackElement(StackTraceElement ste) {
      cname = ste.getClassName();
      fname = ste.getFileName();
      linenum = ste.getLineNumber();
      mname = ste.getMethodName();
    }

    String getFileName() {
      return fname;
    }

    int getLineNum() {
      return linenum;
    }

    boolean isResolved() {
      return resolved;
    }

    void resolve(int offset, String ownername, ExpressionDef.OwnerType type, String displayname) {
      // Example: line 57 with offset 50 is shown as line 7 of the expression.
      this.resolvedLine = this.linenum - offset;
      this.ownername = ownername;
      this.displayname = displayname;
      this.type = type;
      this.resolved = true;
    }

    boolean isGroovy() {
      return fname != null && fname.endsWith(".groovy");
    }

    public String toString() {
      return  "at \"" + ownername + "\" " + type + " " + displayname + " line " + resolvedLine;
    }
    
    public String getLocalizedString(Locale locale){
      if (locale == null){
        return toString();
      }
      String locType = getLocalizedType(locale, this.type);
      String bundle = resBundleClass.getName();
      Object[] values = new Object[] { this.ownername, locType, displayname, resolvedLine };
      return StringManager.getLocalizedString(bundle, "01380", this.toString(), locale, values);
    }
    
    private String getLocalizedType(Locale locale, ExpressionDef.OwnerType type){
      String bundle = resBundleClass.getName();
      // A null type throws NullPointerException here.
      switch (type) {
        case ObjectFunction:
          return StringManager.getLocalizedString(bundle, "01381", type.toString(), locale);
        case ValidationRule: 
          return StringManager.getLocalizedString(bundle, "01382", type.toString(), locale);
        case Trigger:
          return StringManager.getLocalizedString(bundle, "01383", type.toString(), locale);
        case Expression: 
          return StringManager.getLocalizedString(bundle, "01384", type.toString(), locale);
        case RecalcExpression:
          return StringManager.getLocalizedString(bundle, "01385", type.toString(), locale);
        case Unknown: 
          return StringManager.getLocalizedString(bundle, "01386", type.toString(), locale);
        case GlobalFunction: 
          return  StringManager.getLocalizedString(bundle, "01387", type.toString(), locale);
        default: return type.toString();
      }
    }
  }
  
  private static String getErrorCode(ExpressionDef.OwnerType type) {
    // Like getLocalizedType, a null type throws NullPointerException here.
    switch (type) {
      case Expression: return "25180";
      case RecalcExpression: return "25181";
      case Trigger: return "25183";
      case ValidationRule: return "25182";
      case ObjectFunction: return "25184";
      case GlobalFunction: return "25185";
    }
    // default fall thru to pass through a valid code even if currently unknown.
    return "25186";
  }

  /**
   * Utility routine to throw a script exception.
   * @exception oracle.jbo.ValidationException if t is a ValidationException other than
   *            DataCreationException and ReadOnlyAttrException
   * @exception oracle.jbo.JboException otherwise, as an ExprScriptException
   */
  public static void throwException(Throwable t, ArrayList<Integer> offsets, int offset, String flatname, String ownername,
    ExpressionDef.OwnerType type, String displayname) throws JboException {

    //if this is already a validation exception then transfer direct
    if (t instanceof ValidationException && !(t instanceof DataCreationException) && !(t instanceof ReadOnlyAttrException)) {
      // Rethrown as is, so validation failures keep their own message and stack, with no script
      // positions.
      throw (ValidationException)t;
    }

    ExprScriptException scex;
    if (t instanceof ExprScriptException) {
      // An existing script exception is reused so inner and outer frames collect in one stack.
      scex = (ExprScriptException)t;
    } else {
      scex = new ExprScriptException(CSMessageBundle.class, t, ownername, type, displayname);
    }

    scex.resolveStack(offsets, offset, flatname, ownername, type, displayname);

    throw scex;
  }

  public static void throwException(Throwable t, Object context) throws JboException {
    // the script details are read from the context through its reserved methods

    ArrayList offsets =
      (ArrayList)InvokerHelper.invokeMethod(context, RESERVED_OFFSETLIST_METHODNAME,
        null);
    // Unboxing fails with NullPointerException if the context returns null for the offset.
    int exproffset =
      (Integer)InvokerHelper.invokeMethod(context, RESERVED_EXPROFFSET_METHODNAME,
        null);
    String filename =
      (String)InvokerHelper.invokeMethod(context, RESERVED_FILENAME_METHODNAME,
        null);
    String ownername =
      (String)InvokerHelper.invokeMethod(context, RESERVED_OWNERNAME_METHODNAME,
        null);
    ExpressionDef.OwnerType ownertype =
      (ExpressionDef.OwnerType)InvokerHelper.invokeMethod(context,
        RESERVED_OWNERTYPE_METHODNAME, null);
    String displayname =
      (String)InvokerHelper.invokeMethod(context, RESERVED_DISPLAYNAME_METHODNAME,
        null);

    throwException(t, offsets, exproffset, filename, ownername, ownertype, displayname);
  }
}
