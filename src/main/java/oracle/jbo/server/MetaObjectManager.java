package oracle.jbo.server;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.xml.DefElement;

/**
 * Loads definitions from XML files on the class path and keeps them by the name they were asked
 * for. A name is a dotted path: "a.b.Dept" is read from a/b/Dept.xml, and a name whose last part
 * is a file extension, such as "a.b.Extensions.gwx", from a/b/Extensions.gwx.
 */
public class MetaObjectManager implements DefinitionManager
{
  // Personalization definitions are read from the same paths under this folder.
  private static final String PERSDEF_ROOT = "persdef.";

  /**
   * There is one manager for the process, and the static lookups always go through it.
   */
  private static final MetaObjectManager sSingleton = new MetaObjectManager();

  private final Map<String, MetaObject> mDefs = new HashMap<String, MetaObject>();

  public static MetaObjectManager getSingleton()
  {
    return sSingleton;
  }

  /**
   * The named definition, read into a new instance of defClass on first use.
   * @throws NoDefException when no file holds it and throwIfNotFound is set; else null.
   */
  public static MetaObject findMetaObject(String name, int typeId, Class defClass,
                                          boolean throwIfNotFound)
  {
    // load is synchronized, so two threads asking for the same name get the same instance.
    MetaObject def = sSingleton.load(name, typeId, defClass);
    if (def == null && throwIfNotFound)
      throw new NoDefException(name);
    return def;
  }

  public Object findPersDefObject(String name, int typeId, Class defClass, boolean sub)
  {
    // The name is read from under persdef, so "a.b.Dept" comes from persdef/a/b/Dept.xml.
    return load(PERSDEF_ROOT + name, typeId, defClass);
  }

  /** True when the file the definition was read from has changed since. */
  public boolean hasDefinitionBeenUpdated(MetaObject def)
  {
    // A definition made in code has no source and never counts as updated. A time that cannot be
    // read is 0, which matches only a stamp that was also 0.
    return def.mSource != null && lastModified(def.mSource) != def.mSourceStamp;
  }

  public synchronized void removeDefinition(MetaObject def)
  {
    // Only one entry holding the definition is removed, so if it was inserted under two names the
    // other name stays.
    mDefs.values().remove(def);
  }

  public synchronized void insertMetaObject(String name, MetaObject def)
  {
    mDefs.put(name, def);
  }

  private synchronized MetaObject load(String name, int typeId, Class defClass)
  {
    MetaObject def = mDefs.get(name);
    if (def != null)
      return def;
    URL url = findResource(name);
    if (url == null)
      return null;
    try (InputStream in = url.openStream())
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      // The definition is cached only after it is fully read, so a failed parse caches nothing and
      // the next call tries again.
      def = (MetaObject) instantiate(defClass);
      def.mSource = url;
      def.mSourceStamp = lastModified(url);
      def.mTypeId = typeId;
      def.loadXMLContents(new DefElement(factory.newDocumentBuilder().parse(in)
                                                .getDocumentElement()), name);
    }
    catch (JboException e)
    {
      // A JboException is passed on as it is rather than wrapped a second time.
      throw e;
    }
    catch (Exception e)
    {
      throw new JboException(e);
    }
    mDefs.put(name, def);
    return def;
  }

  private static Object instantiate(Class defClass) throws Exception
  {
    // Definition classes may keep their constructors to their own package.
    Constructor ctor = defClass.getDeclaredConstructor();
    ctor.setAccessible(true);
    return ctor.newInstance();
  }

  private static URL findResource(String name)
  {
    // The context loader sees the application's resources, and this class's own loader is the
    // fallback.
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null)
      loader = MetaObjectManager.class.getClassLoader();
    // The .xml form is tried first: "a.b.Extensions.gwx" tries a/b/Extensions/gwx.xml and then
    // a/b/Extensions.gwx.
    URL url = loader.getResource(name.replace('.', '/') + ".xml");
    int ext = name.lastIndexOf('.');
    // ext > 0 skips names with no dot and names that start with one.
    if (url == null && ext > 0)
      url = loader.getResource(name.substring(0, ext).replace('.', '/') + name.substring(ext));
    return url;
  }

  private static long lastModified(URL url)
  {
    try
    {
      return url.openConnection().getLastModified();
    }
    catch (IOException e)
    {
      return 0;
    }
  }
}
