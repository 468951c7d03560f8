/*
 * These tests check ScriptDebugUtilities from two sides. One is source trimming by the offsets a
 * parsed script carries. The other is how expression actions are dispatched depending on whether a
 * debugger runs and on which thread the call comes from.
 */
package oracle.jbo.script.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import groovy.lang.GroovyShell;

import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

import oracle.adf.share.ADFContext;

import org.junit.Test;

public class ScriptDebugUtilitiesTest
{
  private static final String EXPR = "header\nfirst\nsecond\nthird\n";

  @Test
  public void trimSourceKeepsTheLinesBetweenTheOffsets()
  {
    GroovyShell shell = new GroovyShell();
    // The offsets [1, 3] keep line indexes 1 and 2 of EXPR, counting from 0 with the end excluded.
    // That gives "first" and "second".
    assertEquals("first\nsecond\n", ScriptDebugUtilities.trimSource("Dept",
      shell.parse("def __internalGetOffsetList() { [1, 3] }"), EXPR));
    // The reserved field's end offset is its second-to-last element.
    assertEquals("first\nsecond\nthird\n", ScriptDebugUtilities.trimSource("Dept",
      shell.parse("@groovy.transform.Field static List __RESERVED_OFFSETS = [1, 4, 9]"), EXPR));
    // A script with neither the offset method nor the reserved field leaves the source whole.
    assertEquals(EXPR, ScriptDebugUtilities.trimSource("Dept", shell.parse("1"), EXPR));
  }

  @Test(timeout = 60000)
  public void exprActionsRunDirectlyUnlessOnTheEventThreadWhileDebugging() throws Exception
  {
    final Object session = new Object();
    ADFContext.initADFContext(null, session, null, null);
    final Thread[] ranOn = new Thread[1];
    // No debugger is running, so the action runs on the calling thread and the executing flag
    // stays false.
    ScriptDebugUtilities.executeExprAction(() -> ranOn[0] = Thread.currentThread(), null);
    assertSame(Thread.currentThread(), ranOn[0]);
    assertFalse(ScriptDebugUtilities.isExecutingExprAction());

    Debugger debugger = new Debugger(null, session, false);
    debugger.start(false);
    try
    {
      ranOn[0] = null;
      ScriptDebugUtilities.executeExprAction(() -> ranOn[0] = Thread.currentThread(), null);
      assertSame(Thread.currentThread(), ranOn[0]);

      // On the event thread the action goes to a worker, and the event thread is told so.
      final CountDownLatch ran = new CountDownLatch(1);
      final boolean[] executing = new boolean[1];
      final Thread[] eventThread = new Thread[1];
      // invokeAndWait runs this on the Swing event thread, and the session is set there too. The
      // flag is read right after the call, while the worker may still be running.
      SwingUtilities.invokeAndWait(() -> {
        ADFContext.initADFContext(null, session, null, null);
        eventThread[0] = Thread.currentThread();
        ScriptDebugUtilities.executeExprAction(() -> {
          ranOn[0] = Thread.currentThread();
          ran.countDown();
        }, null);
        executing[0] = ScriptDebugUtilities.isExecutingExprAction();
      });
      // The worker runs asynchronously, so the test waits for it before checking which thread it
      // used.
      ran.await();
      assertTrue(executing[0]);
      assertNotSame(eventThread[0], ranOn[0]);
    }
    finally
    {
      // Stopping in finally keeps a started debugger from leaking into other tests.
      debugger.stop();
    }
  }
}
