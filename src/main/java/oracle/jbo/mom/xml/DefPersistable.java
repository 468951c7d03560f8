package oracle.jbo.mom.xml;

/**
 * An object that writes itself as one XML element through a DefWriter: its tag and namespace,
 * then its contents (attributes) and its children.
 */
public interface DefPersistable
{
  boolean isDirty();

  void setDirty(boolean isDirty);

  boolean isNew();

  void setNew(boolean isNew);

  String getFullName();

  DefPersistable getOrigObject();

  void setOrigObject(DefPersistable oldObj);

  void writeObject(DefWriter jos);

  /**
   * DefWriter.writeObject calls this while this object's element is current. Attributes are
   * written here, before writeChildren.
   */
  void writeContents(DefWriter jos);

  void writeChildren(DefWriter jos);

  String getXMLElementTag();

  String getDefXMLElementTag();

  String getDefXMLNameSpace();
}
