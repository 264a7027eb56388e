/*
 * A bottom-anchored input dialog for entering one line of text. The constructor pins the window to
 * the bottom of the screen, sizes it and wires the OK button; tapping OK hands the trimmed text to
 * whichever OnAddRecordClickListener was registered through setOnAddRecordClickListener. The
 * dialog does not dismiss itself after the callback.
 */
package com.fenvatec.customrecruter.base.company.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.fenvatec.customrecruiter.base.R;
import com.don.libirary.utils.EmptyUtil;

public class AddRecordDialog extends Dialog implements View.OnClickListener {

    /**
     * Callback receiving the entered text, already trimmed; it is never null.
     */
    public interface OnAddRecordClickListener {
        void onClick(String content);
    }

    private EditText mEtContent;
    private Button mBtnOk;

    private OnAddRecordClickListener mOnAddRecordClickListener;

    public AddRecordDialog(Context context) {
        super(context, R.style.dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Dialog_Animation_Push_Down);
        setContentView(R.layout.dialog_add_record);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is the full screen width minus 30 pixels, e.g. 1080 becomes 1050.
        lp.width = dm.widthPixels - 30;
        window.setAttributes(lp);
        // findViewById below works only because setContentView has already inflated the layout.
        setCanceledOnTouchOutside(true);

        mEtContent = (EditText) findViewById(R.id.dialog_addrecord_et_content);
        mBtnOk = (Button) findViewById(R.id.dialog_addrecord_btn_ok);
        mBtnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, pressing OK does nothing, not even dismissing.
        if (v.getId() == R.id.dialog_addrecord_btn_ok && mOnAddRecordClickListener != null) {
            String content = mEtContent.getText().toString().trim();
            // Blank input is passed on as an empty string.
            if (EmptyUtil.isEmpty(content)) {
                content = "";
            }
            mOnAddRecordClickListener.onClick(content);
        }
    }

    public void setOnAddRecordClickListener(OnAddRecordClickListener onAddRecordClickListener) {
        mOnAddRecordClickListener = onAddRecordClickListener;
    }
}
