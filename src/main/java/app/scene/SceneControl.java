/*
 * Turns touch input into the globe orientation and zoom that RenderState reads each frame. Two
 * RotationAxis instances collect drag deltas into a target angle, ease their shown value toward it
 * on every tick, and keep spinning after release using a FlingTracker velocity. TouchInput copies
 * their shown values into lastSpeedX and lastSpeedY, which getSpeedX and getSpeedY return.
 * ZoomController feeds pinch gestures into a clamped zoom goal and eases the shown zoom toward it
 * each frame; pinching past the upper limit again in a later gesture opens the map. init attaches
 * the detector and touch listener and reads the view size.
 */
package app.scene;

import app.helpers.AndroidUtils;
import app.helpers.ScreenMetrics;

import app.globe.ui.EarthMapController;

import gesture.DragTracker;
import gesture.PointerTracker;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import earth.wallpaper.MainActivity;
import earth.wallpaper.WallpaperPrefs;

import java.util.concurrent.CopyOnWriteArrayList;

public class SceneControl {
    
    static volatile boolean firstFrame = true;
    public static float earthRadius = 6373f;
    static float aspectRatio = 1.0F, viewWidth = 1.0F, viewHeight = 1.0F;

    /**
     * One rotation axis. angle is where the axis is headed and baseAngle + offset is where it is
     * shown. tick keeps the primary axis (offsetFlag true) within -90..90 and wraps the other into
     * 0..360.
     */
    private static class RotationAxis
    {
        public RotationAxis(boolean offsetFlag)
        {
            isPrimary = offsetFlag;
        }

        /**
         * Drops any pending motion by making the target equal the shown value.
         */
        public void syncAngle()
        {
            setAngle(getValue());
        }

        /**
         * Keeps up to five recent drag deltas with their timestamps, and turns them into a
         * per-frame velocity on release.
         */
        public class FlingTracker 
        {
            public FlingTracker()
            {
            }
            private long now()
            {
                return System.currentTimeMillis();
            }
            /**
             * Clears any velocity, then drops the oldest sample when five are held, so the window
             * keeps the last five deltas. The stored time is the current wall-clock time in
             * milliseconds.
             */
            void addSample(float delta)
            {
                velocity=0f;
                long deltaTime=now();
                if (g_samples.size() >= MAX_SAMPLES) {
                    if (g_samples.size() > 0)
                        g_samples.remove(0);
                    if (g_times.size() > 0)
                        g_times.remove(0);
                }
                g_samples.add(delta);
                g_times.add(deltaTime);
            }
           
        /**
         * Sums the held deltas and divides by the milliseconds since the oldest sample, scaled to
         * per-frame units at 60 a second: deltas totalling 12 over 200 ms give 12 * 1000 / 200 /
         * 60 = 1.0. Samples are cleared before the division, and zero or negative elapsed time
         * leaves velocity at 0. On the secondary axis, speeds below about 0.6 are dropped to 0.
         */
        void computeVelocity(){
           
            try {
                float deltatime_sec=0;
                long firstTime;
                float sum = 0f;

                if (g_times.size() == 0 )
                {
                    reset();
                    velocity = 0f;
                    return;
                }

                firstTime=g_times.get(0);
                deltatime_sec = now() - firstTime;
                for(float val: g_samples)
                {
                    sum+=val;
                }
                reset();
                if (deltatime_sec<=0)
                    return;
                velocity=sum*1000f/deltatime_sec/60f;
                if (Math.abs(velocity)<0.59999996f && !isPrimary)
                    velocity=0f;
            } catch (Exception e) {
                reset();
                velocity = 0f;
                return;
            }
        }
           
