/*
 * Keeps two boxes: mCurrentRotatedMapBox, the live one that QMap setters and size changes act on,
 * and drawMapBox, the copy the layers draw from, set only through setRotatedMap. refreshMap queues
 * a MapBoxCopyTask under what 1003; redrawMap paints each layer onto an offscreen bitmap and
 * invalidates, and onDraw only copies that bitmap to the screen. Both handlers run on the main
 * looper, so copy, redraw and tap messages run one at a time on the UI thread.
 */
package com.zalrotix.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalrotix.map.data.FacilitiesConfig;
import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.interfaces.OnQMapClickListener;
import com.zalrotix.map.layer.BaseMapLayer;
import com.zalrotix.map.layer.OverLayMapLayer;
import com.zalrotix.map.layer.QCompassMapLayer;
import com.zalrotix.map.layer.QLocationMapLayer;
import com.zalrotix.map.layer.QMapLayer;
import com.zalrotix.map.model.MapRect;
import com.zalrotix.map.overlay.MapInfoWindow;
import com.zalrotix.map.overlay.MapLocationOverLay;
import com.zalrotix.map.resources.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The map view: keeps the live box, draws its layers onto a bitmap from a copy of the box, and
 * turns touches into drags, pinches and taps.
 */
public class QMapView extends View {
    /**
     * redrawMap erases the bitmap to this opaque grey first, so nothing of the last frame shows
     * where no layer paints.
     */
    private static final int BACKGROUND_COLOR = 0xFFF2F2F2;

    Context context;
    // 1001 redraw, 1004 single tap
    Handler mapHandler;
    // 1003 box copy
    Handler copyHandler;

    RotatedMapBox mCurrentRotatedMapBox;
    // the copy that drawing uses
    private RotatedMapBox drawMapBox;
    /**
     * redrawMap draws nothing while this is false.
     */
    boolean mapBoxCopied = false;
    private Bitmap mapBitmap;
    private boolean destroyed = false;

    // bottom to top
    List layers = new ArrayList();
    BaseMapLayer mainMapLayer;
    QCompassMapLayer compassMapLayer;
    private QLocationMapLayer locationMapLayer;
    /**
     * Lets onResume show the location layer again only if onPause hid it, not one the app had
     * hidden itself.
     */
    private boolean locationWasVisible = false;

    OnQMapClickListener pressEventListener;
    MapInfoWindow currentInfoWindow;
    private List overLayMarkerData = new ArrayList();
    private ResourceManager resourceManager;
    private MapLocationOverLay mapLocationOverLay;
    private QMap map;

    private MultiTouchSupport multiTouchSupport;
    private GestureDetector gestureDetector;

    public QMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QMapView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        mapHandler = new Handler(Looper.getMainLooper());
        copyHandler = new Handler(Looper.getMainLooper());

        mCurrentRotatedMapBox = new RotatedMapBox.RotatedBoxBuilder()
                .setZoom(1)
                .setLocation(0, 0)
                .setMapBoundingBox(new MapRect())
                .build();
        mCurrentRotatedMapBox.setDensity(getResources().getDisplayMetrics().density);

        resourceManager = new ResourceManager();
        mapLocationOverLay = new MapLocationOverLay(context);

        mainMapLayer = new BaseMapLayer();
        OverLayMapLayer overLayMapLayer = new OverLayMapLayer();
        locationMapLayer = new QLocationMapLayer();
        compassMapLayer = new QCompassMapLayer();
        // Added in drawing order, since redrawMap draws by list index: main map at the bottom,
        // compass on top.
        layers.add(mainMapLayer);
        layers.add(overLayMapLayer);
        layers.add(locationMapLayer);
        layers.add(compassMapLayer);
        for (int i = 0; i < layers.size(); i++) {
            ((QMapLayer) layers.get(i)).initLayer(this);
        }
        // A default tap listener; QMap.setOnMainMapLayerClickListener replaces it.
        mainMapLayer.setOnSingleTapListener(new MapTapHandler(this));

        multiTouchSupport = new MultiTouchSupport(new MapZoomGestureListener(this));
        gestureDetector = new GestureDetector(context, new MapTapDetector(this));

