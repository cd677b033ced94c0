/*
 * A dialog that lists visitor passwords, says how long they stay valid, and offers share, copy and
 * cancel buttons. The caller passes the passwords, the validity text and the share and copy
 * listeners in the constructor. The views are only looked up once onCreate sets the content view,
 * so isSelect and getInformation work only after the dialog has been created. Cancel just
 * dismisses; share and copy run the caller's listeners, which can call getInformation to read the
 * checked passwords.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;

public class VisitorDialogAdapter extends Dialog {
    private String time;
    private String[] passwords;
    private TextView tvCancel;
    private TextView tvCopy;
    private TextView tvTime;
    private ListView listView;
    private VisitorPasswordAdapter adapter;
    private Context context;
    private View.OnClickListener copyClickListener;
    private View.OnClickListener shareClickListener;

    private TextView tvShare;

    public VisitorDialogAdapter(Context context, String[] passwords, String time, View.OnClickListener shareClickListener, View.OnClickListener copyClickListener) {
        super(context,R.style.Dialog);
        this.context = context;
        this.time = time;
        this.passwords = passwords;
        this.shareClickListener = shareClickListener;
        this.copyClickListener = copyClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_visitor_layout);
        initView();
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvCopy = findViewById(R.id.tv_copy);
        tvTime = findViewById(R.id.tv_time);
        tvShare = findViewById(R.id.tv_share);

        listView = findViewById(R.id.lv_password);
        adapter = new VisitorPasswordAdapter(context,passwords);
        listView.setAdapter(adapter);
        tvTime.setText("该密码"+time+"内有效");


        tvShare.setOnClickListener(shareClickListener);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvCopy.setOnClickListener(copyClickListener);
    }

    public boolean isSelect(){
        long[] authorsId = listView.getCheckedItemIds();
        return authorsId.length>0;
    }

    public String getInformation(){
        long[] authorsId =listView.getCheckedItemIds();
        String name="";
        // Each checked item id is used as an index into passwords, and every password is prefixed
        // with a newline. For example, checked ids 0 and 2 give "\nA\nC", which substring(1) trims
        // to "A\nC". With nothing checked, name stays empty and substring(1) throws
        // StringIndexOutOfBoundsException.
        for(int i = 0 ; i < authorsId.length; i++ ){
            name = name + "\n" + passwords[(int)authorsId[i]];
        }
        String message = name.substring(1);
        return message;
    }

    /**
     * Takes effect only once called, and replaces any earlier key listener. The release of the
     * back key is consumed before the dialog's own handling, while the press is passed on.
     */
    public void setCanotBackPress()
    {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_UP)
                {
                    return true;
                }
                return false;
            }

        });
    }

}
