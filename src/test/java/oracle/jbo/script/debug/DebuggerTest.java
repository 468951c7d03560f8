/*
 * These tests drive the in-process script debugger through the standard JDI client API. attach()
 * starts a suspended Debugger for a session object and connects to it through the shared-memory
 * attaching connector. runScript() then runs a small Groovy script in that same session on its own
 * thread. Each test creates and enables its event requests while the VM is suspended, then calls
 * vm.resume(), so no event is lost between the two steps. next() takes events one set at a time
 * and checks only the first event of each set. The last two tests skip JDI requests and exercise
 * the transport's accept and the connection's packet framing directly.
 */
package oracle.jbo.script.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.spi.Connection;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventQueue;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.ThreadStartEvent;
import com.sun.jdi.event.VMStartEvent;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.MethodEntryRequest;
import com.sun.jdi.request.StepRequest;

import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Pipe;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import oracle.adf.share.ADFContext;

import oracle.jbo.ExprEval;
import oracle.jbo.ExprValueSupplier;
import oracle.jbo.server.ViewRowImpl;

import org.junit.Test;

public class DebuggerTest
{
  static final String SCRIPT =
    "def a = 2\n" +
    "def b = a * 3\n" +
    "return a + b\n" +
    "@oracle.jbo.script.debug.ExprDebugging\n" +
    "def __internaldummymarkermethod() {}\n";

  /**
   * Runs the script as the framework does, in the session, with the debugger that runs there;
   * the attributes of the supplier's "source" row show as binding variables.
   */
  static FutureTask<Object> runScript(final Object session, final ExprValueSupplier supplier)
  {
    // The ADF context is set inside the task, so the "script" thread carries the same session
    // object that attach() registered the debugger under. Debugger.getCurrentMachine() is then
    // called on that thread.
    FutureTask<Object> run = new FutureTask<Object>(() -> {
      ADFContext.initADFContext(null, session, null, null);
      Script script = new GroovyShell().parse(SCRIPT, "DeptScript.groovy");
      script.setBinding(new ExprEval.GlobalGroovyBinding("DeptScript"));
      // The script must be prepared before run(), so that the debugger already knows its name,
      // source file and variable supplier when the first statement hook fires.
      Debugger.getCurrentMachine().getCurrentThread().prepareScript("DeptScript", script, "DeptScript.groovy", supplier);
      return script.run();
    });
    // The FutureTask is returned so a test can resume the VM first and only then block on get().
    // get() also rethrows any failure from the script thread.
    new Thread(run, "script").start();
    return run;
  }

  private static Event next(EventQueue queue, Class<? extends Event> kind) throws InterruptedException
  {
    // EventQueue.remove(long) returns null after 20 seconds without an event. The next line then
    // throws NullPointerException, which fails the test instead of hanging it.
    EventSet set = queue.remove(20000);
    Event event = set.eventIterator().nextEvent();
    assertTrue(String.valueOf(event), kind.isInstance(event));
    return event;
  }

  /**
   * Starts a debugger, suspended, for the session of the calling thread and attaches to it as a
   * JDI client finds it; returns once the VM start event is in.
   */
  private static VirtualMachine attach(Object session) throws Exception
  {
    ADFContext.initADFContext(null, session, null, null);
    new Debugger(null, session, false).start(true);
    AttachingConnector connector = null;
    // The connector is picked by name. If none matches, connector stays null and attach throws
    // NullPointerException.
    for (AttachingConnector c : Bootstrap.virtualMachineManager().attachingConnectors())
    {
      if (SharedMemoryAttachingConnector.NAME.equals(c.name()))
        connector = c;
    }
    VirtualMachine vm = connector.attach(connector.defaultArguments());
    // Returning only after VMStartEvent means the caller can create requests while the debuggee is
    // still suspended.
    next(vm.eventQueue(), VMStartEvent.class);
    return vm;
  }

  /** The listener answers Dispose by stopping the debugger and closing the connection. */
  private static void dispose(VirtualMachine vm)
  {
    try
    {
      // Disposing makes the debugger close the connection, so the client may see
      // VMDisconnectedException. That exception is swallowed here as a normal end.
      vm.dispose();
    }
    catch (VMDisconnectedException expected)
    {
    }
  }

