/*
 * Supplies the default component set for a basic channel. registerNormalComponents creates a new
 * instance of each default component and stores it in the caller's SparseArray, keyed either by an
 * R.id value or by one of the integer constants below. BasicChannelComponentRoot calls it before
 * applying config overrides, which reuse the same keys.
 */
package com.yy.mobile.ui.basicchanneltemplate.templateroot;

import android.util.SparseArray;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicfunction.SlideFunctionsComponent;
import com.yy.mobile.ui.basicfunction.livenotice.BasicLivePushComponent;
import com.yy.mobile.ui.basicfunction.livenotice.LiveNoticeCompoent;
import com.yy.mobile.ui.basicgunview.BaseChannelDanMuComponent;
import com.yy.mobile.ui.chatemotion.ChatEmotionComponent;
import com.yy.mobile.ui.mic.MicAdminComponent;
import com.yy.mobile.ui.mic.MicFreedomComponent;
import com.yy.mobile.ui.mic.MicOnlineViewPagerComponent;
import com.yy.mobile.ui.mic.MicOrderComponent;
import com.yy.mobile.ui.mic.OnlineComponent;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;
import com.yy.mobile.ui.profile.InteractiveExpandComponent;
import com.yy.mobile.ui.programinfo.OfficialProgramInfoComponent;
import com.yy.mobile.ui.programinfo.ProgramInfoFragment;
import com.garvato.yylive.R;

public class RegisterCompontsUitl {
    /**
     * These keys share one SparseArray with generated resource ids, which are large positive
     * values, so the small values 0 to 6 stay distinct from them; the value 2 is not used.
     */
    public static final int COMPONENTS_ID_ORDER_MIC = 0;
    public static final int COMPONENTS_ID_PRIVATE_ONLINE = 1;
    public static final int COMPONENS_ID_MOBILELIVE_CHAT_MANAGER = 3;
    public static final int COMPONENTS_ID_PUSH = 4;
    public static final int COMPONENTS_ID_MIC = 5;
    public static final int COMPONENTS_ID_ONLINE = 6;

    /**
     * Each call allocates fresh instances for all 14 slots and replaces anything already stored
     * under those keys.
     */
    public static void registerNormalComponents(SparseArray<IComponent> components) {
        components.put(R.id.basic_live_program_component, ProgramInfoFragment.newInstance());
        components.put(R.id.basic_live_official_program_component, OfficialProgramInfoComponent.newInstance());
        components.put(R.id.basic_live_function_component, SlideFunctionsComponent.newInstance());
        components.put(R.id.basic_live_seft_defind_component, InteractiveExpandComponent.newInstance());
        components.put(R.id.basic_live_free_mic_component, MicFreedomComponent.newInstance());
        components.put(R.id.basic_live_host_mic_component, MicAdminComponent.newInstance());
        components.put(COMPONENTS_ID_ORDER_MIC, MicOnlineViewPagerComponent.newInstance());
        components.put(R.id.basic_live_chat_component, BaseChannelDanMuComponent.newInstance());
        components.put(COMPONENTS_ID_PRIVATE_ONLINE, PrivateChatComponent.newInstance());
        components.put(R.id.basic_live_chat_emotion_component, ChatEmotionComponent.newInstance());
        components.put(R.id.basic_live_notice_component, LiveNoticeCompoent.newInstance());
        components.put(COMPONENTS_ID_PUSH, BasicLivePushComponent.newInstance());
        components.put(COMPONENTS_ID_ONLINE, OnlineComponent.newInstance());
        components.put(COMPONENTS_ID_MIC, MicOrderComponent.newInstance());
    }
}
