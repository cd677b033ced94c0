/*
 * Builds a title-less dialog from a layout, pinned to the bottom edge at full screen width and
 * closed by a touch outside it. Views are looked up from the dialog after its content is set. A
 * string list is read back from the saved state when present.
 */
package com.example.yuhao.ecommunity.view.DIYView;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.example.yuhao.ecommunity.R;

import java.util.List;

public class BottomRadioDialogFragment extends DialogFragment {

    private RecyclerView recyclerView;
    private ImageButton imageButton;
    private List<String> itemList;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_radio_bottom);
        dialog.setCanceledOnTouchOutside(true);//点击外部(Dialog 以外)是否关闭 Dialog， 默认为 true
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width makes the dialog span the screen along its lower
        // edge.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        //初始化控件
        initView(dialog);
        //设置数据
        if (savedInstanceState != null){
            // The list comes back only when the fragment is recreated; on first creation the field
            // keeps whatever value it already holds.
            itemList = savedInstanceState.getStringArrayList("itemList");
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_radio, itemList);


        return dialog;
    }

    /**
     * Lookups go through the dialog, not the fragment, because the views live in the dialog's own
     * content view.
     */
    private void initView(Dialog dialog) {
        recyclerView = dialog.findViewById(R.id.reservation_dialog_list);
        imageButton = dialog.findViewById(R.id.button_close);
    }
}