        /**
         * Applies friction on each call. While velocity is above maxSpeed the returned step is
         * capped at plus or minus 5, but the velocity itself keeps decaying from its real value.
         * Below 0.06 the primary axis stops, while the secondary axis undoes that call's friction,
         * so it keeps turning at that slow speed until reset.
         */
        float nextStep() {
            if (velocity==0f)
                return 0f;
            velocity*=friction;
            if (Math.abs(velocity)>maxSpeed)
            {
                if (velocity<0)
                    return -maxSpeed;
                else
                    return maxSpeed;
            }
            if (Math.abs(velocity) < 0.06f) {
                        if (isPrimary)
                            velocity = 0;
                        else
                            velocity = velocity / friction; // undo the friction so slow spins keep going
                    }
                    return velocity;
                }
                void reset()
                {
                    g_samples.clear();
                    g_times.clear();
                    velocity = 0f;
                }
                private final int MAX_SAMPLES=5;
                float velocity=0f;
                private CopyOnWriteArrayList<Float> g_samples = new CopyOnWriteArrayList();
                private CopyOnWriteArrayList <Long> g_times= new CopyOnWriteArrayList();
                float friction = 0.98f;
                float maxSpeed = 5f;
            }
            private boolean isPrimary = true;
            public FlingTracker flinger=new FlingTracker();
            private float baseAngle,offset,angle;
            private boolean clamped=true; //for rotation on latitude
            /**
             * Called once per frame through captureSpeed. It first brings the shown value back
             * into range, moving target and offset together so the gap between them is kept: on
             * the primary axis a value of 95 pulls both back by 5 and stops any fling. While
             * spinning, it adds the fling step to the target. Finally it moves the shown value
             * toward the target by damping times the distance, never past it. With damping 0.16
             * and a gap of 10, one tick moves 1.6.
             */
            public synchronized void tick()
            {   
                float current = this.baseAngle + this.offset;
                if (isPrimary) {
                    if (clamped) {
                        if (current > 90f) {
                            this.angle -= (current - 90);
                            this.offset -= (current - 90);
                            current = this.baseAngle + this.offset;
                            flinger.reset();
                            spinning = false;
                        }
                        if (current < -90f) {
                            this.angle += (-90 - current);
                            this.offset += (-90 - current);
                            current = this.baseAngle + this.offset;
                            flinger.reset();
                            spinning = false;
                        }
                    } else {

                        // an odd number of half turns means the globe is upside down
                        int half = (int) ((current + 90) / 180);
                        if ((current + 90) < 0)
                            half = 1 - half;
                        if ((half % 2 == 0)) {
                            if (SceneControl.pendingReset)
                                SceneControl.pendingReset = false;
                        } else {
                            if (!SceneControl.pendingReset)
                                SceneControl.pendingReset = true;
                        }
                        if (current > 90f) {
                            this.angle -= 360;
                            this.offset -= 360;
                            current = this.baseAngle + this.offset;

                        }
                        if (current < -90f) {
                            this.angle += 360;
                            this.offset += 360;
                            current = this.baseAngle + this.offset;

                        }
                    }
                } else {
                    if (current>360f)
                    {
                        this.angle -=360f;
                        this.offset -=360f;
                        current = this.baseAngle + this.offset;
                    }
                    if (current<0f)
                    {
                        this.angle +=360f;
                        this.offset +=360f;
                        current = this.baseAngle + this.offset;
                    }
                }

                float rate = this.damping;
                
                if (this.spinning) {
                    float delta = flinger.nextStep();
                    if (delta == 0f)
                        spinning = false;
                    this.angle += delta;
                }
                
                float distance = Math.abs(this.angle - current);
                float ease = rate * distance;
                if (((float) ease > distance)) {
                    ease = distance;
                }
                
                if (this.angle > current) {
                    this.offset += ease;
                } else {
                    this.offset -= ease;
                }
            }

            /**
             * Moves the target by a drag delta, cancels any running fling, and records the delta
             * for the next fling's velocity.
             */
            public synchronized void addDelta(float delta)
            {
                if (pendingReset && !isPrimary)
                    delta = -delta;
                this.angle += delta;
                if (this.spinning)
                {
                    flinger.reset();
                    spinning = false;
                }
                flinger.addSample(delta);
            }
            public float getValue()
            {
                return this.baseAngle + this.offset;
            }
            /**
             * Sets both the shown value and the target to value, keeping baseAngle.
             */
            public void setAngle(float value)
            {
                this.offset = value - baseAngle;
                this.angle = baseAngle + this.offset;
            }
            private boolean flipped = false;
            /**
             * Only the first call rebases, with baseAngle = value and offset 0. Later calls just
             * retarget to value, so the axis eases there from where it is shown. Every call stops
             * any fling.
             */
            public void setBase(float value)
            {
                if (!flipped)
                {

                    this.offset = 0;
                    this.baseAngle = value;
                    flipped = true;
                }
                spinning=false;
                flinger.reset();
                this.angle=value;
            }
            private float damping=0.06f;
            /**
             * true selects the slower 0.06 easing used for programmatic moves, false the faster
             * 0.16 used while dragging.
             */
            public void setDamping(boolean flip)
            {
                if (flip)
                    this.damping=0.06f;
                else
                    this.damping=0.16f;
            }
            private boolean spinning=false;
           
