package es.dorlerel.marca.lfm.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Servicio que cuenta el tiempo transcurrido y lo notifica a las actividades registradas.
 *
 */
public class TimerService extends Service {
    // Indicadores para el timer
    private int hours, minutes, seconds;
    private boolean StopAndResetTimerInNextStep = false;
    private boolean isTimerStarted = false;
    /**
     * One Timer thread serves every start; the task runs on it, not on the main thread.
     */
    protected Timer timeTicker = new Timer("Ticker");
    protected TimerTask tick;
    /**
     * Created on the thread that builds the service, so UpdateTimeout runs on that thread's
     * looper.
     */
    private Handler timerHandler = new Handler();
    /**
     * La metemos a 10 porque el temporizador iterará cada 100ms, y queremos establecer un tic de tiempo de 1 segundo de diferencia.
     */
    protected int timeTickDown = 10;


    /**
     * Runs through timerHandler, which moves the counting and broadcasts off the Timer thread.
     */
    private Runnable UpdateTimeout = new Runnable() {
        public void run() {
            // this is the main logic execution thread
            updateTimeout();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return aidlServiceCmd;
    }

    // Esta sección se utiliza para comunicar actividad con el servicio (timer)
    private RemoteCallbackList<IAidlActivityCmd> aidlActivityCmd = new RemoteCallbackList<IAidlActivityCmd>();

    public IAidlServiceCmd.Stub aidlServiceCmd = new IAidlServiceCmd.Stub() {

        @Override
        public void stopAndResetTimer() throws RemoteException {
            stopAndResetServiceTimer();
        }

        @Override
        public void StartTimer() throws RemoteException {
            StartServiceTimer();
        }

        @Override
        public void registerCallback(IAidlActivityCmd cb) throws RemoteException {
            aidlActivityCmd.register(cb);
        }

        @Override
        public void unregisterCallback(IAidlActivityCmd cb) throws RemoteException {
            aidlActivityCmd.unregister(cb);
        }

    };

    protected synchronized void stopAndResetServiceTimer() {
        // The ticker stops here; the counters go to zero on the first step after the next start.
        if (tick != null) tick.cancel();
        isTimerStarted = false;
        StopAndResetTimerInNextStep = true;
    }

    protected synchronized void StartServiceTimer() {
        // Si el temporizador está parado, lo arranca.
        if (!isTimerStarted) {
            // Ponemos esta marca porque la actividad puede llamarnos varias veces y no es necesario arrancar más de un temporizador.
            tick = new TimerTask() {
                @Override
                public void run() {
                    myTickTask();
                }
            };
            // Fires every 100 ms starting now; myTickTask turns ten ticks into one second.
            timeTicker.scheduleAtFixedRate(tick, 0, 100);
            isTimerStarted = true;
        }

    }

    // Timer del servicio
    protected synchronized void updateTimeout() {
        // Reloads the countdown for the ticks after this one: they read 9..0, so each later step
        // posts after 10 ticks (1 s). The first tick fires at once, so the first step also comes
        // after 1 s from the 10 the field starts with.
        timeTickDown = 9;
        if (!StopAndResetTimerInNextStep) {
            seconds++;
            // Carries happen in order: 59 s becomes 0 s and minute+1; if that makes 60 min, it
            // becomes 0 and hour+1. Hours are never wrapped.
            if (seconds == 60) {
                seconds = 0;
                minutes++;
            }
            if (minutes == 60) {
                minutes = 0;
                hours++;
            }

            // beginBroadcast and finishBroadcast must pair; callbacks registered meanwhile are not
            // included.
            final int n = aidlActivityCmd.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    aidlActivityCmd.getBroadcastItem(i).TimeChanged(seconds, minutes, hours);
                } catch (RemoteException e) {
                    // The RemoteCallbackList will take care of removing
                    // the dead object for us.
                    e.printStackTrace();
                }
            }
            aidlActivityCmd.finishBroadcast();
        } else {
            // Ponemos a cero y reseteamos.
            seconds = 0;
            minutes = 0;
            hours = 0;
            StopAndResetTimerInNextStep = false;
        }
    }

    @Override
    public void onDestroy() {
        timeTicker.cancel();
        super.onDestroy();
    }

    protected void myTickTask() {
        // Not synchronized: it reads and decrements the same counter that updateTimeout resets
        // under the lock.
        if (timeTickDown == 0)
            timerHandler.post(UpdateTimeout);
        timeTickDown--;
    }

}
