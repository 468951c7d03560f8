/*
 * These tests check ComponentObjectImpl against named definitions fetched through def(). They
 * cover creation through createRef, the once-only create() and how personalization is applied
 * around it, root module lookup through parents, removal, hint resolution through a resource
 * bundle, and variable chaining. They also cover the caching of boolean config properties,
 * operation definitions and listeners. Counting records every create() call together with the
 * LABEL_PLURAL value seen at that moment. That lets tests show whether personalization was applied
 * before create() ran.
 */
package oracle.jbo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.ListResourceBundle;

import oracle.jbo.ComponentObjectListener;
import oracle.jbo.InvalidOwnerException;
import oracle.jbo.JboException;
import oracle.jbo.mom.PersDefBase;

import org.junit.Test;

public class ComponentObjectImplTest
{
  /**
   * Maps the label keys that definitions store as property values to display text. In the hints
   * test, "DEPT_LABEL" resolves to "Department" and "EMP_LABEL" to "Employee".
   */
  public static class Msgs extends ListResourceBundle
  {
    protected Object[][] getContents()
    {
      return new Object[][] { { "DEPT_LABEL", "Department" }, { "EMP_LABEL", "Employee" } };
    }
  }

  /** A component that records its create() calls and what it saw then. */
  public static class Counting extends ComponentObjectImpl
  {
    int mCreated;
    Object mPluralAtCreate;

    protected void create()
    {
      mCreated++;
      // Read during create(), so the value shows whether inherited personalization was already in
      // place.
      mPluralAtCreate = getProperty("LABEL_PLURAL");
    }
  }

  private static MetaObject def(String name)
  {
    return MetaObjectManager.findMetaObject(name, 1, MetaObject.class, true);
  }

  @Test
  public void createRefMakesANamedRegisteredComponent()
  {
    MetaObject dept = def("model.Dept");
    ComponentObjectImpl comp = ComponentObjectImpl.createRef("Dept1", dept);
    // The instance's class follows the definition: model.Dept yields a Counting, and the new
    // component is added to the def's component list.
    assertTrue(comp instanceof Counting);
    assertEquals("Dept1", comp.getName());
    assertSame(dept, comp.getDef());
    assertTrue(dept.mComponents.contains(comp));
    // For the operations definition createRef returns null. For model.Broken it throws a
    // JboException whose cause is the InstantiationException.
    assertNull(ComponentObjectImpl.createRef("x", def("model.DeptOperations")));
    try
    {
      ComponentObjectImpl.createRef("x", def("model.Broken"));
      fail();
    }
    catch (JboException e)
    {
      assertTrue(e.getCause() instanceof InstantiationException);
    }
  }

  @Test
  public void callCreateRunsCreateOnceAfterInheritedPersonalization()
  {
    Counting comp = (Counting) ComponentObjectImpl.createRef("Dept1", def("model.Dept"));
    // The second call does not run create() again.
    comp.callCreate();
    comp.callCreate();
    assertEquals(1, comp.mCreated);
    assertTrue(comp.isPersonalized());
    // Dept has no personalization of its own; BaseDept's is applied before create().
    assertEquals("My departments", comp.mPluralAtCreate);
  }

  @Test
  public void laterCallCreateRetriesOnlyMissingPersonalization()
  {
    Counting comp = (Counting) ComponentObjectImpl.createRef("Loc1", def("model.Loc"));
    comp.callCreate();
    // Loc has no personalization, so the first call leaves it unpersonalized. Once a
    // "persdef.model.Loc" definition is inserted, the next call applies it without running
    // create() a second time.
    assertFalse(comp.isPersonalized());
    PersDefBase pers = new PersDefBase();
    pers.setProperty("LABEL", "My location");
    MetaObjectManager.getSingleton().insertMetaObject("persdef.model.Loc", pers);
    comp.callCreate();
    assertEquals(1, comp.mCreated);
    assertTrue(comp.isPersonalized());
    assertEquals("My location", comp.getLabel(null));
  }

  @Test
  public void rootModuleIsFoundThroughParentModules()
  {
    // Only the root module has a session. The nested one finds its root through its parent.
    ApplicationModuleImpl root = new ApplicationModuleImpl(new SessionImpl("Tomcat"));
    ApplicationModuleImpl nested = new ApplicationModuleImpl();
    root.addChild(nested);
    ComponentObjectImpl comp = ComponentObjectImpl.createRef("Dept1", def("model.Dept"));
    nested.addChild(comp);
    assertSame(root, comp.getRootApplicationModule());
    assertSame(root, root.getRootApplicationModule());

    // Two proxy names are registered by session name. The one for "Tomcat" wins because the root
    // module's session was created with that name.
    comp.setProxyClassName("Tomcat", "proxy.TomcatDept");
    comp.setProxyClassName("Other", "proxy.OtherDept");
    assertEquals("proxy.TomcatDept", comp.getProxyClassName());
  }

  @Test
  public void componentWithoutParentMustBeARootModule()
  {
    // A plain component with no parent fails with JBO-25302. A module with neither a parent nor a
    // session fails with JBO-25301.
    assertOwnerError("JBO-25302", ComponentObjectImpl.createRef("Dept1", def("model.Dept")));
    assertOwnerError("JBO-25301", new ApplicationModuleImpl());
  }

