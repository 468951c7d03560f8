// Stand-in for the shared context library's ADFLogger, which cannot be had: a named logger over
// java.util.logging.
package oracle.adf.share.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ADFLogger
{
  private final Logger mLogger;

  private ADFLogger(Logger logger)
  {
    mLogger = logger;
  }

  public static ADFLogger createADFLogger(String name)
  {
    return new ADFLogger(Logger.getLogger(name));
  }

  public void warning(String msg, Throwable t)
  {
    mLogger.log(Level.WARNING, msg, t);
  }
}
