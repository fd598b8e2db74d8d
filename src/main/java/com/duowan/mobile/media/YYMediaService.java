/*
 * Runs the native media engine inside a bound Android service and relays commands between clients
 * and per-client media channels. onCreate finds the native-library directory, creates the
 * MediaSDK, registers listener objects with it and starts a worker HandlerThread. That thread's
 * looper serves both the incoming Messenger and the MediaChannels. Clients send Messages whose
 * Bundle carries INDEX_VALUE, and MessageHandler uses it to register a MediaChannel with the
 * client's replyTo Messenger, to forward later commands to that channel, or to unregister it.
 * Native callbacks arrive in the listener inner classes, which pack results into Bundles and send
 * them back through sendToClient to the Messenger stored for the given id.
 */
package com.duowan.mobile.media;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.duowan.mobile.utils.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 这个service用于启动底层的多媒体动态库.
 * 
 * 
 */
public class YYMediaService extends Service {

	static {
		// Both libraries load once, when the class is initialised and before onCreate runs, so
		// native methods called later are already linked; a missing library makes class loading
		// fail with UnsatisfiedLinkError.
		System.loadLibrary("yycommonlib");
		System.loadLibrary("medialibrary");
	}

	/**
	 * Written in onCreate before MediaSDK receives it; stays null when the reflection lookup fails
	 * and the fallback directory also lacks libyybase.so, and then null is what setMediaSDKPara
	 * gets.
	 */
	static String nativeLibDir;

    private static final int PLATFORM_VERSION = Build.VERSION.SDK_INT;

    /**
     * Set in onDestroy; PlayerListener checks it, so audio callbacks arriving during teardown
     * neither touch speakers nor send messages.
     */
    private boolean 										destroying = false;
	private AudioManager 									audioManager = null;
	/**
	 * Keyed by the client-chosen INDEX_VALUE and holding at most one entry per key, because
	 * registration skips keys already present. Registration, unregistration and sendToClient lock
	 * on this map.
	 */
	private Map<Integer, ChannelEntry> 	channels = null;
	/**
	 * Player ids currently reported as playing audio; one list shared by every channel, rebuilt
	 * into an int array for each 604 message and emptied by commands 205 and 213.
	 */
	private List<Integer> 									speakers = null;

	private MediaSDK 	mediaSDK = null;

	/**
	 * Handed to each MediaChannel built at registration, so every channel reports errors through
	 * the same filter.
	 */
	private ErrorListener errorListener = null;

	private HandlerThread handlerThread = null;
	/**
	 * Built on the worker looper and given to every MediaChannel at registration, so work those
	 * channels post to it runs on the same thread as MessageHandler.
	 */
	private Handler handler = null;

	/**
	 * Each listener is created once per service and shared by all channels; the idx and open
	 * listeners are set on each channel, the others are passed to MediaSDK in onCreate.
	 */
	private IdxListener idxListener = new IdxListener();
	private OpenStateListener openListener = new OpenStateListener();
	private TextListener textListener = new TextListener();
	private final PlayerListener 	playerListener 	= new PlayerListener();
	private final StreamListener 	streamListener 	= new StreamListener();
	private final StatusListener 	statusListener 	= new StatusListener();
	private final EventListener 	eventListener 	= new EventListener();
	private final AppIdListener 	appIdListener 	= new AppIdListener();
	private final SdkListener 	          sdkListener 	= new SdkListener();

