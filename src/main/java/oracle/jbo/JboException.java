package oracle.jbo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.jbo.common.StringManager;

/**
 * The framework's unchecked exception. Its message is either plain text or a code looked up in a
 * message bundle class and formatted with the given parameters; the detail exceptions added to it
 * are its causes.
 */
public class JboException extends RuntimeException
{
  private final Class mResourceClass;
  private final String mErrorCode;
  private final Object[] mErrorParams;
  private boolean mAppendCodes = true;
  private int mSeverity;
  private final Map<String, Object> mProperties = new HashMap<String, Object>();
  private final List<Throwable> mExceptions = new ArrayList<Throwable>();

  public JboException(Class resourceClass, String errorCode, Object[] params)
  {
    // The code goes to super only as a stored message, because getMessage is overridden to return
    // getDetailMessage.
    super(errorCode);
    mResourceClass = resourceClass;
    mErrorCode = errorCode;
    mErrorParams = params;
  }

  public JboException(String message)
  {
    // With no bundle class, the message is kept as the only parameter and returned unchanged.
    this(null, null, new Object[] { message });
  }

  public JboException(Throwable t)
  {
    // The cause's message becomes this exception's plain text; a null t throws
    // NullPointerException here.
    this(null, null, new Object[] { t.getMessage() });
    addToExceptions(t);
  }

  /**
   * The bundle's text for the code, formatted with the parameters and, when codes are appended,
   * prefixed with "JBO-code: "; a plain message is returned as given.
   */
  public String getDetailMessage()
  {
    // setAppendCodes has no effect on plain messages.
    if (mResourceClass == null)
      return (String) mErrorParams[0];
    // The code is passed as the fallback text as well as the key.
    String text = StringManager.getLocalizedString(mResourceClass.getName(), mErrorCode, mErrorCode,
                                                   Locale.getDefault(), mErrorParams);
    // For NoDefException, a code of 25002 puts "JBO-25002: " before the bundle's text.
    return mAppendCodes ? "JBO-" + mErrorCode + ": " + text : text;
  }

  public String getMessage()
  {
    return getDetailMessage();
  }

  public boolean isAppendCodes()
  {
    return mAppendCodes;
  }

  public void setAppendCodes(boolean appendCodes)
  {
    mAppendCodes = appendCodes;
  }

  public void setProperty(String name, Object value)
  {
    mProperties.put(name, value);
  }

  public void setSeverity(int severity)
  {
    mSeverity = severity;
  }

  /** Adds a detail exception; the first one added is this exception's cause. */
  public void addToExceptions(Throwable t)
  {
    mExceptions.add(t);
  }

  public Throwable getCause()
  {
    // Later detail exceptions stay in the list, but only the first is reported as the cause.
    return mExceptions.isEmpty() ? null : mExceptions.get(0);
  }
}
