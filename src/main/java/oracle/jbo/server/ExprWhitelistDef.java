/*
 * Loads two sorted sets of names, one for constructors and one for methods, from an XML
 * definition, and writes them back as nested child elements. The static getters find the top-level
 * definition at a fixed path through MetaObjectManager under definition type 92, and reload it
 * when the manager reports that it has been updated. They return read-only views of the chosen
 * set. When no definition exists, an empty definition is registered under the same path and an
 * empty set is returned.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import oracle.jbo.NoDefException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

public class ExprWhitelistDef extends MetaObject {
    
    private static final String FILENAMEEXT = ".gwx";
    private static final String TOPLEVELNAME = "oracle.adf.script.config.whitelist.Extensions";
    /**
     * The file path is the top-level name with the ".gwx" extension added.
     */
    private static final String TOPLEVELPATH = TOPLEVELNAME + FILENAMEEXT;

    /**
     * TreeSet drops duplicate names and keeps them sorted, so writeChildren emits them in
     * alphabetical order.
     */
    Set<String> constructors = new TreeSet<String>();
    Set<String> methods = new TreeSet<String>();

    public ExprWhitelistDef() {
        super(1);
    }
    
    public ExprWhitelistDef(int defScope) {
        super(defScope);
    }
    
    /**
     * The unmodifiable view wraps the current set; because loadXMLContents replaces both sets, a
     * view taken earlier keeps showing the old contents.
     */
    private Set<String> getConstructors() {
        return Collections.unmodifiableSet(constructors);
    }
    
    private Set<String> getMethods() {
        return Collections.unmodifiableSet(methods);
    }

    @Override
    public String getDefXMLElementTag() {
        return "Whitelist";
    }
    
    public void writeContents() {
        DefWriter jos = getDefWriter();
        jos.writeObject(this);
    }

    @Override
    public void writeObject(DefWriter jos) {
        jos.writeObject(this);
    }

    /**
     * Writes one Constructor element per constructor name, then one Method element per method
     * name.
     */
    @Override
    public void writeChildren(DefWriter jos) {
        for(String constructor : constructors) {
            jos.writeObject(new WhitelistElement("Constructor",constructor));
        }
        for(String method : methods) {
            jos.writeObject(new WhitelistElement("Method",method));
        }
    }
    
    @Override
    public String getDefXMLNameSpace() {
        return "http://xmlns.oracle.com/bc4j";
    }
        
    /**
     * Rebuilds both sets from the Name attribute of each Constructor and Method child, then marks
     * the definition as neither new nor dirty and sets its names.
     */
    @Override
    public void loadXMLContents(DefElement xmlElement, String fullName) {
        constructors = new TreeSet<String>();
        methods = new TreeSet<String>();
        
        String name = xmlElement.readString("Name");

        ArrayList<DefElement> constructorList = xmlElement.getChildrenList("Constructor");
        ArrayList<DefElement> methodList = xmlElement.getChildrenList("Method");
        
        for(DefElement constructor : constructorList) {
            String cname = constructor.getAttribute("Name");
            constructors.add(cname);
        }
        
        for(DefElement method : methodList) {
            String mname = method.getAttribute("Name");
            methods.add(mname);
        }

        setNew(false);
        setDirty(false);
        setName(name);
        setFullName(fullName);
    }
    
    static ExprWhitelistDef loadFromXML(DefElement xmlElement, String fullName) {
        ExprWhitelistDef gwx = new ExprWhitelistDef();
        gwx.loadXMLContents(xmlElement, fullName);
        return gwx;
    }
    
    /**
     * Type id 92 matches getDefTypeId, so the manager returns this class of definition.
     */
    public static ExprWhitelistDef findDefObject(String name) {
        return (ExprWhitelistDef)MetaObjectManager.findMetaObject(name,92,ExprWhitelistDef.class, true);
    }

    /**
     * Writes nothing; the entries are written by writeChildren.
     */
    @Override
    public void writeContents(DefWriter jos) {
    }

    @Override
    public String getXMLElementTag() {
        return getDefXMLElementTag();
    }

    @Override
    public void resolveDefObject() {
    }

    @Override
    public int getDefTypeId() {
        return 92;
    }

    @Override
    protected void setDefForComponent(ComponentObjectImpl comp) {
    }

    @Override
    protected void unsetDefForComponent(ComponentObjectImpl comp) {
    }
    
    public static Set<String> getCollectedConstructors() {
        return getWhitelist(true);
    }

    public static Set<String> getCollectedMethods() {
        return getWhitelist(false);
    }

    /**
     * Shared body of the two public getters; the flag chooses which set is returned.
     */
    private static Set<String> getWhitelist(boolean isConstructor) {
        try {
            ExprWhitelistDef gwx = ExprWhitelistDef.findDefObject(TOPLEVELPATH);

            // check to see if it got changed after it was loaded
            if(MetaObjectManager.getSingleton().hasDefinitionBeenUpdated(gwx)) {
                // yup, remove it and load the new copy!
                MetaObjectManager.getSingleton().removeDefinition(gwx);
                // After removing the outdated definition, looking it up again loads the current
                // one.
                gwx = ExprWhitelistDef.findDefObject(TOPLEVELPATH);
            }
            
            if(isConstructor) {
                return gwx.getConstructors();
            }
            else {
                return gwx.getMethods();
            }
        }
        catch(NoDefException nde) {
            // that's ok, it may just not be there
            
            if(Diagnostic.isOn()) {
                Diagnostic.println("No top level whitelist found at " + TOPLEVELPATH);
                Diagnostic.printStackTrace(nde);
            }
            
            // The empty definition gets the name without the extension but is stored under the
            // path with ".gwx".
            ExprWhitelistDef gwx = new ExprWhitelistDef();
            gwx.setFullName(TOPLEVELNAME);
            MetaObjectManager.getSingleton().insertMetaObject(TOPLEVELPATH,gwx);
            // The returned empty set is immutable, as are the views returned on success.
            return Collections.emptySet();
        }
    }
    
    /**
     * Inner class standing for one entry during writing: its element tag is the entry type and its
     * content is the Name attribute.
     */
    private class WhitelistElement extends MetaObject {
        
        String type = null;
        String id = null;
        
        public WhitelistElement(String type,String name) {
            super(1);
            
            // Only the two element tags read by loadXMLContents are accepted; any other type fails
            // at construction.
            if(!"Constructor".equals(type) && !"Method".equals(type)) {
                throw new UnsupportedOperationException("Following type is not valid: " + type);
            }
            this.type = type;
            this.id = name;
        }

        @Override
        public void writeObject(DefWriter jos) {
            jos.writeObject(this);
        }

        @Override
        public void writeContents(DefWriter jos) {
            // An entry with a null name writes an element with no Name.
            if(id != null) {
                jos.writeString("Name",id);
            }
        }

        @Override
        public void writeChildren(DefWriter jos) {
        }

        @Override
        protected void setDefForComponent(ComponentObjectImpl comp) {
        }

        @Override
        protected void unsetDefForComponent(ComponentObjectImpl comp) {
        }

        @Override
        public void resolveDefObject() {
        }

        @Override
        public int getDefTypeId() {
            return 92;
        }

        @Override
        public String getDefXMLElementTag() {
            return type;
        }

        @Override
        public String getXMLElementTag() {
            return getDefXMLElementTag();
        }
    }
}
