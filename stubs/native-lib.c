/*
 * Stand-in for libnative-lib, the app's native globe renderer, which isn't here (see README:
 * stubs/). It keeps, for each view, what it was given (size, resources, frame parameters) and the
 * sun time, and draws nothing. The boolean of each call picks the view: true the app, false the
 * live wallpaper. The product ids are the billing stand-in's.
 */
#include <jni.h>

typedef struct {
    int width, height;
    int resources_created, high_quality_textures;
    float latitude, longitude, scale, rotation_x, rotation_y, zoom;
    int location_shown, atmosphere, quality;
    long frames;
} View;

static View views[2];
static int sun[7];
static int started;

#define VIEW(app) (&views[(app) ? 1 : 0])

static const char *MONTHLY = "earth.premium.monthly";
static const char *YEARLY = "earth.premium.yearly";
static const char *LIFETIME = "earth.premium.lifetime";

JNIEXPORT void JNICALL Java_earth_wallpaper_Lib_start(JNIEnv *env, jclass cls, jobject context) {
    started = 1;
}

JNIEXPORT void JNICALL Java_earth_wallpaper_Lib_Change(JNIEnv *env, jclass cls, jint width, jint height, jboolean app) {
    VIEW(app)->width = width;
    VIEW(app)->height = height;
}

JNIEXPORT void JNICALL Java_earth_wallpaper_Lib_myResourceCreate(JNIEnv *env, jclass cls, jobject assets,
        jint width, jint height, jboolean app, jobject context, jboolean highQuality) {
    View *view = VIEW(app);
    view->width = width;
    view->height = height;
    view->resources_created = 1;
    view->high_quality_textures = highQuality;
}

JNIEXPORT void JNICALL Java_earth_wallpaper_Lib_myResourceDelete(JNIEnv *env, jclass cls, jboolean app) {
    VIEW(app)->resources_created = 0;
}

JNIEXPORT void JNICALL Java_earth_wallpaper_Lib_RenderData(JNIEnv *env, jclass cls, jfloat latitude,
        jfloat longitude, jfloat scale, jfloat rotationX, jfloat rotationY, jfloat unused1, jfloat unused2,
        jfloat zoom, jboolean locationShown, jboolean atmosphere, jint quality, jboolean app) {
    View *view = VIEW(app);
    view->latitude = latitude;
    view->longitude = longitude;
    view->scale = scale;
    view->rotation_x = rotationX;
    view->rotation_y = rotationY;
    view->zoom = zoom;
    view->location_shown = locationShown;
    view->atmosphere = atmosphere;
    view->quality = quality;
}

JNIEXPORT void JNICALL Java_earth_wallpaper_Lib_Render(JNIEnv *env, jclass cls, jboolean app) {
    VIEW(app)->frames++;
}

JNIEXPORT void JNICALL Java_earth_wallpaper_Lib_Sun(JNIEnv *env, jclass cls, jint year, jint month,
        jint dayOfYear, jint dayOfMonth, jint hour, jint minute, jint second) {
    int time[7] = {year, month, dayOfYear, dayOfMonth, hour, minute, second};
    for (int i = 0; i < 7; i++) {
        sun[i] = time[i];
    }
}

JNIEXPORT jstring JNICALL Java_earth_wallpaper_Lib_nameMounth(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, MONTHLY);
}

JNIEXPORT jstring JNICALL Java_earth_wallpaper_Lib_nameYear(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, YEARLY);
}

JNIEXPORT jstring JNICALL Java_earth_wallpaper_Lib_nameLife(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, LIFETIME);
}

/* The subscriptions (true) or the one-time product (false), as a java.util.ArrayList. */
JNIEXPORT jobject JNICALL Java_earth_wallpaper_Lib_setSkus(JNIEnv *env, jclass cls, jboolean subs) {
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    jmethodID init = (*env)->GetMethodID(env, listClass, "<init>", "()V");
    jmethodID add = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
    jobject list = (*env)->NewObject(env, listClass, init);
    const char *ids[2] = {MONTHLY, YEARLY};
    int count = subs ? 2 : 1;
    if (!subs) {
        ids[0] = LIFETIME;
    }
    for (int i = 0; i < count; i++) {
        jstring id = (*env)->NewStringUTF(env, ids[i]);
        (*env)->CallBooleanMethod(env, list, add, id);
        (*env)->DeleteLocalRef(env, id);
    }
    return list;
}
