/*
 * Handles touch-manager requests by name. handleParameter checks the parameter name, validates its
 * value and asks a TouchOperation to switch the touch mode. handleQuery answers a version query
 * from the app's package info. Both methods first reset lastError, then leave an XML error
 * document or a result string in it, and return SUCCESS, ERROR or EXCEPTION. The constructor must
 * run first, because it registers the accepted names and creates the context and operation objects
 * that the handlers use.
 */
package com.zalvidor.emdk.mxframework.mxtouchmngr;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

public class TouchCharacteristic extends Characteristic {
	/**
	 * Characteristic name written into every error document this class generates.
	 */
	private static String TOUCH = "TouchMgr";
	TouchOperation mToucOperation;
	
	private int returnVal;

	/**
	 * Names are upper case because both handlers upper-case the incoming name before looking it
	 * up, and the lookup's position picks the switch case.
	 */
	private String[] validParmNames = {
			 							"TOUCHACTION"
										};
	
	private String[] validQueryNames = {	
			 							"VERSION"
										};
	
	private Context context;
			
	public TouchCharacteristic(Context appContext) {
		returnVal = SUCCESS;
		initializeParameterNames(validParmNames);
		initializeQueryNames(validQueryNames);
		context = appContext;
		mToucOperation = new TouchOperation(appContext);
	}
//parameter handle
	@Override
	public int handleParameter(String pn, String pv, XmlDoc doc)
			throws Exception {
		
		lastError = "ERR_SUCCESS";

		// One-element arrays carry the key, value and message that genReturnXMLDoc turns into an
		// error document.
		String[] returnKeyNameArray = new String[1];
		String[] returnValueArray = new String[1];
		String[] returnerror = new String[1];
		
		
		// An unknown name is reported with the name itself in both the key and value slots.
		if (! validParmNamesList.contains(pn.toUpperCase())) {
			returnKeyNameArray[0] = pn;
			returnValueArray[0] = pn;
			returnerror[0] = "Param type is not supported";
			lastError = XmlHelper.genReturnXMLDoc(null,TOUCH,XmlDoc.ERR_UNKNOWN,returnKeyNameArray,returnValueArray, returnerror).toXmlWholeDoc(false);
			returnVal = ERROR;
		}else if ((pv == null) || (pv.isEmpty() == true)) {
			
			
			returnKeyNameArray[0] = pn;
			returnValueArray[0] = pv;
			returnerror[0] = "Param value is null";
			lastError = XmlHelper.genReturnXMLDoc(null, TOUCH,XmlDoc.ERR_INVALID, returnKeyNameArray, returnValueArray, returnerror).toXmlWholeDoc(false);

			returnVal = ERROR;
		} else {
			
			switch (validParmNamesList.indexOf(pn.toUpperCase())) {
			
			case 0: //touch set mode
				
				// Only the two mode strings here are accepted, compared ignoring case; for example
				// "glove and finger" passes and is forwarded unchanged to setToucMode.
				if (pv.equalsIgnoreCase("Stylus and Finger")) {
					boolean isTouchSet = mToucOperation.setToucMode(pv);
					if(isTouchSet) {
						returnVal = SUCCESS;
					}
					else {
						returnKeyNameArray[0] = pn;
						returnValueArray[0] = pv;
						returnerror[0] = "Can't Set Touch Mode";

						lastError = XmlHelper.genReturnXMLDoc(null,TOUCH,XmlDoc.ERR_INVALID,returnKeyNameArray,returnValueArray, returnerror).toXmlWholeDoc(false);
						// Returns directly, so returnVal keeps whatever value it held before this
						// call.
						return ERROR;
					}
					
				}
				else if (pv.equalsIgnoreCase("Glove and Finger")) {
					boolean isTouchSet = mToucOperation.setToucMode(pv);
					if(isTouchSet) {
						returnVal = SUCCESS;
					}
					else {
						returnKeyNameArray[0] = pn;
						returnValueArray[0] = pv;
						returnerror[0] = "Can't Set Touch Mode";

						lastError = XmlHelper.genReturnXMLDoc(null,TOUCH,XmlDoc.ERR_INVALID,returnKeyNameArray,returnValueArray, returnerror).toXmlWholeDoc(false);
						return ERROR;
					}
				}
				else {
            		// Any other value, such as "Finger", is rejected as unsupported before
            		// TouchOperation is called at all.
            		lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,TOUCH,XmlDoc.ERR_UNSUPPORTED),
							TOUCH, pn, pv, "Wrong value of param-value");
					return ERROR;
				}
				break;
			default:
				lastError = XmlHelper.createParmErrorString(
						XmlHelper.createCharErrorDoc(doc, TOUCH,
								XmlDoc.ERR_UNKNOWN), TOUCH, pn, pv,
								XmlDoc.ERR_UNKNOWN);
				returnVal = EXCEPTION;
			}
		}
		return returnVal;
	}

//Query handle
@Override
public int handleQuery(String pn, XmlDoc doc)
throws PackageManager.NameNotFoundException {
	
	lastError = "ERR_SUCCESS";
	String[] returnKeyNameArray = new String[1];
	String[] returnValueArray = new String[1];
	String[] returnerror = new String[1];

	if (! validQueryNamesList.contains(pn.toUpperCase())) {
		returnKeyNameArray[0] = pn;
		returnValueArray[0] = pn;
		returnerror[0] = "Param query is not supported";
		lastError = XmlHelper.genReturnXMLDoc(null, TOUCH,XmlDoc.ERR_UNKNOWN,returnKeyNameArray,returnValueArray, returnerror).toXmlWholeDoc(false);
		returnVal = ERROR;
	} else {

		switch (validQueryNamesList.indexOf(pn.toUpperCase())) {
		case 0:
			// Here lastError holds the output rather than an error: on success it is this app's
			// versionName. If getPackageInfo throws NameNotFoundException, the exception goes to
			// the caller.
			lastError = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			returnVal = SUCCESS;
			break;
			
		default:
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,TOUCH,XmlDoc.ERR_INVALID), 
					TOUCH, pn, pn, "Wrong value of param - query");
			returnVal = ERROR;
			break;
		}
	}
	return returnVal;
}
}