        // The shared FacilitiesConfig calls back into this view; onDestroy sets the listener to
        // null so a destroyed view is no longer refreshed by config changes.
        FacilitiesConfig.getSelf().setConfigChangeListener(new FacilitiesChangeListener(this));
        map = new QMap(this);
    }

    public QMap getMap() {
        return map;
    }

    public List getOverLayMarkerData() {
        return overLayMarkerData;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public MapLocationOverLay getMapLocationOverLay() {
        return mapLocationOverLay;
    }

    void setRotatedMap(RotatedMapBox box) {
        this.drawMapBox = box;
    }

    /**
     * Queues a box copy (message 1003), which then redraws; a queued one is not doubled.
     */
    public void refreshMap() {
        // hasMessages(1003) folds bursts into one copy: ten setter calls made before the copy runs
        // queue a single task, which then sees all ten changes.
        if (destroyed || copyHandler.hasMessages(1003)) {
            return;
        }
        Message message = Message.obtain(copyHandler, new MapBoxCopyTask(this));
        message.what = 1003;
        copyHandler.sendMessage(message);
    }

    /**
     * Unlike refreshMap, redraws are not folded: each call queues one more, and onDestroy drops
     * any still pending.
     */
    void sendDelayedRedrawTask(long ms) {
        Message message = Message.obtain(mapHandler, new DelayedRedrawTask(this));
        message.what = 1001;
        mapHandler.sendMessageDelayed(message, ms);
    }

    /**
     * Has every layer draw, bottom to top, with the copied box, then shows the result.
     */
    void redrawMap() {
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn before a box copy exists or before layout, while getWidth and getHeight
        // are still 0.
        if (!mapBoxCopied || drawMapBox == null || width <= 0 || height <= 0) {
            return;
        }
        // A view turned from 1080x1920 to 1920x1080 gets a new bitmap; the old one is recycled
        // first so its pixels are freed at once.
        if (mapBitmap == null || mapBitmap.getWidth() != width || mapBitmap.getHeight() != height) {
            if (mapBitmap != null) {
                mapBitmap.recycle();
            }
            mapBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        mapBitmap.eraseColor(BACKGROUND_COLOR);
        Canvas canvas = new Canvas(mapBitmap);
        // List order is z-order: each later layer paints over the earlier ones.
        for (int i = 0; i < layers.size(); i++) {
            ((QMapLayer) layers.get(i)).onPrepareBufferImage(canvas, drawMapBox);
        }
        // Only schedules onDraw; the layers never draw inside onDraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until the first redraw there is no bitmap and only the view background shows.
        if (mapBitmap != null && !mapBitmap.isRecycled()) {
            canvas.drawBitmap(mapBitmap, 0, 0, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The live box takes the new pixel size, then a copy is queued so the next frame uses it.
        mCurrentRotatedMapBox.setPixelWidthHeigth(w, h);
        refreshMap();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event: MultiTouchSupport for drags and pinches, the
        // GestureDetector for confirmed single taps; returning true keeps the later events of the
        // gesture coming here.
        multiTouchSupport.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Stops the location loop while paused.
     */
    public void onPause() {
        locationWasVisible = locationMapLayer.isVisible();
        if (locationWasVisible) {
            locationMapLayer.setVisible(false);
        }
    }

    public void onResume() {
        if (locationWasVisible) {
            locationMapLayer.setVisible(true);
            // Cleared so a later resume shows the layer only after another pause that hid it.
            locationWasVisible = false;
        }
        refreshMap();
    }

    /**
     * Frees the layers and drops every queued message; the view draws no more.
     */
    public void onDestroy() {
        // Set first so a refreshMap called during teardown queues nothing.
        destroyed = true;
        FacilitiesConfig.getSelf().setConfigChangeListener(null);
        // A null token removes every message and callback on each handler, including a queued copy
        // or delayed redraw.
        mapHandler.removeCallbacksAndMessages(null);
        copyHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < layers.size(); i++) {
            ((QMapLayer) layers.get(i)).destroyLayer();
        }
        if (mapBitmap != null) {
            mapBitmap.recycle();
            mapBitmap = null;
        }
    }
}