  private static void assertOwnerError(String code, ComponentObjectImpl comp)
  {
    try
    {
      comp.getRootApplicationModule();
      fail();
    }
    catch (InvalidOwnerException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith(code));
    }
  }

  @Test
  public void removeTakesTheComponentOutOfItsParentAndDef()
  {
    MetaObject dept = def("model.Dept");
    ContainerObjectImpl parent = new ContainerObjectImpl();
    ComponentObjectImpl comp = ComponentObjectImpl.createRef("Dept1", dept);
    parent.addChild(comp);
    // remove() unlinks the component from both its parent's children and its def's components,
    // clears its def and marks it dead.
    comp.remove();
    assertFalse(parent.mChildren.contains(comp));
    assertFalse(dept.mComponents.contains(comp));
    assertNull(comp.getDef());
    assertTrue(comp.isDead());
  }

  @Test
  public void hintsResolveThroughTheBundleAndEl()
  {
    ComponentObjectImpl comp = ComponentObjectImpl.createRef("Dept1", def("model.Dept"));
    // The def's LABEL holds a bundle key that resolves through Msgs. The plural label comes from
    // BaseDept, because Dept does not set its own.
    assertEquals("Department", comp.getLabel(null));
    assertEquals("Departments", comp.getTooltip(null));
    // The def extends BaseDept, whose plural label it does not override.
    assertEquals("Base departments", comp.getLabelPlural(null));
    // A component property that is a bundle key is resolved. Text that is not a key is returned as
    // it is.
    comp.setProperty("LABEL", "EMP_LABEL");
    assertEquals("Employee", comp.getHintValue(null, "LABEL"));
    comp.setProperty("LABEL", "Plain");
    assertEquals("Plain", comp.getLabel(null));
    // Loc defines no label, so the component's own name stands in.
    assertEquals("Loc1", ComponentObjectImpl.createRef("Loc1", def("model.Loc")).getLabel(null));

    comp.setProperty("Color", "red");
    HashMap props = comp.getAllProperties(null, null);
    assertEquals("red", props.get("Color"));
    // The component's LABEL override leaves the def untouched, and the def still reports the raw
    // key.
    assertEquals("DEPT_LABEL", def("model.Dept").getAllProperties(null, null).get("LABEL"));
  }

  @Test
  public void variablesChainToTheDefAndTheParent()
  {
    MetaObject dept = def("model.Dept");
    ComponentObjectImpl parent = ComponentObjectImpl.createRef("Parent", def("model.Loc"));
    ComponentObjectImpl comp = ComponentObjectImpl.createRef("Dept1", dept);
    comp.setParent(parent);

    // Variables set on the def and on the parent both show through the component's manager.
    dept.ensureVariableManager().setVariableValue("deptno", 10);
    parent.ensureVariableManager().setVariableValue("loc", "Paris");
    assertTrue(comp.hasVariables());
    assertEquals(10, comp.ensureVariableManager().getVariableValue("deptno"));
    assertEquals("Paris", comp.getVariableManager().getVariableValue("loc"));
    // Setting a value on the component's manager does not write through to the def: the def still
    // has 10.
    comp.getVariableManager().setVariableValue("deptno", 20);
    assertEquals(10, dept.ensureVariableManager().getVariableValue("deptno"));
  }

  @Test
  public void booleanConfigPropertyIsParsedOrTakenFromTheConfigAndCached()
  {
    ComponentObjectImpl comp = ComponentObjectImpl.createRef("Dept1", def("model.Dept"));
    // The string "TRUE" is parsed, and the parsed Boolean replaces the string property.
    comp.setProperty("flag", "TRUE");
    assertTrue(comp.getBooleanAdfmConfigProperty("flag"));
    assertEquals(Boolean.TRUE, comp.getProperty("flag"));
    // A name the component does not set comes from the configuration. An unknown one becomes false
    // and is cached as Boolean.FALSE.
    assertTrue(comp.getBooleanAdfmConfigProperty("jbo.useTimestamps"));
    assertFalse(comp.getBooleanAdfmConfigProperty("jbo.missing"));
    assertEquals(Boolean.FALSE, comp.getProperty("jbo.missing"));
  }

  @Test
  public void operationDefinitionsAndListeners()
  {
    ComponentObjectImpl comp = ComponentObjectImpl.createRef("Dept1", def("model.Dept"));
    // Dept's operation definitions are found under the name "model.DeptOperations". Loc has none,
    // so its lookup gives null.
    assertEquals("model.DeptOperations",
                 ((OperationDefinitionsImpl) comp.findOperationDefinitions()).getFullName());
    assertNull(ComponentObjectImpl.createRef("Loc1", def("model.Loc")).findOperationDefinitions());
    // There is no listener list until the first listener is added.
    assertNull(comp.getCompListeners());
    ComponentObjectListener listener = new ComponentObjectListener() { };
    comp.addListener(listener);
    assertEquals(Arrays.asList(listener), comp.getCompListeners());
  }
}
