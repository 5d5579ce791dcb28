/*
 * Wraps the app's DialogManager dialogs in a DialogFragment that can be swiped away. newInstance
 * stores a Type in the arguments. onCreateDialog reads it back and lets that Type constant build
 * the matching dialog, using the fragment's activity as its context. On dismiss, the chooser posts
 * REFRESH_DIAOHAO and the settings dialog posts the checked question count under
 * REFRESH_QUEST_COUNT, so screens listening on EventBus can refresh. The type field is set only in
 * onCreateDialog, and onDismiss relies on it.
 */
package com.evtania.pianotools.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.labo.kaji.swipeawaydialog.SwipeAwayDialogFragment;
import com.evtania.pianotools.data.TitleNumConfig;

import org.simple.eventbus.EventBus;

public class SwipeDialogCenter extends SwipeAwayDialogFragment {
	private Type type;
	/**
	 * These are static, so each onCreateDialog overwrites the values seen by every instance.
	 */
	private static String tag;

	private static int showLeft;

	public static SwipeDialogCenter newInstance(final Type type) {
		final SwipeDialogCenter dialogFragment = new SwipeDialogCenter();
		final Bundle args = new Bundle();
		args.putSerializable("type", type);
		dialogFragment.setArguments(args);
		return dialogFragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		showLeft = getArguments().getInt("showLeft");
		type = (Type) getArguments().getSerializable("type");
		tag = getArguments().getString("tag");
		// The activity is the context for the wrapped dialogs, and several of them cast it to
		// Activity.
		return type.create(getActivity(), this);
	}

	/**
	 * Each constant overrides create to build one specific dialog, so adding a dialog means adding
	 * a constant here.
	 */
	public enum Type implements DialogBuilder {
		DiaoHaoChooser {
			@Override
			@NonNull
			public Dialog create(final Context context, final SwipeAwayDialogFragment fragment) {
				return new DiaohaoChooser(context).createDialog();
			}
		},
		Setting {
			@Override
			@NonNull
			public Dialog create(final Context context, final SwipeAwayDialogFragment fragment) {
				return new SettingDialog(context).createDialog();
			}
		},
		Pause {
			@Override
			@NonNull
			public Dialog create(final Context context, final SwipeAwayDialogFragment fragment) {
				return new PauseDialog(context).createDialog();
			}
		},
		Score {
			@Override
			@NonNull
			public Dialog create(final Context context, final SwipeAwayDialogFragment fragment) {
				return new ScoreDialog(context).createDialog();
			}
		};
	}

	private interface DialogBuilder {
		@NonNull
		Dialog create(Context context, SwipeAwayDialogFragment fragment);
	}
	
	@Override
	public void onDismiss(final DialogInterface dialog) {
		// Events are posted only for the chooser and settings types; the pause and score dialogs
		// post nothing here.
		super.onDismiss(dialog);
		if (Type.DiaoHaoChooser.equals(type)){
			EventBus.getDefault().post("REFRESH_DIAOHAO","REFRESH_DIAOHAO");
		}else if (Type.Setting.equals(type)){
			EventBus.getDefault().post(TitleNumConfig.getChecked().count,"REFRESH_QUEST_COUNT");
		}
	}
}
