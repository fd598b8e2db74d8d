/*
 * Loads images into RecycleImageView instances and other views from URLs, local files, drawable
 * resources or a DrawableParser, through one shared instance returned by instance(). init must run
 * first: it builds a 60 MB disk cache, a started request processor whose intercepter adds the
 * proxy auth header to each request, and an in-memory ImageCache, and every load method reads
 * these fields. A load first looks in the memory cache under a key from the source, the target
 * width and height and the intercepter's class name. On a miss it cancels a request bound to the
 * view for a different source, shows the loading bitmap in an AsyncBitmapDrawable holding the new
 * request, and queues that request; its listeners later set the result or the blank image. Cache
 * clean, cache shrink and raw byte requests go to the same processor.
 */
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.duowan.lolbox.R;
import com.yy.mobile.http.BytesQueryRequest;
import com.yy.mobile.http.Cache;
import com.yy.mobile.http.CacheCleanRequest;
import com.yy.mobile.http.CacheShrinkRequest;
import com.yy.mobile.http.DefaultRequestProcessor;
import com.yy.mobile.http.DiskCache;
import com.yy.mobile.http.HttpLog;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestIntercepter;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.RequestProcessor;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.proxy.HttpProxyManager;

public class ImageManager {

    /**
     * Created lazily by instance(); protected, so a subclass may place its own instance here.
     */
    protected static ImageManager mInstance;
    protected Context mContext;
    /**
     * Every request built or submitted in this class is queued here; it is started at the end of
     * init's setup.
     */
    protected RequestProcessor mImageProcessor;
    /**
     * Default cache for URL loads and byte queries, and the cache that clean and shrink requests
     * work on.
     */
    protected Cache mCache;
    /**
     * In-memory cache of decoded drawables, shared by cache lookups here and passed into image
     * requests.
     */
    protected ImageCache mImageCache;
    /**
     * Milliseconds for the cross-fade that setImageDrawable runs when mFadeInBitmap is true.
     */
    protected static final int FADE_IN_TIME = 150;
    /**
     * Starts false and nothing in this class sets it, so results replace the placeholder at once
     * unless a subclass turns fading on.
     */
    protected boolean mFadeInBitmap = false;
    protected static final int DRAWABLE_TAG_KEY = R.raw.country_new;

    /**
     * Protected so instances come from instance() or from a subclass.
     */
    protected ImageManager() {

    }

    /**
     * Synchronized so two threads calling this first cannot create two instances.
     */
    public static synchronized ImageManager instance() {
        if (mInstance == null) {
            mInstance = new ImageManager();
        }
        return mInstance;
    }

    /**
     * Synchronized on the instance; the load methods depend on every field assigned here.
     */
    public synchronized void init(Context context, String cacheDir) {
        mContext = context;
        // 60L * 1024 * 1024 is computed in long arithmetic, giving a limit of 62,914,560 bytes.
        mCache = new DiskCache(DiskCache.getCacheDir(context, cacheDir), 60L * 1024 * 1024, 0.15f);
        // The disk cache is initialized before any request can reach it through the processor.
        mCache.initialize();

        mImageProcessor = new DefaultRequestProcessor(3, "Image_");
        // Adds the proxy authorization header from HttpProxyManager to every request this
        // processor sees, and returns true for each.
        mImageProcessor.addRequestIntercepter(new RequestIntercepter() {
            @Override
            public boolean onIntercept(Request request) {
                HttpProxyManager.getInstance().setHttpHeaderProxyAuth(request);
                return true;
            }
        });
        mImageProcessor.start();

        // Memory cache is created last; until then the cache lookups below see null and return
        // early.
        mImageCache = new ImageCache(context);
    }

    Context getContext() {
        return mContext;
    }

    public RequestProcessor getProcessor() {
        return mImageProcessor;
    }

    public Cache getCache() {
        return mCache;
    }

