/*
 * A demo screen that opens, from its own button, each of ten dialog styles offered by
 * DialogLinkManager. The manager is fetched once in onCreate and kept in a field. onCreateView,
 * which the lifecycle runs after onCreate, then binds ten buttons to calls on that manager with
 * fixed text and listeners whose callbacks only show toasts. Buttons come in pairs, each giving a
 * two-button and a one-button or variant form of the same layout. onDestroyView closes any dialog
 * still showing before the view is torn down.
 */
package com.yy.mobile.ui.setting.uishow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.garvato.yylive.R;

public class YYUIDialogUserFragment extends BaseFragment {


    /**
     * Each pair holds a two-button style and its variant. The fields are assigned only in
     * onCreateView and are reassigned each time the view is recreated.
     */
    private Button stlye1,stlye11;
    private Button stlye2,stlye22;
    private Button stlye3,stlye33;
    private Button stlye4,stlye44;
    private Button stlye5,stlye55;


    /**
     * Shared by every click handler below and by onDestroyView, so all dialogs opened here go
     * through the single instance obtained in onCreate.
     */
    public DialogLinkManager dialogLinkManager;


    public static YYUIDialogUserFragment newInstance() {
        YYUIDialogUserFragment fragment = new YYUIDialogUserFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here rather than in onCreateView, so one manager instance stays with the
        // fragment across view recreation and onDestroyView can dismiss what it showed.
        dialogLinkManager = getLinkDialogManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.yyuidialoguser_fragment,null);




        stlye1 = (Button) view.findViewById(R.id.yyui_dialog_style1);

