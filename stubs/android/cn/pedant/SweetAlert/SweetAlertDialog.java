/*
 * Stand-in for the SweetAlert dialog library (cn.pedant.SweetAlert), which no registry here
 * serves: a plain Dialog showing the title and its confirm and cancel buttons. Only the members
 * the app calls.
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView titleTV;
    private final Button confirmBT;
    private final Button cancelBT;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    /**
     * alertType is ignored in this stub, so no type icon is drawn, unlike the library, which shows
     * an icon for each type.
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        titleTV = new TextView(context);
        titleTV.setTextSize(18f);
        confirmBT = new Button(context);
        confirmBT.setText("OK");
        cancelBT = new Button(context);
        cancelBT.setVisibility(View.GONE);
        root.addView(titleTV);
        root.addView(confirmBT);
        root.addView(cancelBT);
        setContentView(root);

        confirmBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        cancelBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public SweetAlertDialog setTitleText(String text) {
        titleTV.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmBT.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelBT.setText(text);
        cancelBT.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * Closes at once in this stub, unlike the library, which plays an exit animation first.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
