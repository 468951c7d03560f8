/*
 * Static hooks that instrumented script code calls at the start and end of each statement and on
 * each assignment, each forwarding to the current machine's current thread. The statement hooks
 * return quietly when no machine is active or the binding is not an ExprEval.GlobalGroovyBinding,
 * and they catch and print any Throwable, so a debugger failure does not stop the script.
 * endStatement and assignment return the value they are given, so a call can wrap an expression
 * without changing its result.
 */
package oracle.jbo.script.debug;

import groovy.lang.Binding;

import oracle.jbo.ExprEval;
import oracle.jbo.script.debug.GroovyMachineMirror.ThreadMirror.FrameMirror;
import oracle.jbo.script.debug.TypeManager.ClassType;
import oracle.jbo.script.debug.TypeManager.MethodType;

public class InstrumentationSupport {
    
    public static void startStatement(Binding binding, String className, String type, int linenum) {
        try {
            GroovyMachineMirror machine = Debugger.getCurrentMachine();
            if(machine == null) {
                return;
            }
            if(!(binding instanceof ExprEval.GlobalGroovyBinding)) {
                return;
            }
            // A null class name falls back to the binding's expression identifier.
            if(className == null) {
                className = ((ExprEval.GlobalGroovyBinding)binding).getExprIdentifier();
            }
            ClassType clazz = machine.getTypeManager().findClass(className);
            // A class name the type manager does not know makes clazz null, and the resulting
            // exception is caught and printed below.
            MethodType method = clazz.getMethodForLineNumber(linenum);
            if(method != null) {
                machine.getCurrentThread().startStatement(method, linenum, binding);
            } else {
                System.out.println("No statment found " + clazz.getName() + " at line " + linenum);
            }
        } catch(Throwable  t) {
            t.printStackTrace();
        }
    }
    
    public static Object endStatement(Binding binding, String className, String type, int linenum, boolean isReturn, Object value) {
        try {
            GroovyMachineMirror machine = Debugger.getCurrentMachine();
            if(machine == null) {
                return value;
            }
            if(!(binding instanceof ExprEval.GlobalGroovyBinding)) {
                return value;
            }
            if(className == null) {
                className = ((ExprEval.GlobalGroovyBinding)binding).getExprIdentifier();
            }
            ClassType clazz = machine.getTypeManager().findClass(className);
            MethodType method = clazz.getMethodForLineNumber(linenum);
            if(method != null) {
                machine.getCurrentThread().endStatement(method, linenum, isReturn, binding);
            } else {
                System.out.println("No statment found " + clazz.getName() + " at line " + linenum);
            }
        } catch(Throwable  t) {
            t.printStackTrace();
        }
        return value;
    }
    
    /**
     * Unlike the statement hooks, this has no binding check and no catch, so the RuntimeException
     * for an unknown variable reaches the calling script.
     */
    public static Object assignment(String var, String vartype, int linenum, Object value) {
        GroovyMachineMirror machine = Debugger.getCurrentMachine();
        if(machine == null) {
            return value;
        }
        FrameMirror frame = machine.getCurrentThread().getCurrentFrame();
        frame.setValue(var, value);
        System.out.println("Assigned " + var + " of type " + vartype + " to be " + value);
        return value;
    }
}