    /**
     * Memory-only lookup with no decoding or network; returns null for a null or empty url or
     * before init. imageConfig must not be null when url is non-empty.
     */
    public Drawable getDrawableFromCache(String url, ImageConfig imageConfig) {
        if (mImageCache != null && url != null && url.length() > 0) {
            return mImageCache.getBitmapFromMemCache(ImageRequest.getCacheKey(url,
                        imageConfig.getImagePrecision().getWidth(),
                        imageConfig.getImagePrecision().getHeight(),
                        imageConfig.getImageIntercepter() != null ? imageConfig
                                .getImageIntercepter().getClass().getName()
                                : null));
        }
        return null;
    }

    /**
     * Uses the loading resource as the blank image too.
     */
    public void loadImage(String url, RecycleImageView recycleImageView,
            ImageConfig imageConfig, int loadingBitmapResource) {
        loadImage(url, recycleImageView, imageConfig, loadingBitmapResource,
                loadingBitmapResource);
    }

    /**
     * Uses the shared disk cache and no listeners.
     */
    public void loadImage(String url, RecycleImageView recycleImageView,
            ImageConfig imageConfig, int loadingBitmapResource,
            int blankBitmapResource) {
        loadImage(url, recycleImageView, imageConfig, loadingBitmapResource,
                blankBitmapResource, mCache, null, null);
    }

    /**
     * Returns without touching the view when the view or config is null; otherwise the flow is
     * blank check, memory hit, cancel of a stale request, placeholder, then queueing.
     */
    public void loadImage(String url, RecycleImageView recycleImageView,
            ImageConfig imageConfig, int loadingBitmapResource,
            int blankBitmapResource, Cache cache, ResponseListener l,
            ResponseErrorListener errorListener) {
        if (recycleImageView == null || imageConfig == null) {
            return;
        }

        // empty url, GIF or no cache: show the blank image
        if (url == null || url.length() == 0 || isGif(url) || cache == null) {
            BitmapDrawable drawable = getBitmapDrawableFromResource(
                    imageConfig.getImagePrecision().getWidth(),
                    imageConfig.getImagePrecision().getHeight(),
                    blankBitmapResource);
            recycleImageView.setImageDrawable(drawable);
            return;
        }

        // A memory hit sets the drawable straight away and no request is made.
        if (mImageCache != null && url != null && url.length() > 0) {
            BitmapDrawable bitmapDrawable = mImageCache.getBitmapFromMemCache(ImageRequest
                    .getCacheKey(url, imageConfig.getImagePrecision()
                            .getWidth(), imageConfig.getImagePrecision()
                            .getHeight(), imageConfig.getImageIntercepter() != null ? imageConfig
                            .getImageIntercepter().getClass().getName() : null));
            if (bitmapDrawable != null) {
                recycleImageView.setImageDrawable(bitmapDrawable);
                return;
            }
        }

        if (url == null || url.length() == 0) {
			return ;
		}
        
        // When the view is reused for a new URL, the request still bound to it for the old URL is
        // cancelled; one for the same URL keeps running.
        Request request = ImageRequest
                .getBindedRequest(recycleImageView);
        if (request != null && request.getUrl() != null
                && !request.getUrl().equals(url)) {
            request.cancel();
        }

        // Decoded at the target size and kept in the memory cache; null when the resource id is
        // not positive and nothing is cached under its key.
        BitmapDrawable loadingDrawable = getBitmapDrawableFromResource(imageConfig
                .getImagePrecision().getWidth(), imageConfig
                .getImagePrecision().getHeight(), loadingBitmapResource);

        Bitmap loadingBitmap = loadingDrawable == null ? null : loadingDrawable.getBitmap();

        // The listeners inside the request capture loadingBitmap and blankBitmapResource for
        // fading and for failures.
        ImageRequest imageFetcher = newRequest(url, imageConfig, recycleImageView, loadingBitmap,
        		blankBitmapResource, cache, l, errorListener);
        // The view holds the loading bitmap and the request before the request is queued, so the
        // view already shows the placeholder when the request reaches the processor.
        AsyncBitmapDrawable drawable = new AsyncBitmapDrawable(
                mContext.getResources(), loadingBitmap, imageFetcher);
        recycleImageView.setImageDrawable(drawable);
        mImageProcessor.add(imageFetcher);

    }
    /**
     * Builds an ImageConfig from width and height; the loading resource also serves as the blank
     * one.
     */
    public void loadImage(String url, RecycleImageView recycleImageView,
            int width,int height, int loadingBitmapResource) {
        loadImage(url, recycleImageView, width,height, loadingBitmapResource,
                loadingBitmapResource);
    }