  @Test(timeout = 60000)
  public void clientStopsAtBreakpointAndReadsTheVariables() throws Exception
  {
    Object session = new Object();
    VirtualMachine vm = attach(session);
    EventQueue queue = vm.eventQueue();
    EventRequestManager requests = vm.eventRequestManager();
    // The filter limits preparation events to the script class. Its run() method must be loaded
    // before a breakpoint location inside it can be found.
    ClassPrepareRequest prepare = requests.createClassPrepareRequest();
    prepare.addClassFilter("DeptScript");
    prepare.enable();
    requests.createThreadStartRequest().enable();
    vm.resume();

    final ViewRowImpl row = new ViewRowImpl(null);
    row.setAttribute("Dname", "Sales");
    FutureTask<Object> run = runScript(session, new ExprValueSupplier()
    {
      public Object getExprVarVal(String name)
      {
        return row;
      }

      public void setExprVarVal(String name, Object value)
      {
      }
    });
    ReferenceType type = ((ClassPrepareEvent) next(queue, ClassPrepareEvent.class)).referenceType();
    Location line3 = type.methodsByName("run").get(0).locationsOfLine(3).get(0);
    requests.createBreakpointRequest(line3).enable();
    vm.resume();
    // The enabled thread-start request makes the execution thread stop once before reaching the
    // breakpoint, so the VM must be resumed a second time.
    next(queue, ThreadStartEvent.class);
    vm.resume();

    BreakpointEvent breakpoint = (BreakpointEvent) next(queue, BreakpointEvent.class);
    ThreadReference thread = breakpoint.thread();
    assertEquals("ADF Script Execution GroovyMachine Thread", thread.name());
    List<StackFrame> frames = thread.frames();
    // Exactly two frames are visible to the client, with the script's run() on top.
    assertEquals(2, frames.size());
    assertEquals(3, frames.get(0).location().lineNumber());
    Map<String, String> values = new HashMap<String, String>();
    // Values arrive as StringReference, so 2 and 6 are compared as "2" and "6". A null value is
    // stored as null instead of being cast.
    for (Map.Entry<LocalVariable, Value> e : frames.get(0).getValues(frames.get(0).visibleVariables()).entrySet())
      values.put(e.getKey().name(), e.getValue() == null ? null : ((StringReference) e.getValue()).value());
    assertEquals("2", values.get("a"));
    assertEquals("6", values.get("b"));
    // The script never assigned the row attribute in its binding, so it reads as unset.
    assertTrue(values.containsKey("Dname"));
    assertNull(values.get("Dname"));
    vm.resume();

    assertEquals(8, run.get());
    dispose(vm);
  }

  @Test(timeout = 60000)
  public void stepsStopOnLaterLinesAndDisposeReleasesTheScript() throws Exception
  {
    Object session = new Object();
    VirtualMachine vm = attach(session);
    EventRequestManager requests = vm.eventRequestManager();
    MethodEntryRequest entry = requests.createMethodEntryRequest();
    entry.addClassFilter("Dept*");
    entry.enable();
    vm.resume();

    // No request asks to stop at the execution thread's start, so it goes on to the entry.
    FutureTask<Object> run = runScript(session, null);
    MethodEntryEvent entered = (MethodEntryEvent) next(vm.eventQueue(), MethodEntryEvent.class);
    assertEquals(1, entered.location().lineNumber());
    StepRequest step = requests.createStepRequest(entered.thread(), StepRequest.STEP_LINE, StepRequest.STEP_OVER);
    step.addCountFilter(2);
    step.enable();
    vm.resume();
    assertEquals(3, ((StepEvent) next(vm.eventQueue(), StepEvent.class)).location().lineNumber());

    // Dispose comes while the thread is still stopped at the step. The script still finishes with
    // 8, and afterwards no debugger is enabled.
    dispose(vm);
    assertEquals(8, run.get());
    assertFalse(Debugger.isEnabled());
  }

  /** The first key listened on accepts the session's debuggee; a zero timeout means none. */
  @Test(timeout = 60000)
  public void acceptTakesTheSessionsDebuggeeWithoutATimeout() throws Exception
  {
    Object session = new Object();
    ADFContext.initADFContext(null, session, null, null);
    new Debugger(null, session, false).start(true);
    SharedMemoryTransportService transport = new SharedMemoryTransportService();
    // startListening() gives the first key that is listened on. accept is called with a zero
    // timeout, so it waits without a limit.
    Connection connection = transport.accept(transport.startListening(), 0, 0);
    // The VM mirror is built directly on the accepted connection, with no attaching connector
    // involved.
    VirtualMachine vm = Bootstrap.virtualMachineManager().createVirtualMachine(connection);
    next(vm.eventQueue(), VMStartEvent.class);
    dispose(vm);
  }

  /** A packet longer than the pipe holds reaches the reader whole, not only its first part. */
  @Test(timeout = 60000)
  public void packetsLongerThanThePipeArriveWhole() throws Exception
  {
    Pipe pipe = Pipe.open();
    final SharedMemoryConnection connection = new SharedMemoryConnection(pipe.sink(), pipe.source());
    // 200000 bytes is far more than the pipe holds at once. The writer blocks until the reader
    // drains it, which is why writing runs on its own thread.
    final byte[] packet = new byte[200000];
    Arrays.fill(packet, (byte) 7);
    // JDWP packets begin with a four-byte big-endian length, so the first four bytes are
    // overwritten with 200000. The rest stays 7.
    ByteBuffer.wrap(packet).putInt(packet.length);
    new Thread(() -> {
      try
      {
        connection.writePacket(packet);
      }
      catch (IOException e)
      {
        throw new RuntimeException(e);
      }
    }).start();
    assertArrayEquals(packet, connection.readPacket());
  }
}