            /**
             * spinning is set before the velocity is computed. A zero velocity makes the next
             * tick's nextStep return 0, which clears spinning again.
             */
            public synchronized void startFling()
            {
                spinning=true;
                flinger.computeVelocity();
            }
           
        }
        /**
         * xRotator is the primary axis limited to -90..90 and yRotator the secondary one wrapped
         * into 0..360. Both are static, so every caller shares them.
         */
        static RotationAxis xRotator = new RotationAxis(true), yRotator = new RotationAxis(false);
        static boolean pendingReset = false;
    /**
     * A value eased toward a target: each step closes 35% of the remaining gap, so from 0 toward
     * 10 it reads 3.5 and then 5.775. Before it is initialised, the first setTarget jumps straight
     * to the target.
     */
    public static class SmoothValue
    {
        private float value,offset,target;
        private float damping = 0.35f;
        public boolean initialized = false;
        public boolean moving = false;
        public void step()
        {
            float thisvalue=value + offset;
            float delta=(float) (damping * Math.abs(this.target-thisvalue));
            float movb=(float)Math.abs(this.target - thisvalue);
            if (delta > movb)
            {
                delta=movb;
            }
            if(this.target>(value+offset))
            {
                offset+=delta;
            }
            else
            {
                offset-=delta;
            }
        }
        public float getValue()
        {
            return value+offset;
        }
        /**
         * Jumps straight to v, leaving nothing to ease.
         */
        public void setValue(float v)
        {
            value = v;
            target = v;
            offset = 0;
            initialized = true;
        }
        public void setTarget(float targetValue)
        {
           if (!initialized)
           {
               offset = 0;
               value = targetValue;
               initialized = true;
           }
           this.target=targetValue;
        }
    }
    public static float getRotationX() {
        return rotationX.getValue();
    }
    public static float getRotationY() {
        return rotationY.getValue();
    }

    public static float getSpeedX()
    {
        return TouchInput.getSpeedX();
    }
    public static float getSpeedY()
    {
        return TouchInput.getSpeedY();
    }
    /**
     * RenderState passes these values to Lib.RenderData as the view rotation after the first
     * touch.
     */
    public static SmoothValue rotationX = new SmoothValue(), rotationY = new SmoothValue();
    /**
     * Static touch state that routes drags into the rotators and keeps the per-frame snapshot of
     * their shown angles in lastSpeedX and lastSpeedY.
     */
    public static class TouchInput
    {       
        public static void reset() {

        }
        /**
         * Returns without change when x is within 5 of the last x value and 180 - y is within 10
         * of the last y value, so a repeated location does not restart easing. The secondary axis
         * stores y mirrored, so y 30 becomes 150.
         */
        static void setRotationTarget(float x,float y)
        {
            float tweakx=5f;
            float tweaky=10f;

            if (Math.abs(lastSpeedX-x)<tweakx && Math.abs(lastSpeedY-(180-y))<tweaky)
                return;

            xRotator.setDamping(true);
            yRotator.setDamping(true);

            xRotator.setBase(x);
            yRotator.setBase(180-y);


        }
        /**
         * The point feeds both the SmoothValue pair and the rotators; it also sets the slow easing
         * rate and ends any drag.
         */
        public static void setTargetFromPoint(PointF point)
        {
            xRotator.setDamping(true);
            yRotator.setDamping(true);
            dragging = false;
            rotationX.setTarget(point.x);
            rotationY.setTarget(point.y);
            setRotationTarget(point.x,point.y);
        }
        /**
         * Cancels the drag and both flings, and freezes both axes where they are shown.
         */
        public static void clearMotion() {
            g_track.reset();
            dragging = false;
            xRotator.flinger.reset();
            xRotator.syncAngle();
            yRotator.flinger.reset();
            yRotator.syncAngle();
        }
        /**
         * Must run once per frame, because it is what advances both axes, and RenderState reads
         * the snapshot it takes.
         */
        public static void captureSpeed() 
        {
            xRotator.tick();
            yRotator.tick();
            lastSpeedX = xRotator.getValue();
            lastSpeedY = yRotator.getValue();
        }
        private static float lastSpeedX = 0, lastSpeedY = 0;
        public static float getSpeedX()
        {
            return lastSpeedX;
        }
        public static float getSpeedY()
        {
            return lastSpeedY;
        }
        static DragTracker g_track = new DragTracker();
        static PointerTracker gg_track = new PointerTracker();
        private static boolean dragging = false;

