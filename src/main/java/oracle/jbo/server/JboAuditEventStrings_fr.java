/*
 * French text for the same audit event labels. The constants and array order match the English
 * class, and only getContents is overridden, so the text is read through the loaded bundle.
 */
package oracle.jbo.server;

import oracle.ide.util.ArrayResourceBundle;

public final class JboAuditEventStrings_fr extends ArrayResourceBundle 
{
   /**
    * These values must match the English class's constants, since they index the same positions.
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

   private static final Object [] contents =
   {
      "Cr\u00e9er un objet Vue (View Object)",					// CreateViewObject
      "Enlever un objet Vue (View Object)",					// RemoveViewObject
      "Nom : {0} ",						// ViewObjectNamePrompt
			"Ajouter une d\u00e9finition de lien de vue",				// AddViewLinkDef
			"Enlever une d\u00e9finition de lien de vue",		// RemoveViewLinkDef
      "Ajouter un attribut",	  		                // AddAttributeDef
      "Ajouter un d\u00e9clencheur",						// AddTrigger
      "Ajouter un validateur",					// AddValidator
      "Enlever un d\u00e9clencheur",					// RemoveTrigger
      "Enlever un validateur",					// RemoveValidator
      "Nom : {0}",								// NamePrompt
      "Nom complet : {0}",						// FullNamePrompt
   };

}