    /**
     * Wraps width and height in a new ImageConfig and uses the shared disk cache.
     */
    public void loadImage(String url, RecycleImageView recycleImageView,
    		int width,int height, int loadingBitmapResource,
            int blankBitmapResource) {
    	loadImage(url,recycleImageView,new ImageConfig(width,height),loadingBitmapResource,blankBitmapResource);
    }

    /**
     * Reads from the local file system through a LocalFileImageFetcher.
     */
    public void loadImageFile(String imageFileName,
            RecycleImageView recycleImageView, ImageConfig imageConfig,
            int loadingBitmapResource) {
        loadImageFile(imageFileName, recycleImageView, imageConfig,
                loadingBitmapResource, null, null);
    }

    public void loadImageFile(String imageFileName,
            RecycleImageView recycleImageView, ImageConfig imageConfig,
            int loadingBitmapResource, ResponseListener l,
            ResponseErrorListener errorListener) {
        // Each call creates its own LocalFileImageFetcher.
        loadLocalImage(imageFileName, recycleImageView, imageConfig,
                loadingBitmapResource, new LocalFileImageFetcher(), l, errorListener);
    }

    /**
     * The caller's fetcher decides how the local name is turned into a bitmap.
     */
    public void loadLocalImage(String imageFileName,
            RecycleImageView recycleImageView, ImageConfig imageConfig,
            int loadingBitmapResource,LocalImageFetcher imageFetcher) {
        loadLocalImage(imageFileName, recycleImageView, imageConfig,
                loadingBitmapResource, imageFetcher, null, null);
    }
    /**
     * Same flow as loadImage, but the request is a LocalImageRequest and there is no blank image,
     * so an empty name shows the loading resource.
     */
    public void loadLocalImage(String imageFileName,
            RecycleImageView recycleImageView, ImageConfig imageConfig,
            int loadingBitmapResource, LocalImageFetcher imageFetcher,
            ResponseListener l,
            ResponseErrorListener errorListener) {
        // Unlike loadImage, a null imageConfig is not checked here, so callers must pass one.
        if (recycleImageView == null) {
            HttpLog.e("recycleImageView is null");
            return;
        }
        if (imageFileName == null || imageFileName.length() == 0) {
    		BitmapDrawable drawable = getBitmapDrawableFromResource(
    				imageConfig.getImagePrecision().getWidth(),
    				imageConfig.getImagePrecision().getHeight(),
    				loadingBitmapResource);
    		recycleImageView.setImageDrawable(drawable);
			return ;
		}

        // Uses the same key scheme as URL loads, with the file name in place of the URL.
        if (mImageCache != null && imageFileName != null
                && imageFileName.length() > 0) {
            BitmapDrawable bitmapDrawable = mImageCache.getBitmapFromMemCache(ImageRequest
                    .getCacheKey(imageFileName, imageConfig
                            .getImagePrecision().getWidth(), imageConfig
                            .getImagePrecision().getHeight(),
                            imageConfig.getImageIntercepter() != null ? imageConfig
                                    .getImageIntercepter().getClass()
                                    .getName() : null));
            if (bitmapDrawable != null) {
                recycleImageView.setImageDrawable(bitmapDrawable);
                return;
            }
        }

        if (imageFileName == null || imageFileName.length() == 0) {
            return;
        }

        BitmapDrawable loadingDrawable = getBitmapDrawableFromResource(
                imageConfig.getImagePrecision().getWidth(),
                imageConfig.getImagePrecision().getHeight(),
                loadingBitmapResource);

        // Final so the success listener can capture it for the fade.
        final Bitmap loadingBitmap = loadingDrawable == null ? null : loadingDrawable.getBitmap();

        // Same stale-request cancel as for URLs, compared against the file name.
        Request request = LocalImageRequest.getBindedRequest(recycleImageView);
        if (request != null && request.getUrl() != null
                && !request.getUrl().equals(imageFileName)) {
            request.cancel();
        }
        // On success the result goes to the view still attached to the request, fading from
        // loadingBitmap if enabled; l is notified only when that view exists.
        LocalImageRequest imageLocalImageFetcher = new LocalImageRequest(imageFileName, new ResponseListener<LocalImageResponse>() {
			@Override
			public void onResponse(LocalImageResponse response) {
				ImageView inmageView = response.localImageRequest.getAttachedImageView();
                if (response != null && inmageView != null) {
                    setImageDrawable(inmageView, response.bitmapDrawable,loadingBitmap);
                    if(l!=null){
                    	l.onResponse(response);
                    }
                }
			}
		}, new ResponseErrorListener() {
			// Failures only reach errorListener; the view keeps showing the loading image.
			@Override
			public void onErrorResponse(RequestError error) {
				if (errorListener != null) {
					errorListener.onErrorResponse(error);
				}
			}
		}, imageConfig, recycleImageView, mImageCache,imageFetcher);
        // Local loads are queued at Request.Priority.LOW.
        imageLocalImageFetcher.setPriority(Request.Priority.LOW);
        AsyncBitmapDrawable drawable = new AsyncBitmapDrawable(
                mContext.getResources(), loadingBitmap, imageLocalImageFetcher);
        recycleImageView.setImageDrawable(drawable);
        mImageProcessor.add(imageLocalImageFetcher);
    }

