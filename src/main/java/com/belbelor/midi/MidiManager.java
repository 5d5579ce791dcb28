/*
 * Singleton that drives MIDI output to a connected keyboard. It sends notes with a global velocity
 * scale on channels chosen by sendMode, and it sends per-key state, press and light messages whose
 * format depends on deviceType, which it learns from incoming system exclusive messages. Static
 * state such as velocity, divideThreshold, sendMode and the pedal flags is shared by every caller
 * and partly persisted through SPUtil. A Timer from startPolling posts to a main-looper Handler
 * every three seconds, and that Handler resends the sustain pedal state while playing, connected
 * and sending. Connection changes are broadcast to the registered OnConnectChangeListener objects.
 */
package com.belbelor.midi;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.belbelor.control.player.Player;
import com.belbelor.control.sound.SoundConstant;
import com.belbelor.control.sound.SoundManager;
import com.belbelor.control.sound.ToneMessageManager;
import com.evtania.entity.Midi;
import com.evtania.entity.MidiSignal;
import com.evtania.entity.Pedal;
import com.evtania.entity.TestMsg;
import com.evtania.util.Logger;
import com.evtania.util.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.selronia.driver.midi.device.MidiOutputDevice;

import lib.tan8.util.ConfigUtil;
import lib.tan8.util.TanDebug;

import org.greenrobot.eventbus.EventBus;

/**
 * 作用：主要用于按键,发号工厂
 */

public class MidiManager {
    /**
     * Shared tone sender; the play methods and clearTone refresh its device before each use, and
     * getOutputDevice returns that device.
     */
    private static ToneMessageManager toneManager = new ToneMessageManager();
    /**
     * 可以从外部配置获取
     */
    public static int divideThreshold = 26;
    /**
     * When set, the next sendKeyState first sends a press for keys 0 to 107 through resetAllKeys
     * and then clears the flag.
     */
    public static boolean needsReset = false;
    private static boolean logEnabled;


    /**
     * One of three conditions, with Player.playing and connected, that must hold for the polled
     * pedal resend.
     */
    private static boolean isSending = false;
    /**
     * Pedal state recorded by setPedal and resent by sendPedalControl.
     */
    private static boolean pedalOn = false;
    // 1 单通道(14)  2 双通道(14,15)  3 按 divideThreshold 分到 14/15 通道
    private static int sendMode = 1;

    private static boolean tonePiano = true;

    /**
     * Evaluated once, at class load, from the device model string.
     */
    public static boolean isMiDevice = Build.MODEL.contains("MI 4C") || Build.MODEL.contains("MI NOTE");
    /**
     * Static, so one polling timer serves the whole process; startPolling creates it at most once.
     */
    private static Timer pollTimer;
    /**
     * Byte 5 of the last type-2 identification message seen by onSysexReceived.
     */
    public int lastParam;

    /**
     * Set by onConnected, or by onSysexReceived when byte 1 is 0x4d; cleared by onDisconnected. It
     * also gates the pedal resend.
     */
    public boolean connected = false;
    private String tag = MidiManager.class.getSimpleName();
    /**
     * Lets the debug dump in onSysexReceived run only once; it is cleared after the first post.
     */
    boolean shouldLogMidi  = true;
    /**
     * Every entry is notified on connect and disconnect, including the one installed by
     * setListener.
     */
    List<OnConnectChangeListener> listeners = new ArrayList<>();
    /**
     * The single listener managed by setListener, kept so it can be swapped without touching
     * listeners added elsewhere.
     */
    private OnConnectChangeListener listener;
    // 设备类型：-1 未连接  0 普通MIDI  1 bsm  2 ams/ld  3 xxj  4 mj

    public int deviceType = -1;
    /**
     * Alternates the reset message for types -1 and 0 in sendResetSysex; it starts odd, so the
     * first message sent is the long form.
     */
    private int toggle = 1;


