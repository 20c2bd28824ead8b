/*
 * Runs one MX request. onCreate asks to bind the touch service into the static mBoundService, and
 * onStartCommand passes each TouchMgr parm or parm-query, in document order, to one
 * TouchCharacteristic and writes one result line per element. onServiceConnected arrives later on
 * the main thread, so a request handled before then sees mBoundService as null.
 */
package com.zalvidor.emdk.mxframework.mxtouchmngr;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.zalvidor.device.ITouchService;
import com.zalvidor.emdk.xmlparser.XmlDoc;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

/**
 * The plug-in's start: for each TouchMgr parm and parm-query of the request file "ConfigXML", writes
 * the characteristic's lastError on a line of the file "ResultXML".
 */
public class MxTouchMngrCSPService extends Service {
	// Static, so that a TouchOperation sees the binding that the started service made.
	protected static ITouchService mBoundService;

	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBoundService = ITouchService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBoundService = null;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Intent intent = new Intent(ITouchService.class.getName());
		intent.setPackage(ITouchService.class.getPackage().getName());
		// If no service matches the intent, the binding never connects and mBoundService stays
		// null.
		bindService(intent, mConnection, BIND_AUTO_CREATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing extra gives null, so FileWriter throws and the request only gets a log line;
		// otherwise the writer is closed even when parsing fails.
		try (Writer result = new FileWriter(intent.getStringExtra("ResultXML"))) {
			XmlDoc request = new XmlDoc(new File(intent.getStringExtra("ConfigXML")));
			// One characteristic serves every element, so lastError carries over from one element
			// to the next.
			TouchCharacteristic touch = new TouchCharacteristic(this);
			NodeList parms = request.getParms("TouchMgr");
			for (int i = 0; i < parms.getLength(); i++) {
				Element parm = (Element) parms.item(i);
				String name = parm.getAttribute("name");
				try {
					// getParms yields only parm and parm-query elements, so anything that isn't a
					// parm is a query.
					if (parm.getTagName().equals("parm")) {
						touch.handleParameter(name, parm.getAttribute("value"), request);
					} else {
						touch.handleQuery(name, request);
					}
					result.write(touch.lastError + "\n");
				} catch (Exception e) {
					// A thrown exception still takes a line, so line i of the result matches
					// element i; a null message writes the text null.
					result.write(e.getMessage() + "\n");
				}
			}
		} catch (Exception e) {
			Log.e("MxTouchMngrCSPService", "Can't handle the request", e);
		}
		// The system won't restart the service with a null intent after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		unbindService(mConnection);
		// Cleared here too, because unbinding doesn't call onServiceDisconnected.
		mBoundService = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
