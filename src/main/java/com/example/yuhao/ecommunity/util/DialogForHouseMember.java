/*
 * Builds a themed dialog from any layout resource, filling it with the optional title, two text
 * lines, name, phone, up to two buttons and a close icon. Setters on Builder only store values;
 * create inflates the layout and applies them to a new DialogUtil rather than to this class. Texts
 * left unset keep whatever the layout already shows. Unset buttons and the close icon are hidden,
 * and the separator appears only when both buttons have labels.
 */
package com.example.yuhao.ecommunity.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;

/**
 * 房屋成员 对话框
 */
public class DialogForHouseMember extends Dialog {

    public DialogForHouseMember(Context context) {
        super(context);
    }

    public DialogForHouseMember(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter returns the same builder so calls can be chained, and nothing touches the views
     * until create is called.
     */
    public static class Builder {

        private Context context;
        private String text1;
        private String text2;
        /**
         * Defaults to true, so the built dialog can be cancelled unless setCancel(false) is
         * called.
         */
        private boolean cancel = true;
        private String name;
        private String phone;
        private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
        private android.content.DialogInterface.OnClickListener negativeButtonClickListener;
        private android.content.DialogInterface.OnClickListener closeImageClickListener;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private String user;

        public Builder(Context context) {
            this.context = context;

        }

        public Builder setText1(String text1) {
            this.text1 = text1;
            return this;
        }

        public Builder setText2(String text2) {
            this.text2 = text2;
            return this;
        }

        public Builder setCancel(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setUser(String user) {
            this.user = user;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The close icon appears only if this listener is set; its click is passed to the listener
         * with BUTTON_POSITIVE as the which argument.
         */
        public Builder setCloseImaegView(
                android.content.DialogInterface.OnClickListener listener) {
            this.closeImageClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * The argument is a layout resource id. bt_sure, iv_close and bt_cancel are looked up on
         * every call, so the layout must contain them; the text views are looked up only for
         * values that are set.
         */
        public DialogUtil create(int view) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final DialogUtil dialog = new DialogUtil(context, R.style.DIYDialog);
            View layout = inflater.inflate(view, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            if (user != null) {
                ((TextView) layout.findViewById(R.id.tv_title)).setText(user);
            }
            if (text1 != null) {
                ((TextView) layout.findViewById(R.id.tv_1)).setText(text1);
            }
            if (text2 != null) {
                ((TextView) layout.findViewById(R.id.tv_2)).setText(text2);
            }
            // The separator stays only when both labels are set; for example, with only a positive
            // label, the separator and the cancel button are both hidden.
            if (positiveButtonText == null || negativeButtonText == null) {
                layout.findViewById(R.id.bt_separate_line).setVisibility(
                        View.GONE);
            }
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.bt_sure))
                        .setText(positiveButtonText);
                // A label without a listener leaves the button visible, but a click on it runs
                // nothing from here.
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.bt_sure).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The listener receives the built dialog as its
                                    // DialogInterface, so it can dismiss that dialog itself.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.bt_sure).setVisibility(View.GONE);
            }
            if (closeImageClickListener != null) {
                layout.findViewById(R.id.iv_close).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                closeImageClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });

            } else {
                // With no listener, the close icon is hidden, so the user cannot close the dialog
                // through it.
                layout.findViewById(R.id.iv_close).setVisibility(View.GONE);

            }
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.bt_cancel))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.bt_cancel).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.bt_cancel).setVisibility(View.GONE);
            }
            if (name != null) {
                ((TextView) layout.findViewById(R.id.tv_name)).setText(name);
            }
            if (phone != null) {
                ((TextView) layout.findViewById(R.id.tv_phone)).setText(phone);
            }
            dialog.setContentView(layout);
            // Applied last, so the value from setCancel, or its default of true, is what the
            // returned dialog uses.
            dialog.setCancelable(cancel);
            return dialog;
        }

    }

}