    /**
     * Bound to the main looper, so poll messages posted from the Timer thread are handled on the
     * main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        //接收到消息后处理
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    // Debug builds report the gating flags on EventBus at each poll tick.
                    if (TanDebug.mIsDebug) {
                        String temp;
                        temp = "isSend:" + String.valueOf(isSending) + "  detail:" + String.valueOf(Player.playing && MidiManager.getInstance().connected && isSending) + "   isPlaying:" + String.valueOf(Player.playing) + "   tonepiano:" + String.valueOf(tonePiano) + "   connect:" + String.valueOf(getInstance().connected);
                        TestMsg objMsg = new TestMsg();
                        objMsg.msg = temp;
                        EventBus.getDefault().post(objMsg);
                    }
                    // Unless all three hold, a poll tick does nothing beyond the debug report.
                    if (Player.playing && MidiManager.getInstance().connected && isSending) {
                        sendPedalControl();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Scale applied to outgoing note velocities. The adjust methods keep it between 0.1 and 2 and
     * persist it as m_velocityArgs.
     */
    private static float velocity = 1.0f;

    /**
     * Private, so the holder class creates the only instance.
     */
    private MidiManager() {
    }

    /**
     * 这里返回的是单例
     */
    public static MidiManager getInstance() {
        // Every call reloads both static values from preferences, which overwrites any in-memory
        // change that was not saved.
        divideThreshold = SPUtil.getIntOrDefault("mResizeDivide", 26);
        velocity = SPUtil.getFloatOrDefault("m_velocityArgs", 1.0f);
        return MidiManagerSingletonHolder.instance;
    }

    public static float getVelocity() {

        return velocity;
    }

    /**
     * Adds 0.1, caps the result at 2, then persists it; for example, 1.95 becomes 2.
     */
    public static float increaseVelocity() {
        velocity += 0.1;
        if (velocity > 2) {
            velocity = 2;
        }
        SPUtil.putFloat2("m_velocityArgs", velocity);
        return velocity;
    }

    /**
     * Subtracts 0.1 and sets 0.1 once the result falls below 0.15. For example, 0.2 gives 0.1, and
     * further calls stay at 0.1.
     */
    public static float decreaseVelocity() {
        velocity -= 0.1;
        if (velocity < 0.15) {
            velocity = 0.1f;
        }
        SPUtil.putFloat2("m_velocityArgs", velocity);
        return velocity;
    }

    /**
     * Accepts positions 1 to 52 and maps each to a note through SoundConstant.keyIdsMain[value -
     * 1]. It stores both that note and the raw position; any other value is ignored.
     */
    public void setResizeDivide(int value) {

        if (value - 1 >= 0 && value - 1 <= 51) {
            divideThreshold = SoundConstant.keyIdsMain[value - 1];
            SPUtil.putInt("mResizeDivide", divideThreshold);
            SPUtil.putInt("mResizeProgress", value);
        }
    }

    /**
     * Toggles the isSending gate for the polled pedal resend.
     */
    public static void setSending(boolean send) {
        isSending = send;
    }

    /**
     * Records the pedal state for the polled resend and passes it at once to SoundManager's
     * sustain.
     */
    public static void setPedal(boolean hasPedal) {
        pedalOn = hasPedal;
        SoundManager.setSustain(hasPedal);
    }

    /**
     * Sends one key's on or off state in the format for the current deviceType, after any pending
     * full reset.
     */
    public void sendKeyState(MidiOutputDevice midiOutputDevice, int noteId, int immediateEnable, int enable) {

        if (midiOutputDevice == null) {
            return;
        }
        // Checked before each state message, so a pending reset always goes out first.
        if (needsReset) {
            resetAllKeys(midiOutputDevice);
            needsReset = false;
        }
        switch (deviceType) {
            // An enable of 1 or more sends aftertouch value 2, zero sends 3, and a negative value
            // sends nothing.
            case 1:
                if (enable >= 1) {
                    midiOutputDevice.sendMidiPolyphonicAftertouch(0, 0, noteId, 2);
                } else if (enable == 0) {
                    midiOutputDevice.sendMidiPolyphonicAftertouch(0, 0, noteId, 3);
                }
                break;
            // Each system exclusive message is posted on EventBus before it goes to the device;
            // its next-to-last byte is 17 for off and 1 otherwise.
            case 2:

                byte[] msgEnd = {(byte) 0xf0, 0x4d, 0x4c, 0x4c, 0x45, (byte) noteId, (byte) (enable == 0 ? 17 : 1), (byte) 0xf7};

                EventBus.getDefault().post(MidiSignal.getSignal(msgEnd));
                midiOutputDevice.sendMidiSystemExclusive(0, msgEnd);
                break;
            case 3:
                // Type 3 shifts the note down by 23 before building the message, so note 60 goes
                // out as 37.
                noteId = noteId - 23;

                byte[] xxjA = {(byte) 0xf0, 0x4d, 0x4c, 0x4e, 0x45, (byte) noteId, (byte) (enable == 0 ? 17 : 1), (byte) 0xf7};

                EventBus.getDefault().post(MidiSignal.getSignal(xxjA));
                midiOutputDevice.sendMidiSystemExclusive(0, xxjA);
                break;
            case 4:
                byte[] arr = {(byte) 0xf0, 0x4d, 0x4f, 0x4f, 0x45, (byte) noteId, (byte) (enable == 0 ? 17 : 1), (byte) 0xf7};
                EventBus.getDefault().post(MidiSignal.getSignal(arr));
                midiOutputDevice.sendMidiSystemExclusive(0, arr);
                break;
            // Types -1 and 0 get no key state messages.
            default:
                break;
        }
    }


