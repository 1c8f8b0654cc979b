/*
 * Shows a ComInputView in a bottom-sheet dialog fragment, passes submitted input to a caller's
 * listener and then closes. Callers chain setObj and setComInputListener, then call
 * show(fragmentManager, type). onCreateDialog builds a SheetDialog around a new ComInputView.
 * onStart expands the sheet, hands obj and type to the view, and connects the view's hide and
 * submit callbacks. The inner SheetDialog hides the soft keyboard for the view's EditText when it
 * is dismissed or touched outside its window.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.widgets.ComInputView;

import org.calmedex.Logs;

public class ComInputFragment extends BottomSheetDialogFragment {
    private ComInputView inputView;
    private ComInputView.ComInputListener comInputListener;
    /**
     * Held only until onStart passes both values to inputView.show.
     */
    private Object obj;
    private int type;
    private Activity activity;

    public static ComInputFragment getInstance() {
        return new ComInputFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // SheetDialog is used instead of a plain BottomSheetDialog so that its dismiss and
        // outside-touch overrides can hide the keyboard for the editText assigned below.
        SheetDialog dialog = new SheetDialog(getContext(), getTheme());

        Window window = dialog.getWindow();
        window.getAttributes();
        // ADJUST_NOTHING stops the window from resizing or panning when the keyboard opens, so the
        // sheet stays where it is.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        inputView = new ComInputView(activity);
        inputView.setActivity(activity);
        // The dialog's overrides skip keyboard hiding while editText is null, so this must be set
        // before the dialog can be dismissed or touched.
        dialog.editText = inputView.getEditText();
        dialog.setContentView(inputView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog d = (BottomSheetDialog) getDialog();
        // The sheet container is looked up by the Material library's id; if it is missing, the
        // sheet keeps its default state.
        FrameLayout bottomSheet = (FrameLayout) d.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // onStart runs on every start of the fragment, so the view is shown and the listeners are
        // set again on each restart.
        inputView.show(obj, type);
        // Dismissal is routed into the fragment's own onDismiss so that the DialogFragment's
        // dismissal handling still runs after the listener is replaced.
        d.setOnDismissListener(dialog -> {
            Logs.i("ComInputView", "onDismiss");
            ComInputFragment.this.onDismiss(dialog);
        });
        inputView.setInputHideListener(() -> ComInputFragment.this.dismiss());
        // The caller is notified first, then the view is torn down and the fragment dismissed.
        // toggleSoftInput flips the keyboard state, so the visibility check keeps it from opening
        // a closed keyboard.
        inputView.setComInputListener((obj, content) -> {
            if (comInputListener != null) {
                comInputListener.comInput(obj, content);
            }
            inputView.onDestroy();
            dismiss();
            if(!KeyboardUtils.isSoftInputVisible(getActivity())) return;
            KeyboardUtils.toggleSoftInput();
        });
    }

    public ComInputFragment setComInputListener(ComInputView.ComInputListener comInputListener) {
        this.comInputListener = comInputListener;
        return this;
    }

    public ComInputFragment setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    /**
     * show only commits the fragment transaction, and onStart runs later, so assigning type after
     * this call still happens before onStart reads it.
     */
    public void show(FragmentManager fragmentManager, int type) {
        show(fragmentManager, "ComInputFragment");
        this.type = type;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logs.i("ComInputView", "onDestroyView");
    }

    class SheetDialog extends BottomSheetDialog {
        public EditText editText;

        public SheetDialog(@NonNull Context context) {
            super(context);
        }

        public SheetDialog(@NonNull Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void dismiss() {
            if (null != editText) KeyboardUtils.hideSoftInput(editText);
            super.dismiss();
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            // This only hides the keyboard on an outside ACTION_DOWN; super still receives the
            // event and decides whether the dialog closes.
            if (isShowing()) {
                if (shouldCloseOnTouch(getContext(), event)) {
                    if (null != editText) KeyboardUtils.hideSoftInput(editText);
                }
            }
            return super.onTouchEvent(event);
        }

        private boolean shouldCloseOnTouch(Context context, MotionEvent event) {
            return event.getAction() == MotionEvent.ACTION_DOWN
                    && isOutOfBounds(context, event)
                    && getWindow().peekDecorView() != null;
        }

        /**
         * Coordinates are relative to the window, and the touch slop widens the bounds on every
         * side. Example: slop 8 and decor width 1080 give a limit of 1088, so x = 1090 is outside
         * and x = 1085 is not.
         */
        private boolean isOutOfBounds(Context context, MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            final View decorView = getWindow().getDecorView();
            return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                    || (y > (decorView.getHeight() + slop));
        }
    }

}
