/*
 * Base for a characteristic handler: a subclass registers the parm and parm-query names it accepts
 * and implements the two handle methods, each leaving its outcome text in lastError.
 */
package com.zalvidor.emdk.mxframework.mxtouchmngr;

import com.zalvidor.emdk.xmlparser.XmlDoc;

import java.util.Arrays;
import java.util.List;

/**
 * A characteristic of the MX framework: handles its parms and parm-queries, and leaves the result
 * of the last one in lastError.
 */
public abstract class Characteristic {
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int EXCEPTION = 2;

	/**
	 * The service writes this after every call, so a handler that doesn't set it repeats the
	 * previous outcome.
	 */
	public String lastError = "ERR_SUCCESS";
	protected List<String> validParmNamesList;
	protected List<String> validQueryNamesList;

	protected void initializeParameterNames(String[] names) {
		validParmNamesList = Arrays.asList(names);
	}

	protected void initializeQueryNames(String[] names) {
		validQueryNamesList = Arrays.asList(names);
	}

	public abstract int handleParameter(String pn, String pv, XmlDoc doc) throws Exception;

	public abstract int handleQuery(String pn, XmlDoc doc) throws Exception;
}
