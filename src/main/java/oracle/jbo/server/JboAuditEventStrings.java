/*
 * English text for audit event labels, each indexed by an int constant. The static helpers read
 * from the bundle that BundleLoader returns for this class name, not from this instance's array
 * directly. The format methods fill {0}-style placeholders with the given arguments.
 */
package oracle.jbo.server;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class JboAuditEventStrings extends ArrayResourceBundle 
{
   /**
    * Loaded once when the class is initialized, using this class's own class loader.
    */
   private static final ArrayResourceBundle resources =
      (ArrayResourceBundle) BundleLoader.getBundle(JboAuditEventStrings.class.getName(),
                                                   JboAuditEventStrings.class.getClassLoader());

   /**
    * Each constant is an index into contents; the translated classes repeat the same numbers, so
    * all of them must stay in step.
    */
   public static final int CreateViewObject = 0;
   public static final int RemoveViewObject = 1;
   public static final int ViewObjectNamePrompt = 2;
   public static final int AddViewLinkDef = 3;
   public static final int RemoveViewLinkDef = 4;
   public static final int AddAttributeDef = 5;
   public static final int AddTrigger = 6;
   public static final int AddValidator = 7;
   public static final int RemoveTrigger = 8;
   public static final int RemoveValidator = 9;
   public static final int NamePrompt = 10;
   public static final int FullNamePrompt = 11;

   public static final ArrayResourceBundle getInstance()
   {
      return resources;
   }

   /** @return the compiled resource strings. */
   protected Object [] getContents()
   {
      return contents;
   }

   /**
    * Looks up text by constant index, for example getString(NamePrompt) reads entry 10.
    */
   public static String getString(final int StringCode)
   {
      return resources.getStringImpl(StringCode);
   }

   public static char getChar(final int StringCode)
   {
      return resources.getCharImpl(StringCode);
   }

   public static Integer getInteger(final int StringCode)
   {
      return resources.getIntegerImpl(StringCode);
   }

   /**
    * Entry n is the text for constant n. Entry 2 ends with a space that entry 10 does not have.
    */
   private static final Object [] contents =
   {
      "Create View Object",					// CreateViewObject
      "Remove ViewObject",					// RemoveViewObject
      "Name: {0} ",						// ViewObjectNamePrompt
			"Add View Link Definition",				// AddViewLinkDef
			"Remove View Link Definition",					// RemoveViewLinkDef
      "Add Attribute",	  		                // AddAttributeDef
      "Add Trigger",						// AddTrigger
      "Add Validator",					// AddValidator
      "Remove Trigger",					// RemoveTrigger
      "Remove Validator",					// RemoveValidator
      "Name: {0}",								// NamePrompt
      "Full Name: {0}",						// FullNamePrompt
   };

   /**
    * Each overload passes the arguments on to fill the entry's placeholders, for example
    * format(FullNamePrompt, "x") fills "Full Name: {0}".
    */
   public static String format(final int StringCode,
                               final Object [] arguments)
   {
       return resources.formatImpl(StringCode, arguments);

   }

   public static String format(final int StringCode,
                               final Object argument)
   {
       return resources.formatImpl(StringCode, argument);
   }

   public static String format(final int StringCode,
                               final Object arg1, final Object arg2)
   {
       return resources.formatImpl(StringCode, arg1, arg2);
   }

   public static String format(final int StringCode,
                               final Object arg1, final Object arg2,
                               final Object arg3)
   {
       return resources.formatImpl(StringCode, arg1, arg2, arg3);
   }

}
