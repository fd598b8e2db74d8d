/*
 * Loads an effect package directory and builds an ffmpeg command line from it. loadConfig reads
 * the encrypted config record by record and fills a shared EffectParam with asset paths, text
 * layouts, per-video frame and volume settings and a list of frame-parameter files; it also counts
 * the user images, text images and videos that the command template asks for. Callers then use the
 * setters (images, text, videos, music, output), and setText renders text images into a
 * per-instance temp directory. getFFmpegCmd then fills the template's placeholders from that
 * state.
 */
package com.zalsaza.mediaedit.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.zalsaza.common.Encrypt;
import com.zalsaza.common.FileUtils;
import com.zalsaza.common.ImageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * One instance owns one temp directory and the state of one loaded effect; loadConfig must run
 * before the setters and getFFmpegCmd, because the counts those methods check are set only by the
 * EFFECT_COMMAND record.
 */
public class ConfigParse{

	private final static String TAG="ConfigParse";

    /**
     * Default asset file names inside the effect directory; loadConfig joins them to the config
     * path to form the alpha video, back video and music paths.
     */
    public static String BLACK_VIDEO = "back.mp4";
    public static String ALPHA_VIDEO = "alpha.mp4";
    public static String AUDIO = "music.m4a";
    public static String CONFIG = "config";
    public static String IMG_PARAM = "imgParam";
    public static String TXT_PARAM = "textParam";
    public static String VIDEO_PARAM = "videoParam";

    /**
     * These names are not final: loadConfig overwrites them with the ENCORYPT_ values below, and
     * because they are static the change applies to every instance.
     */
    public static String TXT_TO_IMG = "decoration.png";
    public static String TXT_EXTENSION = ".txt";

    /**
     * Placeholder in the command template; param_Substitute replaces each occurrence with the
     * config directory plus a separator.
     */
    public static final String DIR_ = "DIR_";
    private static final boolean isEncorypt = true;

    /**
     * Short file names that loadConfig copies over CONFIG, VIDEO_PARAM, IMG_PARAM, TXT_PARAM,
     * TXT_TO_IMG and TXT_EXTENSION; with the empty extension the config file is read from
     * "<dir>/c".
     */
    public static String ENCORYPT_CONFIG = "c";
    public static String ENCORYPT_VIDEO_PARAM = "vp";
    public static String ENCORYPT_IMG_PARAM = "mp";
    public static String ENCORYPT_TXT_PARAM = "tp";
    public static String ENCORYPT_TXT_TO_IMG = "d";
    public static String ENCORYPT_TXT_EXTENSION = "";

    /**
     * Marker names in the command template, written as NAME_n_NAME: getParamsNumber reads n from
     * such a marker and replaceParamsStr swaps the whole marker for a comma-joined path list.
     */
    public static final String TXTIMG_PATH = "TXTIMGPATH";
    public static final String IMAGE_PATH = "IMAGEPATH";
    public static final String VIDEO_PATH = "VIDEOPATH";
    public static final String TXT_PIC = "TXTPIC";
    public static final String USER_PIC = "USERPIC";
    public static final String USER_VIDEO = "USERVIDEO";

    private String mConfigPath = null;
    /**
     * Temp directory for rendered text images, fixed in the constructor; clear deletes it and
     * loadConfig creates it again.
     */
    private String mTempDir = null;

    /**
     * Command template from the EFFECT_COMMAND record; getFFmpegCmd never changes it, so each call
     * starts from the template as loaded.
     */
    private String mFFmpegCmd = null;
    private EffectParam mEffectParam = null;
    // config信息
    private int mImageCount = 0;//图片数量
    /**
     * Highest text index seen in TXT_PARAM_ fields plus one, so two fields with indexes 0 and 3
     * give 4.
     */
    private int mTextCount = 0;//文字数量
    private int mVideoCount = 0;//视频数量
    /**
     * Value of the TXTPIC marker; setText requires this many TXT_PARAM_ records before it renders.
     */
    private int mTextImageCount = 0;//文字生成图片数量

    private String[] mImagePath = null;//图片路径
    private String[] mText = null;//text

    /**
     * One rendered PNG path per text layout, sized to mTextImageCount by loadConfig and filled by
     * textToImage.
     */
    private String[] mTempTxtPicPath = null;

