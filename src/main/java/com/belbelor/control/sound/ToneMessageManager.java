/*
 * Sends instrument (tone) changes to a connected MIDI output device, choosing the message sequence
 * by MidiManager.deviceType, of which 1, 2 and 4 are handled. Each public send first calls
 * allSoundOff and sends program changes through sendBankSelect or sendBankSelectPair, then the
 * device-specific system exclusive messages and, for type 4, further program changes. outputDevice
 * is static and is refreshed from PianoInterfaceManager by allSoundOff and the bank-select
 * helpers, so all instances share it. singleTemplate is one array that sendAmsMessage patches in
 * place before each send, so every message built on it carries the bytes written just before it.
 */
package com.belbelor.control.sound;

import com.belbelor.global.PianoInterfaceManager;
import com.belbelor.midi.MidiManager;
import com.evtania.util.Logger;

import jp.selronia.driver.midi.device.MidiOutputDevice;

import lib.tan8.util.TanDebug;

/**
 * 处理乐器切换的整体逻辑
 */
public class ToneMessageManager {

	static MidiOutputDevice outputDevice;
	private MidiManager midiManager;

	public ToneMessageManager() {

		// trailer is an instance field whose initializer runs before this constructor body, so it
		// already holds 0xf7 here even though it is declared further down.
		singleTemplate = new byte[] { (byte) 0xf0, 0x4D, 0x4C, 0x4C, 0, 0, 0, trailer };
		closeMessage = new byte[] {};

		outputDevice = PianoInterfaceManager.getOutputDevice();
		midiManager = MidiManager.getInstance();

	}

	private static int modeOne = 0x01;
	private static int modeTwo = 0x02;
	private static int modeThree = 0x03;
	private static final byte[] templateMessage = {};
	byte[] singleMessage = {};
	byte[] doubleMessage = {};

	public byte trailer = (byte) 0xf7;

	/**
	 * Clones templateMessage so the static array stays untouched, then writes indexes 1 to 3 by
	 * mode; any mode other than 1, 2 or 4 leaves the clone as it was copied.
	 */
	public static byte[] buildTemplate(int mode) {
		byte[] template = templateMessage.clone();
		switch( mode ) {
			case 1:
				template[1] = 0x06;
				template[2] = 0x2E;
				template[3] = 0x00;
				break;
			case 2:
				template[1] = 0x4D;
				template[2] = 0x4C;
				template[3] = 0x4C;
				break;
			case 4:
				template[1] = 0x4D;
				template[2] = 0x4F;
				template[3] = 0x4F;
				break;
		}
		return template;
	}

	public void sendToneMessage(byte toneIndexOne, byte toneIndexTwo) {
		if( midiManager == null ) {
			midiManager = MidiManager.getInstance();
		}
		allSoundOff();
		sendBankSelectPair(toneIndexOne, toneIndexTwo);
		// deviceType is read from the MidiManager instance on every call, so the branch follows
		// whichever device type is set at that moment.
		switch( midiManager.deviceType ) {
			case 1:
				allSoundOff();
				byte[] singleMessage = this.singleMessage;
				singleMessage[5] = toneIndexOne;
				singleMessage[6] = toneIndexTwo;
				outputDevice.sendMidiSystemExclusive(0, singleMessage);
				break;
			case 2:
				byte[] closeMjSingle = {};
				byte[] mjDouble = { (byte) 0xf0, 0x4D, 0x4C, 0x4C, 0x4E, toneIndexOne, toneIndexTwo, (byte) 0xf7 };
				outputDevice.sendMidiSystemExclusive(0, new byte[] {});
				outputDevice.sendMidiSystemExclusive(0, closeMjSingle);
				outputDevice.sendMidiSystemExclusive(0, new byte[] {});
				outputDevice.sendMidiSystemExclusive(0, mjDouble);
				break;
			case 4:
				byte[] closeMJSingle = {};
				byte[] closeMjResize = {};
				byte[] openDouble = {};
				byte[] left = { (byte) 0xCE, toneIndexOne };
				byte[] right = { (byte) 0xCF, toneIndexTwo };
				// Logging happens before the null check, so these lines are logged even when no
				// device is connected.
				if( TanDebug.mIsDebug ) {
					Logger.logDebug("d closeMJSingle", Logger.toHexArrayString(closeMJSingle));
					Logger.logDebug("d closeMjResize", Logger.toHexArrayString(closeMjResize));
					Logger.logDebug("d openDouble", Logger.toHexArrayString(openDouble));
					Logger.logDebug("d left", Logger.toHexArrayString(left));
					Logger.logDebug("d right", Logger.toHexArrayString(right));
				}
				if( outputDevice == null ) { return; }
				outputDevice.sendMidiSystemExclusive(0, closeMJSingle);
				outputDevice.sendMidiSystemExclusive(0, closeMjResize);
				outputDevice.sendMidiSystemExclusive(0, openDouble);
				outputDevice.sendMidiProgramChange(0, left[0], left[1]);
				outputDevice.sendMidiProgramChange(0, right[0], right[1]);
				break;
			default:
				break;
		}
	}

