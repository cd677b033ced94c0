/*
 * Hosts a two-tab screen that swaps fragments into one container: a class list and a ticket list.
 * The intent extra "sign" picks the starting tab. The tab labels then switch tabs, and the back
 * and schedule buttons close the screen or open ScheduleActivity. Each switch recolours both
 * labels, toggles their underline views and the ticket count badge, then replaces the fragment.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Fragment.my_class.MyClassFragment;
import com.example.yuhao.ecommunity.view.Fragment.my_class.MyClassTicketFragment;

public class MyClassActivity extends BaseActivity {

    private Button button_back;
    private TextView button_class;
    private TextView button_ticket;
    private View line_of_button_class;
    private View line_of_button_ticket;
    private Button button_schedule;

    /**
     * The ticket count badge and its background are visible only while the ticket tab is selected.
     */
    private ImageView ticket_num_bg;
    private TextView ticket_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
        button_class = findViewById(R.id.button_class);
        button_ticket = findViewById(R.id.button_ticket);
        line_of_button_class = findViewById(R.id.line_of_button_class);
        line_of_button_ticket = findViewById(R.id.line_of_button_ticket);
        button_back = findViewById(R.id.button_back);
        button_schedule = findViewById(R.id.button_schedule);
        ticket_num_bg = findViewById(R.id.ticket_num_bg);
        ticket_num = findViewById(R.id.ticket_num);



        // Defaults to 1, so an intent without "sign" opens the class tab.
        int sign = getIntent().getIntExtra("sign", 1);
        init(sign);


        button_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToClass();
            }
        });

        button_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToTicket();
            }
        });

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_schedule = new Intent(MyClassActivity.this, ScheduleActivity.class);
                startActivity(intent_schedule);
            }
        });
    }


    /**
     * Only 1 and 2 select a tab. Any other value leaves both tabs unstyled and no fragment in the
     * container.
     */
    public void init(int sign) {
        switch (sign) {
            case 1:
                switchToClass();
                break;
            case 2:
                switchToTicket();
                break;
        }
    }

    /**
     * Sets the class tab to the selected colour with its underline, hides the ticket tab's
     * underline and badge, then shows a new MyClassFragment.
     */
    public void switchToClass() {
        button_class.setTextColor(Color.parseColor("#05c0ab"));
        line_of_button_class.setVisibility(View.VISIBLE);
        button_ticket.setTextColor(Color.parseColor("#333333"));
        line_of_button_ticket.setVisibility(View.INVISIBLE);
        ticket_num_bg.setVisibility(View.INVISIBLE);
        ticket_num.setVisibility(View.INVISIBLE);
        replaceFragment(new MyClassFragment());
    }

    /**
     * The mirror of switchToClass, which also shows the ticket count badge.
     */
    public void switchToTicket() {
        button_ticket.setTextColor(Color.parseColor("#05c0ab"));
        line_of_button_ticket.setVisibility(View.VISIBLE);
        ticket_num_bg.setVisibility(View.VISIBLE);
        ticket_num.setVisibility(View.VISIBLE);
        button_class.setTextColor(Color.parseColor("#333333"));
        line_of_button_class.setVisibility(View.INVISIBLE);
        replaceFragment(new MyClassTicketFragment());
    }

    /**
     * Each call replaces whatever is in the container with the given new instance. Tapping the
     * current tab again therefore recreates its fragment. The transaction is committed without
     * adding to the back stack.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.my_class_switch_fragment, fragment);
        fragmentTransaction.commit();
    }
}
