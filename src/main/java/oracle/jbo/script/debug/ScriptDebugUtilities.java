/*
 * Helps debug scripts by cutting a script's own lines out of a larger source text and by running
 * expression actions off the Swing event thread. trimSource relies on offsets to pick the lines to
 * keep. executeExprAction marks the event thread with a thread-local flag while the action runs,
 * and isExecutingExprAction reports that flag only while the Debugger is enabled.
 */
package oracle.jbo.script.debug;

import groovy.lang.Script;

import java.awt.Component;
import java.awt.Dialog;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.codehaus.groovy.runtime.InvokerHelper;

public class ScriptDebugUtilities {
    private ScriptDebugUtilities() {
    }

    public static String trimSource(String name, Script script,
                                    String expr) {
        String rtn = expr;
        int[] offsets = offsets(name, script);
        if (offsets != null) {
            StringBuilder sb = new StringBuilder();
            LineNumberReader lr =
                new LineNumberReader(new StringReader(expr));
            // Skips the first offsets[0] lines, then keeps the next offsets[1] - offsets[0]; for
            // offsets {2, 5} lines three to five come back, each ending in a newline. With no
            // offsets the expression is returned whole.
            for (int i = 0; i < offsets[0]; i++) {
                try {
                    lr.readLine();
                } catch (IOException io) {
                }
            }
            int len = offsets[1] - offsets[0];
            for (int i = 0; i < len; i++) {
                try {
                    sb.append(lr.readLine()).append("\n");
                } catch (IOException io) {
                }
            }
            rtn = sb.toString();
        }
        return rtn;
    }

    public static boolean isExecutingExprAction() {
        return Debugger.isEnabled() && mIsExecutingExprAction.get();
    }

    public static void executeExprAction(final Runnable runnable,
                                         Component comp) {
        // Off the event thread, or with the debugger off, the action runs inline and the flag is
        // left untouched.
        if (!Debugger.isEnabled() ||
            !SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            mIsExecutingExprAction.set(Boolean.TRUE);

            // The dialog is parented to comp's window; without a component none is shown and this
            // method returns at once.
            final JDialog modal =
                comp != null ? new JDialog(SwingUtilities.getWindowAncestor(comp),
                                           Dialog.ModalityType.DOCUMENT_MODAL) : null;

            new SwingWorker() {

                public Object doInBackground() {
                    runnable.run();
                    return null;
                }

                // done runs on the event thread, so it clears the same thread-local flag that was
                // set above, after closing the dialog.
                protected void done() {
                    super.done();
                    if (modal != null)
                        modal.dispose();
                    mIsExecutingExprAction.set(Boolean.FALSE);
                }
            }.execute();
            // Showing a modal dialog blocks here while still dispatching events, so the caller
            // does not continue until the worker's done has disposed it.
            if (modal != null)
                modal.setVisible(true);
        }
    }


    /**
     * Attempts to retrieve the script's source offsets using several
     * different methods. If the script's class carries no offsets, a
     * sidecar class is used, but only when its recorded name matches
     * the given name.
     * @param name the full name of the script
     * @param script the instance
     * @return a two element array with the start and end line offsets
     *         of the source for this script, or null if they couldn't
     *         be determined.
     */
    static int[] offsets(final String name, Script script) {
        // Tries three sources in turn and stops at the first hit: a method on the script, a static
        // field on its class, then that field on a sidecar class.
        int[] rtn = null;

        List<Integer> offsets = null;
        try {
            offsets =
        (List)InvokerHelper.invokeMethod(script, "__internalGetOffsetList",
                                         null);
        } catch (Throwable t) {
            offsets = null;
        }
        if (offsets != null) {
            rtn = new int[2];
            rtn[0] = offsets.get(0);
            rtn[1] = offsets.get(1);
            return rtn;
        }

        Class clazz = script.getMetaClass().getTheClass();
        rtn = getReservedOffsets(clazz);
        if (rtn != null)
            return rtn;

        clazz = getSidecar(name, script);
        if (clazz != null) {
            return getReservedOffsets(clazz);
        }
        return null;
    }

    static Class getSidecar(String name, Script script) {
        Class sidecarClass = null;
        try {
            // Loaded through the script class's loader without running its static initialisers; if
            // the class is missing the search ends with null.
            sidecarClass =
                    Class.forName("OpSidecar", false, script.getMetaClass().getTheClass().getClassLoader());

        } catch (ClassNotFoundException e) {
        }
        if (sidecarClass == null)
            return null;
        Field nameF = null;
        try {
            nameF = sidecarClass.getDeclaredField("__RESERVED_FLATNAME");
        } catch (NoSuchFieldException e) {
        }
        String sidecarName = null;
        if (nameF != null) {
            nameF.setAccessible(true);
            try {
                sidecarName = (String)nameF.get(null);
            } catch (IllegalAccessException e) {
            }
        }

        // A missing or unreadable name field leaves sidecarName null, which never equals name, so
        // the sidecar is rejected.
        if (!name.equals(sidecarName))
            return null;

        return sidecarClass;
    }

    private static int[] getReservedOffsets(Class clazz) {
        int[] rtn = null;
        Field offsetsF = null;
        try {
            offsetsF = clazz.getDeclaredField("__RESERVED_OFFSETS");
        } catch (NoSuchFieldException e) {
        }
        if (offsetsF != null) {
            offsetsF.setAccessible(true);
            try {
                List<Integer> offsets = (List<Integer>)offsetsF.get(null);
                rtn = new int[2];
                rtn[0] = offsets.get(0);
                // The end is the second-to-last element, not index 1 as in the method path; for
                // [3, 10, 12, 20] this gives {3, 12}.
                rtn[1] = offsets.get(offsets.size() - 2);
            } catch (IllegalAccessException e) {
            }
        }
        return rtn;
    }

    /**
     * Starts false on every thread; executeExprAction sets it only on the event thread.
     */
    private static ThreadLocal<Boolean> mIsExecutingExprAction =
        new ThreadLocal<Boolean>() {
        protected Boolean initialValue() {
            return Boolean.FALSE;
        }
    };
}
