/*
 * Checks the service end to end. run wraps the given elements in a TouchMgr request file and
 * passes it through MxFrameworkExample.start, with or without the touch service and the config
 * receiver, then returns the result text. Each test then reads the device's static touchMode,
 * which run resets to null first because it is shared across tests.
 */
package com.zalvidor.emdk.mxframework.mxtouchmngr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvidor.device.TouchDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MxTouchMngrCSPServiceTest {

	private static String run(String parms, boolean touchService, boolean configReceiver) throws Exception {
		TouchDevice.touchMode = null;
		File request = File.createTempFile("request", ".xml");
		Files.write(request.toPath(), ("<wap-provisioningdoc>\n <characteristic type='TouchMgr'>\n" + parms
				+ "\n </characteristic>\n</wap-provisioningdoc>").getBytes());
		return MxFrameworkExample.start(request, touchService, configReceiver);
	}

	@Test
	public void setsModeThroughConfigFileAndBroadcast() throws Exception {
		// Name and value in lower case are accepted, the device gets the mode with its own
		// capitals, and the config file under /data/tmp isn't left behind.
		assertEquals("ERR_SUCCESS\n", run("<parm name='touchaction' value='glove AND finger'/>", false, true));
		assertEquals("Glove and Finger", TouchDevice.touchMode);
		assertFalse(new File("/data/tmp/ConfigTouch.xml").exists());
	}

	@Test
	public void setsModeThroughTouchService() throws Exception {
		// Only the touch service is offered here, so the mode can reach the device only through
		// it.
		assertEquals("ERR_SUCCESS\n", run("<parm name='TouchAction' value='Stylus and Finger'/>", true, false));
		assertEquals("Stylus and Finger", TouchDevice.touchMode);
	}

	@Test
	public void queriesVersion() throws Exception {
		// A query's result line is the value it reads rather than ERR_SUCCESS.
		assertEquals("1.0\n", run("<parm-query name='Version'/>", false, false));
	}

	@Test
	public void reportsEachFailureAsErrorDocument() throws Exception {
		// Five elements give five lines in order: an unknown parm, an empty value, an unsupported
		// mode, an unknown query, and a valid mode with no route to the device.
		String[] lines = run("<parm name='Speed' value='1'/><parm name='TouchAction' value=''/>"
				+ "<parm name='TouchAction' value='Finger'/><parm-query name='Speed'/>"
				+ "<parm name='TouchAction' value='Glove and Finger'/>", false, false).split("\n");
		assertError(lines[0], "ERR_UNKNOWN", "Param type is not supported");
		assertError(lines[1], "ERR_INVALID", "Param value is null");
		assertError(lines[2], "ERR_UNSUPPORTED", "Wrong value of param-value");
		assertError(lines[3], "ERR_UNKNOWN", "Param query is not supported");
		assertError(lines[4], "ERR_INVALID", "Can't Set Touch Mode");
		// No element reached the device, so the reset value stays.
		assertNull(TouchDevice.touchMode);
	}

	private static void assertError(String line, String code, String text) {
		// Matches the one-line text with desc written before type, the order in which the
		// attributes come out.
		assertTrue(line, line.contains("desc=\"" + code + "\" type=\"TouchMgr\"><parm-error desc=\"" + text + "\""));
	}
}