    /**
     * Decodes the resource synchronously at the config's size through the cached path; there is no
     * request.
     */
    public void loadImageResource(int loadingBitmapResource,
            RecycleImageView recycleImageView, ImageConfig imageConfig) {
        if (recycleImageView == null) {
            HttpLog.e("recycleImageView is null");
            return;
        }
            BitmapDrawable drawable = getBitmapDrawableFromResource(
                    imageConfig.getImagePrecision().getWidth(),
                    imageConfig.getImagePrecision().getHeight(),
                    loadingBitmapResource);
            recycleImageView.setImageDrawable(drawable);
    }
    
    /**
     * getIdentifier returns 0 when the app package has no drawable by that name, so for example a
     * missing "avatar" shows blankBitmapResource instead.
     */
    public void loadImageResource(String imageName,
            RecycleImageView recycleImageView, ImageConfig imageConfig, int blankBitmapResource) {
        if (recycleImageView == null) {
            HttpLog.e("recycleImageView is null");
            return;
        }
        int loadingBitmapResource = mContext.getResources().getIdentifier(imageName, "drawable", mContext
        		.getPackageName());
        if (loadingBitmapResource == 0) {
			loadingBitmapResource = blankBitmapResource;
		}
        
        BitmapDrawable drawable = getBitmapDrawableFromResource(
                imageConfig.getImagePrecision().getWidth(),
                imageConfig.getImagePrecision().getHeight(),
                loadingBitmapResource);
            recycleImageView.setImageDrawable(drawable);
    }
    /**
     * Sets the decoded resource as the background of any View: setBackground on API 16 and later,
     * setBackgroundDrawable below that.
     */
    @SuppressWarnings("deprecation")
    public void loadImageBackgroundResource(int resourceId,View postView,
            ImageConfig imageConfig) {
        if (postView == null) {
            return;
        }
            BitmapDrawable drawable = getBitmapDrawableFromResource(
                    imageConfig.getImagePrecision().getWidth(),
                    imageConfig.getImagePrecision().getHeight(),
                    resourceId);
            if (Build.VERSION.SDK_INT >= 16) {
            	postView.setBackground(drawable);
            } else {
            	postView.setBackgroundDrawable(drawable);
            }
    }
    