        /**
         * Both trackers see every event first. A PointerTracker result with the 1 or 4 bit set
         * cancels the drag and both flings. From DragTracker, bit 1 starts a drag at the point in
         * dp, bit 2 moves it, and bit 4 releases it into a fling. The release is checked only when
         * the same event did not also start a drag.
         */
        public static void handleTouch(MotionEvent event, Context appContext) {

            int dragFlags = g_track.onTouchEvent(event);
            int pointerFlags = gg_track.onTouchEvent(event);
            PointF point = new PointF();
            
            if ((pointerFlags & 5) != 0) {
                dragging = false;
                xRotator.flinger.reset();
                yRotator.flinger.reset();
                return;
            }
            
            if ((dragFlags & 1) != 0) {

                if (!g_track.getPoint(point)) {
                    return;
                }
                dragging = true;
                dragStartX = AndroidUtils.pxToDp(point.x);
                dragStartY = AndroidUtils.pxToDp(point.y);
                xRotator.flinger.reset();
                xRotator.flinger.addSample(0.0F);
                yRotator.flinger.reset();
                yRotator.flinger.addSample(0.0F);
            } else {
                if ((dragFlags & 2) != 0) {

                    if (!g_track.getPoint(point)) {
                        return;
                    }
                    
                    // Moves are ignored unless a drag has started and no pinch is in progress.
                    if (!dragging || ZoomController.scaling) {
                    } else {
                        xRotator.setDamping(false);
                        yRotator.setDamping(false);
                        // z is 1 on portrait screens and 1 / aspectRatio on landscape ones, so a
                        // 1920x1080 landscape view scales the radius by 0.5625.
                        float z=1f;
                        if (aspectRatio<1f)
                            z=1f;
                        else
                            z=1f/aspectRatio;
                        float earthRadiusZoomed = earthRadius*z;
                        float viewAngleDegrees = 60f;
                  
                        //ортогональный размер радиус земли на дистанции объекта
                    
                        float viewAngleRadians = AndroidUtils.degreesToRadians(viewAngleDegrees);
                        // With a 60 degree angle the eye distance is the radius over tan 60, about
                        // 0.577 radii, so 6373 gives about 3679.
                        double eyeDistance = (double) earthRadiusZoomed * (1.0 / Math.tan((double) viewAngleRadians)); // d=r/ctg

                        // Dividing by pixels per unit (20800 / zoom) ties the drag scale to zoom.
                        // A ratio above 1 is replaced by (2r)^2 / 2, so 2 becomes 8.
                        float ws = getPixelsPerUnit();
                        //сколько пикселей соответствует 1 радиусу земли в перспективе
                        float z_eyeDistance = (float) (eyeDistance / ((double) ws));
                        //перспективное искажение
                        if (z_eyeDistance>1f)
                            z_eyeDistance=(float) (Math.pow(z_eyeDistance*2f, 2.0)/2.0);

                        // size is the distance in dp a drag must cover for one unit of axis
                        // rotation. Tablets triple it, so the same drag turns the globe a third as
                        // far.
                        float size = (float) (z_eyeDistance * Math.min(viewWidth, viewHeight) * 0.0174524);
                        if (ScreenMetrics.isTablet())
                            size = size * 3.0F;
                        float x = AndroidUtils.pxToDp(point.x);
                        float y = AndroidUtils.pxToDp(point.y);
                        float dx0 = (x - dragStartX) / size;
                        float dy0 = (y - dragStartY) / size;
                        // The start point moves with each event, so each delta is the step since
                        // the previous move, not since touch-down.
                        dragStartX = x;
                        dragStartY = y;
                        // vertical drags turn the latitude axis, horizontal ones the longitude axis
                        xRotator.addDelta(dy0);
                        yRotator.addDelta(dx0);
                }
            }
            if ((dragFlags & 4) != 0) {
                    xRotator.startFling();
                    yRotator.startFling();
                    dragging = false;
                }
            }
        }
        static float dragStartX = 0f, dragStartY = 0f;
        /**
         * Snaps both axes to the given angles, with y mirrored as 180 - y; on an axis's first
         * setBase it also rebases there. It ends any drag and stops the flings.
         */
        public static void setRotation(float x, float y) {
            xRotator.setAngle(x);
            yRotator.setAngle(180f - y);
            dragging = false;

            xRotator.setBase(x);
            yRotator.setBase(180f - y);
            
        }
    }