	public void allSoundOff() {
		refreshDevice();
		// Skipped entirely when no device is available after the refresh; the two calls differ
		// only in their second argument, 14 and 15.
		if( outputDevice != null ) {
			outputDevice.sendMidiControlChange(0, 14, 0x78, 0x00);
			outputDevice.sendMidiControlChange(0, 15, 0x78, 0x00);
		}
	}

	public void sendToneWithLevel(byte toneIndexOne, byte toneIndexTwo, byte level) {
		allSoundOff();
		sendBankSelectPair(toneIndexOne, toneIndexTwo);
		switch( midiManager.deviceType ) {
			case 1:
				byte[] doubleMessage = this.doubleMessage;
				doubleMessage[3] = level;
				doubleMessage[5] = toneIndexOne;
				doubleMessage[6] = toneIndexTwo;

				outputDevice.sendMidiSystemExclusive(0, doubleMessage);
				break;
			case 2:
				// The mode switch goes first, followed by three AMS messages on singleTemplate.
				// Each sendAmsMessage overwrites indexes 4 to 6 before sending, so the 0x48
				// message, for example, goes out as 0x48, toneIndexOne, 0 and does not carry the
				// values of the 0x47 message.
				switchMode(modeThree, true);
				sendAmsMessage(0x47, MidiManager.divideThreshold, 0x1, singleTemplate);

				sendAmsMessage(0x48, toneIndexOne, 0x0, singleTemplate);
				sendAmsMessage(0x49, toneIndexTwo, 0x0, singleTemplate);
				break;
			case 4:
				switchMode(modeThree, false);

				sendAmsMessage(0x47, MidiManager.divideThreshold, 0x1, closeMessage);
				byte[] closeMjDouble = {};
				byte[] left = { (byte) 0xCE, toneIndexOne };
				byte[] right = { (byte) 0xCF, toneIndexTwo };
				outputDevice.sendMidiSystemExclusive(0, closeMjDouble);
				outputDevice.sendMidiProgramChange(0, left[0], left[1]);
				outputDevice.sendMidiProgramChange(0, right[0], right[1]);
				break;
		}
	}

	public void sendToneSingle(byte toneIndex) {
		allSoundOff();
		sendBankSelect(toneIndex);
		switch( midiManager.deviceType ) {
			case 1:

				byte[] message = buildTemplate(1);
				message[4] = 0x00;
				message[5] = toneIndex;
				outputDevice.sendMidiSystemExclusive(0, message);
				break;
			case 2:
				switchMode(modeOne, true);
				sendAmsMessage(0x46, toneIndex, 0x1, singleTemplate);
				break;
			case 4:
				switchMode(modeOne, false);
				sendAmsMessage(0x46, toneIndex, 0x1, closeMessage);
				break;
		}
	}