    /**
     * Looks up the drawable by name, falling back to blankBitmapResource when the lookup returns
     * 0.
     */
    @SuppressWarnings("deprecation")
    public void loadImageBackgroundResource(String imageName,View postView,
            ImageConfig imageConfig, int blankBitmapResource) {
        if (postView == null) {
            return;
        }
        int loadingBitmapResource = mContext.getResources().getIdentifier(imageName, "drawable", mContext
        		.getPackageName());
        if (loadingBitmapResource == 0) {
			loadingBitmapResource = blankBitmapResource;
		}
            BitmapDrawable drawable = getBitmapDrawableFromResource(
                    imageConfig.getImagePrecision().getWidth(),
                    imageConfig.getImagePrecision().getHeight(),
                    loadingBitmapResource);
            if (Build.VERSION.SDK_INT >= 16) {
            	postView.setBackground(drawable);
            } else {
            	postView.setBackgroundDrawable(drawable);
            }
    }
    
    /**
     * Same name lookup, but always uses setBackgroundDrawable on the RecycleImageView whatever the
     * API level.
     */
    public void loadImageBackgroundResource(String imageName,RecycleImageView recycleImageView,
            ImageConfig imageConfig, int blankBitmapResource) {
        if (recycleImageView == null) {
            HttpLog.e("recycleImageView is null");
            return;
        }
        int loadingBitmapResource = mContext.getResources().getIdentifier(imageName, "drawable", mContext
        		.getPackageName());
        if (loadingBitmapResource == 0) {
			loadingBitmapResource = blankBitmapResource;
		}
            BitmapDrawable drawable = getBitmapDrawableFromResource(
                    imageConfig.getImagePrecision().getWidth(),
                    imageConfig.getImagePrecision().getHeight(),
                    loadingBitmapResource);
            recycleImageView.setBackgroundDrawable(drawable);
    }
    
    /**
     * The key comes from the resource id as a string plus width and height, with no intercepter
     * part; for example id 42 at 100x100 is keyed from "42", 100 and 100, so the same resource at
     * another size is decoded again.
     */
    public BitmapDrawable getBitmapDrawableFromResource(
            int loadingBitmapWidth, int loadingBitmapHeight,
            int loadingBitmapResource) {
        String key = ImageRequest.getCacheKey(String
                .valueOf(loadingBitmapResource), loadingBitmapWidth,
                loadingBitmapHeight);
        BitmapDrawable loadingBitmapDrawable = mImageCache
                .getBitmapFromMemCache(key);
        // Decodes only on a miss with a positive id, so an uncached id of 0 or less returns null.
        if (loadingBitmapDrawable == null && loadingBitmapResource > 0) {
            Bitmap loadingBitmap = ImageRequest.decodeSampledBitmapFromResourceId(
                    mContext, loadingBitmapResource, loadingBitmapWidth,
                    loadingBitmapHeight, null);
            // API 12 and above get a plain BitmapDrawable; API 11 and below get a
            // RecycleBitmapDrawable.
            if (Build.VERSION.SDK_INT > 11) {
                loadingBitmapDrawable = new BitmapDrawable(mContext
                        .getResources(), loadingBitmap);
            } else {
                loadingBitmapDrawable = new RecycleBitmapDrawable(mContext
                        .getResources(), loadingBitmap);
            }
            // A failed decode is not cached, so the next call tries again, but the wrapper around
            // the null bitmap is still returned.
            if (loadingBitmap != null) {
                mImageCache.addBitmapToCache(key, loadingBitmapDrawable);
            }
        }
        return loadingBitmapDrawable;
    }

