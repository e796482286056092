// Stand-in for the unserved FabulousFilter library: a bottom sheet that shows the main content view and hands its result to the host's Callbacks.
package com.allattentionhere.fabulousfilter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AAH_FabulousFragment extends BottomSheetDialogFragment {

    public interface Callbacks {
        void onResult(Object result);
    }

    private Callbacks callbacks;
    private View mainContentView;
    private int peekHeight;

    public void setParentFab(View parentFab) {
    }

    public void setAnimationDuration(int duration) {
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setViewgroupStatic(View view) {
    }

    public void setViewMain(View view) {
    }

    public void setMainContentView(View view) {
        mainContentView = view;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        if (mainContentView != null) {
            dialog.setContentView(mainContentView);
        }
        if (peekHeight > 0 && dialog instanceof BottomSheetDialog) {
            float density = dialog.getContext().getResources().getDisplayMetrics().density;
            ((BottomSheetDialog) dialog).getBehavior().setPeekHeight((int) (peekHeight * density));
        }
    }

    public void closeFilter(Object result) {
        if (callbacks != null) {
            callbacks.onResult(result);
        }
        dismiss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (callbacks != null) {
            callbacks.onResult("swiped_down");
        }
    }
}
