/*
 * Abstract base for screens that work with a USB MIDI piano. Driver callbacks for attach, detach,
 * note on, note off and sysex are packed into Messages and posted to handler2, which runs them on
 * the Looper of the thread that created it. Message codes are 0 attach, 1 detach, 2 note off, 3
 * note on, 4 sysex and 1001 reset request. The handler passes events on to MidiManager, the
 * optional connect delegate and midiListener, and asks for audio focus on attach and detach.
 */
package com.belbelor.piano.view.activity;

import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.belbelor.global.PianoInterfaceManager;
import com.belbelor.listener.EntryActivityMidiListener;
import com.belbelor.listener.OnPianoConnectListener;
import com.belbelor.midi.MidiManager;
import com.belbelor.piano.base.BaseSingleMidiActivity;
import com.evtania.entity.MidiOnMessage;
import com.evtania.entity.MidiSystemExMessage;
import com.evtania.listener.OnPianoConnectDelegate;

import java.util.Timer;
import java.util.TimerTask;

import jp.selronia.driver.midi.device.MidiInputDevice;
import jp.selronia.driver.midi.device.MidiOutputDevice;
import jp.selronia.driver.midi.listener.I_PlayerInteractionListener;

import lib.tan8.ui.ActivityStack;

public abstract class PianoMidiActivity extends BaseSingleMidiActivity implements AudioManager.OnAudioFocusChangeListener,
        OnPianoConnectListener, I_PlayerInteractionListener {
    public static final String mTag = "PianoMidiActivity";
    public String name = null;

    /**
     * Time of the first back press in the exit window; see onKeyDown.
     */
    private long lastBackPressTime = 0;
    /**
     * Only cancelled in onDestroy; it stays null unless a subclass sets it.
     */
    private Timer queryTimer;
    private AudioManager audioManager;

    /**
     * Receives attach, detach and note events; while it is null those events stop after
     * MidiManager and the delegate.
     */
    public    EntryActivityMidiListener midiListener = null;
    /**
     * Last attached device, set on message 0 and cleared on message 1.
     */
    private UsbDevice usbDevice2 = null;


    private OnPianoConnectDelegate pianoConnectDelegate;

    public void setListener(OnPianoConnectDelegate delegate) {
        pianoConnectDelegate = delegate;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and shows no message. A first press at 5000 ms is recorded; a
        // second at 6200 is within 2000 ms, so every stacked activity finishes and the process is
        // killed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityStack.getInstance().finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if(queryTimer != null){
            queryTimer.cancel();
        }
        // The cast picks the setDelegate overload that takes an I_PlayerInteractionListener.
        PianoInterfaceManager.setDelegate((I_PlayerInteractionListener) null);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /*****************************************************
     * OnPianoConnectListener  START                     *
     *****************************************************/

    @Override
    public void onDeviceDetached(UsbDevice device) {
        // Only the handler work is queued; MidiManager.onDisconnected and the short toast run at
        // once on the calling thread.
        Message msg = handler2.obtainMessage(1,device);
        handler2.sendMessage(msg);
        MidiManager.getInstance().onDisconnected();
        Toast.makeText(this,"极客智能钢琴已断开",Toast.LENGTH_SHORT).show();
    }




    @Override
    public void onDeviceAttached(UsbDevice device) {
        Message msg = handler2.obtainMessage(0,device);
        handler2.sendMessage(msg);
    }
    @Override
    public void onMidiSystemExclusive(MidiInputDevice midiInputDevice, int cable, byte[] sysex){
        MidiSystemExMessage message = new MidiSystemExMessage();
        message.mSystemBytes = sysex;
        message.mMidiInputDevice = midiInputDevice;

        // Sysex bytes and the source device travel together in one object, since a Message has
        // only one obj slot.
        Message msg = handler2.obtainMessage(4,message);
        handler2.sendMessage(msg);
    }
    @Override
    public void onMidiNoteOff(MidiInputDevice midiInputDevice, int cable, int trackid, int note, int vol) {
        // Track id goes in arg1 and note in arg2; the velocity and device are dropped, so the
        // listener gets null and zeros for them.
        Message msg = handler2.obtainMessage(2,trackid,note);
        handler2.sendMessage(msg);
    }

    @Override
    public void onMidiNoteOn(MidiInputDevice midiInputDevice, int cable, int trackid, int note, int vol) {
        // Four values don't fit a Message's two int args, so note on travels as an object.
        MidiOnMessage message = new MidiOnMessage();
        message.note = note;
        message.vol = vol;
        message.trackid = trackid;
        message.mMidiInputDevice = midiInputDevice;
        Message msg = handler2.obtainMessage(3,message);
        handler2.sendMessage(msg);
    }

    /**
     * Its activity field must be set before scheduling, or run fails; run posts code 1001 from the
     * timer thread to the handler.
     */
    class MidiQueryTimerTask extends TimerTask{
        PianoMidiActivity activity;

        @Override
        public void run() {
            activity.handler2.sendMessage(activity.handler2.obtainMessage(1001));
        }
    }

    private Handler handler2 = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // The AudioManager is fetched lazily on the first message and reused after that.
            if (PianoMidiActivity.this.audioManager == null) {
                PianoMidiActivity.this.audioManager = (AudioManager) PianoMidiActivity.this.getSystemService(AUDIO_SERVICE);
            }
            switch(msg.what){
                case 0:
                    UsbDevice device = (UsbDevice) msg.obj;
                    if (PianoMidiActivity.this.audioManager!=null){
                        // Asks for alarm-stream focus with this activity as listener, so a later
                        // loss comes back through onAudioFocusChange.
                        audioManager.requestAudioFocus(PianoMidiActivity.this,
                                AudioManager.STREAM_ALARM,
                                AudioManager.AUDIOFOCUS_GAIN);
                    }
                    usbDevice2 =  device;
                    MidiManager.getInstance().onConnected();
                    if (pianoConnectDelegate != null ){
                        pianoConnectDelegate.onDeviceAttached(device);
                    }
                    // Returning here still leaves MidiManager and the delegate informed of the
                    // attach.
                    if (midiListener == null) {
                        return;
                    }
                    midiListener.onDeviceAttached(usbDevice2);
                    break;
                case 1:
                    if (PianoMidiActivity.this.audioManager!=null){
                        audioManager.requestAudioFocus(PianoMidiActivity.this,
                                AudioManager.STREAM_ALARM,
                                AudioManager.AUDIOFOCUS_GAIN);
                    }
                    usbDevice2 = null;
                    if (pianoConnectDelegate != null ){
                        pianoConnectDelegate.onDeviceDetached((UsbDevice)msg.obj);
                    }
                    if (midiListener == null) {
                        return;
                    }
                    midiListener.onDeviceDetached((UsbDevice)msg.obj);
                    break;
                case 2:
                    // Each incoming note or sysex message also marks MidiManager as connected.
                    MidiManager.getInstance().onConnected();
                    if (midiListener == null) {
                        return;
                    }

                    midiListener.onNoteOff(null, 0, msg.arg1, msg.arg2, 0);
                    break;
                case 3:{
                    MidiManager.getInstance().onConnected();
                    MidiOnMessage midiOnMessage = (MidiOnMessage)msg.obj;
                    if (midiListener == null) {
                        return;
                    }
                    
                    midiListener.onNoteOn(midiOnMessage.mMidiInputDevice,0,
                            midiOnMessage.trackid,midiOnMessage.note,midiOnMessage.vol);
                    break;
                }
                case 4:{
                    MidiManager.getInstance().onConnected();
                    MidiSystemExMessage message = (MidiSystemExMessage) msg.obj;
                    MidiManager.getInstance().onSysexReceived(message.mSystemBytes);
                    break;
                }
                case 1001: {
                    // Sends the reset sysex to the current output device; the timer task is what
                    // queues this code.
                    MidiManager.getInstance().sendResetSysex(getMidiOutputDevice());
                    break;
                }
            }

        }
    };

    @Override
    public MidiOutputDevice getOutputDevice() {
        return getMidiOutputDevice();
    }

    @Override
    public void setMidiListener(EntryActivityMidiListener midiListener) {
        this.midiListener = midiListener;
    }

    @Override
    public void onAudioFocusChange(int i) {
        // Any change other than a gain asks for focus again, passing null as the listener for that
        // request.
        if (i != AudioManager.AUDIOFOCUS_GAIN){
            if (audioManager != null ){
                audioManager.requestAudioFocus(null,
                    AudioManager.STREAM_ALARM,
                    AudioManager.AUDIOFOCUS_GAIN);
            }

        }
    }
}
