/*
 * Holds the annotation metadata read from a component's XML definition element: an optional
 * description, keywords, named lists of category values, and lists of documentation and
 * relationship entries. loadXMLContents drives the load by calling the four private readers in
 * turn, each adding to collections created with the object, then clears the new and dirty flags
 * and sets the name and full name. The nested DocumentAnnot and RelationAnnot classes each read a
 * Name and one other string from a child element, and write the same two strings back through a
 * DefWriter under their own element tag. The getters hand out the live collections held by this
 * object.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

/** 
 * Represents annotations on an ADF component.
 */
abstract public class ComponentAnnotations extends MetaObject
{
  ComponentAnnotations()
  {
    super(1);
  }

  ComponentAnnotations(int defScope)
  {
    super(defScope);
  }

  public String getDescription()
  {
    // The description holder is created only when loadXMLContents sees a non-empty Description, so
    // this stays null for components without one.
    return (mNamedObjectAnnotations != null) ? mNamedObjectAnnotations.getDescription() : null;
  }

  public List<String> getKeywordList()
  {
    return mKeywordList;
  }

  public List<String> getCategoryValues(String catName)
  {
    // A category name that was never loaded gives null rather than an empty list.
    return mCategoryMap.get(catName);
  }
  
  public List<DocumentAnnot> getDocumentList()
  {
    return mDocumentList;
  }
      
  public List<RelationAnnot> getRelationList()
  {
    return mRelationList;
  }
      
  @Override
  public void loadXMLContents(DefElement xmlObj,
                              String persDefFullName)
  {
    String name = xmlObj.readString("Name");
    String description = xmlObj.readString("Description");
    // A missing or empty description leaves any earlier holder as it was, so a second load without
    // a description keeps the first one.
    if ((description != null) && (description.length() > 0))
    {
      // keep the description in the annotations object, creating it on demand
      if (mNamedObjectAnnotations == null)
        mNamedObjectAnnotations = new NamedObjectAnnotations();

      mNamedObjectAnnotations.setDescription(description);
    }
    
    // now read in other metadata
    loadKeywords(xmlObj);
    loadCategories(xmlObj);
    loadDocumentation(xmlObj);
    loadRelationships(xmlObj);
    // Clear the isNew and isDirty flags, set the name and full name.
    setNew(false);
    setDirty(false);
    setName(name);
    setFullName(persDefFullName);

  }

  // reads the keywords for this component def
  private void loadKeywords(DefElement xmlObj)
  {
    ArrayList keywordList = xmlObj.readStringArrayListElement("Keywords");
    int keywordLength = keywordList.size();
    for (int i = 0; i < keywordLength; ++i)
    {
      // Each raw entry is cast to String; an entry of another type would throw ClassCastException
      // here.
      mKeywordList.add((String) keywordList.get(i));
    }  
  }
  

  // reads the categories for this component def
  private void loadCategories(DefElement xmlObj)
  {
    ArrayList elemList = xmlObj.getChildrenList("AttrArray");
    int numAttrs = elemList.size();
    for (int i = 0; i < numAttrs; ++i)
    { 
      DefElement childElem = (DefElement)elemList.get(i);
      // get the name of this category
      String categoryName = childElem.readString("Name");
      // get all the values for this category element
      ArrayList categoryList = xmlObj.readStringArrayList(categoryName);
      int listLen = categoryList.size();
      List<String> valsList = new ArrayList<String>(listLen);
      for (int j = 0; j < listLen; ++j)
      {
        valsList.add((String) categoryList.get(j));
      } 
      
      // If two AttrArray children share a name, the later one's values overwrite the earlier
      // entry.
      mCategoryMap.put(categoryName, valsList);
    }
  }

  // reads the documentation (Document) elements for this component def
  private void loadDocumentation(DefElement xmlObj)
  {
    ArrayList elemList = xmlObj.getChildrenList("Document");
    int numAttrs = elemList.size();
    for (int i = 0; i < numAttrs; ++i)
    { 
      DocumentAnnot elemAnnot = new DocumentAnnot();
      // loadFromXMLFile is private to the nested class, but Java lets the enclosing class call it.
      // This loader is where each entry gets its values.
      elemAnnot.loadFromXMLFile((DefElement)elemList.get(i));
      mDocumentList.add(elemAnnot);
    }
  }

