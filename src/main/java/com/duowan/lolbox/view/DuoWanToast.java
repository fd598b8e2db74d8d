package com.duowan.lolbox.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;

/**
 * 已废弃
 * @ClassName: DuoWanToast
 * @Description: Toast的自定义样式
 * 
 */
@Deprecated
public class DuoWanToast extends Toast {
    
    
    public DuoWanToast(Context context) {
        super(context);
    }
    
    /**
     * These match Toast.LENGTH_SHORT and LENGTH_LONG, so they are passed straight to setDuration.
     */
    public final static int LENGTH_SHORT = 0;

    public final static int LENGTH_LONG = 1;
    
    /**
     * 生成显示图片的Toast
     * @param context 上下文
     * @param imageIcon 显示的图片
     * @param text 显示的文字
     */
    public static DuoWanToast makeDuoWanToast(Context context,int imageIcon,String text){
        // Routes to the four-argument method with a short duration. The context argument is not
        // used.
        return makeDuoWanToast(LolBoxApplication.getInstance(), imageIcon, text, DuoWanToast.LENGTH_SHORT );
        
    }
    
    /**
     * 生成显示图片的Toast
     * @param context 上下文
     * @param imageIcon 显示的图片id，为0时不显示图片
     * @param text 显示的文字
     * @param duration 显示时长
     */
    public static DuoWanToast makeDuoWanToast(Context context,int imageIcon,String text,int duration){
        View layout = LayoutInflater.from(LolBoxApplication.getInstance()).inflate(R.layout.box_toast_layout, null);
        TextView toastTextView = (TextView)layout.findViewById(R.id.toast_text);
        toastTextView.setText(text);
        ImageView toastImageView = (ImageView)layout.findViewById(R.id.toast_icon);
        try {
           // An icon id of 0 hides the image view, giving a text-only toast.
           if (imageIcon != 0)
                toastImageView.setImageResource(imageIcon);
            else
                toastImageView.setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        DuoWanToast toast = new DuoWanToast(LolBoxApplication.getInstance());
        toast.setView(layout);
        // Centered on screen and shifted down by 10 px.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0, 10);
        toast.setDuration(duration);
        return toast;
    }
    
    
    /**
     * 生成显示错误图片的Toast
     * @param context 上下文
     * @param text 显示的文字
     * @param duration 显示时长
     */
    public static DuoWanToast makeDuoWanErrorToast(Context context,String text,int duration){
         return makeDuoWanToast(LolBoxApplication.getInstance(), R.drawable.box_toast_error_face, text, duration);
         
     }
    
    
    /**
     * 生成显示错误图片的Toast
     * @param context 上下文
     * @param textId 显示的文字id
     * @param duration 显示时长
     */
    public static DuoWanToast makeDuoWanErrorToast(Context context,int textId,int duration){
        // Resolves the string with the application resources.
        String text = LolBoxApplication.getInstance().getResources().getString(textId);
        return makeDuoWanToast(LolBoxApplication.getInstance(), R.drawable.box_toast_error_face, text, duration);
        
    }
    
    /**
     * 生成显示成功图片的Toast
     * @param context 上下文
     * @param text 显示的文字
     * @param duration 显示时长
     */
    public static DuoWanToast makeDuoWanSuccessToast(Context context,String text,int duration){
        return makeDuoWanToast(LolBoxApplication.getInstance(), R.drawable.box_toast_success_face, text, duration);
        
    }
    
    /**
     * 生成显示成功图片的Toast
     * @param context 上下文
     * @param textId 显示的文字id
     * @param duration 显示时长
     */
    public static DuoWanToast makeDuoWanSuccessToast(Context context,int textId,int duration){
        // Unlike the error variant, this resolves the text with the caller's context, so context
        // must not be null here.
        String text =  context.getResources().getString(textId);
        return makeDuoWanToast(LolBoxApplication.getInstance(), R.drawable.box_toast_success_face, text, duration);
        
    }
    
    /**
     * 生成显示错误图片的Toast
     * @param context 上下文
     * @param text 显示的文字
     */
    public static DuoWanToast makeDuoWanErrorToast(Context context,String text){
        // Error toasts without an explicit duration use the long duration, while success and plain
        // toasts default to the short one.
        return makeDuoWanToast(LolBoxApplication.getInstance(), R.drawable.box_toast_error_face, text, DuoWanToast.LENGTH_LONG);
        
    }
    
    /**
     * 生成显示成功图片的Toast
     * @param context 上下文
     * @param text 显示的文字
     */
    public static DuoWanToast makeDuoWanSuccessToast(Context context,String text){
        return makeDuoWanToast(LolBoxApplication.getInstance(), R.drawable.box_toast_success_face, text, DuoWanToast.LENGTH_SHORT);
        
    }
    
    /**
     * 生成只显示文字的Toast
     * @param context 上下文
     * @param text 显示的文字
     * @param duration 显示时长
     */
    public static DuoWanToast makeDuoWanToast(Context context,String text,int duration){
        return makeDuoWanToast(LolBoxApplication.getInstance(), 0, text, duration);
    }
    
    /**
     * 生成只显示文字的Toast
     * @param context 上下文
     * @param text 显示的文字
     */
    public static DuoWanToast makeDuoWanToast(Context context,String text){
        return makeDuoWanToast(LolBoxApplication.getInstance(), 0, text, DuoWanToast.LENGTH_SHORT);
        
    }
}
