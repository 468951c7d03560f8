package oracle.jbo.script.debug.example;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.request.ClassPrepareRequest;

import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.concurrent.FutureTask;

import oracle.adf.share.ADFContext;

import oracle.jbo.ExprEval;
import oracle.jbo.script.debug.Debugger;
import oracle.jbo.script.debug.SharedMemoryAttachingConnector;

/**
 * Debugs a four-line Groovy script from a JDI client in the same JVM: the client attaches
 * through the session's pipe, stops the script at its last line, prints the variables there,
 * lets it finish and prints its result.
 */
public class ScriptDebuggerExample
{
  private static final String NAME = "OrderTotal";

  private static final String SCRIPT =
    "def price = 20\n" +
    "def quantity = 3\n" +
    "def total = price * quantity\n" +
    "return total\n" +
    // The debugging transformation instruments the script's run() through this marker.
    "@oracle.jbo.script.debug.ExprDebugging\n" +
    "def __internaldummymarkermethod() {}\n";

  public static void main(String[] args) throws Exception
  {
    // The Debugger and the script thread's ADF context are both set up with this one session
    // object.
    final Object session = "example session";
    ADFContext.initADFContext(null, session, null, null);
    // Suspended on startup, so the script waits until the client has set its requests.
    new Debugger(null, session, false).start(true);

    VirtualMachine vm = null;
    for (AttachingConnector connector : Bootstrap.virtualMachineManager().attachingConnectors())
    {
      if (SharedMemoryAttachingConnector.NAME.equals(connector.name()))
        vm = connector.attach(connector.defaultArguments());
    }
    // remove() blocks until an event arrives; the first event after attaching is printed before
    // any request exists.
    System.out.println("Attached: " + vm.eventQueue().remove().eventIterator().nextEvent());
    // The filter is the script's class name, because GroovyShell names a parsed script's class
    // after the file name it is given, here OrderTotal.groovy.
    ClassPrepareRequest prepare = vm.eventRequestManager().createClassPrepareRequest();
    prepare.addClassFilter(NAME);
    prepare.enable();
    // The script thread has not started yet, so no script code can run before the requests below
    // are in place.
    vm.resume();

    FutureTask<Object> run = new FutureTask<Object>(() -> {
      ADFContext.initADFContext(null, session, null, null);
      Script script = new GroovyShell().parse(SCRIPT, NAME + ".groovy");
      script.setBinding(new ExprEval.GlobalGroovyBinding(NAME));
      Debugger.getCurrentMachine().getCurrentThread().prepareScript(NAME, script, NAME + ".groovy", null);
      return script.run();
    });
    new Thread(run, "script").start();

    // The class-prepare request keeps JDI's default suspend policy, so the script stays stopped
    // until the breakpoint is set and the machine is resumed.
    ReferenceType type = ((ClassPrepareEvent) vm.eventQueue().remove().eventIterator().nextEvent()).referenceType();
    Location lastLine = type.methodsByName("run").get(0).locationsOfLine(4).get(0);
    vm.eventRequestManager().createBreakpointRequest(lastLine).enable();
    vm.resume();

    BreakpointEvent breakpoint = (BreakpointEvent) vm.eventQueue().remove().eventIterator().nextEvent();
    StackFrame frame = breakpoint.thread().frame(0);
    System.out.println("Stopped in " + breakpoint.thread().name() + " at " + frame.location().sourceName() +
                       ":" + frame.location().lineNumber());
    for (LocalVariable variable : frame.visibleVariables())
      System.out.println("  " + variable.name() + " = " + ((StringReference) frame.getValue(variable)).value());
    // Lets the script finish; run.get() waits for it and prints 60, which is 20 times 3.
    vm.resume();
    System.out.println("Result: " + run.get());

    try
    {
      vm.dispose();
    }
    catch (VMDisconnectedException ex)
    {
      // The debugger answers Dispose by stopping and closing the connection.
    }
  }
}
