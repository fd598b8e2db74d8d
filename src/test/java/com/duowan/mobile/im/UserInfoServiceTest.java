/*
 * Builds the YYApp service layer and feeds its UserInfoService three server answers in turn. A
 * change-password answer reaches a receiver registered for event 402, but only once the main
 * looper idles. The login answer and then the my-info answer fill ImManager's profile, which is
 * checked without idling. Finally onRelease resets that profile to an id of 0 and an empty
 * birthday. All steps share one service and one ImManager instance, so the reset checks depend on
 * the earlier sends having filled the profile.
 */
package com.duowan.mobile.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.duowan.mobile.YYApp;
import com.duowan.mobile.im.core.ImManager;
import com.duowan.mobile.parser.UserProtoParser;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.EventHandler;
import com.duowan.mobile.service.EventReceiver;
import com.duowan.mobile.service.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoServiceTest {

    @Test
    public void serverAnswersReachTheUserServicesListenersAndTheImProfile() {
        // YYApp is constructed only for its side effects, and the instance is not kept.
        new YYApp(RuntimeEnvironment.getApplication(), null, false);
        UserInfoService service = (UserInfoService) ServiceRegistry.getInstance().getService(UserInfoService.class);
        final List<Object> got = new ArrayList<Object>();
        EventReceiver registerScreen = new EventReceiver() {
            // The handler takes the answer's result rather than the whole acknowledgement, so got
            // holds a Result value.
            @EventHandler(id = 402)
            public void onChangePassword(UserProtoParser.ChangePasswordAck.Result result) {
                got.add(result);
            }
        };
        // The receiver is keyed by UserInfoService.class, the sender class it listens to.
        EventBus.register(UserInfoService.class, registerScreen);

        UserProtoParser.ChangePasswordAck changed = new UserProtoParser.ChangePasswordAck();
        changed.result = UserProtoParser.ChangePasswordAck.Result.INVALID_PASSWORD;
        service.send(changed);
        // Delivery is posted to the main looper, so nothing arrives until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(UserProtoParser.ChangePasswordAck.Result.INVALID_PASSWORD, got.get(0));
        // Unregistering keeps the later sends from reaching this receiver.
        EventBus.unregister(registerScreen);

        UserProtoParser.ImLoginAck login = new UserProtoParser.ImLoginAck();
        login.result = UserProtoParser.ImLoginAck.Result.SUCCESS;
        login.imid = 90017;
        service.send(login);
        UserProtoParser.ImUserDetail detail = new UserProtoParser.ImUserDetail();
        detail.birthday = "19900101";
        detail.im_user_info = new UserProtoParser.ImUserInfo();
        detail.im_user_info.user_info = new UserProtoParser.UserInfo();
        detail.im_user_info.user_info.nickname = "Teemo";
        UserProtoParser.MyInfoAck mine = new UserProtoParser.MyInfoAck();
        mine.result = UserProtoParser.Result.SUCCESS;
        mine.my_detail = detail;
        service.send(mine);
        // The imid comes from the login answer and the nickname and birthday from the my-info
        // answer.
        assertEquals(90017, ImManager.getInstance().getMyInfo().imid);
        assertEquals("Teemo", ImManager.getInstance().getUserInfo().getNickName());
        assertEquals("19900101", ImManager.getInstance().getUserInfo().getBirthday());

        // Releasing the service clears the profile, giving imid 0 and an empty birthday rather
        // than null.
        service.onRelease();
        assertEquals(0, ImManager.getInstance().getMyInfo().imid);
        assertEquals("", ImManager.getInstance().getUserInfo().getBirthday());
    }
}
