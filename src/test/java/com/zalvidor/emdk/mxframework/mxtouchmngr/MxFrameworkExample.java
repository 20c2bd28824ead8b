/*
 * Drives the plug-in service under Robolectric. start builds the service with ConfigXML and
 * ResultXML extras that name the request and a fresh temp file, runs create, start and destroy,
 * and returns what the service wrote. run takes its inputs from system properties, and the tests
 * call start directly.
 */
package com.zalvidor.emdk.mxframework.mxtouchmngr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zalvidor.device.TouchDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The MX framework's part: starts the plug-in on the request file -Dconfig, and prints the result
 * and the device's touch mode. With -DtouchService=true the device offers its touch service.
 */
@RunWith(RobolectricTestRunner.class)
public class MxFrameworkExample {

	@Test
	public void run() throws Exception {
		// Boolean.getBoolean is true only when the property equals true, ignoring case; without a
		// config property, File throws.
		System.out.print(start(new File(System.getProperty("config")), Boolean.getBoolean("touchService"), true));
		System.out.println("Device's touch mode: " + TouchDevice.touchMode);
	}

	static String start(File request, boolean touchService, boolean configReceiver) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (configReceiver) {
			// Registered before the service runs, so a config broadcast sent during the request
			// finds a receiver.
			TouchDevice.registerConfigReceiver(app);
		}
		if (touchService) {
			// Gives bindService for this component the stub's touchService as its binder.
			shadowOf(app).setComponentNameAndServiceForBindService(
					new ComponentName("com.zalvidor.device", "TouchService"), TouchDevice.touchService);
		}
		File result = File.createTempFile("result", ".txt");
		Intent intent = new Intent(app, MxTouchMngrCSPService.class)
				.putExtra("ConfigXML", request.getPath()).putExtra("ResultXML", result.getPath());
		var service = Robolectric.buildService(MxTouchMngrCSPService.class, intent).create();
		// Idling the main looper delivers onServiceConnected, so mBoundService is set before the
		// request is handled.
		shadowOf(Looper.getMainLooper()).idle();
		// destroy unbinds and clears the static binding, so the next call starts without it.
		service.startCommand(0, 1).destroy();
		// onStartCommand has closed the writer by now, so the file holds every line.
		return Files.readString(result.toPath());
	}
}
