/*
 * Shows the detail of one booked lesson order. The order id arrives as the "lessonId" Intent extra
 * and is sent to the order-detail endpoint, and the returned bean fills the text views, a sign-in
 * QR code and a ticket list. onCreate must run getMessege, initView and initData in that order,
 * because the request needs lessonId and the response callback writes into the views that initView
 * looked up. A single Calendar field is shared by setFormation and setTime, and each call resets
 * it with setTimeInMillis, so a caller reads the fields it needs before the next reset. The back
 * icon closes the screen and the course image opens the schedule screen.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.LessonCourseDetailAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.LessonCourseDetailBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.vondear.rxfeature.tool.RxQRCode;

import java.util.Calendar;

public class ScheduleCourseDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageViewBack;
    private ImageView imageViewCourse;
    private TextView state,lessonName,teacherName,classNumber,hotLine;

    private TextView classTime,studentName,sex,telephone,totalTime,actualTime,orderNum,createTime,reserveTime;
    private String lessonId;

    /**
     * Order detail from the last successful response; setFormation is only called from the success
     * callback, right after this is assigned.
     */
    private LessonCourseDetailBean.DataBean dataBean;

    private LessonCourseDetailAdapter lessonCourseDetailAdapter;

    private Calendar calendar;
    /**
     * Date parts and labels built by setFormation for the class-time line; they are held as fields
     * but only read inside that method.
     */
    private int year,month,day;
    private String week = "";
    private String apm = "";
    private String startTime = "";
    private String endTime = "";

    private RecyclerView recyclerView;
    private ImageView imageViewQRCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_course_detail);

        calendar = Calendar.getInstance();

        getMessege();

        initView();

        initData();
    }

    /**
     * Reads the order id the caller put under the "lessonId" extra; the starting Intent must carry
     * extras, since getExtras() returns null when none were added.
     */
    public void getMessege(){
        Bundle bundle=getIntent().getExtras();
        lessonId=bundle.getString("lessonId");
    }
    
    private void initView() {
        imageViewBack = (ImageView) findViewById(R.id.iv_back);
        imageViewCourse = (ImageView) findViewById(R.id.iv_course);
        imageViewBack.setOnClickListener(this);
        imageViewCourse.setOnClickListener(this);
        
        state = findViewById(R.id.state);
        lessonName = findViewById(R.id.class_name);
        teacherName = findViewById(R.id.teacher);
        classNumber = findViewById(R.id.class_number);
        hotLine = findViewById(R.id.tel);
        
        classTime = findViewById(R.id.tv_class_time);
        studentName = findViewById(R.id.tv_student_name);
        sex = findViewById(R.id.tv_student_sex);
        telephone = findViewById(R.id.tv_student_tel);
        totalTime = findViewById(R.id.tv_class_need_time);
        actualTime = findViewById(R.id.tv_class_actual_time);
        orderNum = findViewById(R.id.tv_order_num);
        createTime = findViewById(R.id.tv_create_time);
        reserveTime = findViewById(R.id.tv_appointment_time);
        imageViewQRCode = findViewById(R.id.iv_qrcode);

        // Vertical list for the order's tickets; its adapter is attached later in setFormation,
        // once the data exists.
        recyclerView = findViewById(R.id.rv_coupon);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Writes time into textView as year, month, day, hour, minute and second. Month and day get a
     * leading zero through the four branches below, and minute and second through the ternaries,
     * while the hour is printed as is, so month 3, day 7 at 9:05:00 comes out as "-03-07 9:05:00"
     * after the year. It resets the shared calendar.
     */
    public void setTime(TextView textView,long time){
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);  //获取当期年份
        int month = calendar.get(Calendar.MONTH) + 1;//获取当期月 month的索引从0开始，一月为0 ，一次类推
        int day = calendar.get(Calendar.DAY_OF_MONTH);   //获取月份中的某一天        DAY_OF_MONTH
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//获取小时数(24)
        String minute = (calendar.get(Calendar.MINUTE)<10?"0":"")+calendar.get(Calendar.MINUTE);//获取分钟
        String second= (calendar.get(Calendar.SECOND)<10?"0":"")+calendar.get(Calendar.SECOND);//获取秒

        if (month<10){
            if (day<10){
                textView.setText(year+"-0"+month+"-0"+day+" "+hour+":"+minute+":"+second);
            }else {
                textView.setText(year+"-0"+month+"-"+day+" "+hour+":"+minute+":"+second);
            }
        }else {
            if (day<10){
                textView.setText(year+"-"+month+"-0"+day+" "+hour+":"+minute+":"+second);
            }else {
                textView.setText(year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second);
            }
        }

    }

    /**
     * Requests the order detail by GET, passing lessonId as "lessonOrderId". The callback fills
     * the screen only when the response reports success, and a failure message is shown as a short
     * toast.
     */
    private void initData() {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("/Ecommunity/app/lesson/queryOrderDetail")
                .Params("lessonOrderId", "" + lessonId);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<LessonCourseDetailBean>() {
            @Override
            public void onResponse(LessonCourseDetailBean data) {

                // A delivered response that is not successful leaves the views as laid out, with
                // no message.
                if (data.isSuccess()) {
                    dataBean = data.getData();
                    Log.d("---------TAG----------", data.getMessage());

                    setFormation();

                }

            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(ScheduleCourseDetailActivity.this,msg);
            }
        }, LessonCourseDetailBean.class, ScheduleCourseDetailActivity.this);

    }

    /**
     * Copies the order fields into the views. The class-time line takes the date, weekday, period
     * label and start time from beginTime and only the end time from endTime, so a class from
     * 19:00 to 20:30 reads as date, weekday, the evening label, then "19:00 - 20:30".
     */
    public void setFormation(){
        state.setText(dataBean.getStateName());
        lessonName.setText(dataBean.getLessonName());
        teacherName.setText(dataBean.getTeacherName());
        classNumber.setText(dataBean.getClassroom());
        hotLine.setText(dataBean.getHotline());
        calendar.setTimeInMillis(dataBean.getBeginTime());
        year = calendar.get(Calendar.YEAR);  //获取当期年份
        month = calendar.get(Calendar.MONTH) + 1;//获取当期月 month的索引从0开始，一月为0 ，一次类推
        day = calendar.get(Calendar.DAY_OF_MONTH);   //获取月份中的某一天        DAY_OF_MONTH
        // Calendar numbers the weekday from 1 for Sunday to 7 for Saturday, and each case maps
        // that number to its Chinese weekday label.
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case 1:
                week="周日";
                break;
            case 2:
                week="周一";
                break;
            case 3:
                week="周二";
                break;
            case 4:
                week="周三";
                break;
            case 5:
                week="周四";
                break;
            case 6:
                week="周五";
                break;
            case 7:
                week="周六";
                break;
        }
        // Any AM hour is morning. In the PM, a 12-hour HOUR below 6 (noon to 17:59) is afternoon
        // and 18:00 onward is evening; for example, 17:40 has HOUR 5 and gets the afternoon label,
        // while 18:10 has HOUR 6 and gets the evening one.
        if (calendar.get(Calendar.AM_PM) == Calendar.AM){
            apm = "上午";
        }else if(calendar.get(Calendar.HOUR)<6){
            apm = "下午";
        }else {
            apm = "晚上";
        }
        // HOUR_OF_DAY is the 24-hour clock and minutes are padded to two digits, so 14:05 shows as
        // "14:05" after the afternoon label.
        startTime =""+calendar.get(Calendar.HOUR_OF_DAY)+":"+(calendar.get(Calendar.MINUTE)<10?"0":"")+calendar.get(Calendar.MINUTE);

        // The calendar is moved to endTime only after every start-based value has been read; any
        // other order would mix start and end fields.
        calendar.setTimeInMillis(dataBean.getEndTime());
        endTime =""+calendar.get(Calendar.HOUR_OF_DAY)+":"+(calendar.get(Calendar.MINUTE)<10?"0":"")+calendar.get(Calendar.MINUTE);
        classTime.setText(year+"年"+month+"月"+day+"日"+"（"+week+"）"+" "+apm+startTime+" - "+endTime);
        studentName.setText(dataBean.getUserName());
        // A true sex flag is shown as male and false as female.
        if (dataBean.isSex()){
            sex.setText("男");
        }else {
            sex.setText("女");
        }
        telephone.setText(""+dataBean.getPhoneNum());
        totalTime.setText(""+dataBean.getTotalBag());
        actualTime.setText(""+dataBean.getUseBagNum());
        orderNum.setText(""+dataBean.getOrderSn());
        // setTime reuses the calendar, which works here because classTime has already been set
        // from it.
        setTime(createTime,dataBean.getCreateTime());
        setTime(reserveTime,dataBean.getOrderTime());
        // The QR code encodes the sign-in URL with this order's userId and orderId as query
        // parameters.
        String url = URLConstant.host("https://www.ecommunity.example")
                    +URLConstant.SIGN_IN+"?userId="+dataBean.getUserId()+"&orderId="+dataBean.getOrderId();
        RxQRCode.createQRCode(url,imageViewQRCode);

        // The ticket adapter is built on each response from getTicketList and attached with its
        // own vertical layout manager.
        lessonCourseDetailAdapter = new LessonCourseDetailAdapter(R.layout.item_course_coupon, dataBean.getTicketList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ScheduleCourseDetailActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(lessonCourseDetailAdapter);
    }
    @Override
    public void onClick(View v) {
        // Back closes this screen; the course image starts ScheduleActivity on top of it without
        // finishing this one.
        switch (v.getId()) {
            case R.id.iv_back:

                finish();

                break;
            case R.id.iv_course:
                Intent start = new Intent(ScheduleCourseDetailActivity.this, ScheduleActivity.class);
                startActivity(start);

                break;
            default:
                break;
        }
    }
}