  // reads the relationship (Relationship) elements for this component def
  private void loadRelationships(DefElement xmlObj)
  {
    ArrayList elemList = xmlObj.getChildrenList("Relationship");
    int numAttrs = elemList.size();
    for (int i = 0; i < numAttrs; ++i)
    { 
      RelationAnnot elemAnnot = new RelationAnnot();
      elemAnnot.loadFromXMLFile((DefElement)elemList.get(i));
      mRelationList.add(elemAnnot);
    }
  }

//NamedObjectAnnotations for this MetaObject
  private NamedObjectAnnotations mNamedObjectAnnotations;

  private List<String> mKeywordList = new ArrayList<String>();

  private Map<String, List<String>> mCategoryMap = new HashMap<String, List<String>>();

  private List<DocumentAnnot> mDocumentList = new ArrayList<DocumentAnnot>();

  private List<RelationAnnot> mRelationList = new ArrayList<RelationAnnot>();


  /**
   * Represents a Documentation endpoint annotation on an ADF component.
   */
  public static class DocumentAnnot implements DefPersistable
  {
    public String getName()
    {
      return mName;
    }

    public String getURL()
    {
      return mURL;
    }

    public boolean isDirty()
    {
      return mDirty;
    }
   
    public void setDirty(boolean isDirty)
    {
      mDirty = isDirty;
    }
   
     // Return a flag identifying if this instance is new.
    public boolean isNew()
    {
      return mNew;
    }
     // Sets the flag identifying if this instance is new.
    public void setNew(boolean isNew)
    {
      mNew = isNew;
    }

    public String getFullName()
    {
      // The full name is the plain name, so writeContents writes the Name value back under the
      // same key it was read from.
      return mName;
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
      jos.writeString("Name", getFullName());
      jos.writeString("URL", mURL);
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
      // Both tag methods return this fixed tag, which matches the child element name that
      // loadDocumentation reads.
      return "Document";
    }

    public String getDefXMLNameSpace()
    {
      return "http://xmlns.oracle.com/bc4j";
    }
    
    
    /**
     * The dirty and new flags keep their default false after a load, so a freshly read entry
     * reports itself as neither new nor changed.
     */
    private void loadFromXMLFile(DefElement xmlObj)
    {
      mName = xmlObj.readString("Name");
      mURL = xmlObj.readString("URL");
    }

    private boolean mDirty;
    private boolean mNew;
    private DefPersistable mOrigObject;

    private String mName;
    private String mURL;
  } 



  /**
   * Represents a Relationship endpoint annotation on an ADF component.
   */
  public static class RelationAnnot implements DefPersistable
  {

    public String getName()
    {
      return mName;
    }
 
    public String getType()
    {
      return mType;
    }

    public boolean isDirty()
    {
      return mDirty;
    }
   
    public void setDirty(boolean isDirty)
    {
      mDirty = isDirty;
    }
   
     // Return a flag identifying if this instance is new.
    public boolean isNew()
    {
      return mNew;
    }
     // Sets the flag identifying if this instance is new.
    public void setNew(boolean isNew)
    {
      mNew = isNew;
    }

    public String getFullName()
    {
      // As in DocumentAnnot, the full name is just the name, and writeContents writes it under
      // Name.
      return mName;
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
      jos.writeString("Name", getFullName());
      jos.writeString("Type", mType);
    }

    public void writeChildren(DefWriter jos) 
    {
      // nothing
    }

    public String getXMLElementTag()
    {
      return getDefXMLElementTag();
    }
   
    public String getDefXMLElementTag()
    {
      // This fixed tag matches the child element name that loadRelationships reads, so saved
      // entries can be read back.
      return "Relationship";
    }

    public String getDefXMLNameSpace()
    {
      return "http://xmlns.oracle.com/bc4j";
    }
    
    
    /**
     * Only Name and Type are read; the flags and the original object stay at their defaults after
     * loading.
     */
    private void loadFromXMLFile(DefElement xmlObj)
    {
      mName = xmlObj.readString("Name");
      mType = xmlObj.readString("Type");
    }
 
    private boolean mDirty;
    private boolean mNew;
    private DefPersistable mOrigObject;

    private String mName;
    private String mType;
  } 
};