        stlye1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Message-only dialog with two labelled buttons: onOk and onCancel each toast
                // which side was chosen. The two true flags are the same values passed by every
                // two-button style except style5.
                dialogLinkManager.showOkCancelDialog("确定要退出实名认证", "重要按钮","次要按钮", true,true, new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {

                        toast("取消");
                    }

                    @Override
                    public void onOk() {

                        toast("确定");
                    }
                });
            }
        });



        stlye11 = (Button) view.findViewById(R.id.yyui_dialog_style11);

        stlye11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The one-button form takes its listener before the trailing false flag and the
                // button label, an argument order unlike the two-button call above.
                dialogLinkManager.showOkDialog("确定要退出实名认证",  true, true, new DialogLinkManager.OkDialogListener() {
                    @Override
                    public void onOk() {

                        toast("确定");
                    }
                }, false,"确定");
            }
        });





        stlye2 = (Button) view.findViewById(R.id.yyui_dialog_style2);

        stlye2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same two-button pattern as style1, with a title added ahead of the message.
                dialogLinkManager.showTitleMessageOkCancelDialog("积分提示","感谢所有默默付出的编辑们，愿大家有美好一天", "重要按钮","次要按钮", true,true,new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        toast("取消");
                    }

                    @Override
                    public void onOk() {
                        toast("确定");
                    }
                });
            }
        });






        stlye22 = (Button) view.findViewById(R.id.yyui_dialog_style22);

        stlye22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Titled one-button dialog with a long message, shown next to style2 as its
                // single-action form.
                dialogLinkManager.showTitleAndMessageOkDialog("新闻提示",  "从昨天晚上开始我就一直思考这三个问题,但是我到现在也分不清使命和愿景的区别,马云讲的什么我都给忘了,但是我个人觉得这两者就是企业本身的理想",
                        true, true, new DialogLinkManager.OkDialogListener() {
                    @Override
                    public void onOk() {

                        toast("确定");
                    }
                });
            }
        });









        stlye3 = (Button) view.findViewById(R.id.yyui_dialog_style3);

        stlye3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Body-text variant of the two-button dialog with no title. The listener is wired
                // the same way as in style1.
                dialogLinkManager.showContentMessageOkCancelDialog("创业是一件严肃的事情，如果不能解决问题，即使今天不被节目淘汰，恐怕也会在未来竞争中被淘汰，祝这位选手未来可以走的更远", "重要按钮","次要按钮", true,true,new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {

                        toast("取消");
                    }

                    @Override
                    public void onOk() {

                        toast("确定");
                    }
                });
            }
        });




        stlye33 = (Button) view.findViewById(R.id.yyui_dialog_style33);

        stlye33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One-button body-text dialog. Unlike showOkDialog above, the button label comes
                // right after the content, before the flags.
                dialogLinkManager.showContentOkDialog( "胡振宇，项目是商业火箭，93年的。看完VCR感觉这哥们是不是要做中国的马斯克？这哥们不是那种“华而不实”的年轻创业者。给我的感觉是懂技术",
                        "我知道了", true, true, new DialogLinkManager.OkDialogListener() {
                    @Override
                    public void onOk() {

                        toast("确定");
                    }
                });
            }
        });



        stlye4 = (Button) view.findViewById(R.id.yyui_dialog_style4);

        stlye4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input dialog with a title, a hint, a sample text and three true flags. The typed
                // text reaches confirm, and the trailing false is the only argument that differs
                // from style44.
                dialogLinkManager.showInputDialog("新建相册", "为止相册输入名称",
                        "文字提示26px #33333", true,true,true, new DialogLinkManager.InputDialogListener() {
                            @Override
                            public void cancel() {

                                toast("取消");
                            }

                            @Override
                            public boolean confirm(String input) {

                                toast("input" + input);
                                // Every confirm here returns false, and both input styles use the
                                // same value, so comparing style4 with style44 isolates the effect
                                // of the final argument.
                                return false;
                            }

                            @Override
                            public void onExit() {

                            }
                        },false);
            }
        });



        stlye44 = (Button) view.findViewById(R.id.yyui_dialog_style44);

        stlye44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same arguments as style4 except the final flag, which is true here. This
                // listener's onExit also toasts, so the exit callback becomes visible when it
                // fires.
                dialogLinkManager.showInputDialog("新建相册", "为止相册输入名称",
                        "文字提示26px #33333", true,true,true, new DialogLinkManager.InputDialogListener() {
                            @Override
                            public void cancel() {

                                toast("取消");
                            }

                            @Override
                            public boolean confirm(String input) {

                                toast("input" + input);
                                return false;
                            }

                            @Override
                            public void onExit() {

                                toast("onExit");
                            }
                        },true);
            }
        });







        stlye5 = (Button) view.findViewById(R.id.yyui_dialog_style5);

        stlye5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dialog with a title, a message, a message label and an OK label, passing false
                // for both flags where the other styles pass true. Its listener has four
                // callbacks; onCancel and onExit both toast the same text, so the two can't be
                // told apart on screen.
                dialogLinkManager.showOkCancelDisDialog("轮麦提示", "亲，已经轮到你开播了，请马上准备","离开直播间", "开始开播", false,false,new DialogLinkManager.OkExitDialogListener() {
                    @Override
                    public void onCancel() {

                        toast("onExit");
                    }

                    @Override
                    public void onOk() {

                        toast("开始开播");
                    }

                    @Override
                    public void onExit() {

                        toast("onExit");
                    }

                    @Override
                    public void onMessageClick() {

                        toast("离开直播间");
                    }

                });
            }
        });








        stlye55 = (Button) view.findViewById(R.id.yyui_dialog_style55);

        stlye55.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Single-action form of style5 with the message label left out. It still uses the
                // four-callback listener, so onMessageClick is wired even though no message label
                // is passed.
                dialogLinkManager.showOkDisDialog("轮麦提示", "亲，已经轮到你开播了，请马上准备",  "开始开播", false,false,new DialogLinkManager.OkExitDialogListener() {
                    @Override
                    public void onCancel() {

                        toast("onExit");
                    }

                    @Override
                    public void onOk() {

                        toast("开始开播");
                    }

                    @Override
                    public void onExit() {

                        toast("onExit");
                    }

                    @Override
                    public void onMessageClick() {

                        toast("离开直播间");
                    }

                });
            }
        });

        return view;
    }



    @Override
    public void onDestroyView() {
        // A dialog opened from this screen is dismissed here so that it does not stay on screen,
        // with listeners pointing at this fragment, after the view is gone. The null check covers
        // the manager never having been assigned.
        if(dialogLinkManager != null && dialogLinkManager.isDialogShowing()){
            dialogLinkManager.dismissDialog();
        }
        // The dialog is dismissed before calling super, so it is closed while the fragment still
        // has its view.
        super.onDestroyView();
    }
}
