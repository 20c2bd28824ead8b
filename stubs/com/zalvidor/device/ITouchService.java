/*
 * Stand-in for the device's touch service interface, which can't be had here: the one call that
 * the plug-in makes, and a Stub that binds in the same process only.
 */
package com.zalvidor.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITouchService extends IInterface {
	boolean setToucMode(String touch) throws RemoteException;

	abstract class Stub extends Binder implements ITouchService {
		public Stub() {
			attachInterface(this, ITouchService.class.getName());
		}

		public static ITouchService asInterface(IBinder binder) {
			return binder == null ? null : (ITouchService) binder.queryLocalInterface(ITouchService.class.getName());
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