    /**
     * The first touch ends the initial auto-spin by snapping to latitude 20, and its y argument
     * makes the secondary axis equal the current spin longitude. While the map animates, touches
     * are consumed. While the map is shown, touches are passed on by returning false. Otherwise
     * each event drives both rotation and pinch zoom.
     */
    static View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
            public boolean onTouch(View v, MotionEvent event) {  
            
                if (firstFrame) {
                    firstFrame = false;
                    TouchInput.setRotation(20f, 180.0F - WallpaperPrefs.EarthRotation.longitude);
                }
            
                if (EarthMapController.animating)
                    return true;
                if (EarthMapController.mapShown)
                    return false;

                if (event == null)
                    return true;
                TouchInput.handleTouch(event, v.getContext());
                ZoomController.onTouchEvent(event, v.getContext());
                return true;
            }
        };
    /**
     * Attaches the pinch detector, caches the view size and aspect ratio, installs the touch
     * listener in place of any earlier one, and sets the initial zoom and rotation targets. An
     * exception while reading the size skips only the rest of the try block.
     */
    public static void init(View surface) {        
        ZoomController.attach(surface.getContext());
        TouchInput.reset();
        try {
            viewWidth = ScreenMetrics.getPixelWidth();
            viewHeight = ScreenMetrics.getDisplayHeight();
            aspectRatio = viewWidth / viewHeight;
            WorkerThread.tick();
        } catch (Exception e) {
        }
        surface.setOnTouchListener(null);
        surface.setOnTouchListener(touchListener);
        updateProjection();
    }
    /**
     * Rereads the view size, resets the zoom goal to the spin factor, and aims the rotation at the
     * stored location.
     */
    public static void updateProjection() {
         viewWidth = ScreenMetrics.getPixelWidth();
        viewHeight = ScreenMetrics.getDisplayHeight();
        aspectRatio = viewWidth / viewHeight;
        ZoomController.beginZoom();
        TouchInput.setTargetFromPoint(WallpaperPrefs.getLocation(MainActivity.getInstance()));
    }
    /**
     * Per-frame step used by RenderState after the first touch: it eases the smooth pair and
     * advances both rotators.
     */
    public static void resetRotation() {
        rotationX.step();
        rotationY.step();
        TouchInput.captureSpeed();
    }

    public static void stepZoom() {
        ZoomController.animateZoom();
    }
    public static float getZoom() {
        return ZoomController.getZoom();
    }
    /**
     * Inverse of the shown zoom: 0.658 gives about 31611 and 0.46 about 45217.
     */
    public static float getPixelsPerUnit() {
        return 1 / getZoom() * 20800.0F;
    }

    static class WorkerThread extends Thread {
        public static void tick() {
        }
    }

    /**
     * zoomValue is the goal set by pinching. zoomTarget is the shown zoom that getZoom returns,
     * and animateZoom eases it toward zoomValue.
     */
    public static class ZoomController
    {
        static final float clamp(float val, float min, float max) {
            if (val > max) {
                val = max;
            } else if (val < min) {
                val = min;
            }
            return val;
        }
        private static ScaleGestureDetector detector;

        /**
         * Replaces any earlier detector. Until attach runs, onTouchEvent ignores events.
         */
        public static void attach(Context appContext) {
            beginZoom();
            detector = null;
            detector = new ScaleGestureDetector(appContext, new ScaleListener());
        }

        private static class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!scaling)
                    return true;                
                // Zoom follows the span ratio from the start of the gesture, clamped between
                // getTouchSensitivity and 2.4: a start of 0.5 with the span doubled gives 1.0.
                float spanRatio = detector.getCurrentSpan() / this.startSpan;
                float scaled = this.startZoom * spanRatio;
                ZoomController.zoomValue = ZoomController.clamp(scaled, ViewConstants.getTouchSensitivity(), ViewConstants.getPanZoomLimit());
                
                // scaling past the upper limit again in a following gesture opens the map
                if (!zoomStarted)
                {
                    // scaled exceeds zoomValue only when clamped at the upper limit. The first
                    // such gesture sets zoomStarted and its end commits. A later gesture opens the
                    // map once it overshoots by more than 0.3, for example reaching 2.8 against
                    // 2.4. A committed gesture that ends without that clears the flags.
                    if (scaled > ZoomController.zoomValue)
                    {
                        if (ZoomController.zoomCommitted)
                        {
                            ZoomController.zoomDelta = scaled - ZoomController.zoomValue;
                            if (ZoomController.zoomDelta > 0.3F)
                            {
                                ZoomController.resetFlags();
                                scaling = false;
                                ZoomController.snapZoom();
                                EarthMapController.showMap(SceneControl.getZoom(), MainActivity.getInstance());
                            }
                            return true;
                        }
                        zoomStarted=true;
                    }
                }
                return true;
            }
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {

                // Records the span and zoom at gesture start for onScale's ratio. scaling also
                // blocks drag moves in TouchInput.
                ZoomController.zoomDelta = 0;

                this.startSpan = detector.getCurrentSpan();
                this.startZoom = ZoomController.zoomValue;
                ZoomController.lastUpdateTime = System.currentTimeMillis();
                scaling = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

                this.startZoom = ZoomController.zoomValue;
                scaling = false;
                if (zoomStarted)
                {
                    zoomStarted = false;
                    zoomCommitted = true;
                }
                else if (ZoomController.zoomCommitted)
                {
                    ZoomController.resetFlags();
                }
            }
            float startZoom = 0, startSpan = 0;
        }

        private static boolean scaling=false;
        private static float zoomValue;
        private static float zoomTarget;
        private static boolean zoomStarted = false;
        private static boolean zoomCommitted = false;
        private static float zoomDelta=0f;

        /**
         * Sets the goal to the spin factor, and the shown zoom then eases there. Restarting
         * lastUpdateTime keeps the first step's elapsed time short.
         */
        public static void beginZoom() {
            resetFlags();
            zoomValue = ViewConstants.getSpinFactor();
            ZoomController.scaling = false;
            ZoomController.lastUpdateTime = System.currentTimeMillis();
        }
        /**
         * Sets the shown zoom and the goal together, so no easing follows.
         */
        public static void setZoomTarget(float zoom) {
            resetFlags();
            zoomTarget = zoom;
            zoomValue = zoom;
            scaling = false;
        }
        /**
         * Makes the goal equal the shown zoom, so animateZoom has nothing left to ease.
         */
        public static void snapZoom() {
                resetFlags();
                zoomValue = zoomTarget;
                scaling = false;
        }
        static void resetFlags()
        {
            zoomStarted=false;
            zoomCommitted=false;
            zoomDelta=0f;
        }
        public static void onTouchEvent(MotionEvent event, Context applicationContext) {
                if (detector!=null)
                detector.onTouchEvent(event);
        }
        private static long lastUpdateTime;
        /**
         * Moves the shown zoom toward the goal by a share of the gap that grows with elapsed
         * milliseconds (0.006 per ms), never overshooting: after 50 ms, 30% of the gap closes, and
         * any gap closes fully after about 167 ms. lastUpdateTime advances only while there is a
         * gap, so the first step after an idle spell can close the gap at once.
         */
        public static void animateZoom() {
            float rs = zoomTarget;
            float re = zoomValue;
            if ((rs == re))
                return;
            float ms = Math.abs(re - rs);
            long t = System.currentTimeMillis();
            float dt = t - lastUpdateTime;
            lastUpdateTime = t;
            float ease = (float) (0.006f * dt);
            float offset = ease * ms;
            if (offset > ms) {
                offset = ms;
            }
            if (re > rs) {
                zoomTarget = rs + offset;
            } else {
                zoomTarget = rs - offset;
            }
        }
        public static float getZoom() {
            return zoomTarget;
        }
    }
}
