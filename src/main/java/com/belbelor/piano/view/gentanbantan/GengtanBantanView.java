/*
 * Popup panel for practice modes that works on shared singleton state. Clicks set flags on
 * GBtanStatus and SoundManager, drive the Player, report a status string to the delegate and then
 * hide the panel. refreshState redraws the connection icon and the mode and hand buttons from that
 * shared state, and a RefreshTask and RefreshHandler pair calls it while the panel is active and
 * visible. Button ids 1 to 3 choose a hand mode, 4 and 5 choose one-hand playback, and 7 and 8
 * switch silent mode.
 */
package com.belbelor.piano.view.gentanbantan;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.piano86.R;
import com.belbelor.control.player.Player;
import com.belbelor.control.sound.SoundManager;
import com.belbelor.global.GBtanStatus;
import com.belbelor.midi.MidiManager;

public class GengtanBantanView extends ViewGroup implements View.OnClickListener{
	protected GengtanBantanView() {
		super(null);
	}
	
	
	View contentView;
	Button btnModeLeft;
	Button btnModeRight;
	Button btnModeDouble;
	
	Button btnHandLeft;
	Button btnHandRight;
	
	Button btnSilentOn;
	Button btnSilentOff;
	
	TextView statusText;
	ImageView connectionIcon;
	
	/**
	 * Receives the status text after each click; the silent switches pass null.
	 */
	public GentanBantanViewDelegate delegate;
	
	/**
	 * Receives message 1 from RefreshTask and calls refreshState on the handler's own thread.
	 */
	Handler refreshHandler;
	
	private int width;
	private int height;
	
	/**
	 * Gates both refreshState and the timer task; while false nothing is redrawn.
	 */
	boolean active;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The single content view is measured and laid out to exactly this view's size.
		width = r - l;
		height = b - t;
		
		contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		contentView.layout(0, 0, width, height);
	}
	
	
	protected void setIsSilent(boolean enabled){
		// Writes the shared SoundManager flag first, then highlights the on button when enabled
		// and the off button otherwise.
		SoundManager.getInstance().enabled = enabled;
		
		if(enabled){
			btnSilentOn.setBackgroundResource(R.drawable.phone_yi_xuan_ze_zuo);
			btnSilentOff.setBackgroundResource(R.drawable.phone_wei_xuan_ze_you);
		}
		else{
			btnSilentOn.setBackgroundResource(R.drawable.phone_wei_xuan_ze_zuo);
			btnSilentOff.setBackgroundResource(R.drawable.phone_yi_xuan_ze_you);
		}
	}
	
	
	public void refreshState(){
		if(!active)
			return;
		
		if(MidiManager.getInstance().connected){
			connectionIcon.setImageResource(R.drawable.gangqin_connect);
			statusText.setText(getContext().getString(R.string.player_gentan_connected));
		}
		else{
			connectionIcon.setImageResource(R.drawable.gangqin_disconnect);
			statusText.setText(getContext().getString(R.string.player_gentan_disconnected));
		}
				
		// All three mode buttons are reset first so at most one stays highlighted; the highlight
		// appears only while paused, with handMode 1, 2 and 3 mapping to left, right and double.
		btnModeDouble.setBackgroundResource(R.drawable.phone_gong_neng_she_zhi);
		btnModeLeft.setBackgroundResource(R.drawable.phone_gong_neng_she_zhi);
		btnModeRight.setBackgroundResource(R.drawable.phone_gong_neng_she_zhi);
		if(GBtanStatus.getInstance().paused){
			if(GBtanStatus.getInstance().handMode==1){
				btnModeLeft.setBackgroundResource(R.drawable.btn2xuanzhong);
			}
			else if(GBtanStatus.getInstance().handMode==2){
				btnModeRight.setBackgroundResource(R.drawable.btn2xuanzhong);
			}
			else if(GBtanStatus.getInstance().handMode==3){
				btnModeDouble.setBackgroundResource(R.drawable.btn2xuanzhong);
			}
		}
		
		// Same pattern for the hand buttons: a highlight appears only while enabled, for playMode
		// 4 or 5.
		btnHandLeft.setBackgroundResource(R.drawable.btn3weixuan);
		btnHandRight.setBackgroundResource(R.drawable.btn3weixuan);
		if(GBtanStatus.getInstance().enabled){
			if(GBtanStatus.getInstance().playMode==4){
				btnHandLeft.setBackgroundResource(R.drawable.btn3xuanzhong);
			}
			else if(GBtanStatus.getInstance().playMode==5){
				btnHandRight.setBackgroundResource(R.drawable.btn3xuanzhong);
			}
		}
		
	}
	
	
	private Player player;

	public void onClick(View v){
		int id = v.getId();
		if(id>=1 && id<=3){
			boolean isGentan = id<=3;
			// id 1 gives 1 (left), 2 gives 2 (right) and 3 gives 0 (double), which only picks the
			// toast text; GBtanStatus.handMode stores the raw id, which is what refreshState
			// compares against.
			int handMode = id % 3;
			
			String strName = handMode==0?getContext().getString(R.string.player_gentan_double_hand):handMode==1?getContext().getString(R.string.player_gentan_left_hand):getContext().getString(R.string.player_gentan_right_hand);
			strName += isGentan?getContext().getString(R.string.player_gentan_gentan):getContext().getString(R.string.player_gentan_bantan);
			String str = strName + getContext().getString(R.string.player_gentan_bantan_starting);
					
			Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
			// paused and enabled are set opposite to each other, so refreshState highlights either
			// a mode button or a hand button.
			GBtanStatus.getInstance().paused = isGentan;
			GBtanStatus.getInstance().enabled = !isGentan;
			GBtanStatus.getInstance().handMode = id;
			delegate.showStatus(isGentan?getContext().getString(R.string.player_gentan_gentaning):getContext().getString(R.string.player_gentan_bantaning));
			
			// Playback restarts from the beginning: stop, rewind, then resume.
			if(isGentan){
				player.stop();
				player.rewindPlayback();
				player.resume();
			}
			else{
				player.stop();
				player.setLooping(true);
			}
		}
		else{
			switch(id){
			case 7://开
				Toast.makeText(getContext(),getResources().getString(R.string.silentWhenConnectToPiano) , Toast.LENGTH_LONG).show();
				setIsSilent(true);
				delegate.showStatus(null);
				break;
			case 8://关
				Toast.makeText(getContext(),getResources().getString(R.string.notSilentWhenConnectToPiano) , Toast.LENGTH_LONG).show();
				setIsSilent(false);
				delegate.showStatus(null);
				break;
			case 4:
				Toast.makeText(getContext(),getContext().getString(R.string.player_gentan_bantan_with_left) , Toast.LENGTH_SHORT).show();
				// Cases 4 and 5 clear paused, set enabled, store the button id as playMode, and
				// leave the player stopped with looping on.
				GBtanStatus.getInstance().paused = false;
				GBtanStatus.getInstance().enabled = true;
				GBtanStatus.getInstance().playMode = 4;
				delegate.showStatus(getContext().getString(R.string.player_gentan_bantaning));
				player.stop();
				player.setLooping(true);
				break;
			case 5:
				Toast.makeText(getContext(),getContext().getString(R.string.player_gentan_bantan_with_right) , Toast.LENGTH_SHORT).show();
				GBtanStatus.getInstance().paused = false;
				GBtanStatus.getInstance().enabled = true;
				GBtanStatus.getInstance().playMode = 5;
				delegate.showStatus(getContext().getString(R.string.player_gentan_bantaning));
				player.stop();
				player.setLooping(true);
				break;
			}
		}
		
		// Every click hides the panel, then re-applies the current sound flag so the silent
		// buttons match it.
		setVisibility(View.GONE);
		
		setIsSilent(SoundManager.getInstance().enabled);
	}

}
