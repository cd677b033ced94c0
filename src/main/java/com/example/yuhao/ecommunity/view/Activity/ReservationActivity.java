/*
 * Screen for booking sessions of one lesson. On creation it fetches the booker's profile and
 * relationship types for the lesson id from the intent, then fills the form. Sessions are chosen
 * in AddLessonActivity and come back through onActivityResult. There, the full returned list is
 * kept in lessonList and its checked subset in arrangementList. Entourage rows are added to
 * entourageList, which is shared by reference with EntourageAdapter. Submitting builds a
 * LessonOrderBean from the form and the checked sessions, posts it as JSON, and shows either the
 * server's error message or a ConfirmOrderDialog.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuhao.ecommunity.Adapter.EntourageAdapter;
import com.example.yuhao.ecommunity.Adapter.LessonInfoAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ConfirmOrderResult;
import com.example.yuhao.ecommunity.entity.LessonOrderBean;
import com.example.yuhao.ecommunity.entity.LessonOrderInfoBean;
import com.example.yuhao.ecommunity.entity.MonthlyLessonArrangementBean;
import com.example.yuhao.ecommunity.imgpreview.ConfirmOrderDialog;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.google.gson.Gson;
import com.vondear.rxtool.RxTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReservationActivity extends BaseActivity {

    private RecyclerView lessonRecyclerView;
    private RecyclerView entourageRecyclerView;

    private TextView lessonCountTextView;

    private EditText personNameEditText;
    private TextView personNameTextView;

    private RadioGroup sexRadioGroup;
    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;

    private TextView phoneNumberTextView;
    private TextView phoneNumberEditText;

    private Button addLessonButton;
    private Button addEntourageButton;
    private ImageButton changePhoneNumberButton;

    private Button submitButton;
    private CheckBox acceptAgreementCheckBox;

    private EntourageAdapter entourageAdapter;
    private LessonInfoAdapter lessonInfoAdapter;
    /**
     * Shared by reference with EntourageAdapter: the add button appends to it and the submit
     * button sends this same list, so rows edited in the adapter reach the order.
     */
    private List<LessonOrderBean.LessonEntourage> entourageList = new ArrayList<>();
    /**
     * Stays null until AddLessonActivity returns; holds every returned session, checked or not,
     * and decides which actionStart overload the add-lesson button uses.
     */
    private List<MonthlyLessonArrangementBean.DataBean> lessonList;
    /**
     * Checked sessions only; the submit handler reads arrangement ids from here, so it is empty
     * until a pick has returned.
     */
    List<MonthlyLessonArrangementBean.DataBean> arrangementList = new ArrayList<>();

    /**
     * Defaults used only when the launching intent carries no extras.
     */
    private String lessonName = "1123";
    private String lessonId = "0";

    /**
     * Assigned only when queryOrderInfo responds; null before that.
     */
    private LessonOrderInfoBean.DataBean mOrderInfoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        // requireData only starts the request; its callback writes into views that initView
        // assigns further down in this method.
        requireData();
        initView();
        initListener();
        initAdapter();
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lessonRecyclerView.setLayoutManager(layoutManager);
        // Starts from lessonList and lessonName; onActivityResult later swaps the rows via
        // setNewData.
        lessonInfoAdapter = new LessonInfoAdapter(R.layout.item_reservation_lesson_info, lessonList, lessonName);
        lessonRecyclerView.setAdapter(lessonInfoAdapter);
    }

    /**
     *  @param lessonId  课程ID
     *  @param lessonName 课程名称
     */
    public static void actionStart(Context context, String lessonId, String lessonName) {
        // Packs the two keys that requireData reads back from the intent extras.
        Intent intent = new Intent(context, ReservationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("lessonId", lessonId);
        bundle.putString("lessonName", lessonName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    private void initView() {
        // The title TextView lives inside the included named-input layout, so it is looked up
        // within that view rather than the activity.
        personNameTextView = findViewById(R.id.named_input_person_name).findViewById(R.id.named_input_textview_title);
        sexRadioGroup = findViewById(R.id.radio_group_sex);
        maleRadioButton = findViewById(R.id.radio_button_male);
        femaleRadioButton = findViewById(R.id.radio_button_female);
        phoneNumberTextView = findViewById(R.id.textView_phoneNumber);
        phoneNumberEditText = findViewById(R.id.editText_phoneNumber);
        lessonRecyclerView = findViewById(R.id.recyclerView_lesson_info);
        entourageRecyclerView = findViewById(R.id.recyclerView_entourage);
        personNameEditText = findViewById(R.id.edit_text_person_name);
        addLessonButton = findViewById(R.id.button_add_lesson);
        addEntourageButton = findViewById(R.id.button_add_entourage);
        lessonCountTextView = findViewById(R.id.textView_lesson_count);
        changePhoneNumberButton = findViewById(R.id.button_changePhoneNumber);
        submitButton = findViewById(R.id.button_submit);
        acceptAgreementCheckBox = findViewById(R.id.checkbox_accept_agreement);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        entourageRecyclerView.setLayoutManager(linearLayoutManager);
        acceptAgreementCheckBox.setText(getClickableSpan());
        // The link movement method is what lets the ClickableSpan in the checkbox text receive
        // taps.
        acceptAgreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void requireData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the field defaults stay and the request still goes out with them.
        if (bundle!= null){
            lessonId = bundle.getString("lessonId");
            lessonName = bundle.getString("lessonName");
            Log.d("DEBUG:::", lessonName);
        }
        String url = URLConstant.host("https://www.lesson-service.example/Ecommunity//app/lesson/queryOrderInfo");
        ApiBuilder mApiBuilder = new ApiBuilder()
                .Url(url)
                .Params("lessonId", lessonId);

        ApiClient.getInstance().doGet(mApiBuilder, new CallBack<LessonOrderInfoBean>() {
            @Override
            public void onResponse(LessonOrderInfoBean data) {

                mOrderInfoData = data.getData();
                personNameTextView.setText(mOrderInfoData.getRealName());
                // Sex 0 selects female and any other value selects male; the submit handler maps
                // back male to 1 and anything else to 0.
                sexRadioGroup.check(mOrderInfoData.getSex() == 0? R.id.radio_button_female:R.id.radio_button_male);
                phoneNumberTextView.setText(mOrderInfoData.getPhoneNum());
                personNameEditText.setText(mOrderInfoData.getRealName());
                // Built here rather than in initAdapter because it needs the relationship types
                // from the response; until then the entourage list has no adapter.
                entourageAdapter = new EntourageAdapter(R.layout.item_entourage,entourageList,mOrderInfoData.getRelationshipTypeList(), ReservationActivity.this);
                entourageRecyclerView.setAdapter(entourageAdapter);
            }

            @Override
            public void onFail(String msg) {

            }
        }, LessonOrderInfoBean.class, this);

    }

    private void initListener() {

        addLessonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First press sends the lesson id; once a pick has returned, the previous full
                // list is sent instead along with the name.
                if (lessonList == null){
                    AddLessonActivity.actionStart(context, lessonId, lessonName);
                }else {
                    AddLessonActivity.actionStart(context, lessonList, lessonName);
                }
            }
        });

        addEntourageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank entourage row with an empty name and 0, to be filled in through the
                // adapter.
                LessonOrderBean.LessonEntourage lessonEntourage = new LessonOrderBean.LessonEntourage("", 0);
                entourageList.add(lessonEntourage);
                Log.d("DEBUG:::", entourageList.toString());
                // the adapter only exists once the order info has been loaded
                if (entourageAdapter != null) {
                    entourageAdapter.notifyDataSetChanged();
                }
            }
        });

        changePhoneNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the displayed number and its button and shows the editable field; the
                // submit handler then reads the number from that field.
                phoneNumberTextView.setVisibility(View.GONE);
                changePhoneNumberButton.setVisibility(View.GONE);
                phoneNumberEditText.setVisibility(View.VISIBLE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("DEBUG:::", "芜湖!" + arrangementList.size());
                List<String> lessonArrangementId = new ArrayList<>();
                // Only checked sessions are sent, in the order they appear in arrangementList.
                for (MonthlyLessonArrangementBean.DataBean dataBean: arrangementList){
                    lessonArrangementId.add(dataBean.getId());
                    Log.d("DEBUG:::", "芜湖!" + dataBean.toString());
                }
                Log.d("DEBUG:::", "芜湖!" + lessonArrangementId.size());
                String realName = personNameEditText.getText().toString();
                Integer sex = sexRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_male? 1:0;
                Integer age = 28;
                // Visibility picks the source: before the change button is pressed the loaded
                // number is sent, after it the typed one.
                String phoneNum = phoneNumberTextView.getVisibility() == View.VISIBLE ? phoneNumberTextView.getText().toString():phoneNumberEditText.getText().toString();
                Integer createTime = 0;
                List<LessonOrderBean.LessonEntourage> lessonEntourage = entourageList;

                // The last two constructor arguments are passed as null and an empty string.
                LessonOrderBean data = new LessonOrderBean(lessonId, lessonArrangementId,
                        realName, sex, age, phoneNum, createTime, lessonEntourage, null, "");
                Log.d("DEBUG:::", data.toString());
                submitOrder(data);
            }
        });
    }


    private void submitOrder(LessonOrderBean data){

        // Gson serialises the whole bean, including the entourage list, into the request body.
        String param = new Gson().toJson(data);

        String url = URLConstant.host("https://www.lesson-service.example/Ecommunity/app/lesson/confirmOrder");
        ApiBuilder mApiBuilder = new ApiBuilder(url)
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param));
        Log.d("DEBUG:::", param);
        ApiClient.getInstance().doPost(mApiBuilder, new CallBack<ConfirmOrderResult>() {

            @Override
            public void onResponse(ConfirmOrderResult data) {
                // A response that arrives but reports failure shows the server's message; onFail
                // covers requests that produce no usable response.
                if (!data.isSuccess()){
                    Toast.makeText(ReservationActivity.this,data.getMessage(),Toast.LENGTH_SHORT).show();
                }else {
                    ConfirmOrderResult.DataBean dataResult = data.getData();
                    // The dialog receives the order result, this lesson's id and the remaining-bag
                    // value from the response.
                    new ConfirmOrderDialog(ReservationActivity.this, dataResult.getOrderResult(), lessonId, dataResult.getRemainBag()).show();
                }
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(ReservationActivity.this,msg,Toast.LENGTH_SHORT).show();

            }
        }, ConfirmOrderResult.class, this);

    }

    /**
     * removeIf below is an API 24 (N) method, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result intent is treated as the picker's output; request and result codes
        // are not checked.
        if (data != null){
            lessonList = data
                    .getExtras()
                    .getParcelableArrayList("lessonList");
            // Filtering a copy leaves lessonList with its unchecked entries, so the next
            // add-lesson launch gets the full list back.
            arrangementList = new ArrayList<>(lessonList);
            arrangementList.removeIf((lesson) -> !lesson.getChecked());
            lessonInfoAdapter.setNewData(arrangementList);
            lessonInfoAdapter.notifyDataSetChanged();
            // For example, with three checked sessions the label shows "共：3课时"; with none it is
            // hidden.
            if (arrangementList.size() > 0){
                lessonCountTextView.setVisibility(View.VISIBLE);
                lessonCountTextView.setText("共：" + arrangementList.size() + "课时");
            }else {
                lessonCountTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the agreement label for the checkbox with the bracketed agreement title made
     * tappable.
     */
    private SpannableString getClickableSpan() {
        SpannableString spanStr = new SpannableString("同意《青禾苑学堂服务协议》");
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Shows a short toast, then opens UserAgreementActivity.
                Toast.makeText(ReservationActivity.this, "使用条款", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(RxTool.getContext(),UserAgreementActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default link underline and colours the span with viGreen instead.
                ds.setUnderlineText(false);
                //设置文字颜色
                ds.setColor(getResources().getColor(R.color.viGreen));
            }

        }, 2, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span runs from index 2 to 13 exclusive, which covers the opening bracket through the
        // closing bracket of the 13-character text.
        return spanStr;
    }
}