	@Override
	@SuppressLint("UseSparseArrays")
	public void onCreate() {
		super.onCreate();

		LogUtils.verbose(this, "YYMediaService start creation");
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		channels = new HashMap<Integer, ChannelEntry>();
		// Client messages are processed on this background thread, not the main thread, so a slow
		// native call in one command delays later commands but not the UI.
		handlerThread = new HandlerThread("YYMediaService Handler Thread");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		messenger = new Messenger(new MessageHandler(handlerThread.getLooper()));
        LogUtils.debug(this, "PLATFORM_VERSION = %d", PLATFORM_VERSION);

        // Tries ApplicationInfo.nativeLibraryDir first; a directory counts only when libyybase.so
        // exists in it. Next tries the lib folder beside the files directory (files at
        // /data/data/app/files gives /data/data/app/lib); if that also fails, the first result is
        // kept and a warning logged.
        String libDir = findNativeLibDir();
        if (isLibDir(libDir)) {
            nativeLibDir = libDir;
        } else {
            File lib = new File(getFilesDir().getParent(),"lib");
            String pathAbs = lib.getAbsolutePath();
            if (isLibDir(pathAbs)) {
                nativeLibDir = pathAbs;
            } else {
                nativeLibDir = libDir;
                LogUtils.warn(this, "Failed to find lib dir.");
            }
        }

        // The library directory is passed before initMediaSDK, and the listeners are registered
        // only after init.
        mediaSDK = new MediaSDK();
        mediaSDK.setMediaSDKPara(nativeLibDir);
        mediaSDK.initMediaSDK(this);
		mediaSDK.setHandler(textListener, playerListener, statusListener, streamListener, eventListener, appIdListener);

        speakers = new ArrayList<Integer>();
		destroying = false;
		errorListener = new ErrorListener();
		LogUtils.debug(this, "YYMediaService created");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Set before the channels stop, so PlayerListener callbacks caused by stopping return
		// early. Entries are stopped but left in the map, and this loop runs without holding the
		// channels lock.
		destroying = true;
		for (int key : channels.keySet()) {
			ChannelEntry entry = channels.get(key);
			if (entry != null && entry.media != null) {
				MediaChannel media = entry.media;
				media.stop();
			}
		}

		if (handlerThread != null) {
			// Quitting the looper ends MessageHandler processing; messages still queued are not
			// delivered.
			handlerThread.quit();
			handlerThread = null;
		}

		handler = null;

        LogUtils.debug(this, "YYMediaService destory");
	}

	/**
	 * Returns the single MediaSDK created in onCreate; null before onCreate has run.
	 */
	public final MediaSDK getMediaSDK() {
		return mediaSDK;
	}


    //--------------- message interface ------------------//
    private Messenger messenger;
    
	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.verbose(this, "Bind by YYMedia " + System.currentTimeMillis());
		// Every binding client receives the same Messenger, so all clients share one
		// MessageHandler and channels are told apart only by INDEX_VALUE in each Bundle.
		return messenger.getBinder();
	}
	
	@SuppressLint("HandlerLeak")
    private final class MessageHandler extends Handler {

		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			// The id and entry are read once, before the switch and outside the lock. A message
			// without data gives id 0, since getData then returns an empty Bundle. For commands
			// other than 1 and 2, a missing entry makes the case do nothing.
			Bundle bundle = msg.getData();
			int id = bundle.getInt("INDEX_VALUE");
			ChannelEntry entry = channels.get(id);
			
			switch (msg.what) {

				// Registration builds a MediaChannel in the client's workingMode and stores it
				// with msg.replyTo, so later replies for this id go to that Messenger.
				case 1: {
					synchronized (channels) {
						if (channels.containsKey(id)) {
							LogUtils.debug(this, "Already binded, skip");
							// This break leaves the whole switch, not only the synchronized block,
							// so a duplicate registration also skips the working-mode check and
							// log below, and the first client's Messenger stays in place.
							break;
						} else {
							MediaChannel mediachannel = 
									new MediaChannel(id, bundle.getInt("workingMode"), YYMediaService.this, handler, errorListener);
							mediachannel.setIdxListener(idxListener);
							mediachannel.setOpenListener(openListener);
							ChannelEntry temp = new ChannelEntry(msg.replyTo, mediachannel);
							channels.put(id, temp);
						}
					}

					// Only a channel registered in working mode 303 becomes the SDK's channel
					// index, which case 215 uses as its reply target; a later 303 registration
					// replaces the earlier one.
					if(bundle.getInt("workingMode") == 303)
					{
						mediaSDK.setChannelIndex(id);
					}
                    LogUtils.verbose(this, "register from client " + id + " in mode " + bundle.getInt("workingMode"));

					break;
				}

				// 去注册
				case 2: {
					// The channel is taken out of the map under the lock but stopped after the
					// lock is released; removing an id that was never registered changes nothing.
					MediaChannel media = null;
					synchronized (channels) {
						if (entry != null && entry.media != null) {
							media = entry.media;
						}

						channels.remove(id);
					}

					if (media != null) {
						media.stop();
					}

                    LogUtils.verbose(this, "unRegister from client " + id);
					break;
				}
	
					
				case 202:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
                            LogUtils.debug(this, "prepare");

                            bundle.getInt("cookiekeyVer");
							
							// Missing int keys read as 0 and a missing cookie reads as null, so a
							// partial Bundle still reaches prepare.
							entry.media.prepare(
									bundle.getInt("uid"), 
									bundle.getInt("sid"), 
									bundle.getInt("subSid"), 
									bundle.getByteArray("cookie"), 
									bundle.getInt("loginstamp"));
                        }
					}
					break;
				}
