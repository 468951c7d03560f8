/*
 * These tests check definitions read from XML. The expression whitelist is found as a resource
 * through the thread's context class loader, registered with the MetaObjectManager singleton,
 * reloaded when its file's modification time advances, and can write itself back. Component
 * annotations load from XML files, their entries write themselves back through DefWriter, and an
 * unknown name raises NoDefException. The whitelist definition lives in shared singleton state, so
 * each test restores the context loader and removes that definition afterwards.
 */
package oracle.jbo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.jbo.NoDefException;
import oracle.jbo.mom.xml.DefWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefinitionsFromXmlTest
{
  /**
   * This name matches the file path built in whitelistFile(), with dots read as directories.
   */
  private static final String WHITELIST = "oracle.adf.script.config.whitelist.Extensions.gwx";

  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  /**
   * The loader is captured when the test instance is built, before any test swaps it.
   */
  private final ClassLoader mLoader = Thread.currentThread().getContextClassLoader();

  @After
  public void restoreLoader()
  {
    Thread.currentThread().setContextClassLoader(mLoader);
    // Leaves no whitelist behind for other tests: a lookup registers one, which is then dropped.
    ExprWhitelistDef.getCollectedMethods();
    MetaObjectManager.getSingleton().removeDefinition(ExprWhitelistDef.findDefObject(WHITELIST));
  }

  private File whitelistFile(String... entries) throws Exception
  {
    File file = new File(mFolder.getRoot(), "oracle/adf/script/config/whitelist/Extensions.gwx");
    file.getParentFile().mkdirs();
    // Each entry is written verbatim between the root element tags, so a call with no entries
    // gives an empty Whitelist.
    StringBuilder xml = new StringBuilder("<Whitelist xmlns=\"http://xmlns.oracle.com/bc4j\">");
    for (String entry : entries)
      xml.append(entry);
    Files.write(file.toPath(), xml.append("</Whitelist>").toString().getBytes(StandardCharsets.UTF_8));
    return file;
  }

  @Test
  public void whitelistIsReadFromTheClassPathAndReloadedWhenChanged() throws Exception
  {
    // With the temporary folder on the context loader, the written file is found as a class-path
    // resource.
    Thread.currentThread().setContextClassLoader(
      new URLClassLoader(new URL[] { mFolder.getRoot().toURI().toURL() }, mLoader));

    // No file: empty sets, and the empty definition is registered for later calls.
    assertEquals(Collections.emptySet(), ExprWhitelistDef.getCollectedMethods());
    ExprWhitelistDef empty = ExprWhitelistDef.findDefObject(WHITELIST);
    assertSame(empty, ExprWhitelistDef.findDefObject(WHITELIST));
    assertEquals(Collections.emptySet(), ExprWhitelistDef.getCollectedConstructors());

    File file = whitelistFile("<Method Name=\"trim\"/>", "<Method Name=\"abs\"/>",
                              "<Constructor Name=\"java.util.Date\"/>");
    // Dropping the registered empty definition makes the next lookup read the file just written.
    MetaObjectManager.getSingleton().removeDefinition(empty);
    // The file lists trim before abs, but the set comes back as abs, trim.
    assertEquals(Arrays.asList("abs", "trim"), list(ExprWhitelistDef.getCollectedMethods()));
    assertEquals(Arrays.asList("java.util.Date"),
                 list(ExprWhitelistDef.getCollectedConstructors()));
    try
    {
      // The collected set cannot be modified. add() throws UnsupportedOperationException.
      ExprWhitelistDef.getCollectedMethods().add("exit");
      throw new AssertionError("the set can be changed");
    }
    catch (UnsupportedOperationException expected)
    {
    }

    long stamp = file.lastModified();
    whitelistFile("<Method Name=\"max\"/>");
    // Moving the modification time 2000 ms forward makes the rewritten file newer than the one
    // loaded, so the next lookup reloads it.
    file.setLastModified(stamp + 2000);
    assertEquals(Arrays.asList("max"), list(ExprWhitelistDef.getCollectedMethods()));
    // The new file has no constructors, so the reload empties that set as well.
    assertEquals(Collections.emptySet(), ExprWhitelistDef.getCollectedConstructors());
  }

  @Test
  public void whitelistWritesItselfBackToItsFile() throws Exception
  {
    Thread.currentThread().setContextClassLoader(
      new URLClassLoader(new URL[] { mFolder.getRoot().toURI().toURL() }, mLoader));
    File file = whitelistFile("<Method Name=\"trim\"/>", "<Constructor Name=\"java.util.Date\"/>",
                              "<Method Name=\"abs\"/>");
    ExprWhitelistDef def = ExprWhitelistDef.findDefObject(WHITELIST);
    // writeContents() overwrites the file the definition was read from.
    def.writeContents();

    String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    // In the written file the constructor comes first, then the methods in sorted order, whatever
    // order the original file used.
    assertTrue(xml, xml.indexOf("<Constructor Name=\"java.util.Date\"/>")
                      < xml.indexOf("<Method Name=\"abs\"/>"));
    assertTrue(xml.indexOf("<Method Name=\"abs\"/>") < xml.indexOf("<Method Name=\"trim\"/>"));
    MetaObjectManager.getSingleton().removeDefinition(def);
    // After removing the definition, a lookup reads the written file into a new object with the
    // same methods.
    ExprWhitelistDef reloaded = ExprWhitelistDef.findDefObject(WHITELIST);
    assertEquals(Arrays.asList("abs", "trim"), list(ExprWhitelistDef.getCollectedMethods()));
    assertTrue(reloaded != def);
  }

  private static List<String> list(java.util.Set<String> set)
  {
    return new java.util.ArrayList<String>(set);
  }

  @Test
  public void componentAnnotationsLoadAsWritten()
  {
    ComponentAnnotations annotations = (ComponentAnnotations)
      MetaObjectManager.findMetaObject("model.DeptAnnotations", 0, ComponentAnnotationsImpl.class,
                                       true);
    assertEquals("DeptAnnotations", annotations.getName());
    assertEquals("model.DeptAnnotations", annotations.getFullName());
    assertEquals("Departments of the company", annotations.getDescription());
    assertEquals(Arrays.asList("department", "organization"), annotations.getKeywordList());
    assertEquals(Arrays.asList("EMEA", "APAC"), annotations.getCategoryValues("Region"));
    // An unknown category yields null, not an empty list.
    assertNull(annotations.getCategoryValues("Country"));
    assertEquals("Guide", annotations.getDocumentList().get(0).getName());
    assertEquals("http://localhost/guide.html", annotations.getDocumentList().get(0).getURL());
    assertEquals(2, annotations.getRelationList().size());
    assertEquals("Location", annotations.getRelationList().get(1).getName());
    assertEquals("refers", annotations.getRelationList().get(1).getType());

    ComponentAnnotations empty = (ComponentAnnotations)
      MetaObjectManager.findMetaObject("model.EmpAnnotations", 0, ComponentAnnotationsImpl.class,
                                       true);
    // An annotations file without content has a null description but an empty keyword list.
    assertNull(empty.getDescription());
    assertTrue(empty.getKeywordList().isEmpty());
  }

  @Test
  public void annotationEntriesWriteThemselvesBack()
  {
    ComponentAnnotations annotations = (ComponentAnnotations)
      MetaObjectManager.findMetaObject("model.DeptAnnotations", 0, ComponentAnnotationsImpl.class,
                                       true);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Each entry writes itself as one element whose attributes carry its fields.
    annotations.getDocumentList().get(0).writeObject(new DefWriter(out));
    String xml = out.toString();
    assertTrue(xml, xml.contains("<Document"));
    assertTrue(xml.contains("Name=\"Guide\"") && xml.contains("URL=\"http://localhost/guide.html\""));

    out = new ByteArrayOutputStream();
    annotations.getRelationList().get(0).writeObject(new DefWriter(out));
    xml = out.toString();
    assertTrue(xml, xml.contains("<Relationship") && xml.contains("Type=\"owns\""));
  }

  @Test(expected = NoDefException.class)
  public void nameWithoutAFileIsNoDefinition()
  {
    // No file exists for this name, so the lookup raises NoDefException instead of returning null.
    MetaObjectManager.findMetaObject("model.Missing", 0, ComponentAnnotationsImpl.class, true);
  }
}
