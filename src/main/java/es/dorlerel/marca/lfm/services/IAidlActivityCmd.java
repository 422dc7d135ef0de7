/*
 * Binder interface through which another component reports elapsed time with a single call,
 * TimeChanged(seconds, minutes, hours). Stub is the receiving side: a subclass implements
 * TimeChanged, and onTransact unpacks incoming parcels into that call. Proxy is the calling side:
 * it writes the interface token and the three ints, sends the transaction and rethrows any
 * exception the far side reported. asInterface chooses between them, so callers in the same
 * process reach the object directly and callers elsewhere go through the proxy.
 */
package es.dorlerel.marca.lfm.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAidlActivityCmd extends IInterface 
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IAidlActivityCmd
	{
		/**
		 * Token the proxy writes first and the stub enforces, so both sides must carry the
		 * identical string.
		 */
		private static final String DESCRIPTOR = "es.dorlerel.marca.lfm.services.IAidlActivityCmd";

		/** Construct the stub and attach it to the interface. */
		public Stub() 
		{
			// Registering this object under DESCRIPTOR is what lets queryLocalInterface return it
			// directly within the same process.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * Cast an IBinder object into an es.dorlerel.marca.lfm.services.IAidlActivityCmd interface,
		 * generating a proxy if needed.
		 */
		public static IAidlActivityCmd asInterface(IBinder obj)
		{
			// A null binder yields a null interface rather than a proxy around nothing.
			if ((obj==null)) {
				return null;
			}
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			// When the binder lives in this process, the local object is returned and calls skip
			// parcel marshalling entirely.
			if (((iin!=null)&&(iin instanceof es.dorlerel.marca.lfm.services.IAidlActivityCmd))) {
				return ((es.dorlerel.marca.lfm.services.IAidlActivityCmd)iin);
			}
			return new es.dorlerel.marca.lfm.services.IAidlActivityCmd.Stub.Proxy(obj);
		}

		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
			// Answers the framework's descriptor query with the token string.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_TimeChanged: {
				// Rejects a parcel whose leading token does not match DESCRIPTOR before any
				// argument is read.
				data.enforceInterface(DESCRIPTOR);
				int seconds;
				// Arguments are read seconds, minutes, hours, the same order Proxy.TimeChanged
				// writes them.
				seconds = data.readInt();
				int minutes;
				minutes = data.readInt();
				int hours;
				hours = data.readInt();
				this.TimeChanged(seconds, minutes, hours);
				// Marks the reply as successful so the proxy's readException returns normally.
				reply.writeNoException();
				return true;
			}
			default: {
				// Any other code falls back to the Binder base class handling.
				return super.onTransact(code, data, reply, flags);
			}
			}
		}
		//Subclase Proxy
		private static class Proxy implements IAidlActivityCmd 
		{
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			
			public void TimeChanged(int seconds, int minutes, int hours) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(seconds);
					_data.writeInt(minutes);
					_data.writeInt(hours);
					// Flags 0 makes this a synchronous call that waits for the remote TimeChanged
					// to return.
					mRemote.transact(Stub.TRANSACTION_TimeChanged, _data, _reply, 0);
					// Rethrows on this side any exception the remote side wrote into the reply.
					_reply.readException();
				} finally {
					// Both parcels go back to the pool in the finally block, whether the
					// transaction succeeded or threw.
					_reply.recycle();
					_data.recycle();
				}
			}			
		}
		//Constantes
		static final int TRANSACTION_TimeChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}	
	public void TimeChanged(int seconds, int minutes, int hours) throws RemoteException;
}