    /**
     * Each play method sets sendMode for all later sendNoteOn and sendNoteOff calls, then
     * refreshes the tone manager's device before sending.
     */
    public void playSingleTone(byte noteId) {
        sendMode = 1;
        initToneManager();
        toneManager.sendToneSingle(noteId);
    }

    public void playDualTone(byte firstKey, byte secondKey) {
        sendMode = 2;
        initToneManager();
        toneManager.sendToneMessage(firstKey, secondKey);
    }

    public void playTripleTone(byte immediate, byte aftertouch) {
        sendMode = 3;
        initToneManager();
        // divideThreshold is narrowed to a byte; values up to 127 pass unchanged.
        toneManager.sendToneWithLevel(immediate, aftertouch, (byte) divideThreshold);
    }

    /**
     * Recreates the tone manager if it is missing and refreshes its output device on every call.
     */
    private static void initToneManager() {
        if (toneManager == null) {
            toneManager = new ToneMessageManager();
        }
        toneManager.refreshDevice();
    }

    /**
     * Returns the tone manager's device without refreshing it; the senders in this class return
     * early when it is null.
     */
    public static MidiOutputDevice getOutputDevice() {
        if (toneManager == null) {
            initToneManager();
        }
        return toneManager.getOutputDevice();
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that happen only once.
     */
    private static class MidiManagerSingletonHolder {
        private static MidiManager instance = new MidiManager();
    }

    public static class PianoKeyLight {
        /**
         * All three codes start at 30 until loadLightCode replaces them from configuration and
         * preferences.
         */
        private static byte defaultLightCode = 30;
        private static byte lightCode = defaultLightCode;
        private static byte savedLightCode = lightCode;

        /**
         * Reads the default from the piano_player configuration, then both the current and the
         * saved code from the lightcode preference, with that default as the fallback. An
         * exception leaves any field not yet assigned unchanged.
         */
        public static void loadLightCode() {
            try {
                defaultLightCode = (byte) ConfigUtil.getInteger("piano_player", "lightcode", defaultLightCode);
                lightCode = (byte) SPUtil.getIntOrDefault("lightcode", defaultLightCode);
                savedLightCode = (byte) SPUtil.getIntOrDefault("lightcode", defaultLightCode);
            } catch (Exception e) {
            }
        }

        public static byte getLightCode() {
            return lightCode;
        }

        public static byte getDefaultLightCode() {
            return defaultLightCode;
        }

        /**
         * Resends the current codes; exceptions are printed and not rethrown.
         */
        public static void applyLightCode() {
            try {
                getInstance().sendLightConfig(getOutputDevice(), lightCode, savedLightCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only lightCode is written to the lightcode preference, which loadLightCode later reads
         * into both fields; the new codes are sent right away.
         */
        public static void setLightCode(byte lightCode, byte savedLightCode) {
            PianoKeyLight.lightCode = lightCode;
            PianoKeyLight.savedLightCode = savedLightCode;
            SPUtil.putInt("lightcode", lightCode);
            getInstance().sendLightConfig(getOutputDevice(), PianoKeyLight.lightCode, PianoKeyLight.savedLightCode);
        }
    }

    /**
     * Notified by onConnected through onMidiNoteRecive and by onDisconnected through
     * onMidiDisconnect.
     */
    public interface OnConnectChangeListener {
        void onMidiNoteRecive();

        void onMidiDisconnect();
    }

    public void sendNoteOn(MidiOutputDevice midiOutputDevice, int note, int noteVelocity) {
        if (logEnabled) {
            Logger.logAndWriteFile(tag, "sendMidiNoteOn  midiDevice==null:" + String.valueOf(midiOutputDevice == null));
        }
        if (midiOutputDevice == null) {
            if (logEnabled) {
                Logger.logAndWriteFile(tag, "sendMidiNoteOn  midiDevice==null: return ");
            }
            return;
        }
        // Velocity is scaled by the global factor, truncated and capped at 127; for example, 80 at
        // a factor of 1.5 sends 120. Mode 1 uses channel 14, mode 2 uses 14 and 15, and mode 3
        // splits by divideThreshold.
        int scaledVelocity = Math.min(127, (int) (noteVelocity * velocity));
        if (sendMode == 1) {

            midiOutputDevice.sendMidiNoteOn(0, 14, note, scaledVelocity);
        } else if (sendMode == 2) {
            midiOutputDevice.sendMidiNoteOn(0, 14, note, scaledVelocity);
            midiOutputDevice.sendMidiNoteOn(0, 15, note, scaledVelocity);
        } else if (sendMode == 3) {

            if (note < divideThreshold) {
                midiOutputDevice.sendMidiNoteOn(0, 14, note, scaledVelocity);
            } else {
                midiOutputDevice.sendMidiNoteOn(0, 15, note, scaledVelocity);
            }
        }
    }

    /**
     * Uses the sendMode in effect at call time, so an off message reaches the same channels as its
     * on message only if sendMode did not change in between.
     */
    public void sendNoteOff(MidiOutputDevice midiOutputDevice, int i, int noteVelocity) {
        if (midiOutputDevice == null) {
            return;
        }

        int scaledVelocity = Math.min(127, (int) (noteVelocity * velocity));
        if (sendMode == 1) {
            midiOutputDevice.sendMidiNoteOff(0, 14, i, scaledVelocity);
        } else if (sendMode == 2) {
            midiOutputDevice.sendMidiNoteOff(0, 14, i, scaledVelocity);
            midiOutputDevice.sendMidiNoteOff(0, 15, i, scaledVelocity);
        } else if (sendMode == 3) {

            if (i < divideThreshold) {
                midiOutputDevice.sendMidiNoteOff(0, 14, i, scaledVelocity);
            } else {
                midiOutputDevice.sendMidiNoteOff(0, 15, i, scaledVelocity);
            }
        }
    }

    /**
     * Refreshes the tone manager's device, then silences all sound through it.
     */
    public void clearTone() {
        initToneManager();
        if (toneManager != null) {
            toneManager.allSoundOff();
        }
    }

    /**
     * Only types 3 and 4 get a light message. It carries PianoKeyLight's current code in both data
     * bytes and is posted on EventBus before it is sent.
     */
    private void sendLightConfig(MidiOutputDevice midiOutputDevice, byte lk, byte sk) {

        if (midiOutputDevice == null) {
            return;
        }
        switch (deviceType) {
            case 3:
                byte[] xxjA = {(byte) 0xf0, 0x4d, 0x4c, 0x4e, 126, (byte) (PianoKeyLight.getLightCode()), (byte) (PianoKeyLight.getLightCode()), (byte) 0xf7};

                EventBus.getDefault().post(MidiSignal.getSignal(xxjA));
                midiOutputDevice.sendMidiSystemExclusive(0, xxjA);
                break;
            case 4:
                byte[] arr = {(byte) 0xf0, 0x4d, 0x4f, 0x4f, 126, (byte) (PianoKeyLight.getLightCode()), (byte) (PianoKeyLight.getLightCode()), (byte) 0xf7};

                EventBus.getDefault().post(MidiSignal.getSignal(arr));
                midiOutputDevice.sendMidiSystemExclusive(0, arr);
                break;
            default:
                break;
        }
    }
    /**
     * Sends each key as a pair. Type 1 gets aftertouch 0 then 1; types 2 to 4 get a system
     * exclusive message ending in data byte 0, then one ending in 0x10. Type 3 shifts the note
     * down by 23 first.
     */
    public void sendKeyPress(MidiOutputDevice midiOutputDevice, int i) {
        if (midiOutputDevice == null) {
            return;
        }
        switch (deviceType) {
            case 1:
                midiOutputDevice.sendMidiPolyphonicAftertouch(0, 0, i, 0);
                midiOutputDevice.sendMidiPolyphonicAftertouch(0, 0, i, 1);
                break;
            case 2:
                byte[] msg = {(byte) 0xf0, 0x4d, 0x4c, 0x4c, 0x45, (byte) i, 0, (byte) 0xf7};
                byte[] msgEnd = {(byte) 0xf0, 0x4d, 0x4c, 0x4c, 0x45, (byte) i, 0x10, (byte) 0xf7};

                // Both messages are posted on EventBus before either one goes to the device.
                EventBus.getDefault().post(MidiSignal.getSignal(msg));
                EventBus.getDefault().post(MidiSignal.getSignal(msgEnd));
                midiOutputDevice.sendMidiSystemExclusive(0, msg);
                midiOutputDevice.sendMidiSystemExclusive(0, msgEnd);
                break;
            case 3:
                i = i - 23;
                byte[] xxjA = {(byte) 0xf0, 0x4d, 0x4c, 0x4e, 0x45, (byte) i, 0, (byte) 0xf7};
                byte[] xxjB = {(byte) 0xf0, 0x4d, 0x4c, 0x4e, 0x45, (byte) i, 0x10, (byte) 0xf7};

                EventBus.getDefault().post(MidiSignal.getSignal(xxjA));
                EventBus.getDefault().post(MidiSignal.getSignal(xxjB));
                midiOutputDevice.sendMidiSystemExclusive(0, xxjA);
                midiOutputDevice.sendMidiSystemExclusive(0, xxjB);
                break;
            case 4:
                byte[] marr = {(byte) 0xf0, 0x4d, 0x4f, 0x4f, 0x45, (byte) i, 0, (byte) 0xf7};
                byte[] mend = {(byte) 0xf0, 0x4d, 0x4f, 0x4f, 0x45, (byte) i, 0x10, (byte) 0xf7};

                EventBus.getDefault().post(MidiSignal.getSignal(marr));
                EventBus.getDefault().post(MidiSignal.getSignal(mend));
                midiOutputDevice.sendMidiSystemExclusive(0, marr);
                midiOutputDevice.sendMidiSystemExclusive(0, mend);
                break;
            default:
                break;
        }
    }


    /**
     * Sends a key press for notes 0 to 107 in order; sendKeyState calls it when needsReset is set.
     */
    public void resetAllKeys(MidiOutputDevice midiOutputDevice) {
        if (midiOutputDevice == null) {
            return;
        }
        for (int i = 0; i < 108; i++) {
            sendKeyPress(midiOutputDevice, i);
        }
    }

    /**
     * Sends an on state, then an off state, for each of notes 0 to 107, which makes 216 messages
     * for a device of type 1 to 4.
     */
    public void sendAllKeyState(MidiOutputDevice midiOutputDevice, int code) {
        if (midiOutputDevice == null) {
            return;
        }

        for (int i = 0; i < 108; i++) {
            sendKeyState(midiOutputDevice, i, code, 1);
            sendKeyState(midiOutputDevice, i, code, 0);
        }
    }

    /**
     * Types -1 and 0 alternate between forms: toggle starts at 1, so the first call sends the
     * eight-byte reset and the second the four-byte one. Type 1 always gets the four-byte form,
     * and types 2 to 4 always get the eight-byte form.
     */
    public void sendResetSysex(MidiOutputDevice midiOutputDevice) {
        if (midiOutputDevice == null) {
            return;
        }
        byte[] sysex_reset = new byte[]{(byte) 0xf0, 0x50, 0x00, (byte) 0xf7};
        byte[] sysex_reset_piano = new byte[]{(byte) 0xf0, 0x50, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xf7};
        switch (deviceType) {
            case -1:
            case 0:
                if (toggle % 2 == 0) {
                    midiOutputDevice.sendMidiSystemExclusive(0, sysex_reset);
                } else {
                    midiOutputDevice.sendMidiSystemExclusive(0, sysex_reset_piano);
                }
                toggle++;
                break;
            case 1:
                midiOutputDevice.sendMidiSystemExclusive(0, sysex_reset);
                break;
            case 2:
            case 3:
            case 4:
                midiOutputDevice.sendMidiSystemExclusive(0, sysex_reset_piano);
                break;
            default:
                break;
        }

    }
//设置设备类型
    @SuppressLint("DefaultLocale")
    public synchronized void onSysexReceived(byte[] sysexBytes) {
        // Messages not starting with 0xf0 are ignored. The checks below read bytes 1 to 3 and byte
        // 5, so a message must be long enough for the branch it takes.
        if (sysexBytes[0] != (byte) 0xf0) {
            return;
        }
        byte value = sysexBytes[2];
        String streamType = "";
        // Byte 2 picks the type: 0x4d gives 1, 0x4e gives 3, and 0x4c gives 2, with byte 3 naming
        // the stream. 0x4f gives 4 only when the piano mayga setting is 1, its default, and byte 3
        // is also 0x4f.
        if (sysexBytes[1] == 0x4d) {
            if (value == 0x4d) {
                //说明是BSM设备
                deviceType = 1;
                streamType = "bsm";
            } else if (value == 0x4e) {
                streamType = "xxj";
                deviceType = 3;
            } else if (value == 0x4c) {
                lastParam = sysexBytes[5];
                byte subType = sysexBytes[3];
                deviceType = 2;
                if (subType == 0x4c) {
                    streamType = "ams";
                } else if (subType == 0x4e) {
                    streamType = "ld";
                }
            } else if (value == 0x4f) {
                if (ConfigUtil.getInteger("piano", "mayga", 1) == 1 && sysexBytes[3] == 0x4f) {
                    deviceType = 4;
                    streamType = "mj";
                }
            }
            // Set for any message whose byte 1 is 0x4d, even when byte 2 matches no type and
            // deviceType keeps its old value.
            connected = true;
        }

//打印消息
        if (TanDebug.mIsDebug) {
            String msg = Logger.toHexArrayString(sysexBytes);
            if (!TextUtils.isEmpty(msg)&&shouldLogMidi){
                Midi mMidi = new Midi();
                mMidi.msg = msg + " 美嘉?:" + streamType;
                EventBus.getDefault().post(mMidi);
                shouldLogMidi = false;
            }
        }
    }

    /**
     * A type already learned from a system exclusive message is kept; only -1 becomes 0.
     */
    public void onConnected() {
        connected = true;
        if (deviceType == -1){
            deviceType = 0;
        }
        for (OnConnectChangeListener listener : listeners) {
            listener.onMidiNoteRecive();
        }
    }

    /**
     * Resetting the type to -1 makes the next device identify itself again.
     */
    public void onDisconnected() {
        if (logEnabled) {
            Logger.logInfo("MidiManager", "连接已经断开");
        }
        connected = false;
        deviceType = -1;
        for (OnConnectChangeListener listener : listeners) {
            listener.onMidiDisconnect();
        }
    }

    /**
     * The first run comes after 3000 ms and later runs every 3000 ms; further calls do nothing
     * while the timer exists.
     */
    public void startPolling() {
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendPoll();
                }
            }, 3000, 3000);
        }
    }

