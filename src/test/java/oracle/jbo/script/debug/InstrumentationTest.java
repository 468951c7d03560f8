package oracle.jbo.script.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.lang.reflect.Method;
import java.util.List;

import oracle.jbo.ExprEval;

import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.Statement;
import org.codehaus.groovy.ast.stmt.TryCatchStatement;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.Phases;

import org.junit.Test;

public class InstrumentationTest
{
  @Test
  public void markerMethodInstrumentsRunAndKeepsTheResult() throws Exception
  {
    CompilationUnit unit = new CompilationUnit();
    unit.addSource("DeptScript.groovy", DebuggerTest.SCRIPT);
    // Compiling only to semantic analysis leaves the rewritten run method as an AST to inspect,
    // without generating classes.
    unit.compile(Phases.SEMANTIC_ANALYSIS);
    List<Statement> code = ((BlockStatement) unit.getAST().getClasses().get(0)
                             .getMethod("run", Parameter.EMPTY_ARRAY).getCode()).getStatements();
    // Each statement stands between a start and an end call; the declared value goes through the
    // assignment hook, and the return ends in a finally.
    assertEquals(7, code.size());
    assertTrue(code.get(0).getText().contains("InstrumentationSupport.startStatement(super.getBinding(), null, ExpressionStatement, 1)"));
    assertTrue(code.get(1).getText().contains("def a = oracle.jbo.script.debug.InstrumentationSupport.assignment(a, VariableExpression, 1, 2)"));
    assertTrue(code.get(2).getText().contains("InstrumentationSupport.endStatement(super.getBinding(), null, ExpressionStatement, 1, false, null)"));
    TryCatchStatement ret = (TryCatchStatement) code.get(6);
    assertTrue(ret.getTryStatement().getText().contains("InstrumentationSupport.startStatement(super.getBinding(), null, ReturnStatement, 3)"));
    assertTrue(ret.getFinallyStatement().getText().contains("InstrumentationSupport.endStatement(super.getBinding(), null, ReturnStatement, 3, true, null)"));

    Script script = new GroovyShell().parse(DebuggerTest.SCRIPT, "DeptScript.groovy");
    Method run = script.getClass().getDeclaredMethod("run");
    assertEquals("1", run.getAnnotation(LineTable.class).beginLinenum());
    assertEquals("3", run.getAnnotation(LineTable.class).endLinenum());
    // Each variable is visible from the line after its declaration to the end of the script.
    assertEquals("a,2,2,b,3,1", run.getAnnotation(VariableTable.class).variableTable());

    // No debugger runs, so the hooks leave the script's work alone.
    script.setBinding(new ExprEval.GlobalGroovyBinding("DeptScript"));
    // Without the annotation the script is not instrumented; both versions must return the same 8.
    Object plain = new GroovyShell().evaluate(DebuggerTest.SCRIPT.replace("@oracle.jbo.script.debug.ExprDebugging", ""));
    assertEquals(plain, script.run());
  }
}
