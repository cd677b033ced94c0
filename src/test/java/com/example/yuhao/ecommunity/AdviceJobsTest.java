package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.yuhao.ecommunity.view.Activity.AdviceDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.MyAdviceActivity;
import com.example.yuhao.ecommunity.view.Activity.UserAdviceActivity;
import com.example.yuhao.ecommunity.view.Activity.UserAdviceFinishActivity;
import com.example.yuhao.ecommunity.view.Activity.UserAdviceMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: complaints and suggestions to the property company. The user is 韩梅, in 翠苑一区. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class AdviceJobsTest extends AppTestBase {

    /** The property company is chosen, a complaint with two photos is filed (empty fields refused) and shows in 我的建议, unanswered, with both. */
    @Test
    @Config(instrumentedPackages = "com.example.yuhao.ecommunity.view.Activity.UserAdviceFinishActivity") // its clock is Robolectric's, paused while the upload loop runs
    public void filesAComplaintWithPhotosAndReadsIt() throws Exception {
        UserAdviceMainActivity main = openAdvice();
        click(main, R.id.tv_user_advice_main_advice_object);
        UserAdviceActivity objects = next(main);
        seeText(objects, "翠苑物业");
        tapText(objects, "翠苑物业");
        main = next(objects);
        seeText(main, "翠苑物业");
        seeText(main, "噪音扰民");
        tapText(main, "噪音扰民");
        UserAdviceFinishActivity finish = next(main);
        seeText(finish, "翠苑物业");
        seeText(finish, "噪音扰民");

        click(finish, R.id.tv_commit);
        assertEquals("标题与内容为必填项，请输入完整", toast());
        type(finish, R.id.et_input_advice_title, "深夜装修");
        type(finish, R.id.et_input_advice_content, "3幢有住户晚上十一点还在装修。");
        pickPhoto(finish, viewWithText(finish.findViewById(R.id.add_photos), "+"), "noise.jpg");
        pickPhoto(finish, viewWithText(finish.findViewById(R.id.add_photos), "+"), "hall.jpg");
        pickPhoto(finish, viewWithText(finish.findViewById(R.id.add_photos), "+"), "gone.jpg");
        // A photo whose file is gone fails to upload: the wait ends and the form stays.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto/gone.jpg").delete());
        click(finish, R.id.tv_commit);
        waitFor("the upload failure", () -> "图片上传失败".equals(toast()));
        assertFalse(dialog().isShowing());
        assertFalse(finish.isFinishing());
        // The preview drops it from the photos, and the complaint goes with the other two.
        ((ViewGroup) ((ViewGroup) finish.findViewById(R.id.add_photos)).getChildAt(2)).getChildAt(0).performClick();
        Activity preview = next(finish);
        tapText(preview, "选择");
        tapText(preview, "完成");
        ReflectionHelpers.<ActivityController<?>>getField(shadowOf(preview), "controller").pause().stop().destroy();
        shadowOf(finish).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        click(finish, R.id.tv_commit);
        waitFor("the complaint to be filed", finish::isFinishing);
        assertEquals("提交成功，物业会尽快处理", toast());

        AdviceDetailActivity detail = openMine(main, "3幢有住户晚上十一点还在装修。");
        seeText(detail, "未回复");
        seeText(detail, "深夜装修");
        seeText(detail, "噪音扰民");
        // Each photo was uploaded under its own name, and the server serves both.
        List<String> pictures = ReflectionHelpers.getField(((RecyclerView) detail.findViewById(R.id.rv_advice_image)).getAdapter(), "imageUrls");
        assertEquals(2, pictures.size());
        assertNotEquals(pictures.get(0), pictures.get(1));
        for (String picture : pictures) {
            assertEquals(200, ((HttpURLConnection) new URL(picture).openConnection()).getResponseCode());
        }
    }

    /** The phone icon dials the property company; an answered complaint shows the company's reply. */
    @Test
    public void dialsThePropertyAndReadsAReply() {
        UserAdviceMainActivity main = openAdvice();
        seeText(main, "公共设施");
        tapText(main, "公共设施");
        UserAdviceFinishActivity finish = next(main);
        click(finish, R.id.iv_connect_property);
        Intent dial = shadowOf(finish).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());

        AdviceDetailActivity detail = openMine(main, "1幢门口路灯坏了一周。");
        seeText(detail, "已安排电工更换灯泡。");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_reply).getVisibility());
    }

    /** From the start: the service tab's suggestions tile, once the bound house is known. */
    private static UserAdviceMainActivity openAdvice() {
        login("13800000306", PASSWORD);
        MainActivity main = launch(MainActivity.class);
        waitFor("the user's communities", main::isHasCommunityList);
        click(main, R.id.navigation_service);
        waitFor("the suggestions tile", () -> main.findViewById(R.id.cl_suggestions) != null);
        idle(500);
        click(main, R.id.cl_suggestions);
        UserAdviceMainActivity advice = next(main);
        seeText(advice, "翠苑物业");
        return advice;
    }

    /** 我的建议, then the complaint with that content. */
    private static AdviceDetailActivity openMine(UserAdviceMainActivity main, String content) {
        click(main, R.id.tv_user_advice_main_my_advice);
        MyAdviceActivity mine = next(main);
        seeText(mine, content);
        tapText(mine, content);
        AdviceDetailActivity detail = next(mine);
        seeText(detail, content);
        return detail;
    }
}
