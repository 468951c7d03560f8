package oracle.adf.model.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The model layer's configuration switches, read once from META-INF/adfm-config.properties on
 * the class path; each value is a Boolean.
 */
public class AdfmConfig
{
  private static Map<String, Object> sConfigMap;
  private static boolean sLoaded;

  /** The switches by name, or null when there is no configuration file. */
  public static synchronized Map<String, Object> getAdfmConfigMap()
  {
    if (!sLoaded)
    {
      // This is set before the file is read, so a missing file or a failed read is not tried
      // again; every later call returns the same null.
      sLoaded = true;
      try (InputStream in = AdfmConfig.class.getClassLoader()
                                     .getResourceAsStream("META-INF/adfm-config.properties"))
      {
        if (in != null)
        {
          Properties props = new Properties();
          props.load(in);
          sConfigMap = new HashMap<String, Object>();
          for (String name : props.stringPropertyNames())
            sConfigMap.put(name, Boolean.valueOf(props.getProperty(name).trim()));
        }
      }
      catch (IOException e)
      {
        sConfigMap = null;
      }
    }
    return sConfigMap;
  }
}
