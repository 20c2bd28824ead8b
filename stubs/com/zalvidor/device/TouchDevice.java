/*
 * Stand-in for the device, which these machines lack: it holds the touch mode, and offers the
 * config receiver and the touch service through which the plug-in sets it.
 */
package com.zalvidor.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import org.xml.sax.InputSource;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.xpath.XPathFactory;

public class TouchDevice {
	public static volatile String touchMode;

	public static final ITouchService.Stub touchService = new ITouchService.Stub() {
		@Override
		public boolean setToucMode(String touch) {
			touchMode = touch;
			return true;
		}
	};

	/** Registers the config receiver, on a thread of its own: the plug-in waits on the main one. */
	public static void registerConfigReceiver(Context context) throws Exception {
		HandlerThread thread = new HandlerThread("TouchDevice");
		thread.start();
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					touchMode = XPathFactory.newInstance().newXPath().evaluate("//parm[@name='TouchMode']/@value",
							new InputSource(intent.getStringExtra("ConfigXML")));
					Files.write(Paths.get(intent.getStringExtra("ResultXML")), "ERR_SUCCESS\n".getBytes());
				} catch (Exception e) {
					Log.e("TouchDevice", "Can't apply the config", e);
				}
			}
		}, new IntentFilter("action.zalvidor.config.set", "text/config.Touch"), null,
				new Handler(thread.getLooper()), Context.RECEIVER_EXPORTED);
	}
}