	public void switchMode(int type, boolean mutile) {
		byte[] message;
		// With mutile true, two AMS messages on singleTemplate are sent according to type. With
		// false, a device is required and the close messages are sent, using sendAmsMessage only
		// for modeTwo and modeThree. A type other than modeOne, modeTwo or modeThree sends
		// nothing.
		if( mutile ) {
			message = singleTemplate;
		} else {
			message = closeMessage;
		}
		if( mutile ) {

			if( type == modeOne ) {
				sendAmsMessage(0x47, MidiManager.divideThreshold, 0, message);
				sendAmsMessage(0x4F, 0x0, 0, message);
			} else if( type == modeTwo ) {
				sendAmsMessage(0x46, 0, 0, message);
				sendAmsMessage(0x47, MidiManager.divideThreshold, 0, message);

			} else if( type == modeThree ) {
				sendAmsMessage(0x46, 0x0, 0, message);
				sendAmsMessage(0x4F, 0x0, 0, message);
			}
		} else {
			if( outputDevice == null ) { return; }
			byte[] oneToneClose = {};
			byte[] resizeClose = {};
			if( type == modeOne ) {
				outputDevice.sendMidiSystemExclusive(0, oneToneClose);
				outputDevice.sendMidiSystemExclusive(0, resizeClose);
			} else if( type == modeTwo ) {
				outputDevice.sendMidiSystemExclusive(0, oneToneClose);
				sendAmsMessage(0x46, 0, 0, message);
			} else if( type == modeThree ) {
				outputDevice.sendMidiSystemExclusive(0, resizeClose);
				sendAmsMessage(0x46, 0, 0, message);
			}
		}

	}

	/**
	 * -1 in any argument leaves that byte unchanged, keeping what an earlier call wrote there;
	 * other values are cut to their low 8 bits by the byte cast, so 0x147 would be written as
	 * 0x47.
	 */
	private void sendAmsMessage(int typeOfInstrument, int sessionType, int type, byte[] message) {

		if( typeOfInstrument != -1 ) {
			message[4] = (byte) typeOfInstrument;
		}
		if( sessionType != -1 ) {
			message[5] = (byte) sessionType;
		}
		if( type != -1 ) {
			message[6] = (byte) type;
		}
		Logger.logDebug("sendAmsMjMessage", Logger.toHexArrayString(message));
		// The message is logged even when no device is connected; only the send is skipped.
		if( outputDevice != null ) outputDevice.sendMidiSystemExclusive(0, message);

	}

	// 切换乐器
	void sendBankSelect(byte Index) {
		// The same index goes out with both 0x0ce and 0x0cf, whereas sendBankSelectPair sends a
		// separate index with each.
		outputDevice = getOutputDevice();
		if( outputDevice != null ) {
			outputDevice.sendMidiProgramChange(0, 0x0ce, Index);
			outputDevice.sendMidiProgramChange(0, 0x0cf, Index);
		}
	}

	// 切换乐器
	void sendBankSelectPair(byte IndexOne, byte IndexTwo) {
		outputDevice = getOutputDevice();
		if( outputDevice != null ) {
			outputDevice.sendMidiProgramChange(0, 0x0ce, IndexOne);
			outputDevice.sendMidiProgramChange(0, 0x0cf, IndexTwo);
		}
	}

	/**
	 * Overwrites the static field, so a disconnected device becomes null for every instance.
	 */
	public void refreshDevice() {
		outputDevice = PianoInterfaceManager.getOutputDevice();
		if( outputDevice == null ) return;
	}

	/**
	 * Refreshes first, so the result is the current device from PianoInterfaceManager, or null
	 * when there is none.
	 */
	public MidiOutputDevice getOutputDevice() {
		refreshDevice();
		if( outputDevice != null ) {
			return outputDevice;
		} else {
			return null;
		}
	}

	byte[] singleTemplate;
	byte[] closeMessage;

}
