package oracle.jbo.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.jbo.JboException;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

/**
 * A definition read from an XML file on the class path by MetaObjectManager. The element's
 * attributes give its name, component class, message bundle, the definition it Extends and its
 * personalization flags; its Property children give its properties.
 */
public class MetaObject extends DefObject implements DefPersistable
{
  /**
   * The flag stays true until loadXMLContents reads the definition from XML.
   */
  private boolean mNew = true;
  private boolean mDirty;
  private DefPersistable mOrigObject;
  private String mComponentClassName;
  private String mMsgBundleClassName;
  private String mBaseDefName;
  private boolean mInheritPersonalization;
  private boolean mCustomizationEnabled;
  private boolean mPersonalizationEnabled;

  // Set by MetaObjectManager: the file this definition was read from, when it was last changed
  // at that time, and the type id it was looked up with.
  URL mSource;
  long mSourceStamp;
  int mTypeId;

  // components made from this definition and not yet removed
  final List<ComponentObjectImpl> mComponents = new ArrayList<ComponentObjectImpl>();

  public MetaObject()
  {
    // The default scope is 1, and the scope is not kept either way.
    this(1);
  }

  /**
   * @param defScope where the definition is shared; this layer keeps every definition in one
   *                 process-wide manager, so the scope is not kept.
   */
  public MetaObject(int defScope)
  {
  }

  public void loadXMLContents(DefElement xmlElement, String fullName)
  {
    mComponentClassName = xmlElement.readString("ComponentClass");
    mMsgBundleClassName = xmlElement.readString("MsgBundleClass");
    mBaseDefName = xmlElement.readString("Extends");
    // parseBoolean gives false for null or for any text but "true", ignoring case.
    mInheritPersonalization = Boolean.parseBoolean(xmlElement.readString("InheritPersonalization"));
    mCustomizationEnabled = Boolean.parseBoolean(xmlElement.readString("CustomizationEnabled"));
    mPersonalizationEnabled = Boolean.parseBoolean(xmlElement.readString("PersonalizationEnabled"));
    for (DefElement property : xmlElement.getChildrenList("Property"))
      setProperty(property.getAttribute("Name"), property.getAttribute("Value"));
    // A definition read from XML is neither new nor changed from its file.
    setNew(false);
    setDirty(false);
    setName(xmlElement.readString("Name"));
    setFullName(fullName);
  }

  /**
   * A writer to the file this definition was read from, or, for one made in code, to the file
   * its full name gives under the working directory.
   */
  public DefWriter getDefWriter()
  {
    try
    {
      // Only a file: URL can be written back. A definition read from a jar or made in code goes to
      // a path under the working directory, so "a.b.Dept" goes to a/b/Dept.xml.
      File file = mSource != null && "file".equals(mSource.getProtocol())
                  ? new File(mSource.toURI())
                  : new File(getFullName().replace('.', '/') + ".xml");
      // Opening the stream truncates the file at once, before anything is written.
      return new DefWriter(new FileOutputStream(file));
    }
    catch (IOException | URISyntaxException e)
    {
      throw new JboException(e);
    }
  }

  public Class getComponentClass()
  {
    return loadClass(mComponentClassName);
  }

  public Class getMessageBundleClass()
  {
    return loadClass(mMsgBundleClassName);
  }

  private Class loadClass(String name)
  {
    try
    {
      // The class is loaded and initialized with this class's loader. A null name gives null, and
      // a class that cannot be found gives a JboException.
      return name == null ? null : Class.forName(name, true, getClass().getClassLoader());
    }
    catch (ClassNotFoundException e)
    {
      throw new JboException(e);
    }
  }

  public boolean isInheritPersonalization()
  {
    return mInheritPersonalization;
  }

  public boolean isCustomizationEnabled()
  {
    return mCustomizationEnabled;
  }

  public boolean isPersonalizationEnabled()
  {
    return mPersonalizationEnabled;
  }

  public Object getBaseDefObject()
  {
    // The base is looked up with this definition's type id and class. It must exist, or
    // NoDefException is thrown on every call.
    return mBaseDefName == null ? null
           : MetaObjectManager.findMetaObject(mBaseDefName, getDefTypeId(), getClass(), true);
  }

  public int getDefTypeId()
  {
    return mTypeId;
  }

  public void resolveDefObject()
  {
  }

  protected void setDefForComponent(ComponentObjectImpl comp)
  {
    mComponents.add(comp);
  }

  protected void unsetDefForComponent(ComponentObjectImpl comp)
  {
    // For a component registered twice, only one entry is removed.
    mComponents.remove(comp);
  }

  public boolean isNew()
  {
    return mNew;
  }

  public void setNew(boolean isNew)
  {
    mNew = isNew;
  }

  public boolean isDirty()
  {
    return mDirty;
  }

  public void setDirty(boolean isDirty)
  {
    mDirty = isDirty;
  }

  public DefPersistable getOrigObject()
  {
    return mOrigObject;
  }

  public void setOrigObject(DefPersistable oldObj)
  {
    mOrigObject = oldObj;
  }

  public void writeObject(DefWriter jos)
  {
    jos.writeObject(this);
  }

  public void writeContents(DefWriter jos)
  {
    jos.writeString("Name", getName());
  }

  public void writeChildren(DefWriter jos)
  {
  }

  public String getXMLElementTag()
  {
    return getDefXMLElementTag();
  }

  public String getDefXMLElementTag()
  {
    return "Definition";
  }

  public String getDefXMLNameSpace()
  {
    return "http://xmlns.oracle.com/bc4j";
  }
}
