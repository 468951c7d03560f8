package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.adf.model.config.AdfmConfig;
import oracle.jbo.ApplicationModule;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ComponentObject;
import oracle.jbo.ComponentObjectListener;
import oracle.jbo.InvalidOwnerException;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.OperationContainer;
import oracle.jbo.OperationDefinitions;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableManagerOwner;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.common.StringManager;
import oracle.jbo.common.VariableValueManagerImpl;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.PersDefBase;

/**
 * This is the base class for the BC4J component object.
 */
public class ComponentObjectImpl extends NamedObjectImpl implements ComponentObject,
                                                                    VariableManagerOwner,
                                                                    OperationContainer
{

  // list of listeners.
  private ArrayList mCompListeners;

  protected ArrayList getCompListenersList()
  {
    return mCompListeners;
  }

  /**
   * Returns Vector of listeners registered for this compObj. Supported for legacy use.
   */
  protected Vector getCompListeners()
  {   
    return JboEnvUtil.convertArrayListToVector(getCompListenersList());  
  }

  // Flag to indicate whether create call has been done on this object.
  private boolean mCreateCalled = false;

  // Reference to the ObjectDef for this component.
  private DefObject mDef = null;

  // manages variables for this component.
  private VariableValueManager mVariableManager = null;

  // flag indicating if this object is dead. Set to true when remove() is
  // called on this object and its attached DefObject is null'ed out.
  private boolean mIsDead = false;

  // flag to indicate whether personalization has been processed
  private boolean mIsPersonalized = false;

  void setDef(DefObject def)
  {
    // Reassigning the same def returns early, so it is not unregistered and registered again.
    if (mDef == def)
    {
      return;
    }

    // deregister old def
    if (mDef != null)
    {
      // The old def must drop this component before the field is overwritten, or it would keep a
      // reference to a component that no longer uses it.
      mDef.unsetDefForComponent(this);
    }

    // register new def
    mDef = def;    
    if (def != null)
    {
      def.setDefForComponent(this);
    }
  }

  DefObject getDef()
  {
    return mDef;
  }

  public final ApplicationModuleImpl getRootApplicationModule()
  {
    oracle.jbo.common.NamedObjectImpl parent = getParent();
    // is this a root application module?
    if (parent == null)
    {
      // is this not an application module at all???
      if (!(this instanceof ApplicationModuleImpl))
        throw new InvalidOwnerException(CSMessageBundle.class,
                                        "25302",
                                        getName(), null);
      // is this a non-root application module???
      ApplicationModuleImpl appMod = (ApplicationModuleImpl)this;
      // A component without a parent is acceptable only if it is itself a root application module;
      // anything else throws.
      if (!appMod.isRoot())
        throw new InvalidOwnerException(CSMessageBundle.class,
                                        "25301",
                                        getName(), null);
      // weird... non-root application module w/o a parent!
      if (!appMod.isRoot())
        Diagnostic.ASSERT(false, "Non-root module w/o parent");
      return appMod;
    }
    else if (parent instanceof ApplicationModuleImpl)
    {
      // The search walks up one parent at a time until it reaches the parent-less root.
      return ((ApplicationModuleImpl)parent).getRootApplicationModule();
    }
    else
    {
      Diagnostic.ASSERT(false, "Parent " + parent + " is not an Application Module");
      return null;
    }
  }

  // ---
  // Creates an instance of the def's component class with the given name
  // and attaches it to the def.
  // ---
  public static ComponentObjectImpl createRef(String name, DefObject bo)
  {
    ComponentObjectImpl refObj = null;
    MetaObject metaObject = (MetaObject)bo;
    // A null def, or one with no component class, gives null.
    Class refClass = (metaObject != null) ? metaObject.getComponentClass() : null;
    if ((bo != null) && (refClass != null))
    {
      try
      {
        // Any JboException raised while instantiating or attaching the object passes through
        // unchanged; every other exception is wrapped in a JboException.
        refObj = (ComponentObjectImpl)refClass.newInstance();
        refObj.setName(name);
        // should cause the ComponentObjectImpl to save its reference.
        refObj.setDef(bo);
      }
      /* throw JboExceptions as is */
      catch (JboException ex) {
        throw ex;
      }
      /* Wrap all other exceptions in JboException*/
      catch (Exception ex) {
        throw new JboException(ex);
      }
    }
    return refObj;
  }

  protected String getFullNameForPersDef()
  {
     return getDef().getFullName();
  }
  
  protected DefinitionManager getDefinitionManager()
  {
    return MetaObjectManager.getSingleton();
  }

  /**
   * This method returns the persistent definition object for the component.
   */
  protected PersDefBase findPersDefObject()
  {
    PersDefBase pDefBase = null;
    DefObject def = getDef();
    String persDefName = getFullNameForPersDef();
    while (def != null)
    {
      // The personalization def type id is the component def type id plus 200.
      pDefBase =
          (PersDefBase)getDefinitionManager().findPersDefObject(persDefName,
                                                                def.getDefTypeId() +
                                                                200,
                                                                PersDefBase.class, true);
                                                            
      // If we find no personalization object, but this def allows us to
      // go look at the base MetaObject that it "inherits" personalization
      // from, let's do that!                                      
      if (pDefBase != null || !(def instanceof MetaObject) || !(((MetaObject)def).isInheritPersonalization()))
      {
        break;
      }
      def = (DefObject)def.getBaseDefObject();
      if (def == null)
      {
        break;
      }
      persDefName = def.getFullName();
    }
    return pDefBase;
  }

  /**
   * This method is called from callCreate() to apply personalization for the
   * component object. This calls the persistent definition object to apply the
   * properties that were added or changed by personalization into the
   * propertysource.
   */
  public void applyPersonalization()
  {
    DefObject def = getDef();
    // Personalization is looked up only when the def enables either customization or
    // personalization.
    if (def != null && (def.isCustomizationEnabled() || def.isPersonalizationEnabled()))
    {
      PersDefBase persDef = findPersDefObject();
      if (persDef != null)
      {
          persDef.applyPersonalization(this);
          // The flag is set only when a personalization object was found and applied, so
          // callCreate retries later if none existed yet.
          mIsPersonalized = true;
      }
    }
  }

  
  public boolean isPersonalized()
  {
    return mIsPersonalized;
  }

  /**
   * Returns whether this component object has the create method called or not.
   */
  boolean isCreatedCalled()
  {
    return mCreateCalled;
  }

  /**
   * Tells the component object that it needs to be personalized again.
   */
  void resetPersonalization()
  {
    mIsPersonalized = false;
  }

  /**
   * This method is called to call create method on this object. If the 
   * create method is already called, we personalize the component in case it was not done already.
   */
  void callCreate()
  {
    // create() runs at most once; repeat calls only try personalization again if it did not
    // succeed before.
    if (!mCreateCalled)
    {
      // The flag is set before create() runs, so a create() that calls back into callCreate does
      // not run twice.
      mCreateCalled = true;
      // Personalization is applied before create(), so create() already sees the personalized
      // properties.
      applyPersonalization();

      create();
    }
    else if (!mIsPersonalized)
    {
      applyPersonalization();
    }
  }

  /**
   * Called once from callCreate() after personalization has been applied.
   * Subclasses override this to initialize the component.
   */

  protected void create()
  {
  }


  public String getDefName()
  {
    return getDef().getName();
  }

  public String getDefFullName()
  {
    return getDef().getFullName();
  }

  public void remove()
  {
    // Remove the object from its parent
    oracle.jbo.common.NamedObjectImpl parentNoi = getParent();
    // Only ContainerObjectImpl parents are told to drop the child; with any other parent, the
    // object is just detached from its def.
    if (parentNoi instanceof ContainerObjectImpl)
    {     
      ContainerObjectImpl parentCno = (ContainerObjectImpl)parentNoi;    
      parentCno.removeChild(this);   
    }
      
    // Detaching the def also unregisters this component from it through setDef.
    setDef(null);
    mIsDead = true;    
  }

  public boolean isDead()
  {
    return mIsDead;
  }

  protected String getStringFromMessageBundle(String property, LocaleContext ctx,
                                              boolean localeResolved)
  {
    String retVal = null;

    // If it's an EL string, give it a shot
    if (StringManager.isElString(property))
    {
      // An EL string is resolved first; if that resolution yields null, lookup falls back to the
      // message bundle.
      retVal = 
      StringManager.getSingleton().resolveKeyAsEl(property);
    }

    if (retVal == null)
    {
      retVal = super.getStringFromMessageBundle(property, ctx, localeResolved);
    }

    return retVal;
  }

  public String getProxyClassName()
  {
    String platform =
      ((SessionImpl)getApplicationModule().getSession()).getAppModuleServerType();
    return getProxyClassName(platform);
  }

  public ApplicationModule getApplicationModule()
  {
    oracle.jbo.common.NamedObjectImpl parent = getParent();
    if (parent instanceof ApplicationModuleImpl)
      return (ApplicationModuleImpl)parent;

    return null;
  }

  /**
   * Get the proxy class name for this object for the given platform.
   */
  protected String getProxyClassName(String platform)
  {
    // Returns null when no platform is given or no names have been registered yet.
    return ((platform == null || mProxyClassNames == null) ? null :
            (String)mProxyClassNames.get(platform));
  }

  /**
   * Set the proxy class name for this object for the given platform.
   */
  protected void setProxyClassName(String platform, String proxyClassName)
  {
    // The map is created lazily, on the first registration.
    if (mProxyClassNames == null)
      mProxyClassNames = new HashMap(3);
    mProxyClassNames.put(platform, proxyClassName);
  }

  private HashMap mProxyClassNames;

  /**
   * Returns whether this component is registered with PiggyMAn.
   */
  public boolean isRegWithPiggyMan()
  {
    return false;
  }

  public String getLabel(LocaleContext ctx)
  {
    String label = getHintValue(ctx, "LABEL");
    if (label == null)
      // set it to the default
      label = getName();
    return label;
  }

  public String getLabelPlural(LocaleContext ctx)
  {
    return getHintValue(ctx, "LABEL_PLURAL");
  }

  public String getTooltip(LocaleContext ctx)
  {
    return getHintValue(ctx, "TOOLTIP");
  }

  /**
   * Returns a specific hint.
   */
  public String getHintValue(LocaleContext ctx, String sHintName)
  {
    String propValue = null;
    Object val = getProperty(sHintName, ctx);
    if (val != null)
    {
      propValue = val.toString();
    }
    return propValue;
  }

  /**
   * Adds a listener for changes in this object.
   */
  public void addListener(ComponentObjectListener listener)
  {
    if (mCompListeners == null)
    {
      mCompListeners = new ArrayList(1);
    }
    mCompListeners.add(listener);
  }

  public void setName(String name)
  {
    mObjName = name;
  }

  /**
   * Sets the parent of this object.
   */
  protected void setParent(NamedObjectImpl parent)
  {
    mParent = parent;
  }

  /**
   * Returns the variable manager for this component.
   */
  public VariableValueManager getVariableManager()
  {
    return mVariableManager;
  }

  public boolean hasVariables()
  {
    if (mVariableManager != null)
    {
      return true;
    }
    
    // check if this component def has variables
    if (mDef.hasVariables())
    {
      return true;
    }
    
    // check if the parent has any variables.
    oracle.jbo.common.NamedObjectImpl parent = getParent();
    if (parent instanceof ComponentObjectImpl)
    {
      return ((ComponentObjectImpl)parent).hasVariables();
    }
    return false;
  }

  public VariableValueManager ensureVariableManager()
  {
    if (mVariableManager == null)
    {
      // Parent managers are created first, so this component's manager can chain to both its def's
      // manager and its parent's.
      oracle.jbo.common.NamedObjectImpl parent = getParent();
      VariableValueManager parentMgr = null;
      if (parent instanceof ComponentObjectImpl)
        parentMgr = ((ComponentObjectImpl)parent).ensureVariableManager();
      mVariableManager =
          createVariableValueManager(this, new VariableValueManager[] { mDef.ensureVariableManager(),
                                                                        parentMgr });
    } 
    return mVariableManager;
  }

  protected VariableValueManager createVariableValueManager(VariableManagerOwnerBase owner,
                                                            VariableManager[] parents)
  {
    return new VariableValueManagerImpl(this, parents);
  }

  protected Object resolvePropertyRaw(String name, LocaleContext ctx)
  {
    Object value = super.resolvePropertyRaw(name, ctx);
    if (value == null)
    {
      DefObject def = getDef();
      if (def != null)
      {
        value = def.resolvePropertyRaw(name, ctx);
      }
    }
    return value;
  }

  public HashMap getAllProperties(HashMap props, LocaleContext ctx)
  {
    DefObject def = getDef();
    if (def != null)
    {
      // Def properties are collected first, then this object's own properties are added, so
      // instance values can override def values with the same key.
      props = def.getAllProperties(props, ctx);
    }
    props = super.getAllProperties(props, ctx);
    return props;
  }

  public Class getMessageBundleClass()
  {
    DefObject def = getDef();
    return def.getMessageBundleClass();
  }
  
  public ResourceBundleDef getResourceBundleDef()
  {
    DefObject def = getDef();
    if (def != null)
    { 
      return def.getResourceBundleDef();
    }
    return null;
  }


  /**
   * Utility method to be called from the getProperty method in subclasses to check if the property value needs to be obtained from 
   * adfm configuration object
   * 
   * @return boolean value for given property name
   * 
   */
  protected boolean getBooleanAdfmConfigProperty(String propertyName)
  {
    Object val = getProperty(propertyName);
    if (val != null) 
    {
      if (val instanceof Boolean) 
      {
        return ((Boolean)val).booleanValue();
      } 
      else 
      {
        // A non-Boolean value is parsed, and the parsed Boolean is cached back as the property so
        // later calls skip the parsing.
        boolean bValue = Boolean.valueOf(val.toString()).booleanValue();
        setProperty(propertyName, Boolean.valueOf(bValue));
        return bValue;
      }
    }
    else
    {
      // When the property is unset, the ADFm config value is used; a missing entry becomes FALSE
      // and is cached on this object.
      Map map = AdfmConfig.getAdfmConfigMap();
      if (map != null)
      {
        val = map.get(propertyName);
        if (val == null)
        {
          val = Boolean.FALSE;
        }
        setProperty(propertyName, val);         
      
        // This cast assumes the config map holds a Boolean for this key.
        return ((Boolean)val).booleanValue();
      }
    }
    
    return false;
    
  }

  /**
   * Routine to locate the OperationsDefinitions def in order to define
   * the Invoke-able operations for this component
   */
  public OperationDefinitions findOperationDefinitions()
  {
    return OperationDefinitionsImpl.findOperationDefinitions(this);
  }
}