    /**
     * Same cache key as the width and height overload, but decoding is given the whole
     * ImageConfig.
     */
    public BitmapDrawable getBitmapDrawableFromResource(
            int loadingBitmapResource, ImageConfig imageConfig) {
        String key = ImageRequest.getCacheKey(String
                .valueOf(loadingBitmapResource), 
                imageConfig.getImagePrecision().getWidth(),
                imageConfig.getImagePrecision().getHeight());
        BitmapDrawable loadingBitmapDrawable = mImageCache
                .getBitmapFromMemCache(key);
        if (loadingBitmapDrawable == null && loadingBitmapResource > 0) {
            Bitmap loadingBitmap = ImageRequest.decodeSampledBitmapFromResourceId(
                    mContext, loadingBitmapResource, imageConfig);
            if (Build.VERSION.SDK_INT > 11) {
                loadingBitmapDrawable = new BitmapDrawable(mContext
                        .getResources(), loadingBitmap);
            } else {
                loadingBitmapDrawable = new RecycleBitmapDrawable(mContext
                        .getResources(), loadingBitmap);
            }
            if (loadingBitmap != null) {
                mImageCache.addBitmapToCache(key, loadingBitmapDrawable);
            }
        }
        return loadingBitmapDrawable;
    }

    
    /**
     * Protected so a subclass can build a different request. On success it sets the result with
     * optional fade and then calls l whether or not a view was attached. On error it logs, shows
     * the blank image and calls errorListener.
     */
    protected ImageRequest newRequest(String url, ImageConfig imageConfig, ImageView imageView,
    		final Bitmap loadingBitmap, final int blankBitmapResource,
    		Cache cache, final ResponseListener l,
            final ResponseErrorListener errorListener) {
    	
    	
        ImageRequest imageRequest = new ImageRequest(cache, url,
                new ResponseListener<ImageResponse>() {
                    public void onResponse(ImageResponse response) {
                        ImageView inmageView = response.imageRequest
                                .getAttachedImageView();
                        if (response != null && inmageView != null) {
                            setImageDrawable(inmageView,
                                    response.bitmapDrawable,loadingBitmap);
                        }
                        if (l != null) {
                            l.onResponse(response);
                        }
                    }
                },  new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        // 设置默认图片
						HttpLog.e(error, "Image load error url " + url);
						// The view is read from the ImageRequest stored in the error under
						// "ImageRequest"; if there is none, the view is left as it is.
						ImageRequest _imageRequest = (ImageRequest) error.extendMsg
								.get("ImageRequest");
                        if (_imageRequest != null) {
                            ImageView inmageView = _imageRequest
                                    .getAttachedImageView();
                            if (inmageView != null) {
                    	    	BitmapDrawable drawable = getBitmapDrawableFromResource(
                    	    			imageConfig.getImagePrecision().getWidth(),
                    	    			imageConfig.getImagePrecision().getHeight(),
                    	    			blankBitmapResource);
                            	inmageView.setImageDrawable(drawable);
                            }
                        }
                        if (errorListener != null) {
                            errorListener.onErrorResponse(error);
                        }
                    }


                }, imageConfig, imageView, mImageCache);
        return imageRequest;
    }

    

    /**
     * With fading on, a TransitionDrawable goes from the loading bitmap to the result over
     * FADE_IN_TIME; otherwise the result replaces the view's drawable directly.
     */
    protected  void setImageDrawable(ImageView imageView,
            Drawable drawable,Bitmap loadingBitmap) {
        if (mFadeInBitmap) {
            final TransitionDrawable td = new TransitionDrawable(
                    new Drawable[] {
                            new BitmapDrawable(mContext.getResources(),
                                    loadingBitmap), drawable });
            imageView.setImageDrawable(td);
            td.startTransition(FADE_IN_TIME);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Same memory-only lookup and key as getDrawableFromCache, typed as BitmapDrawable.
     */
    public BitmapDrawable getCachedImage(String url, ImageConfig imageConfig) {
        if (mImageCache != null && url != null && url.length() > 0) {
            return mImageCache.getBitmapFromMemCache(ImageRequest.getCacheKey(url,
                        imageConfig.getImagePrecision().getWidth(), imageConfig.getImagePrecision().getHeight(),
                        imageConfig.getImageIntercepter() != null ? imageConfig
                                .getImageIntercepter().getClass().getName()
                                : null));
        }
        return null;
    }

    /**
     * Queued on the image processor and returned so the caller keeps a handle on it.
     */
    public CacheCleanRequest submitCacheCleanRequest(ResponseListener<Object> l, ResponseErrorListener errorListener) {
        CacheCleanRequest req = new CacheCleanRequest(mCache, l, errorListener);
        mImageProcessor.add(req);
        return req;
    }

    /**
     * Suffix test only and case-sensitive: "a.gif?x=1" and "a.GIF" both give false.
     */
    public static boolean isGif(String url) {
        return url != null && url.endsWith(".gif");
    }

    public static boolean isPng(String url) {
        return url != null && url.endsWith(".png");
    }

    public static boolean isJpg(String url) {
        return url != null && url.endsWith(".jpg");
    }

    /**
     * Both placeholder resources are decoded at the config's size before delegating, using the
     * shared disk cache.
     */
    public void loadDrawable(String url, RecycleImageView recycleImageView,
            ImageConfig imageConfig, int loadingBitmapResource,
            int blankBitmapResource, DrawableParser drawableParser) {
        loadDrawable(url, recycleImageView, imageConfig,
                getBitmapDrawableFromResource(imageConfig.getImagePrecision()
                        .getWidth(), imageConfig.getImagePrecision()
                        .getHeight(), loadingBitmapResource),
                getBitmapDrawableFromResource(imageConfig.getImagePrecision()
                        .getWidth(), imageConfig.getImagePrecision()
                        .getHeight(), blankBitmapResource), drawableParser);
    }

    /**
     * Same as above but with the caller's cache.
     */
    public void loadDrawable(String url, RecycleImageView recycleImageView,
            ImageConfig imageConfig, int loadingBitmapResource,
            int blankBitmapResource, DrawableParser drawableParser,
            Cache cache) {
        loadDrawable(url, recycleImageView, imageConfig,
                getBitmapDrawableFromResource(imageConfig.getImagePrecision()
                        .getWidth(), imageConfig.getImagePrecision()
                        .getHeight(), loadingBitmapResource),
                getBitmapDrawableFromResource(imageConfig.getImagePrecision()
                        .getWidth(), imageConfig.getImagePrecision()
                        .getHeight(), blankBitmapResource), drawableParser,
                cache);
    }

    /**
     * Uses the shared disk cache.
     */
    public void loadDrawable(String url, RecycleImageView recycleImageView,
            ImageConfig imageConfig, BitmapDrawable loadingBitmapDrawable,
            BitmapDrawable blankDrawable, DrawableParser drawableParser) {
        loadDrawable(url, recycleImageView, imageConfig,
                loadingBitmapDrawable, blankDrawable, drawableParser, mCache);
    }

    /**
     * Has no memory-cache lookup; instead it skips the load when the view already shows a
     * DrawableKeyAble drawable whose key equals the new request's key.
     */
    public void loadDrawable(String url, RecycleImageView recycleImageView,
            ImageConfig imageConfig, BitmapDrawable loadingBitmapDrawable,
            BitmapDrawable blankDrawable, DrawableParser drawableParser,
            Cache cache) {
        if (recycleImageView == null) {
            HttpLog.e("recycleImageView is null");
            return;
        }

        // Width and height read here become the request's decode size.
        int bitmapWidth = imageConfig.getImagePrecision().getWidth();
        int bitmapHeight = imageConfig.getImagePrecision().getHeight();

        if (url == null || url.length() == 0) {
            recycleImageView.setImageDrawable(blankDrawable);
            return;
        }

        // Logs and cancels a request bound to the view for a different URL before building the new
        // one.
        Request request = DrawableRequest.getBindedRequest(recycleImageView);
        if (request != null && request.getUrl() != null
                && !request.getUrl().equals(url)) {
            HttpLog.d("Cancel the old binded request url=%s", request.getUrl());
            request.cancel();
        }

        Bitmap loadingBitmap = loadingBitmapDrawable == null ? null
                : loadingBitmapDrawable.getBitmap();

        // The request is built before the key check only because its getKey() is what the shown
        // drawable's key is compared with; on a match it is dropped without being queued.
        DrawableRequest _request = newDrawableRequest(url, bitmapWidth,
                bitmapHeight, recycleImageView, loadingBitmap, drawableParser,
                blankDrawable, cache);
        // a reused view that already shows a drawable with the same key needs no new request
        if (recycleImageView.getDrawable() != null
                && recycleImageView.getDrawable() instanceof DrawableKeyAble) {
            Object drawableKey = ((DrawableKeyAble) recycleImageView.getDrawable())
                    .getKey();
            if (drawableKey != null && drawableKey.equals(_request.getKey())) {
                HttpLog.d("Cancel the the same key request %s", _request);
                return;
            }
        }

        // The placeholder holds the loading bitmap and the request before the request is queued.
        AsyncBitmapDrawable asyncDrawable = new AsyncBitmapDrawable(
                mContext.getResources(), loadingBitmap, _request);
        recycleImageView.setImageDrawable(asyncDrawable);
        if (url != null && url.length() != 0) {
            mImageProcessor.add(_request);
        }
    }

    /**
     * Success sets the parsed drawable with no fade and calls no outside listener; failure logs
     * and shows blankDrawable.
     */
    protected DrawableRequest newDrawableRequest(String url, int width,
            int height, ImageView imageView, final Bitmap loadingBitmap,
            final DrawableParser drawableParser,
            final BitmapDrawable blankDrawable, Cache cache) {

        DrawableRequest _request = new DrawableRequest(
                cache,
                url,
                new ResponseListener<DrawableResponse>() {
                    public void onResponse(DrawableResponse response) {
                        HttpLog.d("Drawable Request response url = "+url);
                        ImageView inmageView = response.request
                                .getAttachedImageView();
                        if (response != null && inmageView != null) {
                            inmageView.setImageDrawable(response.drawable);
                        }
                    }
                },  new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        HttpLog.e(error, "Drawable load error url " + url);
                        // The blank drawable goes to the view captured when the request was built,
                        // not to one read back from the request.
                        imageView.setImageDrawable(blankDrawable);
                    }

                }, drawableParser, imageView);

        return _request;
    }

    /**
     * Queued on the image processor, like the clean request.
     */
    public CacheShrinkRequest submitCacheShrinkRequest(
            ResponseListener<Object> l, ResponseErrorListener errorListener) {
        CacheShrinkRequest req = new CacheShrinkRequest(mCache, l,
                errorListener);
        mImageProcessor.add(req);
        return req;
    }

    /**
     * Direct pass-through to the memory cache; needs init to have run.
     */
    public BitmapDrawable getBitmapFromMemCache(String key) {
        return mImageCache.getBitmapFromMemCache(key);
    }

    /**
     * Stores under a caller-chosen key, so keys must follow ImageRequest.getCacheKey to be found
     * by the loaders.
     */
    public void addBitmapToCache(String key, BitmapDrawable value) {
        mImageCache.addBitmapToCache(key, value);
    }

    /**
     * Returns null and queues nothing when url or either listener is null; progl may be null. A
     * cache controller in requestParam is copied onto the request.
     */
    public BytesQueryRequest submitBytesQueryRequest(String url,
            RequestParam requestParam,
            ResponseListener<BytesQueryRequest.BytesWrapper> successListener,
            ResponseErrorListener errorListener, ProgressListener progl) {
        BytesQueryRequest req = null;
        if (url != null && successListener != null && errorListener != null) {
            req = new BytesQueryRequest<>(mCache, url, successListener,
                    errorListener, progl);
            if (requestParam != null && requestParam.getCacheController() != null) {
                req.setCacheController(requestParam.getCacheController());
            }
            mImageProcessor.add(req);
        }
        return req;
    }

    /**
     * keyString is only checked for null; the caller's request is queued as it is, apart from the
     * optional cache controller, and returned.
     */
    public Request submitBytesQueryRequest(String keyString,
            RequestParam requestParam, Request request) {

        Request req = null;
        if (keyString != null && request != null) {
            if (requestParam != null && requestParam.getCacheController() != null) {
                request.setCacheController(requestParam.getCacheController());
            }
            mImageProcessor.add(request);
            req = request;
        }
        return req;
    }

    /**
     * No null check; the request is queued and handed back.
     */
    public Request submitRequest(Request request) {
        mImageProcessor.add(request);
        return request;
    }
}
