package es.dorlerel.marca.lfm.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interfaz del servicio temporizador (TimerService). ServicioContadorSession se enlaza con el
 * servicio usando el nombre de esta interfaz como acción, arranca y resetea el contador y registra
 * su IAidlActivityCmd para recibir cada segundo el tiempo transcurrido.
 */
public interface IAidlServiceCmd extends IInterface 
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IAidlServiceCmd
	{
		/**
		 * Proxy writes this string as the interface token and onTransact checks it with
		 * enforceInterface, so both ends must use the same value.
		 */
		private static final String DESCRIPTOR = "es.dorlerel.marca.lfm.services.IAidlServiceCmd";

		/** Construct the stub and attach it to the interface. */
		public Stub() 
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * Cast an IBinder object into an es.dorlerel.marca.lfm.services.IAidlServiceCmd interface,
		 * generating a proxy if needed.
		 */
		public static IAidlServiceCmd asInterface(IBinder obj)
		{
			if ((obj==null)) {
				return null;
			}
			// A caller in the same process gets the Stub object itself and skips marshalling. Only
			// a foreign binder is wrapped in a Proxy.
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof es.dorlerel.marca.lfm.services.IAidlServiceCmd))) {
				return ((es.dorlerel.marca.lfm.services.IAidlServiceCmd)iin);
			}
			return new es.dorlerel.marca.lfm.services.IAidlServiceCmd.Stub.Proxy(obj);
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
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_StartTimer: {
				data.enforceInterface(DESCRIPTOR);
				this.StartTimer();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopAndResetTimer: {
				data.enforceInterface(DESCRIPTOR);
				this.stopAndResetTimer();
				reply.writeNoException();
				return true;
			}
			// The callback arrives as a binder and is wrapped back into an IAidlActivityCmd, a
			// Proxy when it comes from another process.
			case TRANSACTION_registerCallback: {
				data.enforceInterface(DESCRIPTOR);
				IAidlActivityCmd cb;
				cb = IAidlActivityCmd.Stub.asInterface(data.readStrongBinder());
				this.registerCallback(cb);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface(DESCRIPTOR);
				IAidlActivityCmd cb;
				cb = IAidlActivityCmd.Stub.asInterface(data.readStrongBinder());
				this.unregisterCallback(cb);
				reply.writeNoException();
				return true;
			}
			default: {
				return super.onTransact(code, data, reply, flags);
			}
			}
		}
		//Subclase Proxy
		private static class Proxy implements IAidlServiceCmd 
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
			
			public void StartTimer() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_StartTimer, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void stopAndResetTimer() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stopAndResetTimer, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void registerCallback(IAidlActivityCmd cb) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback travels as a null binder.
					_data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
					mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void unregisterCallback(IAidlActivityCmd cb) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
					mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
		//Constantes
		static final int TRANSACTION_StartTimer = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_stopAndResetTimer = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);
	}	
	/** Arranca el temporizador si no estaba ya en marcha. */
	public void StartTimer() throws RemoteException;
	/** Pone el contador a cero en el siguiente segundo; el temporizador sigue en marcha. */
	public void stopAndResetTimer() throws RemoteException;
	/** Registra una actividad para recibir el tiempo transcurrido cada segundo. */
	public void registerCallback(IAidlActivityCmd cb) throws RemoteException;
	/** Deja de enviar el tiempo a una actividad registrada. */
	public void unregisterCallback(IAidlActivityCmd cb) throws RemoteException;
}