    // 输入信息
    private String mOutputPath = null;//输出路径

    // param info
    private ArrayList<ArrayList<ImageUtils.Font>> mFontList = new ArrayList<ArrayList<ImageUtils.Font>>();
    /**
     * One font list per TXT_PARAM_ record, in file order; textToImage renders list i into
     * mTempTxtPicPath[i].
     */
    private String mEffectName = null;
    private String mVersion = null;
    /**
     * Created only when the EFFECT_NAME record carries a base color, size or multi-base field;
     * when it is null, text is drawn over the package's background image.
     */
    private ImageUtils.TextImg textImg = null;

    /**
     * Set only by setMusicPath; param_Substitute uses it to replace the default music path in the
     * command.
     */
    private String mUserMusicPath = null;

    public ConfigParse(Context context) {
        // The timestamp down to milliseconds plus a random int gives each instance its own
        // directory name.
        String uuid = String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL", new Date()) + new Random().nextInt(999999999);
        mTempDir = FileUtils.getDiskCacheDir(context) + File.separator + uuid;
        mEffectParam = new EffectParam();
    }

    /**
     * loadConfig
     * 加载config配置文件，将图片，文字，和视频路径，以及imgParm,textParam,videoParam参数读取出来
     * @param configPath
     * @return
     */
    public boolean loadConfig(String configPath)
    {
        mConfigPath = configPath;
        // clear resets musicPath and deletes the temp directory, so it must run before the
        // directory is created and before the default paths below are set.
        clear();
        //创建存储中转空间
        FileUtils.createDir(mTempDir);
        //初始化路径文件
        mEffectParam.alphaVideoPath = mConfigPath + File.separator + ALPHA_VIDEO;
        mEffectParam.backVideoPath = mConfigPath + File.separator + BLACK_VIDEO;
        mEffectParam.musicPath = mConfigPath + File.separator + AUDIO;

        // Swapping the names here, before the config path and the parameter file names are built,
        // makes both use the short names.
        CONFIG = ENCORYPT_CONFIG;
        VIDEO_PARAM = ENCORYPT_VIDEO_PARAM;
        IMG_PARAM = ENCORYPT_IMG_PARAM;
        TXT_PARAM = ENCORYPT_TXT_PARAM;
        TXT_TO_IMG = ENCORYPT_TXT_TO_IMG;
        TXT_EXTENSION = ENCORYPT_TXT_EXTENSION;

        //读取配置文件
        String configFile = mConfigPath + File.separator + CONFIG + TXT_EXTENSION;

        // Only the EFFECT_COMMAND record sets this to true, so a config without that record
        // returns false, and any exception later in the loop turns it back to false.
        boolean isloadSuccess = false;
        FileInputStream in = null;
        FileReader fd = null;
        BufferedReader br = null;
        try {
            in = new FileInputStream(configFile);
            // The key comes from the head of the same stream, so it must be read before the first
            // decrypt call; each decrypt call then returns one record, or null at the end.
            String key = Encrypt.getFileKey(in);
            String strLine = null;
            // Declared outside the loop, so a text field with no sixth part keeps the bold value
            // of the last field that had one, even one in an earlier record.
            boolean isBold = false;
            while ((strLine =  Encrypt.decrypt(in, key, 1)) != null) {
                // Fields within a record are split on "@"; the first field says what kind of
                // record it is, and each value is the text after the last "=".
                String[] splitString = strLine.split("@");
                if (splitString[0].contains("EFFECT_NAME")) {
                    mEffectName = splitString[0].substring(splitString[0].lastIndexOf("=") + 1);
                    mEffectParam.name = mEffectName;
                    for(int i = 1; i < splitString.length; i++ ) {
                        // Keys in the EFFECT_NAME record are matched with contains and tested in
                        // this order, so a field that holds more than one key only takes the first
                        // branch that matches.
                        if(splitString[i].contains("VERSION")) {
                            mVersion = splitString[i].substring(splitString[i].lastIndexOf("=") + 1);
                            if (!TextUtils.isEmpty(mVersion))
                                mVersion = mVersion.trim();
                        } else if (splitString[i].contains("TXT_BASE_COLOR")) {
                            if (textImg == null)
                                textImg = new ImageUtils.TextImg();
                            String color = splitString[i].substring(splitString[i].lastIndexOf("=") + 1);
                            String[] colors = color.split(":");

                            // Only an r:g:b value with exactly three parts is used; for example
                            // "255:0:0" sets the background to red, and a non-numeric part throws
                            // and fails the whole load.
                            if (null != colors && colors.length == 3) {
                                mEffectParam.backgoundColor.setR(Integer.parseInt(colors[0]));
                                mEffectParam.backgoundColor.setG(Integer.parseInt(colors[1]));
                                mEffectParam.backgoundColor.setB(Integer.parseInt(colors[2]));
                                textImg.backgroudColor = Color.rgb(mEffectParam.backgoundColor.getR(),   mEffectParam.backgoundColor.getG(),  mEffectParam.backgoundColor.getB());
                            }
                        } else if (splitString[i].contains("TXT_BASE_SIZE")) {
                            if (textImg == null)
                                textImg = new ImageUtils.TextImg();
                            String size = splitString[i].substring(splitString[i].lastIndexOf("=") + 1);
                            // The size is written as width*height, e.g. "720*1280"; only the
                            // height part is trimmed before parsing.
                            String[] sizes = size.split("\\*");

                            if (null != sizes && sizes.length == 2) {
                                textImg.width = Integer.parseInt(sizes[0]);
                                textImg.height = Integer.parseInt(sizes[1].trim());
                            }

                        } else if (splitString[i].contains("MULT_TXT_BASE")) {
                            if (textImg == null)
                                textImg = new ImageUtils.TextImg();
                            String strBase = splitString[i].substring(splitString[i].lastIndexOf("=") + 1);

                            String[] bases = strBase.split("\\|");

                            if (null != bases) {
                                for (int j = 0; j < bases.length; j++) {
                                    String[] base = bases[j].split(",");

                                    if (null != base && base.length == 2) {

                                        String[] colors = base[0].split(":");
                                        if (null != colors && colors.length == 3) {

                                        }

                                        String[] sizes = base[1].split("\\*");
                                        if (null != sizes && sizes.length == 2) {
                                        }
                                    }
                                }

                            }

                        }

                    }
                } else if (splitString[0].contains("TXT_PARAM_")) {

                    Log.i(TAG, "start to generate txt_image");
                    //txt param
                    ArrayList<ImageUtils.Font> fontList = new ArrayList<ImageUtils.Font>();
                    // Each field after the first is one text slot, colon-separated as color, size,
                    // x, y, index and an optional bold flag.
                    for (int i = 1; i < splitString.length; i++)
                    {
                        try {
                            String[] params = splitString[i].split(":");
                            // Integer.decode accepts hex with a 0x or # prefix as well as decimal,
                            // so a color such as 0xFFFFFF parses.
                            int textFontcolor =
                                    Integer.decode(params[0].substring(params[0].lastIndexOf("=") + 1));
                            int textFontsize =
                                    Integer.parseInt(params[1].substring(params[1].lastIndexOf('=') + 1));
                            int textCoordinateX =
                                    Integer.parseInt(params[2].substring(params[2].lastIndexOf('=') + 1));
                            int textCoordinateY =
                                    Integer.parseInt(params[3].substring(params[3].lastIndexOf('=') + 1));
                            int index =
                                    Integer.parseInt(params[4].substring(params[4].lastIndexOf('=') + 1));

                            // A field with fewer than five parts throws
                            // ArrayIndexOutOfBoundsException and is skipped, but a number that
                            // fails to parse is not caught here and ends the whole load as a
                            // failure.
                            if (params.length == 6)
                            {
                                isBold = Boolean.parseBoolean(params[5].substring(params[5].lastIndexOf('=') + 1).trim());
                            }
                            mTextCount = index + 1 > mTextCount ? index + 1 : mTextCount;

                            fontList.add( new ImageUtils.Font(index, null, textFontsize, textFontcolor,
                                    textCoordinateX, textCoordinateY, isBold, null));
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }

                    // The list is added even when it is empty, so the count of TXT_PARAM_ records
                    // that setText compares always matches the number of records.
                    mFontList.add(fontList);
                } else if (splitString[0].contains("VIDEO_PARAM_")) {
                    // Values are read as start frame, end frame, duration and a volume list; any
                    // failure is caught, so the VideoParam is still added with whatever was parsed
                    // before the error.
                    VideoParam VideoParam = new VideoParam();
                    try {
                        String[] StrVideoParam = splitString[1].split(":");

                        VideoParam.startFrame =
                                Integer.parseInt(StrVideoParam[0].substring(StrVideoParam[0].lastIndexOf("=") + 1));
                        VideoParam.endFrame =
                                Integer.parseInt(StrVideoParam[1].substring(StrVideoParam[1].lastIndexOf("=") + 1));
                        VideoParam.duration =
                                Float.parseFloat(StrVideoParam[2].substring(StrVideoParam[2].lastIndexOf("=") + 1));
                        String volumePram = StrVideoParam[3].substring(StrVideoParam[3].lastIndexOf("=") + 1);
                        if (!TextUtils.isEmpty(volumePram)) {
                            // Volume entries are separated by "|" and each is start,end,volume;
                            // for example "0,2.5,0.8|2.5,5,0" yields two AudioParam entries.
                            String[] volumePramArray = volumePram.split("\\|");
                            for (String pram : volumePramArray) {
                                String[] audio = pram.split(",");
                                AudioParam audioParam = new AudioParam();
                                audioParam.startTime = Float.parseFloat(audio[0].substring(audio[0].lastIndexOf("=") + 1));
                                audioParam.endTime =Float.parseFloat(audio[1].substring(audio[1].lastIndexOf("=") + 1));
                                audioParam.volume = Float.parseFloat(audio[2].substring(audio[2].lastIndexOf("=") + 1));
                                VideoParam.audioParamsList.add(audioParam);
                            }

                        }

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Video params are kept in file order; setVideoPath assigns user video i to
                    // the i-th VIDEO_PARAM_ record.
                    mEffectParam.videoParamList.add(VideoParam);
                } else if (splitString[0].equals("EFFECT_COMMAND")) {

                    // The template is the second "@" field, so a template that itself contains "@"
                    // is cut at that point.
                    mFFmpegCmd = splitString[1];
                    // 图片
                    mTextImageCount = getParamsNumber(mFFmpegCmd, TXT_PIC);
                    mImageCount = getParamsNumber(mFFmpegCmd, USER_PIC);
                    mVideoCount = getParamsNumber(mFFmpegCmd, USER_VIDEO);

                    //图片帧参数文件
                    int mpCount = getParamsNumber(mFFmpegCmd, IMAGE_PATH);
                    // Parameter file names are built from a counter; for example
                    // IMAGEPATH_2_IMAGEPATH with the short names gives "<dir>/mp0" and
                    // "<dir>/mp1", marked IMAGE.
                    for(int i = 0; i < mpCount; i++)
                        mEffectParam.paramFilesArrayList.add(new ParamFile(mConfigPath + File.separator + IMG_PARAM + i + TXT_EXTENSION, ParamFileType.IMAGE));

                    //文字帧参数文件
                    int tpCount = getParamsNumber(mFFmpegCmd, TXTIMG_PATH);
                    for(int i = 0; i < tpCount; i++)
                        mEffectParam.paramFilesArrayList.add(new ParamFile(mConfigPath + File.separator + TXT_PARAM + i + TXT_EXTENSION, ParamFileType.TXT));

                    //视频参数文件
                    int vpCount = getParamsNumber(mFFmpegCmd, VIDEO_PATH);
                    for(int i = 0; i < vpCount; i++)
                        mEffectParam.paramFilesArrayList.add(new ParamFile(mConfigPath + File.separator + VIDEO_PARAM + i + TXT_EXTENSION, ParamFileType.VIDEO));

                    // The array is sized here and filled later by textToImage; with no text images
                    // it stays null.
                    if(mTextImageCount == 0)
                        mTempTxtPicPath = null;
                    else
                        mTempTxtPicPath = new String[mTextImageCount];
                    isloadSuccess = true;
                }
            }
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            isloadSuccess = false;
        } catch(Exception e) {
            e.printStackTrace();
            isloadSuccess = false;
        } finally {
            // Only the input stream is ever opened in this method; the reader checks find null and
            // do nothing.
            if (in != null)
            {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null)
            {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fd != null)
            {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isloadSuccess;

    }

    /**
     * Renders each text layout to its own PNG in the temp directory and publishes the paths
     * through EffectParam; setText calls it only after checking that the layout count equals
     * mTextImageCount, which is the length of mTempTxtPicPath.
     */
    private void textToImage(Typeface[] mTypefaces) {

        ImageUtils imageUtils = new ImageUtils();

        for (int i = 0; i < mFontList.size(); i++) {
            // A random number names the file; the temp directory itself is unique to this
            // instance.
            String tempTxtPicPath = mTempDir + File.separator+new Random().nextInt(999999999) + ".png";
            //补全文字信息
            String tempTxtPicBackground = mConfigPath + File.separator + TXT_TO_IMG;
            ArrayList<ImageUtils.Font> list = mFontList.get(i);
            for(int j = 0; j < list.size(); j++)
            {
                ImageUtils.Font font = list.get(j);
                int index = font.getIndex();
                // Fonts whose index is outside the text array keep no content and no typeface.
                if (index < mText.length) {
                    font.setContent(mText[index]);
                    // Typefaces are reused in a cycle: with 3 typefaces, text index 4 gets
                    // typeface 1.
                    if (null != mTypefaces  && mTypefaces.length > 0)
                        font.setTypeface(mTypefaces[index % mTypefaces.length]);
                }
            }

            //生成图片
            if (null != textImg) {

                // A fresh TextImg per layout copies the configured color and size but gets its own
                // output path, so the shared textImg is never given a path.
                ImageUtils.TextImg tempTextImg = new ImageUtils.TextImg();
                tempTextImg.backgroudColor = textImg.backgroudColor;
                tempTextImg.width = textImg.width;
                tempTextImg.height = textImg.height;
                tempTextImg.path = tempTxtPicPath;

                imageUtils.textToImg(tempTextImg, mFontList.get(i));
            } else {
                // Without base settings, the layout is drawn onto the background image from the
                // package and saved to the temp path.
                imageUtils.textToImg(tempTxtPicBackground, tempTxtPicPath, mFontList.get(i));
            }

            mTempTxtPicPath[i] = tempTxtPicPath;
        }

        mEffectParam.textImagesPath = mTempTxtPicPath;


    }

    /**
     * getFFmpegCmd
     * 输出ffmpeg命令，如需改变图片，文字视频，输出等等，先调用设定函数更改变量，再调用本函数，本函数根据指定变量替换FFmpeg命令参数
     * @return
     */
    public String getFFmpegCmd() {
        // mFFmpegCmd is only set by a loaded EFFECT_COMMAND record, so null means no config has
        // loaded a command.
        if (mFFmpegCmd == null) {
            Log.e(TAG, "config is not already loaded,cmd is null!");
            return null;
        }
        // mFFmpegCmd is left as loaded, so each call builds the command from the original config
        // line with the current settings.
        String cmd = param_Substitute(mFFmpegCmd);

        // Placeholders are replaced first; then the encoder option and the output path from
        // setOutputPath are appended as the last argument.
        cmd = "ffmpeg " + cmd + " -vcodec libx264 "
                + mOutputPath;

        // Every newline is removed, so a template or path spanning lines becomes one command
        // string.
        cmd = cmd.replace("\n", "");
        return cmd;
    }

    /**
     * getEffectParam
     * 获取当前effect需要外部输入的各项参数（图片，视频，文字等）
     * @return
     */
    public EffectParam getEffectParam()
    {
        return mEffectParam;
    }

    /**
     * getImageCount
     * 获得ffmpegCommand需要的原始图片数
     * @return
     */
    public int getImageCount(){
        return mImageCount;
    }

    /**
     * getTextCount
     * 获得ffmpegCommand需要的文字个数
     * @return
     */
    public int getTextCount(){
        return mTextCount;
    }

    /**
     * getVideoCount
     * 获得ffmpegCommand需要的用户视频数量
     * @return
     */
    public int getVideoCount()
    {
        return mVideoCount;
    }

    /**
     * @param imagePath
     * setImage
     * 设置图片，请通过getImageCount（）函数获得需要设置多少图片
     * @return true:set ok false:set false
     */
    public boolean setImage(String[] imagePath){
        boolean ret = false;

        // Only the first mImageCount entries are checked, and only lower-case jpg or png after the
        // last dot passes, so "A.JPG" is rejected.
        if (imagePath != null) {
            String postfix ;
            for (int i = 0; i < mImageCount; i++) {
                postfix = imagePath[i].substring(imagePath[i].lastIndexOf('.') + 1);
                if (!(postfix.equals("jpg") ||
                        postfix.equals("png")))
                {
                    Log.e(TAG, "only *.jpg and *.png are supported");
                    return ret;
                }
            }

            // The array is stored before the length check, so when that check returns false the
            // paths are still kept in EffectParam.
            mImagePath = imagePath;

            mEffectParam.imagesPath = mImagePath;

            if (mImagePath.length != mImageCount) {
                Log.e(TAG, "Improper image num : " + mImageCount + " is needed.");
                return ret;
            }
        }else{
            Log.e(TAG, "image is null.");
            return ret;
        }
        ret = true;
        return ret;
    }

    /**
     * @param text  可变长字符串数组
     * @return
     */
    public boolean setText(String[] text, Typeface[] typefacelist) {
        // Returns true only when text is given and one TXT_PARAM_ record exists for each text
        // image the command needs.
        boolean ret = false;

        if (text == null) {
            Log.e(TAG, "text is null.");
        } else {
            mText = text;
            if (mFontList.size() != mTextImageCount) {
                Log.e(TAG, "Improper text num : " + mTextImageCount + " is needed.");
            } else {
                // ret is set before rendering, so the result does not reflect whether rendering
                // succeeded.
                ret = true;
                textToImage(typefacelist);
            }
        }

        return ret;
    }

    /**
     * 设置原始视频
     * @param videoPath
     * @return
     */
    public boolean setVideoPath(String[] videoPath)
    {
        boolean ret = false;
        if (videoPath != null) {
            // Only the first mVideoCount paths are checked, and the extension must be exactly
            // lower-case mp4.
            for (int i = 0; i < mVideoCount; i++) {
                if (!videoPath[i].substring(videoPath[i].lastIndexOf('.') + 1).equals("mp4"))
                {
                    Log.e(TAG, "only *.mp4 are supported");
                    return ret;
                }
            }
            VideoParam vp;
            // Paths are matched to parsed video params by position, so path i fills the i-th
            // VIDEO_PARAM_ record from the config.
            for(int i = 0; i < videoPath.length; i++)
            {
                vp = mEffectParam.videoParamList.get(i);
                vp.path = videoPath[i];
            }
            ret = true;
        } else {
            Log.e(TAG, "video is null.");
        }
        return ret;
    }


    public boolean setMusicPath(String musicPath) {

        boolean ret = false;

        // A null or empty path is refused and the current music path is kept.
        if (!TextUtils.isEmpty(musicPath)) {
            mUserMusicPath = musicPath;
            // The user path replaces the package's default music both in EffectParam and, through
            // mUserMusicPath, in the command.
            mEffectParam.musicPath = musicPath;
            ret = true;
        }

        return ret;

    }

    /**
     * setOutputPath
     * 设置FFmpeg command的输出路径
     * @param path
     * @return
     */
    public boolean setOutputPath(String path) {
        boolean ret = false;
        // An empty or null path is refused; the stored path is what getFFmpegCmd appends as the
        // output argument.
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "path is null.");
        } else {
            mOutputPath = path;
            mEffectParam.outputPath = mOutputPath;
            ret = true;
        }

        return ret;
    }

    /**
     * clear
     * 重置ffmpegCommand，包括所有的路径操作，地址设置，一个完整合成工作的重设操作
     */
    public void clear() {
        // 配置信息
        mEffectParam.paramFilesArrayList.clear();
        // Resets the per-load paths, counts and font lists and deletes the temp directory with any
        // rendered text images; the effect name, version, template and video count are left as
        // they are.
        mEffectParam.imagesPath = null;
        mEffectParam.textImagesPath = null;
        mEffectParam.musicPath = null;
        mEffectParam.videoParamList.clear();

        mUserMusicPath = null;

        mTempTxtPicPath = null;

        mImageCount = 0;
        mTextImageCount = 0;
        mTextCount = 0;
        mFontList.clear();

        FileUtils.deleteDir(mTempDir);
    }

    /**
     * param_Substitute
     * dir_ 路径处理
     * @param scrCmd
     * @return
     */
    private String param_Substitute(String scrCmd) {

        String imagePathsStr = "";
        String txtImagePathsStr = "";
        // DIR_ is expanded first, so a template entry like DIR_music.m4a becomes the full default
        // audio path that the next step can find and replace.
        String cmd = scrCmd.replace(DIR_, mConfigPath + File.separator);

        if (null != mUserMusicPath && !mUserMusicPath.isEmpty()) {
            cmd = cmd.replace(mConfigPath + File.separator + AUDIO, mUserMusicPath);
        }

        //替换用户图片和文字图片路径
        if(mImageCount != 0 && null != mImagePath) {
            // Joins the first mImageCount user images; for ["a.jpg","b.png"] the list becomes
            // "a.jpg,b.png" once the trailing comma is cut.
            for (int i = 0; i < mImageCount; i ++) {
                imagePathsStr += mImagePath[i]+",";
            }

            imagePathsStr = imagePathsStr.substring(0, imagePathsStr.lastIndexOf(","));

            cmd = replaceParamsStr(cmd,USER_PIC,imagePathsStr);
        }

        // The text image paths come from setText; with a nonzero count they must have been
        // rendered before this runs.
        if (mTextImageCount != 0) {
            for (int i = 0; i < mTextImageCount; i ++) {
                txtImagePathsStr += mTempTxtPicPath[i]+",";
            }
            txtImagePathsStr = txtImagePathsStr.substring(0, txtImagePathsStr.lastIndexOf(","));
            cmd = replaceParamsStr(cmd,TXT_PIC,txtImagePathsStr);
        }


        //更改图片帧参数和文字帧参数文件路径
        if (mEffectParam.paramFilesArrayList != null) {
            // Parameter files are grouped by type into comma lists; VIDEO entries are not joined,
            // so the VIDEOPATH marker is not replaced here.
            String imageParamPathsStr = "";
            String txtImageParamPathsStr = "";
            for(ParamFile params : mEffectParam.paramFilesArrayList) {
                if (ParamFileType.IMAGE== params.type) {
                    imageParamPathsStr+= params.path +",";

                } else if (ParamFileType.TXT == params.type) {
                    txtImageParamPathsStr+= params.path +",";
                }
            }

            // An empty list means no file of that type, so the marker is left untouched.
            if(!imageParamPathsStr.isEmpty()) {
                imageParamPathsStr = imageParamPathsStr.substring(0, imageParamPathsStr.lastIndexOf(","));
                cmd = replaceParamsStr(cmd, IMAGE_PATH, imageParamPathsStr);
            }

            if(!txtImageParamPathsStr.isEmpty()) {
                txtImageParamPathsStr = txtImageParamPathsStr.substring(0, txtImageParamPathsStr.lastIndexOf(","));
                cmd = replaceParamsStr(cmd, TXTIMG_PATH, txtImageParamPathsStr);
            }

        }

        return cmd;
    }

    /**
     * getEffectName
     * 获取特效名称
     * @return
     */
    public String getEffectName()
    {
        return mEffectName;
    }

    /**
     * getVersion
     * get特效version
     * @return
     */
    public  String getVersion() {
        return mVersion;
    }

    /**
     * Swaps a marker such as USERPIC_2_USERPIC for newStr; with str "-i USERPIC_2_USERPIC" and
     * newStr "a.jpg,b.jpg" the result is "-i a.jpg,b.jpg".
     */
    public static String replaceParamsStr(String str, String oldStr, String newStr) {
        // Returns str unchanged when any argument is empty.
        if(TextUtils.isEmpty(str) || TextUtils.isEmpty(oldStr)|| TextUtils.isEmpty(newStr)){
            return str;
        }
        int subStrLen = oldStr.length();

        // The span runs from the first "oldStr_" to the end of the first "_oldStr", so both
        // markers must be present; String.replace then replaces every copy of that exact span.
        String replaseStr = str.substring(str.indexOf(oldStr + "_"), str.indexOf("_" + oldStr)+subStrLen + 1);
        return str.replace(replaseStr, newStr);
    }

    /**
     * Reads the count inside a NAME_n_NAME marker; for "USERPIC_3_USERPIC" the number starts after
     * "USERPIC_" at index 8 and ends before "_USERPIC" at index 9, giving 3.
     */
    public static int getParamsNumber(String str, String subStr) {
        int num = 0;
        // Returns 0 when the string or name is empty or the name does not occur at all.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(subStr) || -1 == str.indexOf(subStr)) {
            return num;
        }

        int subStrLen = subStr.length();

        String numStr = str.substring(str.indexOf(subStr+"_") + subStrLen + 1, str.indexOf("_" + subStr));
        // An empty number between the markers also counts as 0.
        if(!TextUtils.isEmpty(numStr))
            num = Integer.parseInt(numStr);
        return num;
    }

    /**
     * Reads one frame-parameter file into an AVFrameParamFileInfo. It returns null only for a null
     * paramFile; after a read or parse error it still returns an object whose setters were never
     * called.
     */
    public static AVFrameParamFileInfo getAVFrameParamFileInfo(ParamFile paramFile)
    {
        // Keeps -1 if no line has an algorithmType field; otherwise the value from the last such
        // line is used for the whole file.
        int algorithmType = -1;
        AVFrameParamFileInfo avFrameParamFileInfo = null;
        if(paramFile == null)
            return avFrameParamFileInfo;

        avFrameParamFileInfo = new AVFrameParamFileInfo();

        FileInputStream in = null;
        FileReader fd = null;
        BufferedReader br = null;
        ArrayList<Integer> imageIndexList = new ArrayList<Integer>();
        ArrayList<AVFrameParamInfo> aVFrameParamInfoList = new ArrayList<AVFrameParamInfo>();
        try {
            in = new FileInputStream(paramFile.path);
            String key = Encrypt.getFileKey(in);
            Log.i(TAG,"start to read AVFrameBlendInfo!");

            String strLine = null;
            // The same key-then-decrypt sequence as the config reader: one decrypted line per
            // frame, until null.
            while ((strLine =  Encrypt.decrypt(in, key, 1)) != null) {
                AVFrameParamInfo avFrameParamInfo = new AVFrameParamInfo();

                // Fields are checked by position: index, point, imgIndex and algorithmType; a line
                // with fewer than four fields throws and ends the read.
                String[] splitString = strLine.split(":");
                if (splitString[0].contains("index")) {
                    avFrameParamInfo.index = Integer.parseInt(splitString[0].substring(splitString[0].lastIndexOf('=') + 1));
                }

                if (splitString[1].contains("point")) {
                    String pointStr = splitString[1].substring(splitString[1].lastIndexOf('=') + 1);

                    // Points are "x,y" pairs separated by "|"; for example "0,0|1.5,2" gives two
                    // points, and empty pieces from a trailing "|" are skipped.
                    String[] pointStrings = pointStr.split("\\|");

                    ArrayList<AVFrameParamInfo.ParamPoint> pointList = new ArrayList<AVFrameParamInfo.ParamPoint>();

                    for (int i = 0; i < pointStrings.length; i++)
                    {
                        if (!TextUtils.isEmpty(pointStrings[i]))
                        {
                            String[] point = pointStrings[i].split(",");

                            AVFrameParamInfo.ParamPoint p = new AVFrameParamInfo.ParamPoint();
                            p.x = Float.parseFloat(point[0]);
                            p.y = Float.parseFloat(point[1]);

                            pointList.add(p);

                        }
                    }

                    avFrameParamInfo.pointList = pointList;
                }

                if (splitString[2].contains("imgIndex")) {
                    avFrameParamInfo.imgIndex = Integer.parseInt(splitString[2].substring(splitString[2].lastIndexOf('=') + 1));
                    // Each image index is listed once, in the order it first appears.
                    if (!imageIndexList.contains(avFrameParamInfo.imgIndex))
                    {
                        imageIndexList.add(avFrameParamInfo.imgIndex);
                    }
                }
                if (splitString[3].contains("algorithmType")) {
                    avFrameParamInfo.algorithmType = Integer.parseInt(splitString[3].substring(splitString[3].lastIndexOf('=') + 1));
                    algorithmType = avFrameParamInfo.algorithmType;
                }

                aVFrameParamInfoList.add(avFrameParamInfo);
            }

            // Setters run only after every line has parsed, so a partly read file leaves them all
            // unset.
            avFrameParamFileInfo.setAVFrameParamInfoList(aVFrameParamInfoList);
            avFrameParamFileInfo.setImageIndexList(imageIndexList);
            avFrameParamFileInfo.setParamFileType(paramFile.type);
            avFrameParamFileInfo.setAlgorithmType(algorithmType);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return avFrameParamFileInfo;
    }
}
