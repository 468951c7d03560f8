/*
 * Captures the values of one business event declared on an entity's definition, then renders them
 * as XML and publishes them. The constructor reads the event definition and fills a header list
 * and a payload list of EventAttrVals in definition order, leaving a null slot for each optional
 * payload item that should be left out. UpdateValues refreshes those lists by position, so it
 * depends on the definition iterators returning items in the same order as at construction. The
 * payload XML and the debug text are each built lazily on first use and then kept. raiseEvent
 * publishes the XML through a connection made from a factory that is looked up once and cached
 * statically.
 */
package oracle.jbo.server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.namespace.QName;

import oracle.adf.share.logging.ADFLogger;
import oracle.fabric.blocks.event.BusinessEventConnection;
import oracle.fabric.blocks.event.BusinessEventConnectionFactory;
import oracle.integration.platform.blocks.event.BusinessEventBuilder;
import oracle.integration.platform.blocks.event.BusinessEventConnectionFactorySupport;
import oracle.jbo.JboException;
import oracle.jbo.common.Diagnostic;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class EventInvocation 
{
	/**
	 * Used only in raiseEvent, to reach the transaction that receives the configuration warning.
	 */
	private EntityImpl mEnt;
    private String mEntName;
    private String mPackageName;
    /**
     * Entity state code passed in by the caller; it is compared with 0, 2 and 3 to decide which
     * optional items are kept and which old and new values go into the XML.
     */
    private byte mEntState;


    private String mEventName;
    private String mEventNS;
    private String mPayloadNS;
    /**
     * One slot per payload item in definition order, or null when the definition returned no
     * payload iterator; a null entry marks an item left out of the payload.
     */
    private ArrayList	mPayloadAttrs;
    /**
     * One EventAttrVals per header attribute in definition order; unlike the payload list it never
     * holds null entries.
     */
    private ArrayList	mHeaderAttrs;
    private EventDef	mEventDef;

    /**
     * Null until makeDebugOutput first runs; after that it is never rebuilt.
     */
    private String		mDebugStr;
    private String		mName;
    /**
     * Built once by makePayloadXML; later UpdateValues calls do not change a document that is
     * already built.
     */
    private XMLDocument	mPayloadXML;
    private QName		mQName;
    
    /**
     * Static, so it is shared by every instance: only the first failed connection attempt in any
     * invocation adds the transaction warning.
     */
    private static boolean mBWarnedAlready = false;

    	/***
     *	Initial construction.  Gets all the old and current values for the specified 
     *	attributes 
	 ***/
    EventInvocation(String eventName,EntityImpl ent,byte entState)
	{
		EntityCache	ec = ent.getEntityCache();
		// For a full name such as "a.b.Dept", lastIndexOf gives 3, so the package name becomes
		// "a.b".
		int packageIndex = ec.getFullName().lastIndexOf('.');

		mEnt = ent;
		mEntName = ec.getName();
		mPackageName = ec.getFullName().substring(0,packageIndex);
		mEntState = entState;
		// mName keeps the name that was asked for, while the event name and namespaces come from
		// the definition that was found.
		mEventDef = ec.getEventDef(eventName);
		mEventName = mEventDef.getEventName();
		mName = eventName;
		mEventNS = mEventDef.getEventNamespace();
		mPayloadNS = mEventDef.getPayloadNamespace();
		// This QName is the published event name and also appears in the diagnostic messages.
		mQName = new QName(mEventNS,mEventName);
		
		EventHeaderAttr eha;
		PayloadItem pla;
		
		Iterator headerEnum = mEventDef.getHeaderAttrs();
		Iterator payloadEnum = mEventDef.getPayloadItems();

		EventAttrVals eav;
		
		if(headerEnum != null)
		{
			// iterate through the List and populate the ArrayList
			String attrName;
			
			mHeaderAttrs = new ArrayList(mEventDef.getNumHeaderAttrs());
			while(headerEnum.hasNext())
			{
				eha = (EventHeaderAttr)headerEnum.next();
				attrName = eha.getAttrName();
				
				// Header values are read with no alias, unlike payload values.
				eav = ent.getEventAttrVals(attrName, null);
				mHeaderAttrs.add(eav);
			}
		}
		if(payloadEnum != null)
		{
			mPayloadAttrs = new ArrayList(mEventDef.getNumPayloadItems());
			
            while(payloadEnum.hasNext()) {
                String attrName,alias,value;

                pla = (PayloadItem)payloadEnum.next();

                attrName =  pla.getAttrName();
                alias = pla.getAlias();
                value = pla.getValue();
				
				// A non-empty fixed value from the definition is built into the EventAttrVals
				// directly, without reading the entity; otherwise the entity supplies the
				// attribute's values under the alias.
				if(value != null && value.length() > 0)
					eav = new EventAttrVals(attrName, value, value, false,alias,true);
				else
					eav = ent.getEventAttrVals(attrName, alias);

                // this code attempts to broadly encapsulate the definition
                // of whether an attribute is included or not included in the payload
                // xml.

                if(pla.isOptional() && (value == null || value.length() == 0))
                {
                    // 2 = modified entity
                    if(mEntState == 2 )
                    {
                        // included only if attr value has changed in this transaction
                        if(eav.areValuesEqual())
                        {
                            // A modified entity keeps an optional item only if its old and new
                            // values differ.
                            eav = null;
                        }
                    }
                    else
                    {
                        // included only if a new value has been set
                        if(eav.isNewValueEqual("null"))
                        {
                            // For other states, an optional item is dropped when its new value
                            // compares equal to the string "null".
                            eav = null;
                        }
                    }
                }
                // The null is still added so that list index i stays matched to definition item i.
                mPayloadAttrs.add(eav);			
            }
		}
	}

	/**
	 * Re-reads the current values from the entity into the stored lists. It walks fresh definition
	 * iterators with a counter, so slot i must belong to the same item as at construction.
	 */
	public void UpdateValues(EntityImpl ent) 
	{
		EventHeaderAttr eha;
		PayloadItem pla;
		
		Iterator headerEnum = mEventDef.getHeaderAttrs();
		Iterator payloadEnum = mEventDef.getPayloadItems();
		
		EventAttrVals eav, eav2;
		
		if(headerEnum != null)
		{
			// iterate through the List and update the stored values
			String attrName;
			// Counts header items to index into mHeaderAttrs in step with the iterator.
			int i = 0;
			
			while(headerEnum.hasNext())
			{
                eha = (EventHeaderAttr)headerEnum.next();
                attrName = eha.getAttrName();

                eav = (EventAttrVals)mHeaderAttrs.get(i);
                eav2 = ent.getEventAttrVals(attrName, null);
                eav.updateNewValue(eav2);
                i++;
			}
		}
		if(payloadEnum != null)
		{
			int i = 0;
			
            while(payloadEnum.hasNext()) {
                String attrName,alias,value;

                pla = (PayloadItem)payloadEnum.next();

                attrName =  pla.getAttrName();
                alias = pla.getAlias();
                value = pla.getValue();
				
				if(value != null && value.length() > 0)
				{
					// we've got a value set in the event definition, so don't need to do anything
				}
				else
				{
					eav = (EventAttrVals)mPayloadAttrs.get(i);
					eav2 = ent.getEventAttrVals(attrName, alias);
					// If the slot holds a value, only its new value is updated; a slot that was
					// dropped earlier is replaced by the fresh EventAttrVals so the item can be
					// included again.
					if(eav != null)
						eav.updateNewValue(eav2);
					else
					{
						eav = eav2;
						mPayloadAttrs.set(i,eav);
					}
	                // this code attempts to broadly encapsulate the definition
	                // of whether an attribute is included or not included in the payload
	                // xml.

	                if(pla.isOptional())
	                {
	                    // 2 = modified entity
	                    if(mEntState == 2 )
	                    {
	                        // The optional-item rule is applied again on every update, so a slot
	                        // can switch between included and dropped as the entity changes.
	                        if(eav.areValuesEqual())
	                            mPayloadAttrs.set(i,null);
	                    }
	                    else
	                    {
	                        // included only if a new value has been set
	                        if(eav.isNewValueEqual("null"))
	                            mPayloadAttrs.set(i,null);
	                    }
	                }
				}
                
                // The counter also advances for fixed-value items, which keeps later slots
                // aligned.
                i++;
            }
		}
	}
	
    /**
     * Builds the header part of the debug text once: the event and entity name, then each header
     * attribute with its new value. For payloads it only writes the "Payload:" label and builds
     * the XML; getDebugStr appends the XML text itself.
     */
    private void makeDebugOutput() {
        if(mDebugStr != null)
            // already done
            return;

        // Starts empty so that addDebugLine can append with +=.
        mDebugStr = new String();
        addDebugLine(mEventName + " called for entity: " +
            mPackageName + "." + mEntName);

        if (mHeaderAttrs != null && mHeaderAttrs.size() > 0)
        {
            addDebugLine("Header:");
            for (int i = 0; i < mHeaderAttrs.size(); i++) {
                EventAttrVals attrVals = (EventAttrVals) mHeaderAttrs.get(i);
                addDebugLine("   " + attrVals.getAttrName());
                addDebugLine("      Value: " + attrVals.getNewValueString());
            }
        }
        if (mPayloadAttrs != null && mPayloadAttrs.size() != 0) {
            addDebugLine("Payload:");

            makePayloadXML();
        }
    
	}
	
    private void makePayloadXML() {
        // now, create the event payload xml
        if (mPayloadAttrs == null || mPayloadAttrs.size() == 0)
            return;

        if(mPayloadXML != null)
            // already done!
            return;

        mPayloadXML = new XMLDocument();

        // The root element is the event name plus "Info" in the payload namespace, for example
        // "DeptChangedInfo" for an event named "DeptChanged".
        Element ptype =
            mPayloadXML.createElementNS(mPayloadNS, mEventName + "Info");
        mPayloadXML.appendChild(ptype);

        for (int i = 0; i < mPayloadAttrs.size(); i++) {
            EventAttrVals attrVals = (EventAttrVals) mPayloadAttrs.get(i);
            
            // Dropped optional items produce no element at all.
            if(attrVals == null)
            	continue;
            
            Element ee =
                mPayloadXML.createElementNS(mPayloadNS, attrVals.getNameForPub());
            ptype.appendChild(ee);

            // states: 0 = new, 3 = deleted
            if ((mEntState == 3 || !attrVals.isStaticValue()) &&
                (mEntState != 0 || attrVals.isAssocAttr())) {
                // we need to supply the old value
                Element e2 =
                    mPayloadXML.createElementNS(mPayloadNS, "oldValue");
                e2.setAttribute("value", attrVals.getOldValueString());
                ee.appendChild(e2);
            }
            // Every state except deleted gives each item a new value; a deleted entity writes a
            // new value only for association attributes.
            if (mEntState != 3  || attrVals.isAssocAttr()) {
                // we need to supply the new value
                Element e2 =
                    mPayloadXML.createElementNS(mPayloadNS, "newValue");
                e2.setAttribute("value", attrVals.getNewValueString());
                ee.appendChild(e2);
            }
        }
	
    }

	/**
	 * Returns a copy holding only the included payload values. It returns null when there are no
	 * payload slots, and an empty list when every slot was dropped.
	 */
	ArrayList<EventAttrVals> getPayloadArray() {
		ArrayList<EventAttrVals> retAttrVals = null;
		
        if (mPayloadAttrs != null && mPayloadAttrs.size() != 0) {
        	retAttrVals = new ArrayList<EventAttrVals>(mPayloadAttrs.size());
        	
        	EventAttrVals attrVals;
            for (int i = 0; i < mPayloadAttrs.size(); i++) {
                attrVals = (EventAttrVals) mPayloadAttrs.get(i);
	                
	            if(attrVals != null)
	            	retAttrVals.add(attrVals);
            }
        }

        return retAttrVals;
	}
	
	/**
	 * Each line ends with CR LF.
	 */
	private void addDebugLine(String line)
	{
		mDebugStr += (line + "\r\n");
	}
	
	/**
	 * Combines the cached header text with the printed payload XML, building either of them if
	 * needed.
	 */
	public String getDebugStr() 
	{
		makeDebugOutput();
		
		// With no payload items there is no payload text to add.
		String payload = getPayloadStr();
		return payload == null ? mDebugStr : mDebugStr + payload;
	}
	
	private XMLDocument getPayloadXML()
	{
		makePayloadXML();
		return mPayloadXML;
	}
	
	/**
	 * Prints the lazily built payload document to a byte buffer and returns it as a string in the
	 * platform default charset.
	 */
	private String getPayloadStr()
	{
		makePayloadXML();
		if(mPayloadXML == null)
			return null;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		try {
		    mPayloadXML.print(baos);
		}
		catch(Exception e) {
		    // A print failure is only reported through diagnostics; whatever had already been
		    // written to the buffer is still returned.
		    if(Diagnostic.isOn())
		        Diagnostic.println("Failed calling mPayloadXML.print(): " + e.getMessage());
        }
            
		return baos.toString();
	}
	
	public String getName()
	{ 
		return mName; 
	}
	
	public QName getQName()
	{ 
		return mQName; 
	}
	
	/**
	 * Static cache shared by all invocations; it is set only after a lookup returns non-null.
	 */
	private static BusinessEventConnectionFactory mConnFactory;
	private static final ADFLogger mBusEventLogger = ADFLogger.createADFLogger("oracle.adf.model.log.BusEvent");

	/**
	 * Publishes the payload under mQName. A failure to get a connection is caught, turned into a
	 * one-time transaction warning and otherwise not raised, so the event is simply not sent. Any
	 * failure while building or publishing is rethrown. In every case an opened connection is
	 * closed.
	 */
	public void raiseEvent()
	{
	    Throwable connNullCause = null;
	    BusinessEventConnection conn = null;
	    
		if(Diagnostic.isOn())
			Diagnostic.println("Attempting to raise business event: " + mQName);
		try
		{
		    try {
		        conn = getConnFactory().createBusinessEventConnection();
		    }
		    catch (Throwable e) {
		        connNullCause = e;
		        
		        // issue the warning only once
		        if(!mBWarnedAlready) {
		            JboException je = new JboException("Business Event Connection Configuration Invalid");
		            je.addToExceptions(e);
		            je.setSeverity(1);                    
		            // The warning is attached to the entity's transaction instead of being thrown.
		            mEnt.getDBTransactionImpl().addWarning(je);
		            mBWarnedAlready = true;
		            
		            // generate debug output here now
		            this.makeDebugOutput();
		        }
		    }
		    
		    // Null here means the factory lookup or connection creation threw in the block above.
		    if(conn != null) {
                BusinessEventBuilder builder = BusinessEventBuilder.newInstance();
                builder.setEventName(mQName);
                // The event body is the root element of the lazily built payload document.
                builder.setBody(getPayloadXML().getDocumentElement());
                conn.publishEvent(builder.createEvent(), 5);

			}
		    else if(Diagnostic.isOn()) {
		        if(connNullCause != null)
		            Diagnostic.println("Business Event Connection Configuration Invalid: " + connNullCause);
		        else
		            Diagnostic.println("Business Event Connection Configuration Invalid");
                Diagnostic.println("Raising business event failed: " + mQName);
		    }
		    
		}
		catch(Throwable ce)
		{
			if(Diagnostic.isOn())
			{
				Diagnostic.println("Raising business event failed: " + mQName);
				Diagnostic.printStackTrace(ce);
			}
			
			RuntimeException re; 
			// RuntimeExceptions pass through unchanged; checked exceptions and Errors are wrapped
			// in a JboException.
			if(ce instanceof RuntimeException)
				re= (RuntimeException) ce;
			else
				re = new JboException(ce);
			
			throw re;
		}
		finally
		{
			// Each raise opens a connection of its own, so it is closed whether or not the
			// event went out.
			if(conn != null)
				conn.close();
		}
	}
	
	/**
	 * Looks up the factory on first use and caches it; a null lookup throws without caching, so
	 * the next call tries again.
	 */
	private static BusinessEventConnectionFactory getConnFactory() 
	{
		if(mConnFactory != null)
			return mConnFactory;
		
		Object connObj = BusinessEventConnectionFactorySupport.findRelevantBusinessEventConnectionFactory(true);
		
		if(connObj == null)
			throw new JboException("EDN Connection Factory lookup returned null");
	
		mConnFactory = (BusinessEventConnectionFactory) connObj;
		return mConnFactory;
	}

    /**
     * Package-level access to the shared business event logger.
     */
    static ADFLogger getLogger() {
        return mBusEventLogger;
    }

}
