/*
 * Builds a themed confirm dialog with up to two buttons from any layout resource. Builder stores
 * the labels and listeners, and create inflates the layout into a new DialogUtil and wires them
 * up. A button without a label is hidden, and the separator between the buttons shows only when
 * both labels are set.
 */
package com.example.yuhao.ecommunity.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.yuhao.ecommunity.R;

public class DialogForUserIdentify extends Dialog {

    public DialogForUserIdentify(Context context) {
        super(context);
    }

    public DialogForUserIdentify(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters only store values and return the builder; the views are touched only in create.
     */
    public static class Builder {

        private Context context;
        private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
        private android.content.DialogInterface.OnClickListener negativeButtonClickListener;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        /**
         * Never changed by any setter shown, so every dialog built here can be cancelled.
         */
        private boolean cancel = true;

        public Builder(Context context) {
            this.context = context;

        }

        public Builder setPositiveButton(String positiveButtonText,
                                         android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * The argument is a layout resource id. It must contain bt_sure and bt_cancel, which are
         * looked up whether or not labels are set.
         */
        public DialogUtil create(int view) {
            final DialogUtil dialog = new DialogUtil(context, R.style.DIYDialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme

            View layout = inflater.inflate(view, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            // With one label missing, the separator goes too; for example, setting only a positive
            // label leaves just bt_sure visible.
            if (positiveButtonText == null || negativeButtonText == null) {
                layout.findViewById(R.id.bt_separate_line).setVisibility(
                        View.GONE);

            }
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.bt_sure))
                        .setText(positiveButtonText);
                // A label without a listener shows the button, but a click on it runs nothing from
                // here.
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.bt_sure).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.bt_sure).setVisibility(View.GONE);
            }

            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.bt_cancel))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.bt_cancel).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The listener gets the built dialog with BUTTON_NEGATIVE, so
                                    // one listener can handle both buttons by checking the which
                                    // value.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.bt_cancel).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            dialog.setCancelable(cancel);
            return dialog;
        }

    }

}