// 开始摄像
				case 240:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
                            LogUtils.debug(this, "Start Camera");

                            entry.media.startCamera();
                        }
					}
					break;
				}
				// 结束摄像
				case 241:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
                            LogUtils.debug(this, "Stop Camera");
                            entry.media.stopCamera();
						}
					}
					break;
				}

				//开始上传视频，第一个参数为音频流ID，第二个参数代表视频流ID
				case 242:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
                            LogUtils.debug(this, "Start Upload video");

							entry.media.startUploadVideo(
									bundle.getInt("audioAppId"),
									bundle.getInt("videoAppId"),
									bundle.getInt("roomType"),
									bundle.getString("programId"));
                        }
					}
					break;
				}
				//停止上传视频，第一个参数为音频流ID，第二个参数代表视频流ID
				case 243:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
                            LogUtils.debug(this, "Stop Upload video");

							entry.media.stopUploadVideo(
									bundle.getInt("audioAppId"),
									bundle.getInt("videoAppId"));
                        }
					}
					break;
				}

				case 244:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
                            LogUtils.debug(this, "Switch Camera");

							entry.media.switchCamera(bundle.getInt("camera"));
                        }
					}
					break;
				}

				case 245:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
                            LogUtils.debug(this, "Set Torch");

							entry.media.setTorch(bundle.getBoolean("on"));
                        }
					}
					break;
				}

				case 248:
				case 249:{
					if (entry != null && entry.media != null) {

					}
				}
				break;
				// 连接
				case 203:
				{
					if (entry != null && entry.media != null) {
                        LogUtils.debug(this, "connect");
                        entry.media.connect();
					}
					break;
				}

				// 断开连接
				case 205:
				{
					if (entry != null && entry.media != null) {
                        LogUtils.debug(this, "disconnect");

						entry.media.disconnect();

						// The shared speakers list is emptied here, but no 604 message reports the
						// empty list to clients.
						speakers.clear();
					}
					break;
				}

				// 设置声音数据流开关
				case 211:
				{
					if (entry != null && entry.media != null) {
                        LogUtils.debug(this, "switch voice data");

						entry.media.setPubAudioEnabled(bundle.getBoolean("onOff"));
					}
					break;
				}

				// 设置文字数据流开关
				case 210:
				{
					if (entry != null && entry.media != null) {
                        LogUtils.debug(this, "switch pubtext");

						entry.media.setPubTextEnabled(bundle.getBoolean("onOff"));
					}
					break;
				}

				// 发送文字
				case 209:
				{
					if (entry != null && entry.media != null) {
                        LogUtils.debug(this, "send text");

						entry.media.sendText(bundle.getString("message"));
					}
					break;
				}

				// 发送文字
				case 214:
				{
					if (entry != null && entry.media != null) {
                        LogUtils.debug(this, "send text");

						entry.media.sendTextEx(bundle.getString("message"));
					}
					break;
				}

				// 发送文字
				case 216:
				{
					if (entry != null && entry.media != null) {
                        LogUtils.debug(this, "send text");

						entry.media.sendText(bundle.getString("message"), bundle.getString("nickname"));
					}
					break;
				}

				case 212:
				{
					if (entry != null && entry.media != null) {
                        LogUtils.debug(this, "switch voice and pubtext");

						entry.media.setAudioAndPubTextEnabled(bundle.getBoolean("audioEnable"), bundle.getBoolean("pubTextEnable"));
					}
					break;
				}

				case 215:
				{
					// reply with the average rtt of the session, then echo the idx back
					int avgRtt = mediaSDK.jobSessionGetAvgRtt(bundle.getInt("appid"));
					Message rttMsg = Message.obtain(null, 910, 0, 0);
					Bundle rttBundle = new Bundle();
					rttBundle.putInt("rtt", avgRtt);
					rttMsg.setData(rttBundle);
					// Both replies go to the channel index stored at a mode-303 registration, not
					// necessarily to the sender's id; the rtt comes from the SDK session for the
					// requested appid, and the idx is echoed unchanged.
					sendToClient(mediaSDK.getChannelIndex(), rttMsg);

					int channelIndex = mediaSDK.getChannelIndex();
					Message idxMsg = Message.obtain(null, 620, 0, 0);
					Bundle idxBundle = new Bundle();
					idxBundle.putLong("idx", bundle.getLong("idx"));
					idxMsg.setData(idxBundle);
					sendToClient(channelIndex, idxMsg);
					break;
				}

				case 223:
				{
					if (entry != null && entry.media != null) {
						entry.media.start();
					}
					break;
				}

				case 224:
				{
					if (entry != null && entry.media != null) {
						entry.media.stop();
					}
					break;
				}

				case 230:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
							LogUtils.debug(this, "Video::Start steram");
							entry.media.startStream(bundle.getLong("idx"), bundle.getLong("streamId"), bundle.getLong("groupId"));
						}
					}
					break;
				}

				case 231:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
							LogUtils.debug(this, "Video::Stop steram");
							entry.media.stopStream(bundle.getLong("idx"), bundle.getLong("streamId"), bundle.getLong("groupId"));
						}
					}
					break;
				}

				case 232:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
							LogUtils.debug(this, "Video::query stream state");
							entry.media.queryStreamState(bundle.getLong("idx"), bundle.getLong("streamId"), bundle.getLong("groupId"));
						}
					}
					break;
				}

				case 233:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
							LogUtils.debug(this, "Video::Update AppInfo");
							List<IPInfo> ips = new ArrayList<IPInfo>();
							// Server entries arrive as Serializable IPInfo objects under keys "0"
							// to size-1; with size 3 the loop reads "0", "1" and "2".
							int size = bundle.getInt("size");
							for (int index = 0; index < size; index++) {
								ips.add((IPInfo) bundle.getSerializable(String.valueOf(index)));
							}
							entry.media.updateAppInfo(bundle.getLong("idx"), bundle.getInt("appid"), ips, bundle.getInt("flag"));
						}
					}
					break;
				}

				case 236:
				{
					if (entry != null && entry.media != null) {
                        LogUtils.debug(this, "set connection number");

						bundle.getInt("connectionNumber");
					}
					break;
				}

				case 227:
				{
					Bundle infoBundle = msg.getData();
					int appType = infoBundle.getInt("proto");
					int flag = infoBundle.getInt("seq");
					if (entry != null && entry.media != null) {
					}
					break;
				}
				
				case 300:
				{

					List<IPInfo> ips = new ArrayList<IPInfo>();
					// Same encoding as case 233 but under "SIZE"; the list is built before the
					// lock and before the entry is checked, then OP selects the channel operation.
					for(int i=0; i<bundle.getInt("SIZE"); i++) {
						ips.add((IPInfo)bundle.getSerializable(String.valueOf(i)));
					}
							
					synchronized(channels) {
						if(entry != null && entry.media != null) {

							switch(bundle.getInt("OP")) {
							case 301:
								LogUtils.debug(this, "add server list");
								entry.media.addServerList(ips);
								break;
							case 304:
								LogUtils.debug(this, "remove server list");
								
									entry.media.removeServerList(ips);
								break;
							case 302:
								LogUtils.debug(this, "add server");
								// The single-server operations 302 and 303 use only the first
								// element of the list.
								entry.media.addServer(ips.get(0));
								break;
								
							case 303:
								LogUtils.debug(this, "remove server");
								entry.media.removeServer(ips.get(0));
								break;

							case 305:
								LogUtils.debug(this, "reset IP");
								entry.media.resetServerList(ips);
								break;
							default:
								LogUtils.error(this, "Unknow network OP");
							}
						}
					}
					
					break;
				}

				case 400:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
							LogUtils.debug(this, "Video::Create Video device");
							entry.media.createVideoDevice(bundle.getLong("idx"), bundle.getInt("width"), bundle.getInt("height"),
									bundle.getInt("fillMode"), bundle.getInt("rotateMode"));
						}
					}
					break;
				}

				case 401:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
							LogUtils.debug(this, "Video::Release steram");
							entry.media.releaseStream(bundle.getLong("idx"));
						}
					}
					break;
				}

				case 402:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
							LogUtils.debug(this, "Video::Pause");
							entry.media.pause(bundle.getLong("idx"));
						}
					}
					break;
				}

				case 403:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
							LogUtils.debug(this, "Video::Resume");
							entry.media.resume(bundle.getLong("idx"));
						}
					}
					break;
				}

				case 404:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
							LogUtils.debug(this, "Swithch 2 subView");
							entry.media.switchToSubView(bundle.getLong("idx"));
						}
					}
					break;
				}

				case 405:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
							LogUtils.debug(this, "Set subView display mode");
							entry.media.setSubViewDisplayMode(bundle.getLong("idx"), bundle.getBoolean("displayMode"));
						}
					}
					break;
				}

				case 213:
				{
					if (entry != null && entry.media != null) {
                        LogUtils.debug(this, "reset sub Sid");

						entry.media.resetSubSid(bundle.getInt("subsid"));
						
						// Like disconnect, resetting the sub-sid empties the shared speakers list
						// without notifying clients.
						speakers.clear();
					}
					break;
				}

				case 406:
				{
					synchronized (channels) {
						if (entry != null && entry.media != null) {
                            LogUtils.debug(this, "Update videoGroupId");

							entry.media.updateVideoGroupId(bundle.getInt("videoGroupId"));
                        }
					}
					break;
				}
				
				// StartP2P
				case 238:
				{

					if(entry != null && entry.media!= null) {
						LogUtils.debug(entry.media, "StartSendP2pPing3 Do nothing");
					}
					break;
				}
				
				// StopP2P
				case 239:
				{

					if(entry != null && entry.media != null) {
						LogUtils.debug(entry.media, "StopP2pPing3 do nothing");
					}
					break;
				}

                case 500:
                {
                    boolean fgbg = bundle.getBoolean("fgbg");
					if(entry != null && entry.media != null) {
                        LogUtils.debug(this, "switch between fg/bg " + fgbg);
                        entry.media.setForeground(fgbg);
					}
                    break;
                }

				case 226:
				{
					boolean onoff = msg.getData().getBoolean("onoff");
                    LogUtils.debug(this, "Switch loud spekaer " + onoff);

                    // Acts on the device-wide AudioManager and needs no registered channel, so it
                    // works for any id.
                    audioManager.setSpeakerphoneOn(onoff);

					break;
				}

				default: {
					// Codes not listed fall to Handler's default handleMessage, which does
					// nothing.
					super.handleMessage(msg);
				}
			}
		}
	}

    /**
     * Reads the nativeLibraryDir field by reflection; any failure is logged and yields null
     * instead of throwing.
     */
    private String findNativeLibDir() {
        String str = null;
        try {
            ApplicationInfo ai = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo;
            Field nld = ApplicationInfo.class.getField("nativeLibraryDir");
            str = (String) nld.get(ai);
        } catch (Exception e) {
            LogUtils.debug(this, "Cant get field for native lib dir", e);
        }
        return str;
    }

    private static boolean isLibDir(String libDir) {
        if (libDir == null) {
            return false;
        }
        // A separator is appended only when missing, so "/x/lib" and "/x/lib/" both check
        // "/x/lib/libyybase.so".
        if (!libDir.endsWith(File.separator)) {
            libDir += File.separator;
        }
        String libycbase = libDir + "libyybase.so";
        File f = new File(libycbase);
        return f.exists();
    }

	/**
	 * Looks up the client Messenger under the channels lock. A RemoteException is printed and the
	 * message dropped. An id with no entry throws NullPointerException at entry.messenger, which
	 * the outer catch prints, so nothing is sent either way.
	 */
	private void sendToClient(int channelId, Message msg) {

        try {
            if (channels != null) {
                synchronized (channels) {
                    ChannelEntry entry = channels.get(channelId);
                    Messenger clientMessenger = entry.messenger;
                    if (clientMessenger != null) {
                        try {
                            clientMessenger.send(msg);
                        } catch (RemoteException re) {
                            re.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Forwards a channel's idx as message 620, the same code case 215 uses when it echoes an idx.
     */
    private final class IdxListener implements MediaChannel.IdxListener {
        @Override
        public final void onSetIdx(int id, long idx) {
            Message msg = Message.obtain(null, 620, 0, 0);
            Bundle bundle = new Bundle();
            bundle.putLong("idx", idx);
            msg.setData(bundle);
            sendToClient(id, msg);
        }
    }

	private final class OpenStateListener implements MediaChannel.OpenListener {
        @Override
        public final void onOpenResult(int channelId, long idx, boolean state) {
            Message msg = Message.obtain(null, 621, 0, 0);
            Bundle bundle = new Bundle();
            bundle.putLong("idx", idx);
            msg.setData(bundle);
            bundle.putBoolean("open", state);
            sendToClient(channelId, msg);
        }
    }

	private final class TextListener implements MediaSDK.PubTextListener {
        @Override
        public final void onPubText2(int id, int from, int color, byte[] text) {
			String temp = null;
			try {
                // UTF-16LE is a charset every Java runtime must support, so the catch is not
                // expected to run; if it did, pubtext would be sent as null.
                temp = new String(text, "utf-16LE");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			Message msg = Message.obtain(null, 603, 0, 0);
			Bundle bundle = new Bundle();
			bundle.putInt("from", from);
			bundle.putInt("color", color);
			bundle.putString("pubtext", temp);
			msg.setData(bundle);
			sendToClient(id, msg);
        }
    }

	private final class ErrorListener implements MediaChannel.ErrorListener {
		@Override
		public final void onError(int id, int error) {
			// Only error -960 is forwarded, as message 400 carrying error 401; every other error
			// code is dropped here.
			if (error == -960) {
				Message msg = Message.obtain(null,
						400, 0, 0);
				Bundle bundle = new Bundle();
				bundle.putInt("error",
						401);
				msg.setData(bundle);
				sendToClient(id, msg);
			}
		}
	}

    private final class PlayerListener implements MediaSDK.PlayerChangeListener {
        @Override
        public final void onAudioStreamStarted(int id, int player) {
			// A duplicate start leaves the list unchanged but still sends the full list: with
			// speakers [5], starting 7 sends [5, 7], and starting 7 again sends [5, 7] again.
			if (destroying) { return; }
			try {
                if (speakers.contains(Integer.valueOf(player))) {
                    LogUtils.debug(this, "Wired, player %d already in the list", player);
                } else {
                    LogUtils.debug(this, "Add player %d", player);
                    speakers.add(Integer.valueOf(player));
                }

                // The boxed list is unboxed into int[] because Bundle.putIntArray takes
                // primitives; any exception in this method is caught and ignored.
                Integer[] tempSpeaker = speakers.toArray(new Integer[speakers.size()]);
				int[] temp = new int[tempSpeaker.length];
				for (int i = 0; i < tempSpeaker.length; i++) {
					temp[i] = (int) tempSpeaker[i];
				}

                Message msg = Message.obtain(null, 604, 0, 0);
				Bundle bundle = new Bundle();
				bundle.putIntArray("speaker", temp);
				msg.setData(bundle);
				sendToClient(id, msg);
            } catch (Exception e) { }
        }

        @Override
        public final void onAudioStreamStopped(int id, int player) {
			if (destroying) { return; }
			try {
                // A player of 0 clears the whole list. With speakers [5, 7], stopping 0 sends an
                // empty array, stopping 7 sends [5], and stopping 9 logs and resends [5, 7].
                if (player == 0) {
                    LogUtils.debug(this, "Clear all player");
                    speakers.clear();
                } else if (speakers.contains(Integer.valueOf(player))) {
                    LogUtils.debug(this, "Remove player %d", player);
                    speakers.remove(Integer.valueOf(player));
                } else {
                    LogUtils.debug(this, "Wired, player %d is not in the list", player);
                }

                Integer[] tempSpeaker = speakers.toArray(new Integer[speakers.size()]);
                int[] temp = new int[tempSpeaker.length];
                for (int idx = 0; idx < tempSpeaker.length; idx++) {
                    temp[idx] = tempSpeaker[idx];
                }

                Message msg = Message.obtain(null, 604, 0, 0);
                Bundle bundle = new Bundle();
                bundle.putIntArray("speaker", temp);
                msg.setData(bundle);
                sendToClient(id, msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    private final class StreamListener implements MediaSDK.VideoStreamListener {
        @Override
        public final void onVideoStream(int id, int event, long[] uids, int count, long groupId) {
            // Stream events go out as message 616, with the uid array under "streamid" and its
            // count under "cnt".
            Message msg = Message.obtain(null, 616, 0, 0);
            Bundle bundle = new Bundle();
            bundle.putInt("event", event);
            bundle.putLongArray("streamid", uids);
            bundle.putInt("cnt", count);
            bundle.putLong("groupid", groupId);
            msg.setData(bundle);
            sendToClient(id, msg);
        }
    }

    private final class StatusListener implements MediaSDK.ConnectEventListener {
        @Override
        public final void onConnectEvent(int id, int status, int param1, int param2) {
			// Connection status goes out as message 609, with the two extra parameters renamed
			// wparam and lparam.
			Message msg = Message.obtain(null, 609, 0, 0);
			Bundle bundle = new Bundle();
			bundle.putInt("mediastatus", status);
			bundle.putInt("wparam", param1);
			bundle.putInt("lparam", param2);
			msg.setData(bundle);
			sendToClient(id, msg);
        }
    }

    private final class EventListener implements MediaSDK.VideoUploadConnectListener {
        @Override
        public final void onVideoUploadConnected2(int id, int appId, int errType, int err) {
            // Upload results go out as message 904, with errType stored under "event" and err
            // under "val".
            Message msg = Message.obtain(null, 904, 0, 0);
            Bundle bundle = new Bundle();
            bundle.putInt("appid", appId);
            bundle.putInt("event", errType);
            bundle.putInt("val", err);
            msg.setData(bundle);
            sendToClient(id, msg);
        }
    }

    private final class AppIdListener implements MediaSDK.SendProtoBufListener {
        @Override
        public final void onSessionVideoInfo(int id, int appId) {
            // The session's video appid goes out as message 911.
            Message msg = Message.obtain(null, 911, 0, 0);
            Bundle bundle = new Bundle();
            bundle.putInt("appid", appId);
            msg.setData(bundle);
            sendToClient(id, msg);
        }
    }

    private final class SdkListener implements MediaSDK.ReportStatListener {
    }

    /**
     * Pairs the registering client's reply Messenger with its MediaChannel; both fields are set
     * only in the constructor shown here.
     */
    private static final class ChannelEntry {
		public Messenger messenger;
		public MediaChannel media;

		public ChannelEntry(Messenger messager, MediaChannel media) {
			super();
			this.messenger = messager;
			this.media = media;
		}
	}
}
