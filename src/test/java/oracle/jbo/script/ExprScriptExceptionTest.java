/*
 * Checks how ExprScriptException turns a failure inside a Groovy script into a JBO error that
 * names the expression and its owner. The error carries a stack of script frames whose line
 * numbers count from the start of the expression rather than the file. run parses a script under
 * the file name the framework would use and returns what it throws. resolve passes that to
 * throwException with the offset list 0, 2, 20, the owner "DeptEO", the name "Salary" and an owner
 * type, and returns the exception that comes out. Other tests check which exceptions pass through
 * unwrapped, that an exception already resolved keeps its lines, and that a script's own helper
 * methods can supply all these details.
 */
package oracle.jbo.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.ReadOnlyAttrException;
import oracle.jbo.ValidationException;
import oracle.jbo.common.ExpressionDef.OwnerType;
import oracle.jbo.domain.DataCreationException;

import org.junit.Test;

public class ExprScriptExceptionTest
{
  // The framework names a script's class file bc4j.<name>.gs.groovy; throwException takes <name>.
  private static final String FILE = "bc4j.Dept.gs.groovy";

  /** Runs the script and returns what it threw. */
  private static Throwable run(String text)
  {
    try
    {
      // Parsing under FILE gives the stack frames that file name, which is what throwException
      // looks for.
      new GroovyShell().parse(text, FILE).run();
    }
    catch (Throwable t)
    {
      return t;
    }
    // Reaching this line means the script finished normally, so the test's own script is wrong.
    throw new AssertionError("script did not throw");
  }

  private static ExprScriptException resolve(Throwable t, int offset, OwnerType type)
  {
    try
    {
      ExprScriptException.throwException(t, new ArrayList<Integer>(Arrays.asList(0, 2, 20)), offset,
                                         "Dept", "DeptEO", type, "Salary");
    }
    catch (ExprScriptException e)
    {
      return e;
    }
    throw new AssertionError("nothing thrown");
  }

  @Test
  public void scriptFailureListsTheScriptFrames()
  {
    // The expression starts after line 2 and fails on its second line (line 4 of the file).
    Throwable cause = run("def a = 1\ndef b = 2\ndef x = 3\nnull.length()\n");
    ExprScriptException e = resolve(cause, 2, OwnerType.Expression);

    assertEquals("JBO-25180: Expression Salary of DeptEO failed with java.lang.NullPointerException",
                 e.getMessage());
    // The original failure stays reachable as the cause.
    assertSame(cause, e.getCause());
    String stack = e.getExprStack(Locale.ENGLISH);
    assertTrue(stack, stack.contains("at \"DeptEO\" expression Salary line 2\n"));
    assertTrue(stack.startsWith("JBO-25180: Expression Salary of DeptEO"));
    // The web format ends each frame line with a <br/> tag before the newline.
    assertTrue(e.getExprStackWebFormatted(Locale.ENGLISH)
                .contains("at \"DeptEO\" expression Salary line 2<br/>\n"));
    // Without a locale the lines are not localized.
    assertTrue(e.getExprStack(null).contains("at \"DeptEO\" Expression Salary line 2\n"));
  }

  @Test
  public void ownerTypeChoosesTheMessage()
  {
    Throwable cause = run("throw new IllegalStateException()");
    assertTrue(resolve(cause, 0, OwnerType.ValidationRule).getMessage()
                 .startsWith("JBO-25182: Validation rule Salary"));
    assertTrue(resolve(cause, 0, OwnerType.Unknown).getMessage().startsWith("JBO-25186: "));
    assertTrue(resolve(cause, 0, OwnerType.GlobalFunction).getExprStack(Locale.ENGLISH)
                 .contains("at \"DeptEO\" global function Salary line 1"));
  }

  @Test
  public void validationFailuresPassThroughButCreationAndReadOnlyAreWrapped()
  {
    ValidationException ve = new ValidationException(CSMessageBundle.class, "25180", null);
    try
    {
      resolve(ve, 0, OwnerType.Expression);
      fail();
    }
    catch (ValidationException thrown)
    {
      // A ValidationException is rethrown as the same object rather than wrapped.
      assertSame(ve, thrown);
    }
    JboException dce = new DataCreationException(CSMessageBundle.class, "25180", null);
    // DataCreationException and ReadOnlyAttrException are JboExceptions too, yet they are wrapped,
    // with the original kept as the cause.
    assertSame(dce, resolve(dce, 0, OwnerType.Expression).getCause());
    JboException roe = new ReadOnlyAttrException(CSMessageBundle.class, "25180", null);
    assertSame(roe, resolve(roe, 0, OwnerType.Expression).getCause());
  }

  @Test
  public void rethrownExceptionKeepsItsResolvedPositions()
  {
    ExprScriptException inner = resolve(run("def a = 1\ndef b = 2\n\nnull.length()\n"), 2,
                                        OwnerType.Expression);
    // Resolving again from offset 0 would give line 4; the frame keeps line 2.
    ExprScriptException outer = resolve(inner, 0, OwnerType.Trigger);
    // An ExprScriptException passed in again is rethrown as itself, even under a different owner
    // type and offset.
    assertSame(inner, outer);
    String stack = outer.getExprStack(null);
    assertTrue(stack, stack.contains("Expression Salary line 2\n"));
    assertTrue(!stack.contains("line 4"));
  }

  @Test
  public void contextGivesTheScriptDetails()
  {
    // The script defines the __internal methods that the two-argument throwException reads from
    // the script object: the offset list, the offset, the file name, the owner, the owner type and
    // the display name.
    Script script = new GroovyShell().parse(
      "def __internalGetOffsetList() { [0, 1, 30] }\n" +
      "def __internalGetExprOffset() { 1 }\n" +
      "def __internalGetFilename() { 'Dept' }\n" +
      "def __internalGetOwnerName() { 'DeptEO' }\n" +
      "def __internalGetOwnerType() { oracle.jbo.common.ExpressionDef.OwnerType.Trigger }\n" +
      "def __internalGetDisplayName() { 'onCommit' }\n" +
      "try { null.size() } catch (e) { oracle.jbo.script.ExprScriptException.throwException(e, this) }\n",
      FILE);
    try
    {
      script.run();
      fail();
    }
    catch (ExprScriptException e)
    {
      assertTrue(e.getMessage().startsWith("JBO-25183: Trigger onCommit of DeptEO"));
      assertTrue(e.getExprStack(null), e.getExprStack(null)
                   .contains("at \"DeptEO\" Trigger onCommit line 6\n"));
    }
  }
}
