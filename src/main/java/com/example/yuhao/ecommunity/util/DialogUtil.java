/*
 * Shows the app's prompt dialogs and builds DIY-style dialogs from a layout. Each of the three
 * static show methods builds a dialog, wires its buttons and shows it at once. The first two use
 * the parent class's builder with a fixed layout; the third uses the nested Builder. The nested
 * Builder collects text, image and button settings, and its create method inflates the layout,
 * hides what was not set and returns a DialogUtil that the caller still has to show.
 */
package com.example.yuhao.ecommunity.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

/**
 * 通用提示对话框。It extends DialogForHouseMember because callers keep the dialog that
 * DialogForHouseMember.Builder creates in a DialogForHouseMember variable.
 */
public class DialogUtil extends DialogForHouseMember {

    /**
     * Passes the theme resource to the parent dialog constructor.
     */
    public DialogUtil(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Asks an unverified user to verify; confirming opens the identity form.
     */
    public static void showNeedReviewDialog(final Activity activity) {
        // Built with the parent class's builder on the dialog_user_identify layout; no title or
        // message is set here.
        new DialogForHouseMember.Builder(activity)
                .setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        // The started activity receives fragmentName = identifyUser in its extras.
                        bundle.putString("fragmentName", "identifyUser");
                        activity.startActivity(new Intent(activity, UserFixActivity.class).putExtras(bundle));
                        // Dismissed after starting the activity; the cancel button only dismisses.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取 消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create(R.layout.dialog_user_identify).show();
    }

    /**
     * Tells the user the identity review is in progress.
     */
    public static void showUserReviewDialogSubmited(Activity activity) {
        new DialogForHouseMember.Builder(activity)
                .setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create(R.layout.dialog_user_identify_submited).show();
    }

    /**
     * Tells the user the skill certification is in progress.
     */
    public static void showUserSkillDialogSubmited(Activity activity) {
        // Inside DialogUtil, Builder means the nested DialogUtil.Builder, which hides the
        // inherited one, so this dialog uses item_diy_dialog with the title and message set here.
        new Builder(activity)
                .setTitle("温馨提示")
                .setMessage("您的技能认证已提交，正在审核中，请耐心等待")
                .setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create(R.layout.item_diy_dialog).show();
    }

    /**
     * Builds a DialogUtil from a layout with tv_title, tv_message, iv_image, bt_sure, bt_cancel
     * and bt_separate_line. The title and image are hidden when not set; the buttons follow the
     * rules of DialogForHouseMember.Builder.
     */
    public static class Builder {

        /**
         * Used both for the dialog and for inflating its layout.
         */
        private Context context;
        private String title;
        private String message;
        /**
         * 0 means no image; Android never assigns 0 as a resource id.
         */
        private int imageRes;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private String positiveButtonText;
        private String negativeButtonText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * An image (e.g. a success tick) above the message.
         */
        public Builder hasImage(int drawableRes) {
            this.imageRes = drawableRes;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * view is a layout resource id. Each optional part is shown only when set: for example, a
         * builder with only a positive button hides the separator and bt_cancel and shows bt_sure
         * with its text.
         */
        public DialogUtil create(int view) {
            final DialogUtil dialog = new DialogUtil(context, R.style.DIYDialog);
            // Inflating with a null parent ignores the root element's layout_width and
            // layout_height attributes.
            View layout = LayoutInflater.from(context).inflate(view, null);

            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            if (title != null) {
                tvTitle.setText(title);
            } else {
                // GONE rather than INVISIBLE, so the hidden title takes no space.
                tvTitle.setVisibility(View.GONE);
            }
            // With no message, the layout's own text in tv_message stays.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tv_message)).setText(message);
            }
            ImageView ivImage = (ImageView) layout.findViewById(R.id.iv_image);
            if (imageRes != 0) {
                ivImage.setImageResource(imageRes);
            } else {
                ivImage.setVisibility(View.GONE);
            }
            if (positiveButtonText == null || negativeButtonText == null) {
                layout.findViewById(R.id.bt_separate_line).setVisibility(View.GONE);
            }
            Button btSure = (Button) layout.findViewById(R.id.bt_sure);
            if (positiveButtonText != null) {
                btSure.setText(positiveButtonText);
                // A button with text but no listener is still shown but does nothing on click, and
                // the dialog stays open.
                if (positiveButtonClickListener != null) {
                    // Listeners receive this dialog and BUTTON_POSITIVE, following the
                    // DialogInterface contract, so they can dismiss it.
                    btSure.setOnClickListener(v -> positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
                }
            } else {
                btSure.setVisibility(View.GONE);
            }
            Button btCancel = (Button) layout.findViewById(R.id.bt_cancel);
            if (negativeButtonText != null) {
                btCancel.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    btCancel.setOnClickListener(v -> negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
                }
            } else {
                btCancel.setVisibility(View.GONE);
            }
            // The caller must still call show on the returned dialog.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