    /**
     * Called on the Timer thread; the handler then runs the pedal check on the main looper.
     */
    public void sendPoll() {
        Message message = Message.obtain();//消息对象
        message.what = 0;//消息标识
        handler.sendMessage(message);//发送消息
    }

    /**
     * tonePiano is never reassigned in this class, so the value follows pedalOn. 0x7f presses the
     * MIDI sustain controller 0x40 on channels 14 and 15, and 0 releases it.
     */
    private static void sendPedalControl() {
        boolean shouldPress = false;
        if (tonePiano) {
            shouldPress = pedalOn;
        }
        MidiOutputDevice output = getOutputDevice();
        if (output != null) {
            if (TanDebug.mIsDebug) {
                Pedal pedalMsg = new Pedal();
                pedalMsg.isPedal = shouldPress;
                EventBus.getDefault().post(pedalMsg);
            }

            byte value = shouldPress ? (byte) 0x7f : (byte) 0;
            output.sendMidiControlChange(0, 14, 0x40, value);
            output.sendMidiControlChange(0, 15, 0x40, value);
        }
    }

    /**
     * Switches the listener set here; those added with addConnectListener stay.
     */
    public void setListener(OnConnectChangeListener listener) {
        // The previous listener is removed first, so after a swap it is no longer notified.
        removeConnectListener(this.listener);
        this.listener = listener;
        addConnectListener(listener);
    }

    public void addConnectListener(OnConnectChangeListener listener) {
        // There is no duplicate check, so a listener added twice is notified twice for each event.
        this.listeners.add(listener);
    }

    public void removeConnectListener(OnConnectChangeListener listener) {
        // List removal drops only the first equal entry, so a listener added twice stays in the
        // list once; exceptions are swallowed.
        try {
            this.listeners.remove(listener);
        } catch (Exception e) {

        }
    }
}
