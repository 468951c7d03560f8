/*
 * Italian text for the same audit event labels, with constants and array order that match the
 * English class. Only getContents is overridden, so the strings are read through the loaded
 * bundle.
 */
package oracle.jbo.server;

import oracle.ide.util.ArrayResourceBundle;

public final class JboAuditEventStrings_it extends ArrayResourceBundle 
{
   /**
    * These values must equal the English class's constants, since they index the same positions.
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

   /** @return the compiled resource strings. */
   protected Object [] getContents()
   {
      return contents;
   }

   /**
    * Same order as the English array; the {0} placeholders are kept so formatting works the same
    * way in every language.
    */
   private static final Object [] contents =
   {
      "Crea oggetto vista",					// CreateViewObject
      "Rimuovi ViewObject",					// RemoveViewObject
      "Nome: {0} ",						// ViewObjectNamePrompt
			"Aggiungi definizione Collegamento vista",				// AddViewLinkDef
			"Rimuovi definizione Collegamento vista",		// RemoveViewLinkDef
      "Aggiungi attributo",	  		                // AddAttributeDef
      "Aggiungi trigger",						// AddTrigger
      "Aggiungi convalidatore",					// AddValidator
      "Rimuovi trigger",					// RemoveTrigger
      "Rimuovi convalidatore",					// RemoveValidator
      "Nome: {0}",								// NamePrompt
      "Nome completo: {0}",						// FullNamePrompt
   };

}
